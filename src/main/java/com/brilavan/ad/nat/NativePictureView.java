/*
 * Shows a picture-only native ad. It inflates one fixed layout, fills it from decoded bitmaps and
 * the ad's media view, then sizes itself as a 16:9 card from one width. bindData is the only
 * public fill path and ends in setLayout, which records the AdItem that onAttachedToWindow
 * notifies. The close icon detaches the card and then calls the registered listener.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.mediation.ad.manager.R;

import java.util.List;

public class NativePictureView extends FrameLayout {

    private FrameLayout.LayoutParams selfLayoutParams;
    private RelativeLayout middleLayout;
    private FrameLayout mediaContainer;
    private ImageView bigImageView;
    private ImageView logoView;
    private ImageView closeView;
    private AdItem adData = null;

    private NativePictureView.ClickCloseListener clickCloseListener;

    public NativePictureView(Context context) {
        this(context, null);
    }

    public NativePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this view before the lookups so the ids resolve.
     */
    public NativePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.native_msg_main_picture, this, true);
        mediaContainer = findViewById(R.id.fl_mediaViewContainer);
        middleLayout = findViewById(R.id.rl_middle);
        bigImageView = findViewById(R.id.img_big);
        logoView = findViewById(R.id.img_logo);
        closeView = findViewById(R.id.img_close);

        // A layout may lack the close icon, so the handler is attached only when the icon is
        // present; the card is detached before the listener is told.
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.removeFromParent(NativePictureView.this);
                    if (clickCloseListener != null) {
                        clickCloseListener.onClose();
                    }
                }
            });
        }
    }


    /**
     * The width is the AdItem's positive width param or the shorter screen side, and the height is
     * 9/16 of it: width 1280 gives 720 px. The x and y params become the left and top margins.
     */
    private void setLayout(AdItem adItem) {
        adData = adItem;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width;
        if (adItem.getIntParam("width") > 0) {
            width = adItem.getIntParam("width");
        } else {
            width = Math.min(dm.widthPixels, dm.heightPixels);
        }
        int height;
        if (adItem.getIntParam("height") > 0) {
            height = adItem.getIntParam("height");
        }
        int x = adItem.getIntParam("x");
        int y = adItem.getIntParam("y");
        Log.i("NativeMsgView", "width=" + adItem.getIntParam("width") + ",height=" + adItem.getIntParam("height")
                + ",x=" + adItem.getIntParam("x")
                + ",y=" + adItem.getIntParam("y"));
        logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The logo is a fixed 18 dp square in the bottom-start corner, 2 dp in from each edge; the
        // dp conversion uses the SDK manager's application context instead of this view's.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(com.brilavan.core.common.ui.DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(), 18), com.brilavan.core.common.ui.DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(), 18));
        params.leftMargin = com.brilavan.core.common.ui.DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(), 2);
        params.bottomMargin = com.brilavan.core.common.ui.DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(), 2);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        logoView.setLayoutParams(params);


        selfLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        selfLayoutParams.width = width;
        selfLayoutParams.height = (int) (width * 9f / 16f);

        selfLayoutParams.leftMargin = x;
        selfLayoutParams.topMargin = y;


        // The middle area fills the whole card so the picture covers the 16:9 frame.
        RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        middleLayout.setLayoutParams(mparams);


        setLayoutParams(selfLayoutParams);
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return (FrameLayout.LayoutParams) super.getLayoutParams();
    }

    /**
     * Binds only the logo, the pictures and the media view; no text or button is bound. With no
     * bitmaps the image area is untouched, one fills the big image, and several share the width
     * equally in list order.
     */
    public void bindData(NativeData data, AdItem adItem, List<Bitmap> bitmaps) {
        if (data.getLogoBitmap() != null) {
            logoView.setImageBitmap(data.getLogoBitmap());
        }

        if (bitmaps == null || bitmaps.size() == 0) {
        } else if (bitmaps.size() == 1) {
            bigImageView.setImageBitmap(bitmaps.get(0));
        } else {
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            for (Bitmap bitmap : bitmaps) {
                ImageView imgView = new ImageView(getContext());
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setImageBitmap(bitmap);
                layout.addView(imgView, p);
            }
            mediaContainer.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (data.getMediaView() != null) {
            // Detaching first lets the media view move here from a previous parent; addView throws
            // when a child still has one.
            ViewUtils.removeFromParent(data.getMediaView());
            mediaContainer.addView(data.getMediaView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        setLayout(adItem);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Notifies on every attach after bindData, and on none before it.
        if (adData != null) {
            adData.notifyOpenSuccess();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setClickCloseListener(NativePictureView.ClickCloseListener clickCloseListener) {
        this.clickCloseListener = clickCloseListener;
    }

    public interface ClickCloseListener {

        void onClose();
    }
}
