/*
 * Inflates a layout holding a text view and a MyBadgeView in this frame, and passes text, text
 * size and auto-size settings on to that text view. A pre-draw listener sizes the badge to this
 * frame's measured size before each draw and starts its sweep with those dimensions, so the band
 * always spans the current bounds.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.brilavan.mediation.ad.manager.R;

/**
 * 闪光文本控件
 */
public class LightTextView extends FrameLayout {
	private TextView txt;
	private MyBadgeView badge;

	public LightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	void initView() {
		inflate(getContext(), R.layout.light_txtview_layout, this);
		txt = findViewById(R.id.mix_tv_txt);
		badge = findViewById(R.id.mix_tv_badge);
		
		// The listener is never removed, so it runs before every frame and picks up size changes;
		// returning true lets the frame draw.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

				int width =  getMeasuredWidth();
				int height =  getMeasuredHeight();
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height);
				badge.setLayoutParams(p);
				badge.startWithSize( width, height);

                return true;
            }
        });
	}

	public TextView getTxt(){
		return txt;
	}

	public void setAutoSizeText(int autoSizeTextType) {
		TextViewCompat.setAutoSizeTextTypeWithDefaults(txt, autoSizeTextType);
	}

	public void setText(String text) {
		txt.setText(text);
	}

	public void setTextSize(float txtSize) {
		// The size is in scaled pixels, so it follows the user's font scale setting.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
	}
}
