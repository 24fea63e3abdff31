/*
 * Shows a native ad in a dialog that cannot be cancelled. The constructor inflates the layout into
 * this view and looks up its parts. bindAd fills the text, icon, images, media view and logo, then
 * wraps this view in a Dialog of the given width and height. Image results reach the ad item from
 * load callbacks, which may arrive after the dialog is already showing. The close handler,
 * installed on attach, detaches the view, cancels the dialog and calls the listener set through
 * setClickCloseListener.
 */
package com.brilavan.ad.nat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.mediation.ad.manager.R;

public class PlaqueDialogView extends FrameLayout {

    private View rootContainer;

    private ImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private ImageView bigImage;
    private FrameLayout videoContainer;
    private ImageView logoImage;
    private ImageView closeButton;

    private CloseClickListener closeListener;
    /**
     * Created in showDialog and null until bindAd has run, which the close handler checks.
     */
    private Dialog dialog;

    public PlaqueDialogView(Context context) {
        this(context, null);
    }

    public PlaqueDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view and
     * the findViewById calls below can find them.
     */
    public PlaqueDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.native_all_plaque, this, true);

        rootContainer = findViewById(R.id.rl_plaque_container);
        iconImage = findViewById(R.id.img_icon);
        titleText = findViewById(R.id.tv_tittle);
        descText = findViewById(R.id.tv_desc);
        bigImage = findViewById(R.id.img_big);
        videoContainer = findViewById(R.id.plaque_video_container);
        logoImage = findViewById(R.id.img_logo);
        closeButton = findViewById(R.id.img_close);
    }

    /**
     * Back presses and outside taps cannot dismiss the dialog, so the close button is its only
     * exit here. The view is centred at width x height, which may be pixel sizes or LayoutParams
     * constants.
     */
    private void showDialog(int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;

        dialog = new Dialog(getContext(), R.style.NativeExpressDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().addContentView(this, layoutParams);
        dialog.show();
    }

    /**
     * A null title or description hides its view; an empty string keeps the view visible with no
     * text.
     */
    public void bindAd(final NativeAdInfo adInfo, int width, int height) {
        if (adInfo.getTitle() != null) {
            titleText.setText(adInfo.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (adInfo.getDesc() != null) {
            descText.setText(adInfo.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }

        // The icon loads asynchronously, and a failed load hides the icon view.
        if (adInfo.getIconUrl() != null) {
            ImageLoader.getInstance().loadImage(getContext(), adInfo.getIconUrl(), new ImageLoader.ImageLoadListener() {

                @Override
                public void onLoadSuccess(String imgurl, Bitmap bitmap) {
                    iconImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String imgurl, String reason) {
                    iconImage.setVisibility(View.GONE);
                }
            });
        } else {
            iconImage.setVisibility(View.GONE);
        }

        if (adInfo.getImageList() != null) {
            // A single image goes into bigImage and reports success or failure directly to the ad
            // item.
            if (adInfo.getImageList().size() == 1) {
                ImageLoader.getInstance().loadImage(getContext(), adInfo.getImageList().get(0), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(String imgurl, Bitmap bitmap) {
                        bigImage.setImageBitmap(bitmap);
                        adInfo.getAdItem().onLoadSuccess();
                    }

                    @Override
                    public void onLoadFail(String imgurl, String reason) {
                        adInfo.getAdItem().onLoadFail("", "Image load failed," + reason);
                    }
                });
            } else {
                // Two or more images, or an empty list, go into a horizontal row where each image
                // has weight 1. Images are appended in the order their loads complete, not list
                // order.
                final LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;

                for (String imgStr: adInfo.getImageList()) {
                    ImageLoader.getInstance().loadImage(getContext(), imgStr, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(String imgurl, Bitmap bitmap) {
                            ImageView imageView = new ImageView(getContext());
                            imageView.setImageBitmap(bitmap);
                            layout.addView(imageView, layoutParams);
                            // Success is reported only when every URL has produced an image, e.g.
                            // after the third of three. A single failure reports failure and keeps
                            // the count short, and an empty list reports neither.
                            if (layout.getChildCount() == adInfo.getImageList().size()) {
                                adInfo.getAdItem().onLoadSuccess();
                            }
                        }

                        @Override
                        public void onLoadFail(String imgurl, String reason) {
                            adInfo.getAdItem().onLoadFail("", "Image load failed," + reason);
                        }
                    });
                }

                // The row fills videoContainer.
                videoContainer.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }

        // The media view is added after any image row, so it draws above it. When the video starts
        // playing, bigImage is hidden.
        if (adInfo.getMediaView() != null) {
            videoContainer.addView(adInfo.getMediaView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            adInfo.setVideoListener(new NativeData.MediaListener() {
                @Override
                public void onVideoAdStartPlay() {
                    bigImage.setVisibility(GONE);
                }

                @Override
                public void onVideoAdPaused() {

                }

                @Override
                public void onVideoAdContinuePlay() {

                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }

                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoAdComplete() {

                }

                @Override
                public void onVideoError(int errorCode, String errorMsg) {

                }
            });
        }

        // Without a logo bitmap, the layout's own logo image stays.
        if (adInfo.getLogoBitmap() != null) {
            logoImage.setImageBitmap(adInfo.getLogoBitmap());
        }

        // The dialog shows right after binding, without waiting for image loads.
        showDialog(width, height);
    }

    /**
     * The handler is set each time the view attaches. A tap detaches the view, cancels the dialog
     * if it exists, then calls closeListener if one is set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.removeFromParent(PlaqueDialogView.this);
                if (dialog != null) {
                    dialog.cancel();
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

    /**
     * Must be set before the close button is tapped for the tap to be reported.
     */
    public void setClickCloseListener(PlaqueDialogView.CloseClickListener listener) {
        closeListener = listener;
    }

    /**
     * Takes a colour int, not a resource id, and applies it to the root container only.
     */
    public void setRootViewBg(int bgColor) {
        rootContainer.setBackgroundColor(bgColor);
    }

    public interface CloseClickListener {
        void onClose();
    }
}
