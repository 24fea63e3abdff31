/*
 * Shows a simple native-ad banner: bindData() fills the title, description, icon, logo and an
 * optional button from a NativeAdInfo. The close icon is wired when the view is attached to a
 * window; a click may remove the banner from its parent and then notifies the CloseListener. The
 * flag saved by bindData() is read at click time, so the latest bind decides whether closing
 * removes the view.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.image.ImageLoader.ImageLoadListener;
import com.brilavan.mediation.ad.manager.R;

public class NativeBannerView extends FrameLayout{
    private TextView titleView,descView,buttonView;
    private ImageView iconView, logoView,closeView;
    private CloseListener closeListener;
    /**
     * Defaults to true, so a view that was never bound still removes itself on close.
     */
    private boolean closeRemovesView = true;

    public NativeBannerView(Context context) {
        this(context, null);
    }

    public NativeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as a child of this view before its parts are looked up.
        LayoutInflater.from(context).inflate(R.layout.native_all_banner, this, true);
        titleView = findViewById(R.id.tv_tittle);
        descView = findViewById(R.id.tv_desc);
        buttonView = findViewById(R.id.tv_btn);
        iconView = findViewById(R.id.img_icon);
        logoView = findViewById(R.id.img_logo);
        closeView = findViewById(R.id.img_close);
    }

    /**
     * A null field hides its view, while an empty string is still shown. Nothing here sets the
     * title, description or icon back to visible, so a view hidden by one bind stays hidden on the
     * next.
     */
    public void bindData( NativeAdInfo nativeAdInfo, boolean isShowButtonInfo,boolean closeRemove) {
        closeRemovesView = closeRemove;
        if (nativeAdInfo.getTitle() != null) {
            titleView.setText(nativeAdInfo.getTitle());
        }else{
            titleView.setVisibility(GONE);
        }
        if (nativeAdInfo.getDesc() != null) {
            descView.setText(nativeAdInfo.getDesc());
        }else{
            descView.setVisibility(GONE);
        }

        // The icon loads asynchronously; a failed load hides it, and a missing URL hides it at
        // once.
        if(nativeAdInfo.getIconUrl() != null) {
            ImageLoader.getInstance().loadImage(getContext(), nativeAdInfo.getIconUrl(), new ImageLoadListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String errorCode) {

                    iconView.setVisibility(GONE);
                }
            });
        }else{
            iconView.setVisibility(GONE);
        }
        if (nativeAdInfo.getLogoBitmap() != null) {
            logoView.setImageBitmap(nativeAdInfo.getLogoBitmap());
        }

        // The button is shown only when requested and when text exists; otherwise it keeps its
        // layout visibility.
        if(isShowButtonInfo && nativeAdInfo.getButtonText() != null){
            buttonView.setVisibility(VISIBLE);
            buttonView.setText(nativeAdInfo.getButtonText());
        }

        // Registers a listener that overrides no methods.
        nativeAdInfo.setInteractionListener(new NativeData.InteractionListener(){

        });
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is set on each attach, so close clicks are handled only once the view has
        // been attached.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal happens before the callback, so onClose() runs with the banner already
                // detached.
                if (closeRemovesView) {
                    ViewGroup vg = (ViewGroup) getParent();
                    if (vg != null) {
                        vg.removeView(NativeBannerView.this);
                    }
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setClickCloseListener(CloseListener v) {
        this.closeListener = v;
    }

    public interface CloseListener {
        void onClose();
    }
}
