/*
 * Builds a native-ad card with an icon, title, description, image area, logo, close icon and
 * action button, inflating one of two layouts chosen by the style int passed to the constructor. A
 * caller fills it with show or with showWithBitmaps. show loads images by URL through ImageLoader
 * and reports image success or failure to the AdItem. showWithBitmaps uses bitmaps that are
 * already decoded. Both finish in setLayout, which stores the AdItem and sizes the children in
 * proportion to one pixel width. onAttachedToWindow notifies that stored AdItem, so nothing is
 * reported for an attach that happens before a show call.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.ad.common.AdItem;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.ui.DisplayUtils;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.mediation.ad.manager.R;

import java.util.List;

public class NativeMessageView extends FrameLayout {

    /**
     * Style code that inflates native_all_msg; the square sizing branch in setLayout tests for the
     * same value 0.
     */
    public static int layoutStyleAll = 0;
    /**
     * Style code that inflates native_msg_all_no_button; the value-1 branch in setLayout gives the
     * card a 4:3 shape (height = width * 3 / 4).
     */
    public static int layoutStyleNoButton = 1;
    /**
     * Kept from the constructor so setLayout picks the sizing branch that matches the inflated
     * layout; a value other than 0 or 1 inflates no layout, and setLayout then builds no params.
     */
    private int defStyle;
    /**
     * Built by setLayout and null until then; it stays null for an unknown style, and the card's
     * existing layout params are then left as they are.
     */
    private FrameLayout.LayoutParams selfLayoutParams;
    private ImageView iconView;
    private RelativeLayout contentLayout;
    private LinearLayout titleLayout;
    private RelativeLayout middleLayout;
    private TextView titleView;
    private TextView actionView;
    private TextView descView;
    private ImageView bigImageView;
    private FrameLayout mediaContainer;
    private ImageView logoView;
    private ImageView closeView;
    /**
     * Set by setLayout; onAttachedToWindow reports an open only once this is non-null.
     */
    private AdItem adData = null;

    private NativeMessageView.ClickCloseListener clickCloseListener;

    public NativeMessageView(Context context) {
        this(context, null);
    }

    public NativeMessageView(Context context, int defStyleAttr) {
        this(context, null, defStyleAttr);
    }

    public NativeMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the chosen layout straight into this FrameLayout and only then looks up the
     * children by id, because the lookups can only find views after inflation.
     */
    public NativeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defStyle = defStyleAttr;

        if (defStyleAttr == layoutStyleAll) {  //default
            Log.i("NativeMsgView", "defStyleAttr = " + defStyleAttr);
            LayoutInflater.from(context).inflate(R.layout.native_all_msg, this, true);
        } else if (defStyleAttr == layoutStyleNoButton) {
            Log.i("NativeMsgView", "defStyleAttr = " + defStyleAttr);
            LayoutInflater.from(context).inflate(R.layout.native_msg_all_no_button, this, true);
        }

        iconView = findViewById(R.id.img_icon);
        contentLayout = findViewById(R.id.rl_adContent);
        titleLayout = findViewById(R.id.ll_tittle);
        middleLayout = findViewById(R.id.rl_middle);

        titleView = findViewById(R.id.tv_tittle);
        actionView = findViewById(R.id.tv_action);
        descView = findViewById(R.id.tv_desc);
        bigImageView = findViewById(R.id.img_big);
        mediaContainer = findViewById(R.id.fl_mediaViewContainer);
        logoView = findViewById(R.id.img_logo);
        closeView = findViewById(R.id.img_close);
        GifBorderView gifBorderView = findViewById(R.id.gif_border);

        // A layout may lack the close icon, so the click handler is attached only when the icon is
        // found.
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is detached before the listener runs, so the listener already sees
                    // it removed from its parent.
                    ViewUtils.removeFromParent(NativeMessageView.this);
                    if (clickCloseListener != null) {
                        clickCloseListener.onClose();
                    }
                }
            });
        }

    }

    /**
     * Fills the views from data and links image loading to adItem. With one image URL the big
     * image view receives it. With several, each loaded bitmap is appended to a horizontal strip
     * in the media container. Each load reports its success or failure to adItem.
     */
    private void bindData(NativeData data, AdItem adItem) {
        // A null title hides the icon as well as the title text.
        if (data.getTitle() != null) {
            titleView.setText(data.getTitle());
        } else {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        if (data.getDesc() != null) {
            descView.setText(data.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }

        // The icon loads asynchronously; when there is no URL or the load fails, the icon is
        // hidden instead of left blank.
        if (data.getIconUrl() != null) {
            ImageLoader.getInstance().loadImage(getContext(), data.getIconUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String reason) {
                    iconView.setVisibility(View.GONE);
                }
            });
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (data.getLogoBitmap() != null) {
            logoView.setImageBitmap(data.getLogoBitmap());
        }

        // An empty list takes the else branch: an empty strip is added, and adItem receives no
        // image callback.
        if (data.getImageList() != null) {
            if (data.getImageList().size() == 1) {
                // In the single-image case, success is reported to adItem right after the bitmap
                // is set.
                ImageLoader.getInstance().loadImage(getContext(), data.getImageList().get(0), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        bigImageView.setImageBitmap(bitmap);
                        adItem.onLoadSuccess();
                    }

                    @Override
                    public void onLoadFail(String url, String reason) {
                        adItem.onLoadFail("", "Image load failed," + reason);
                    }
                });
            } else {
                final LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // All children share this one params object; weight 1 with MATCH_PARENT gives each
                // image an equal share of the strip's width.
                final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                p.weight = 1;
                for (String imageUrl : data.getImageList()) {
                    ImageLoader.getInstance().loadImage(getContext(), imageUrl, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(String url, Bitmap bitmap) {
                            // Views are added in the order the loads finish, so the strip order
                            // can differ from the URL list order.
                            ImageView imgView = new ImageView(getContext());
                            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imgView.setImageBitmap(bitmap);
                            layout.addView(imgView, p);

                            // report success once every image has been added
                            if (layout.getChildCount() == data.getImageList().size()) {
                                adItem.onLoadSuccess();
                            }
                        }

                        @Override
                        public void onLoadFail(String url, String reason) {
                            // Each failed URL reports its own failure. With three URLs and two
                            // failures, adItem gets two onLoadFail calls, and the child count
                            // never reaches 3, so no success is reported.
                            adItem.onLoadFail("", "Image load failed," + reason);
                        }
                    });
                }
                // The strip goes into the container right away, before any load finishes; images
                // fill it as the callbacks arrive.
                mediaContainer.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        // The SDK media view is added after the strip in the same FrameLayout, so it draws on top
        // of it.
        if (data.getMediaView() != null) {
            mediaContainer.addView(data.getMediaView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Null or empty button text falls back to the default download label.
        actionView.setText(TextUtils.isEmpty(data.getButtonText()) ? "点击下载" : data.getButtonText());
        // Download events rewrite the action label. Progress 42 shows the progress label with 42%.
        // A failure restores the default label. The downloaded and installed events each set their
        // own label.
        data.setDownloadListener(new NativeData.DownloadListener() {
            @Override
            public void onDownloadFailed(int event, String msg) {
                actionView.setText("点击下载");
            }

            @Override
            public void onDownloadProgress(int percent) {
                actionView.setText("下载" + percent + "%");
            }

            @Override
            public void onInstalled() {
                actionView.setText("点击打开");
            }

            @Override
            public void onDownloaded() {
                actionView.setText("点击安装");
            }
        });
    }

    /**
     * Returns the params narrowed to FrameLayout.LayoutParams so the margins written by setLayout
     * can be read without a cast; the parent has to supply that params type.
     */
    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return (FrameLayout.LayoutParams) super.getLayoutParams();
    }

    /**
     * Derives every child size from one width: the AdItem's width param when positive, otherwise
     * the shorter screen side (a 1080x1920 screen gives 1080). Most sizes scale from a 720-pixel
     * design; width 1080 makes the middle image area 1080*426/720 = 639 px tall. The x and y
     * params become the card's left and top margins.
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
        // Square card: the height is set equal to the width.
        if (defStyle == 0) {
            selfLayoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            selfLayoutParams.width = width;
            selfLayoutParams.height = width;

            selfLayoutParams.leftMargin = x;
            selfLayoutParams.topMargin = y;

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(contentParams);

            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The title row is 54/720 of the width tall; width 720 gives 54 px.
            titleParams.height = width * 18 * 3 / 720;
            titleParams.leftMargin = DisplayUtils.dip2px(getContext(), 10f);
            titleParams.rightMargin = DisplayUtils.dip2px(getContext(), 10f);
            // The title's top offset stacks the 84/720 description height, the 426/720 image area
            // and a 12/720 gap; for width 720 that is 84 + 426 + 12 = 522 px.
            titleParams.topMargin = width * 28 * 3 / 720 + width * 426 / 720 + width * 4 * 3 / 720;
            titleLayout.setLayoutParams(titleParams);
            // The pixel unit keeps the font tied to the card width instead of the device's font
            // scaling; width 720 gives 30 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 30 / 720);

            RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mparams.height = width * 426 / 720;
            mparams.topMargin = width * 30 * 3 / 720;
            mparams.leftMargin = DisplayUtils.dip2px(getContext(), 10f);
            mparams.rightMargin = DisplayUtils.dip2px(getContext(), 10f);
            middleLayout.setLayoutParams(mparams);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.height = width * 28 * 3 / 720;
            params.bottomMargin = width * 2 * 3 / 720;
            params.leftMargin = DisplayUtils.dip2px(getContext(), 10f);
            params.rightMargin = DisplayUtils.dip2px(getContext(), 10f);
            descView.setLayoutParams(params);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 33 / 720);


            // The button is half the card wide and 110/598 of the width tall.
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.height = width * 110 / 598;
            // The text size is the button height converted to dp times 4/10, passed in sp by the
            // one-argument setTextSize. Width 598 at density 2 gives 110 px, 55 dp and size 22.
            actionView.setTextSize(DisplayUtils.px2dip(getContext(), (width * 110f / 598f)) * 4 / 10);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonParams.topMargin = width * 5 * 3 / 720;
            actionView.setLayoutParams(buttonParams);
        } else if (defStyle == 1) {
            selfLayoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            selfLayoutParams.width = width;
            selfLayoutParams.height = width * 3 / 4;

            selfLayoutParams.leftMargin = x;
            selfLayoutParams.topMargin = y;

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(contentParams);

            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.height = width * 18 * 3 / 720;
            titleParams.leftMargin = DisplayUtils.dip2px(getContext(), 10f);
            titleParams.rightMargin = DisplayUtils.dip2px(getContext(), 10f);
            titleLayout.setLayoutParams(titleParams);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 40 / 720);

            RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mparams.height = width * 426 / 720;
            middleLayout.setLayoutParams(mparams);

            // The description is pinned to the card bottom at a fixed 84/720 of the width and is
            // limited to 13 ems wide.
            RelativeLayout.LayoutParams dparams = new RelativeLayout.LayoutParams(width, width * 28 * 3 / 720);
            dparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            descView.setLayoutParams(dparams);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 33 / 720);
            descView.setMaxEms(13);

            // The button is a third of the width, pinned to the bottom-right with margins scaled
            // from the width (width 720 gives 15 px bottom and 9 px right).
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(width / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.height = width * 110 / 598;
            actionView.setTextSize(DisplayUtils.px2dip(getContext(), (width * 110f / 598f)) * 4 / 10);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.bottomMargin = width * 5 * 3 / 720;
            buttonParams.rightMargin = width * 3 * 3 / 720;
            actionView.setLayoutParams(buttonParams);

        }


        // This is null only when the style matched neither branch.
        if (selfLayoutParams != null) {
            setLayoutParams(selfLayoutParams);
        }
    }

    /**
     * Binding runs before sizing; adItem gets its image callbacks later from the loader, while
     * setLayout sets adData immediately.
     */
    public void show(NativeData data, AdItem adItem) {
        bindData(data, adItem);
        setLayout(adItem);
    }

    /**
     * Binds the same fields as bindData but from bitmaps that are already decoded, so adItem gets
     * no image-load callbacks here; the icon is still loaded by URL.
     */
    public void showWithBitmaps(NativeData data, AdItem adItem, List<Bitmap> bitmaps) {
        if (data.getTitle() != null) {
            titleView.setText(data.getTitle());
        } else {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        if (data.getDesc() != null) {
            descView.setText(data.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }

        if (data.getIconUrl() != null) {
            ImageLoader.getInstance().loadImage(getContext(), data.getIconUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String reason) {
                    iconView.setVisibility(View.GONE);
                }
            });
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (data.getLogoBitmap() != null) {
            logoView.setImageBitmap(data.getLogoBitmap());
        }

        // With no bitmaps the image area stays as inflated. One bitmap goes to the big image view.
        // Several share the strip in list order.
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
            // A reopened ad's media view is still inside the card it was shown in before.
            ViewUtils.removeFromParent(data.getMediaView());
            mediaContainer.addView(data.getMediaView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        actionView.setText(TextUtils.isEmpty(data.getButtonText()) ? "点击下载" : data.getButtonText());
        data.setDownloadListener(new NativeData.DownloadListener() {
            @Override
            public void onDownloadFailed(int event, String msg) {
                actionView.setText("点击下载");
            }

            @Override
            public void onDownloadProgress(int percent) {
                actionView.setText("下载" + percent + "%");
            }

            @Override
            public void onInstalled() {
                actionView.setText("点击打开");
            }

            @Override
            public void onDownloaded() {
                actionView.setText("点击安装");
            }
        });


        setLayout(adItem);
    }

    /**
     * Returns the container that both binding paths add image strips and media views to.
     */
    public ViewGroup getMediaViewContainer() {
        return mediaContainer;
    }

    /**
     * An attach before any show call sends nothing because adData is still null; after a show,
     * each attach notifies again, so re-adding the card reports another open.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adData != null) {
            adData.notifyOpenSuccess();
        }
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
     * Only one listener is kept: a later call replaces it, and null stops close notifications.
     */
    public void setClickCloseListener(NativeMessageView.ClickCloseListener clickCloseListener) {
        this.clickCloseListener = clickCloseListener;
    }

    /**
     * Called after the close icon has removed the card from its parent.
     */
    public interface ClickCloseListener {
        void onClose();
    }
}
