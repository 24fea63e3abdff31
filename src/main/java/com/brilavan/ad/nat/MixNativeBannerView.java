/*
 * Builds a native-ad banner whose height, button and media area depend on the ad's sub style, then
 * registers it for clicks and pulses its button. show() runs bindData(), wires the close icon to
 * dismiss() and hands the view to an AdContainer. bindData() stores the NativeAdInfo that
 * dismiss() later uses to stop the animation, detach the view and release the ad's AdItem. For the
 * media slot bindData() tries the media view, then the image bitmap, then the icon URL, sizing the
 * slot from the screen width and the row height chosen by the sub style.
 */
package com.brilavan.ad.nat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.TextViewCompat;

import com.brilavan.ad.common.AdContainer;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.image.ImageLoader.ImageLoadListener;
import com.brilavan.core.common.ui.DisplayUtils;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.ScreenUtils;
import com.brilavan.core.kinetic.manager.CoreManager;
import com.brilavan.mediation.ad.manager.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Child views are looked up once at construction; bindData() only changes their layout params,
 * text and visibility, so the structure of the banner comes from the inflated layout.
 */
public class MixNativeBannerView extends FrameLayout {
    private TextView titleView,descView;
    private LightTextView buttonView,altButtonView;
    private ImageView logoView,closeView,bigImageView;
    private RelativeLayout rootLayout;
    private FrameLayout videoContainer;
    private int screenWidth;
    /**
     * Set by bindData(); it stays null until then, which makes dismiss() return without doing
     * anything.
     */
    private NativeAdInfo nativeAdInfo;
    /**
     * The running pulse, kept so that a new pulse or dismiss() can cancel it.
     */
    private AnimatorSet animatorSet;


    public MixNativeBannerView(Context context) {
        // Passes no attribute set; the layout is inflated at once so every view field is ready
        // before bindData().
        super(context, null);
        initViews(context);
    }

    void initViews(Context context) {
        // attachToRoot is true, so the layout's root becomes a child of this FrameLayout and the
        // findViewById() calls below search it.
        LayoutInflater.from(context).inflate(R.layout.mix_native_all_banner, this, true);
        titleView = findViewById(R.id.mix_tv_tittle);
        descView = findViewById(R.id.mix_tv_desc);
        buttonView = findViewById(R.id.mix_tv_btn);
        altButtonView = findViewById(R.id.mix_tv_btn1);
        logoView = findViewById(R.id.mix_img_logo);
        closeView = findViewById(R.id.mix_img_close);
        bigImageView = findViewById(R.id.mix_img_big);
        videoContainer = findViewById(R.id.mix_min_video);
        rootLayout = findViewById(R.id.mix_native_root);
    }

    /**
     * Scales v from 1.0 to 0.8 and back over 1000 ms, repeating forever. A rebind or dismiss
     * cancels the running set.
     */
    void startPulseAnimation(View v) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.0F, 0.8F, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.0F,0.8F, 1.0f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        // play().with() starts both axes together so the view scales evenly in both directions.
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }
    public void dismiss() {
        // Before any bindData() there is no ad to release, so nothing is cancelled or removed.
        if(nativeAdInfo == null)return;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ViewGroup vg = (ViewGroup) getParent();
        if(vg != null){
            vg.removeView(this);
        }
        nativeAdInfo.getAdParam().release();
    }
    public void bindData( NativeAdInfo nativeAdInfo) {
        // The width comes from the application context, so it is known before this view has been
        // laid out.
        screenWidth = ScreenUtils
                .getInstance(CoreManager.getInstance().getApplication())
                .getScreenWidth();
        int subStyle = nativeAdInfo.getAdParam().getSubStyle();
        // imageSpace (80dp) is held back from the media width for every sub style except 4;
        // getTxtWidth() (120dp) is the text allowance used in that sum, while txtShowWidth (100dp)
        // is the width actually given to the title and description.
        int imageSpace = DisplayUtils.dip2px(getContext(), 80f);
        int txtShowWidth = DisplayUtils.dip2px(getContext(), 100f);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(txtShowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.dip2px(getContext(), 2f);
        titleView.setLayoutParams(titleLayoutParams);
        // The params object is already attached to the title, so this margin still applies at the
        // next layout.
        titleLayoutParams.topMargin = margin;
        RelativeLayout.LayoutParams txtLayoutParams = new RelativeLayout.LayoutParams(txtShowWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        descView.setLayoutParams(txtLayoutParams);
        txtLayoutParams.topMargin = DisplayUtils.dip2px(getContext(), 4f);
        // Stacks the description under the title; the title has no rule, so it sits at the
        // layout's default position.
        txtLayoutParams.addRule(RelativeLayout.BELOW, R.id.mix_tv_tittle);
        LogUtil.d("MixNativeBannerView","subType:"+subStyle);
        LogUtil.d("MixNativeBannerView","btn txt:"+nativeAdInfo.getButtonText());
        // A null or empty button text falls back to a fixed label.
        String buttonText;
        if (!TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
            buttonText = nativeAdInfo.getButtonText();
        }else {
            buttonText = "立即查看";
        }
        int rootHeight;
        FrameLayout.LayoutParams rootLayoutParams;
        // Sub styles 1 to 3 differ only in row height (80, 100 and 120dp); 4 shows the alternate
        // button under the description in a 150dp row; 0 and any unknown value give a 50dp row
        // with the main button.
        switch (subStyle) {
            case 1:
                altButtonView.setVisibility(GONE);
                buttonView.setVisibility(VISIBLE);
                buttonView.setText(buttonText);
                rootHeight = DisplayUtils.dip2px(getContext(), 80f);
                rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
                break;
            case 2:
                altButtonView.setVisibility(GONE);
                buttonView.setVisibility(VISIBLE);
                buttonView.setText(buttonText);
                rootHeight = DisplayUtils.dip2px(getContext(), 100f);
                rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
                break;
            case 3:
                altButtonView.setVisibility(GONE);
                buttonView.setVisibility(VISIBLE);
                buttonView.setText(buttonText);
                rootHeight = DisplayUtils.dip2px(getContext(), 120f);
                rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
                break;
            case 4:
                altButtonView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                altButtonView.setText(buttonText);
                RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(txtShowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLayoutParams.topMargin = DisplayUtils.dip2px(getContext(), 4f);
                btnLayoutParams.addRule(RelativeLayout.BELOW, R.id.mix_tv_desc);
                altButtonView.setLayoutParams(btnLayoutParams);
                rootHeight = DisplayUtils.dip2px(getContext(), 150f);
                rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
                break;
            case 0:
            default:
                altButtonView.setVisibility(GONE);
                buttonView.setVisibility(VISIBLE);
                buttonView.setText(buttonText);
                rootHeight = DisplayUtils.dip2px(getContext(), 50f);
                rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
                break;
        }
        // Stored only after the layout pass; dismiss() checks this field.
        this.nativeAdInfo = nativeAdInfo;

        if (!TextUtils.isEmpty(nativeAdInfo.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(nativeAdInfo.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(nativeAdInfo.getDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(nativeAdInfo.getDesc());
        } else {
            descView.setVisibility(GONE);
        }
        // Runs after the title branch above, so an empty title still ends up visible, showing a
        // fixed placeholder text.
        if(TextUtils.isEmpty(nativeAdInfo.getTitle())){
            titleView.setVisibility(VISIBLE);
            titleView.setText("猜你喜欢");
        }

        Bitmap bitmap = nativeAdInfo.getImageBitmap();

        // Any exception while sizing the media slot is printed and swallowed; the logo, click
        // registration and pulse below still run.
        try{
            if (nativeAdInfo.getMediaView() != null) {
                // Clears a media view added by an earlier bind before this one is added.
                videoContainer.removeAllViews();
                // 16:9 video width for the banner height
                BigDecimal videoRatio = new BigDecimal(1.7777777777777777f);
                // The ratio is rounded to 1.78 before multiplying: with rootHeight 160 px the
                // video is (int)(1.78 × 160) = 284 px wide.
                int videoWidth = (int) (videoRatio.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * rootHeight);
                // Room left for media: the screen width minus the text allowance, and minus the
                // 80dp image space unless the sub style is 4.
                int realWidth = screenWidth - imageSpace - getTxtWidth();
                if (subStyle == 4) {
                    realWidth = screenWidth - getTxtWidth();
                }
                // When the room is no wider than the 16:9 width, the video shrinks to the room and
                // the main button's text size is fixed at 10.
                if (realWidth <= videoWidth) {
                    buttonView.setAutoSizeText(TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    buttonView.setTextSize(10);
                    videoWidth = realWidth;
                }
                RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(videoWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                videoLayoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 4f);
                videoContainer.setLayoutParams(videoLayoutParams);
                bigImageView.setVisibility(GONE);
                videoContainer.setVisibility(VISIBLE);
                videoContainer.addView(nativeAdInfo.getMediaView());


            } else if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int realImageWidth = screenWidth - imageSpace - getTxtWidth();
                if (subStyle == 4) {
                    realImageWidth = screenWidth - getTxtWidth();
                }
                // The ratio comes from the bitmap's own shape, rounded to two decimals: a 600×300
                // bitmap in a 100 px row gives 2.00 × 100 = 200 px.
                BigDecimal imageRatio = new BigDecimal((float) width / height);
                int imageWidth = (int) (imageRatio.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * rootHeight);
                // The image takes the smaller of the room and its natural width; the button text
                // is set to size 10 only when the room runs out.
                if (realImageWidth <= imageWidth) {
                    buttonView.setAutoSizeText(TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    buttonView.setTextSize(10);
                } else {
                    realImageWidth = imageWidth;
                }
                RelativeLayout.LayoutParams bitmapLayoutParams = new RelativeLayout.LayoutParams(realImageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                bitmapLayoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 4f);
                bigImageView.setLayoutParams(bitmapLayoutParams);
                bigImageView.setImageBitmap(nativeAdInfo.getImageBitmap());
                videoContainer.setVisibility(GONE);
                bigImageView.setVisibility(VISIBLE);
            } else {
                // no video and no image: show the icon instead
                int rightMargin = 4;
                int leftMargin = 10;
                if (subStyle == 0 || subStyle == 1) {
                    leftMargin = 0;
                    rightMargin = 4;
                } else if (subStyle == 4) {
                    // For style 4 the icon is an 80dp square, and the title, description and
                    // alternate button each take 70% of the remaining screen width, with the texts
                    // centered.
                    rootHeight = DisplayUtils.dip2px(getContext(), 80f);
                    RelativeLayout.LayoutParams composeLayoutParams = new RelativeLayout.LayoutParams((int) ((screenWidth - rootHeight) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
                    composeLayoutParams.topMargin = DisplayUtils.dip2px(getContext(), 4f);
                    composeLayoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 2f);
                    composeLayoutParams.addRule(RelativeLayout.BELOW, R.id.mix_tv_desc);
                    altButtonView.setLayoutParams(composeLayoutParams);

                    RelativeLayout.LayoutParams txtLayoutParams1 = new RelativeLayout.LayoutParams((int) ((screenWidth - rootHeight) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
                    txtLayoutParams1.topMargin = DisplayUtils.dip2px(getContext(), 2f);
                    titleView.setLayoutParams(txtLayoutParams1);
                    titleView.setGravity(Gravity.CENTER);

                    RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams((int) ((screenWidth - rootHeight) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
                    desLayoutParams.topMargin = DisplayUtils.dip2px(getContext(), 4f);
                    desLayoutParams.addRule(RelativeLayout.BELOW, R.id.mix_tv_tittle);
                    descView.setLayoutParams(desLayoutParams);
                    descView.setGravity(Gravity.CENTER);

                    // 15% of the leftover width is converted to dp because dip2px() turns the
                    // margin back into pixels below, so roughly that 15% becomes the right margin.
                    rightMargin = DisplayUtils.px2dip(getContext(), (int) ((screenWidth - rootHeight) * 0.15));
                } else {
                    // Styles 2 and 3 also size the icon at 80dp, below their row height, while
                    // styles 0 and 1 keep their row height (50 or 80dp) as the icon size.
                    rootHeight = DisplayUtils.dip2px(getContext(), 80f);
                }
                // The icon fills bigImageView as a square of rootHeight pixels; style 4 centers it
                // only vertically, the others center it both ways.
                RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(rootHeight, rootHeight);
                if (subStyle == 4) {
                    logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    logoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                logoLayoutParams.leftMargin = DisplayUtils.dip2px(getContext(), leftMargin);
                logoLayoutParams.rightMargin = DisplayUtils.dip2px(getContext(), rightMargin);
                bigImageView.setLayoutParams(logoLayoutParams);
                bigImageView.setVisibility(VISIBLE);
                videoContainer.setVisibility(GONE);
                // Results arrive later; a failed load hides the slot instead of leaving it blank.
                ImageLoadListener iconLoadListener = new ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        bigImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFail(String url, String errorCode) {
                        bigImageView.setVisibility(GONE);
                    }
                };
                // Without an icon URL nothing is loaded and the slot is hidden.
                if (nativeAdInfo.getIconUrl() != null) {
                    ImageLoader.getInstance().loadImage(getContext(), nativeAdInfo.getIconUrl(), iconLoadListener);
                } else {
                    bigImageView.setVisibility(GONE);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        // A missing logo leaves the logo view's current image unchanged.
        if (nativeAdInfo.getLogoBitmap() != null) {
            logoView.setImageBitmap(nativeAdInfo.getLogoBitmap());
        }
        // The clickable views are the button this sub style made visible plus the whole banner, so
        // a tap anywhere on it counts.
        List<View> clickViews = new ArrayList<>();
        if(subStyle == 4) {
            clickViews.add(altButtonView);
        }else {
            clickViews.add(buttonView);
        }

        clickViews.add(this);
        // In show() this runs before the view is handed to the container, so the params are
        // whatever the view already carried, null if none were set.
        FrameLayout.LayoutParams rootParam = (FrameLayout.LayoutParams)this.getLayoutParams();
        nativeAdInfo.registerView(this, clickViews, rootParam);

        // Pulses the same button that was made visible and clickable.
        if(subStyle == 4) {
            startPulseAnimation(altButtonView);
        }else {
            startPulseAnimation(buttonView);
        }
    }
    /**
     * A fixed 120dp text allowance used only when sizing media; it is separate from the 100dp text
     * width set in bindData().
     */
    int getTxtWidth() {
        return DisplayUtils.dip2px(getContext(), 120f);
    }

    /**
     * Binding first sizes the views and stores the ad before the container shows them; open
     * success is reported only after the container's show() returns.
     */
    public void show(NativeAdInfo nativeAdInfo, AdContainer adContainer) {
        bindData(nativeAdInfo);
        closeView.setOnClickListener(null);
        // Closing goes through dismiss(), which also releases the ad.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adContainer.show(this, "banner");
        nativeAdInfo.getAdParam().notifyOpenSuccess();
    }
}
