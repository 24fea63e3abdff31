/*
 * Loads native ads from the GDT SDK (com.qq.e) and renders them as dialog plaques, message-style
 * plaques, bottom banners or splash screens. loadAd requests one ad, turns it into a NativeAdInfo
 * cached in nativeDataMap under the item id, and installs a register listener that later calls
 * bindNativeAd. The open methods take that cached entry and register a view; binding moves the
 * view's children into an SDK container and wires exposure, click, download-status and video
 * callbacks to the AdItem. Banners skip the cache: openBanner issues its own request and inflates
 * its own layout. Instance fields are shared by every item this renderer serves, and loadAd must
 * finish for an item before openPlaque, openNativePlaque or openSplash can find its data.
 */
package ad.gdt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADEventListenerWithClickInfo;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.ad.nat.GifBorderView;
import com.brilavan.ad.nat.NativeAdInfo;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.NativeMessageView;
import com.brilavan.ad.nat.PlaqueDialogView;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.ui.DisplayUtils;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.core.common.utils.ScreenSize;
import com.brilavan.core.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds state shared by every AdItem it serves: cached native data keyed by item id, shown banner
 * containers and plaque views, the computed plaque width and the measured image ratio.
 */
public class GdtNativeRenderer {
    /**
     * Tag for every Log call in this class.
     */
    String logTag = "GDTNativeRendererAgent";
    /**
     * Stays -1 until computeBannerWidth runs; openPlaque calls that first, so plaque sizes are
     * never computed from -1.
     */
    private int bannerWidth = -1;       //banner广告宽度

    /**
     * Filled by loadAd under item.getId() for each accepted pattern; openPlaque and
     * openNativePlaque remove the entry when they use it, while openSplash only reads it, so a
     * splash item can be opened again from the same cache.
     */
    SparseArray<NativeAdInfo> nativeDataMap = new SparseArray<NativeAdInfo>();
    /**
     * Starts at 1 and is overwritten by the first decoded image in loadAd; because loadAd only
     * measures while the value is still exactly 1, later loads keep that first ratio (an image 400
     * px wide and 600 px high gives 1.5).
     */
    float imageRatio = 1;   //图片高宽比
    /**
     * One flag for all banners: closeBanner clears it and openBanner sets it, and a banner load
     * that returns while it is false is dropped without showing.
     */
    boolean bannerActive = true;
    /**
     * Banner views by item id, so closeBanner can detach the one belonging to the closed item.
     */
    SparseArray<NativeAdContainer> bannerContainers = new SparseArray<>();
    /**
     * Filled by openNativePlaque and emptied per item by closePlaque.
     */
    private SparseArray<NativeMessageView> plaqueViews = new SparseArray<>();   //保存插屏回调View

    /**
     * Rounds to the nearest pixel using the application's display density: at density 2.75, 54 dp
     * gives 148.5 + 0.5 = 149 px.
     */
    private int dpToPx(float dp) {
        return (int) (AdSdkManager.getManager().getApplication().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 递归遍历添加全部view，跳过id为img_close的关闭按钮
     */
    private void collectClickableViews(List<View> views, ViewGroup parent) {
        // The close button id is resolved by name from the host package on each call;
        // getIdentifier returns 0 when no such id exists, and the comparisons below then exclude
        // only views whose id is 0.
        int closeBtnId = AdSdkManager.getManager().getApplication().getResources().getIdentifier("img_close", "id",
                AdSdkManager.getManager().getApplication().getPackageName());
        // Only leaves are collected: a ViewGroup with children is descended into but not added
        // itself, an empty ViewGroup counts as a leaf, and each leaf is added unless its own id is
        // the close button id.
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup child;
            if (parent.getChildAt(i) instanceof ViewGroup) {
                child = (ViewGroup) parent.getChildAt(i);
                if (child.getChildCount() > 0) {
                    collectClickableViews(views, child);
                } else if (parent.getChildAt(i).getId() != closeBtnId) {
                    views.add(child);
                }
            } else if (parent.getChildAt(i).getId() != closeBtnId) {
                views.add(parent.getChildAt(i));
            }
        }
    }

    /**
     * 将广点通广告绑定进入ViewGroup
     * 将ViewGroup中所有可点击的View添加到clickableViews中
     */
    final void bindNativeAd(final ViewGroup container, final List<View> clickableViews, final NativeUnifiedADData data, final AdItem item, final NativeAdInfo nativeBean) {
        // The wrapper copies the container's width and height into FrameLayout params, so the
        // container must already have layout params when this runs.
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();

        final NativeAdContainer adContainer = new NativeAdContainer(AdSdkManager.getManager().getApplication());    //建立广点通广告容器
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(containerParams.width, containerParams.height);
        adContainer.setLayoutParams(newParams);

        // The caller's list is emptied and refilled with the moved children, so anything placed in
        // it before this call is replaced.
        clickableViews.clear();

        // Index 0 is taken each round until the container is empty while i counts up, so children
        // keep their original order inside adContainer; children A, B, C end up at positions 0, 1,
        // 2.
        for (int i = 0; container.getChildCount() > 0; i++) {
            View child = container.getChildAt(0);
            ViewGroup.LayoutParams viewParams = child.getLayoutParams();
            container.removeView(child);

            adContainer.addView(child, i, viewParams);

            // GIF views and views that are already clickable stay out of the list, so they are not
            // handed to the SDK as click targets.
            if (!(child instanceof GifBorderView) && !(child instanceof GifImageView) && !child.isClickable()) {
                clickableViews.add(child);
            }
        }

        // The container ends up with adContainer as its only child, holding everything it held
        // before.
        container.addView(adContainer);
        data.setNativeAdEventListener(new NativeADEventListenerWithClickInfo() {
            @Override
            public void onADExposed() {
                // Plaque types get open success elsewhere (openNativePlaque right after showing,
                // openPlaque when the dialog is closed); a null type also skips this call, but
                // notifyShow fires for every exposure.
                if (item.getType() != null && !item.getType().toLowerCase().contains("plaque")) {    //插屏类型除外
                    item.notifyOpenSuccess();
                }
                item.notifyShow();
            }

            @Override
            public void onADClicked(View clickedView) {
                item.notifyClick();
            }

            @Override
            public void onADError(AdError error) {
                // SDK errors after binding are only logged; the item gets no callback.
                Log.i(logTag, "AdError = " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // Download progress and completion reach the NativeAdInfo's download listener
                // through updateAppStatus.
                updateAppStatus(data, nativeBean);
            }

        });

        // Runs after the first layout pass, when sizes are known: every ImageView child is pinned
        // bottom-left with a bottom margin of width*13/64, where width is the item's width param
        // or the shorter screen side; a 1080 px side gives 14040/64 = 219 px.
        if (item.getParams().get("defStyleAttr") != null && item.getParams().get("defStyleAttr").equals("1")) {
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the repositioning happen once; setting new
                    // layout params requests another layout, which would otherwise call this
                    // again.
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    for (int i = 0; i < adContainer.getChildCount(); i++) {
                        View child = adContainer.getChildAt(i);
                        if (child instanceof ImageView) {
                            DisplayMetrics dm = AdSdkManager.getManager().getApplication().getResources().getDisplayMetrics();
                            int width;
                            if (item.getIntParam("width") > 0) {
                                width = item.getIntParam("width");
                            } else {
                                width = Math.min(dm.widthPixels, dm.heightPixels);
                            }
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            lp.setMargins(0, 0, 0, width * 13 / 64);
                            child.setLayoutParams(lp);
                        }
                    }
                }
            });
        }
        // Same one-shot repositioning, but the margin scales with the wrapper's measured height: a
        // 640 px tall adContainer gives 640*5/64 = 50 px.
        if (item.getParam("subStyle").equals("2")) {
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    for (int i = 0; i < adContainer.getChildCount(); i++) {
                        View child = adContainer.getChildAt(i);
                        if (child instanceof ImageView) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            lp.setMargins(0, 0, 0, adContainer.getHeight() * 5 / 64);
                            child.setLayoutParams(lp);
                        }
                    }
                }
            });
        }
        // Binding happens after the event listener and layout hooks are in place, using the
        // rebuilt clickableViews; the third argument is passed as null.
        data.bindAdToView(container.getContext(), adContainer, null, clickableViews);
        // Pattern 2 is the video case in loadAd, which built nativeBean's media view as a
        // container whose first child is a MediaView; the cast below depends on that structure.
        if (data.getAdPatternType() == 2) {
            // Video plays muted with a cover image and progress bar and does not continue in the
            // detail page; play policy 1 matches the value loadAd sets on the request.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(true);
            builder.setAutoPlayPolicy(1);
            builder.setEnableDetailPage(false); //设置点击视频后，广告详情页是否可以继续播放视频
            builder.setNeedCoverImage(true); //是否需要用广点通的封面图覆盖视频
            builder.setNeedProgressBar(true); //是否需要进度条
            data.bindMediaView((MediaView) (((ViewGroup) nativeBean.getMediaView()).getChildAt(0)),
                    builder.build(), new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Log.d(logTag, " ,id=" + item.getId());
                        }

                        @Override
                        public void onVideoLoading() {
                            Log.d(logTag, "onVideoLoading,id=" + item.getId());
                        }

                        @Override
                        public void onVideoReady() {
                            Log.d(logTag, "onVideoReady,id=" + item.getId());
                            // Media events reach the caller only when a media listener was set on
                            // the NativeAdInfo; callbacks without a forward just log.
                            if (nativeBean.getMediaListener() != null) {
                                nativeBean.getMediaListener().onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            Log.d(logTag, "onVideoLoaded,videoDuration=" + videoDuration);
                        }

                        @Override
                        public void onVideoStart() {
                            Log.d(logTag, "onVideoStart,id=" + item.getId());
                            if (nativeBean.getMediaListener() != null) {
                                nativeBean.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Log.d(logTag, "onVideoPause,id=" + item.getId());
                            if (nativeBean.getMediaListener() != null) {
                                nativeBean.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            Log.d(logTag, "onVideoResume,id=" + item.getId());
                        }

                        @Override
                        public void onVideoCompleted() {
                            Log.d(logTag, "onVideoCompleted,id=" + item.getId());
                            if (nativeBean.getMediaListener() != null) {
                                nativeBean.getMediaListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.d(logTag, "onVideoError,id=" + item.getId() + ",errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getErrorMsg());
                        }

                        @Override
                        public void onVideoStop() {
                            Log.d(logTag, "onVideoStop,id=" + item.getId());
                        }

                        @Override
                        public void onVideoClicked() {
                            Log.d(logTag, "onVideoClicked,id=" + item.getId());
                            // A click on the video counts as an ad click, just like onADClicked
                            // above.
                            item.notifyClick();
                        }
                    });
            // Playback starts only after the media view is bound; loadAd paused the video right
            // after loading.
            data.startVideo();
        }
    }

    /**
     * 根据广点通应用下载状态通知下载监听
     */
    private void updateAppStatus(NativeUnifiedADData data, NativeAdInfo nativeBean) {
        // Status codes are passed through as the SDK reports them: 4 forwards the progress value,
        // 8 calls onDownloaded, 1 calls onInstalled, and any other status is ignored; nothing
        // happens without a download listener.
        if (data == null) {
            return;
        }
        switch (data.getAppStatus()) {
            case 4:    //下载中状态
                if (nativeBean != null && nativeBean.getDownloadListener() != null) {
                    nativeBean.getDownloadListener().onDownloadProgress(data.getProgress());
                }
                break;
            case 8:
                if (nativeBean != null && nativeBean.getDownloadListener() != null) {
                    nativeBean.getDownloadListener().onDownloaded();
                }
                break;
            case 1:
                if (nativeBean != null && nativeBean.getDownloadListener() != null) {
                    nativeBean.getDownloadListener().onInstalled();
                }
                break;
        }
    }

    /**
     * 关闭广点通Banner广告
     */
    public void closeBanner(AdItem item) {
        // The item is released before its view is detached; an id with no stored container is just
        // released and the flag cleared.
        item.release();
        if (bannerContainers.get(item.getId()) != null) {
            ViewUtils.removeFromParent(bannerContainers.get(item.getId()));
        }
        bannerContainers.remove(item.getId());
        // The flag is shared, so closing one banner also suppresses pending loads of other banners
        // until openBanner runs again.
        bannerActive = false;   //关闭后加载完成的banner不再展示
    }

    public void onAdSkipped(AdItem item){
    }

    public void closePlaque(AdItem item) {
        // Detaches and forgets the view stored by openNativePlaque before releasing the item.
        ViewUtils.removeFromParent(plaqueViews.get(item.getId()));
        plaqueViews.remove(item.getId());
        item.release();
    }


    /**
     * Besides releasing the item, closes the shared GdtNativeSplash instance whatever kind of ad
     * the item is.
     */
    public void destroyAd(AdItem item){
        item.release();
        GdtNativeSplash.getInstance().close();
    }

    /**
     * 计算展示宽度，取屏幕较短边的90%
     */
    public void computeBannerWidth(Activity activity) {
        // Uses the application's screen size rather than the activity argument and takes 90% of
        // the shorter side in either orientation: 1080x1920 gives 1080*9/10 = 972 px.
        ScreenSize screenInfo = ScreenUtils.getScreenSize(AdSdkManager.getManager().getApplication());
        int screenWidth = screenInfo.getWidth();
        int screenHeight = screenInfo.getHeight();
        if (screenWidth > screenHeight) {
            bannerWidth = (screenHeight * 9) / 10;
        } else {
            bannerWidth = (screenWidth * 9) / 10;
        }
    }


    /**
     * 加载广点通原生广告
     */
    public void loadAd(final AdItem item) {
        Log.i(logTag, "广告code = " + item.getCode());
        // Each call builds a new request with the application context; the listener below decides
        // whether the item gets onNativeLoaded or onLoadFail.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(AdSdkManager.getManager().getApplication(), item.getCode(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Log.d(logTag, "NativeUnified onADLoaded");
                // A null or empty result, or a null first entry, counts as a load failure with an
                // empty error code.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    Log.i(logTag, "Data is null,load failed");
                    item.onLoadFail("", "Data is null,load failed");
                    return;
                }

                final NativeUnifiedADData data = list.get(0);
                final NativeAdInfo nativeBean = new NativeAdInfo(AdSdkManager.getManager().getApplication(), item);
                nativeBean.setData(data);

                nativeBean.setTitle(data.getTitle());
                nativeBean.setDesc(data.getDesc());
                // Button text depends only on whether the ad is an app download.
                nativeBean.setButtonText(data.isAppAd() ? "点击下载" : "点击浏览");

                String imageUrl = data.getIconUrl();        //获取需要加载的图片url，icon -> 图片url -> 图片列表
                if (imageUrl == null) {
                    imageUrl = data.getImgUrl();
                }
                if (imageUrl == null) {
                    if (data.getImgList() != null && data.getImgList().size() > 0) {
                        imageUrl = data.getImgList().get(0);
                    }
                }
                // If all three sources are null the icon URL is left unset; this alone does not
                // fail the load.
                if (imageUrl != null) {
                    nativeBean.setIconUrl(imageUrl);
                }

                int pattern = data.getAdPatternType();
                // Unlike the icon choice this skips the icon and takes the main image, falling
                // back to the first list entry; the single-image and video patterns below require
                // it.
                String singleImageUrl = data.getImgUrl();     //获取图片url
                if (singleImageUrl == null) {
                    if (data.getImgList() != null && data.getImgList().size() > 0) {
                        singleImageUrl = data.getImgList().get(0);
                    }
                }
                // The ratio is measured asynchronously and not awaited, so it may still be 1 when
                // onNativeLoaded fires.
                if (singleImageUrl != null && imageRatio == 1) {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.loadImage(AdSdkManager.getManager().getApplication(), singleImageUrl, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(String url, Bitmap resource) {
                            if (resource != null && resource.getWidth() != 0) {
                                imageRatio = ((float) resource.getHeight()) / ((float) resource.getWidth());
                            }
                        }

                        @Override
                        public void onLoadFail(String url, String message) {

                        }
                    });
                }
                // Pattern 1 has no break and falls into case 4, so both are handled as
                // single-image ads.
                switch (pattern) {
                    case 1:
                        Log.i(logTag, "Type is NATIVE_2IMAGE_2TEXT");
                    case 4:
                        Log.i(logTag, "Type is NATIVE_1IMAGE_2TEXT");
                        if (singleImageUrl == null) {
                            item.onLoadFail("", "img url is null");
                            return;
                        } else {
                            List<String> imageUrls = new ArrayList<String>();
                            imageUrls.add(singleImageUrl);
                            nativeBean.addImageList(imageUrls);
                        }
                        nativeBean.setRenderType("SignleImg");

                        // The item is cached only after its image requirement is met, so a failed
                        // pattern leaves nativeDataMap untouched.
                        nativeDataMap.put(item.getId(), nativeBean);
                        break;
                    case 3:
                        Log.i(logTag, "Type is NATIVE_3IMAGE");

                        // Three-image ads need a non-empty image list, and all of it is handed to
                        // the NativeAdInfo.
                        if (data.getImgList() != null && data.getImgList().size() > 0) {
                            nativeBean.addImageList(data.getImgList());
                        } else {
                            item.onLoadFail("", "img list is null");
                            return;
                        }
                        nativeBean.setRenderType("GroupImgs");

                        nativeDataMap.put(item.getId(), nativeBean);
                        break;
                    case 2:
                        Log.i(logTag, "Type is NATIVE_VIDEO");

                        if (singleImageUrl == null) {
                            item.onLoadFail("", "img url is null");
                            return;
                        } else {
                            List<String> imageUrls = new ArrayList<String>();
                            imageUrls.add(singleImageUrl);
                            nativeBean.addImageList(imageUrls);
                        }

                        nativeBean.setRenderType("video");

                        nativeDataMap.put(item.getId(), nativeBean);

                        data.pauseVideo();      //加载视频广告后调用暂停

                        // The media view is a NativeAdContainer whose child 0 is a MediaView
                        // filling it; bindNativeAd reads child 0 when binding video.
                        FrameLayout videoContainer = new NativeAdContainer(AdSdkManager.getManager().getApplication());
                        MediaView videoView = new MediaView(AdSdkManager.getManager().getApplication());
                        videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        nativeBean.setMediaView(videoContainer);

                        // Preloading only logs its outcome; a caching failure does not fail the
                        // load.
                        data.preloadVideo(new VideoPreloadListener() {
                            @Override
                            public void onVideoCached() {
                                Log.i(logTag, "Video cached,id:" + item.getId());
                            }

                            @Override
                            public void onVideoCacheFailed(int errorCode, String msg) {
                                Log.i(logTag, "Video cache failed,id:" + item.getId() + ",errorCode=" + errorCode + ",errorMsg=" + msg);
                            }
                        });
                        break;
                    // Any other pattern fails the load and caches nothing.
                    default:
                        Log.i(logTag, "Unknown type,load failed");
                        item.onLoadFail("", "Unknown type,load failed");
                        return;

                }

                // Registration is the bridge from the open methods to bindNativeAd: a registered
                // view is bound with the data, item and NativeAdInfo captured here.
                nativeBean.setRegisterListener(new NativeData.RegisterListener() {
                    @Override
                    public void registerAd(ViewGroup adView, List<View> clickableViews, FrameLayout.LayoutParams params) {
                        if (adView.getParent() != null) {       //如果已有父容器，直接进行广告绑定
                            bindNativeAd(adView, clickableViews, data, item, nativeBean);
                        } else {  //如果无父容器，延迟后再进行绑定
                            // A view without a parent gets one retry after 200 ms; if it is still
                            // detached the error is only printed and the ad stays unbound, with no
                            // failure callback.
                            adView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adView.getParent() != null) {       //如果已有父容器，直接进行广告绑定
                                        bindNativeAd(adView, clickableViews, data, item, nativeBean);
                                    } else {
                                        try {
                                            throw new Exception(logTag + ":ViewGroup 必须添加到展示窗口中");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, 200);
                        }
                    }
                });

                // Reached only by the handled pattern types; every failure path above returns
                // after onLoadFail, so exactly one of the two callbacks fires per load.
                item.onNativeLoaded(nativeBean);
            }

            // No-fill reports the SDK's error code as a string along with its message.
            @Override
            public void onNoAD(AdError error) {
                Log.e(logTag, "Renderer no ad,errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getErrorMsg());
                item.onLoadFail(error.getErrorCode() + "", error.getErrorMsg());
            }
        });

        // Request settings: play policy 1, container render 1, video length bounds of 5 and 60,
        // and one ad requested per loadData call.
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);
        nativeUnifiedAD.setMinVideoDuration(5);
        nativeUnifiedAD.setMaxVideoDuration(60);
        nativeUnifiedAD.loadData(1);
    }


    /**
     * Reports load success separately from onNativeLoaded, which loadAd calls itself.
     */
    public void notifyLoaded(AdItem item) {
        item.onLoadSuccess();
    }

    /**
     * 打开广点通Banner广告，将Banner置于广告容器底部
     */
    public void openBanner(AdItem item, final AdContainer adContainer) {
        // Setting the shared flag here re-enables banners after any earlier closeBanner, including
        // one for another item.
        bannerActive = true;
        Log.i(logTag, "open banner");
        // Without an activity there is nothing to build the request with, so the open fails at
        // once.
        if (adContainer == null || adContainer.getActivity() == null) {
            item.notifyOpenFail("", "ADContainer is null");
            return;
        }

        // Banners ignore nativeDataMap and issue their own request with the activity, showing the
        // first returned ad.
        final NativeUnifiedAD bannerAd = new NativeUnifiedAD(adContainer.getActivity(), item.getCode(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Log.d(logTag, "Renderer Banner load success,adParamId=" + item.getId());
                // notifyLoadData fires for every result, even an empty one; an empty result then
                // returns silently with no open failure.
                item.notifyLoadData();
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    return;
                }

                final NativeUnifiedADData uniData = list.get(0);

                if (bannerActive == false) {        //banner已关闭则不再展示
                    return;
                }

                // Child views are found by resource name in the host package, so the inflated
                // layout must define img_icon, tv_tittle, tv_desc and img_close ids.
                final NativeAdContainer bannerContainer = (NativeAdContainer) LayoutInflater.from(AdSdkManager.getManager().getApplication()).inflate(R.layout.gdt_native_rendere_banner
                        , null, false);

                ImageView mIcon = bannerContainer.findViewById(AdSdkManager.getManager().getApplication().getResources()
                        .getIdentifier("img_icon", "id", AdSdkManager.getManager().getApplication().getPackageName()));
                TextView mTitle = bannerContainer.findViewById(AdSdkManager.getManager().getApplication().getResources()
                        .getIdentifier("tv_tittle", "id", AdSdkManager.getManager().getApplication().getPackageName()));
                // A null title or description becomes an empty string.
                mTitle.setText(uniData.getTitle() != null ? uniData.getTitle() : "");
                TextView mDesc = bannerContainer.findViewById(AdSdkManager.getManager().getApplication().getResources()
                        .getIdentifier("tv_desc", "id", AdSdkManager.getManager().getApplication().getPackageName()));
                mDesc.setText(uniData.getDesc() != null ? uniData.getDesc() : "");
                String iconUrl = uniData.getIconUrl();
                // Without an icon, patterns 1, 2 and 4 fall back to the main image and pattern 3
                // to the first list image; other patterns keep no icon and it is hidden.
                if (iconUrl == null) {
                    if (uniData.getAdPatternType() == 1
                            || uniData.getAdPatternType() == 2
                            || uniData.getAdPatternType() == 4) {
                        iconUrl = uniData.getImgUrl();
                    } else if (uniData.getAdPatternType() == 3) {
                        iconUrl = uniData.getImgList().get(0);
                    }
                }
                if (iconUrl != null) {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.loadImage(AdSdkManager.getManager().getApplication(), iconUrl, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(String url, Bitmap resource) {
                            // An icon that fails to load is hidden instead of left blank.
                            mIcon.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFail(String url, String message) {
                            mIcon.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mIcon.setVisibility(View.GONE);
                }

                // The banner is 50 dp tall, full width and centered at the bottom of the
                // AdContainer.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(), 50));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                bannerContainer.setLayoutParams(layoutParams);

                adContainer.show(bannerContainer, "natBanner");
                // Open success is reported once the view is handed to the container, before the
                // SDK reports exposure.
                item.notifyOpenSuccess();
                bannerContainers.put(item.getId(), bannerContainer);

                //绑定数据
                List<View> clickableViews = new ArrayList<View>();
                // The whole banner plus icon, title and description are click targets; the close
                // button is left out and calls closeBanner instead.
                clickableViews.add(bannerContainer);
                clickableViews.add(mIcon);
                clickableViews.add(mTitle);
                clickableViews.add(mDesc);

                ImageView closeView = bannerContainer.findViewById(AdSdkManager.getManager().getApplication().getResources().getIdentifier("img_close", "id", AdSdkManager.getManager().getApplication().getPackageName()));
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeBanner(item);
                    }
                });
                // Binding comes after the view is shown and the close handler set; the event
                // listener is attached right after binding.
                uniData.bindAdToView(adContainer.getActivity(), bannerContainer, null, clickableViews);
                uniData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        Log.i(logTag, "renderer banner open success");
                        item.notifyShow();
                    }

                    @Override
                    public void onADClicked() {
                        item.notifyClick();
                        Log.i(logTag, "renderer banner click");
                    }

                    @Override
                    public void onADError(AdError error) {
                        Log.e(logTag, "Banner open Error. errorCode:" + error.getErrorCode() + ",  errorMsg:" + error.getErrorMsg());
                        // An SDK error after showing is reported as an open failure even though
                        // notifyOpenSuccess already fired.
                        item.notifyOpenFail(error.getErrorCode() + "", error.getErrorMsg());
                    }

                    @Override
                    public void onADStatusChanged() {
                        Log.d(logTag, "banner onADStatusChanged: ");
                    }
                });
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(logTag, "Renderer banner no ad,errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getErrorMsg());
                item.notifyOpenFail(error.getErrorCode() + "", error.getErrorMsg());
            }
        });
        bannerAd.loadData(1);

    }


    /**
     * 打开广点通插屏广告
     */
    public void openPlaque(AdItem item, AdContainer adContainer) {
        String failReason = "";
        if (adContainer == null || adContainer.getActivity() == null) {
            failReason = "adContainer is null";
            item.notifyOpenFail("", failReason);
            return;
        }
        // The width is recomputed from the current screen size on every open.
        computeBannerWidth(adContainer.getActivity());      //展示前计算宽度
        NativeAdInfo nativeBean = nativeDataMap.get(item.getId());
        // The entry is removed before the null check, so each loaded ad can be opened as a plaque
        // at most once.
        nativeDataMap.remove(item.getId()); //移除缓存
        if (nativeBean == null) {
            failReason = "Plaque data is null";
            item.notifyOpenFail("", failReason);
            return;
        }
        // Without data the plaque is square. With data, 54 dp is added to the width scaled by the
        // picture's aspect: width 972, picture 1280x720 and density 3 give 162 + 972*720/1280 =
        // 162 + 546 = 708 px.
        int bannerHeight = bannerWidth;
        final NativeUnifiedADData data = (NativeUnifiedADData) nativeBean.getData();
        if (data != null) {
            bannerHeight = dpToPx(54) + (int) ((float) bannerWidth * data.getPictureHeight() / data.getPictureWidth());
            Log.i(logTag, "unifiedHeight=" + data.getPictureHeight() + ",unifiedWidth=" + data.getPictureWidth() + "dp54=" + dpToPx(54)
                    + ",width=" + bannerWidth + ",height=" + bannerHeight);
        }

        PlaqueDialogView plaqueDialogView = new PlaqueDialogView(adContainer.getActivity());
        plaqueDialogView.bindAd(nativeBean, bannerWidth, bannerHeight);
        // On this path notifyOpenSuccess is sent when the user closes the dialog, followed by
        // release.
        plaqueDialogView.setClickCloseListener(new PlaqueDialogView.CloseClickListener() {
            @Override
            public void onClose() {
                item.notifyOpenSuccess();
                item.release();
            }
        });

        // The dialog itself plus all its leaf views except the close button form the list handed
        // to registerView.
        List<View> clickViews = new ArrayList<>();

        clickViews.add(plaqueDialogView);

        collectClickableViews(clickViews, plaqueDialogView);
        // The registration listener set in loadAd binds a registered view only once it has a
        // parent, retrying once after 200 ms.
        nativeBean.registerView(plaqueDialogView, clickViews, (FrameLayout.LayoutParams) plaqueDialogView.getLayoutParams());
    }

    public void openNativePlaque(final AdItem item, AdContainer adContainer) {
        if (adContainer == null) {
            item.notifyOpenFail("", "adContainer is null");
            return;
        }
        // Unlike openPlaque, the entry is removed only after it is found, and the activity is not
        // checked.
        NativeAdInfo nativeBean = nativeDataMap.get(item.getId());
        if (nativeBean == null) {
            item.notifyOpenFail("", "NativeAdData is null");
            return;
        }
        nativeDataMap.remove(item.getId());

        NativeMessageView nativeMessageView = new NativeMessageView(AdSdkManager.getManager().getApplication());
        // Stored before showing so that closePlaque, reached from the close button, can find and
        // detach it.
        plaqueViews.put(item.getId(), nativeMessageView);
        nativeMessageView.show(nativeBean, item);
        nativeMessageView.setClickCloseListener(new NativeMessageView.ClickCloseListener() {
            @Override
            public void onClose() {
                closePlaque(item);
            }

        });

        List<View> clickViews = new ArrayList<>();
        clickViews.add(nativeMessageView);
        nativeBean.registerView(nativeMessageView, clickViews, nativeMessageView.getLayoutParams());
        adContainer.show(nativeMessageView, "plaque");
        // Open success is reported as soon as the view is handed to the container, unlike
        // openPlaque, which reports it on close.
        item.notifyOpenSuccess();
    }

    /**
     * 加载开屏图片后展示广点通原生开屏
     */
    public void openSplash(AdItem item, AdContainer adContainer) {
        if (adContainer == null || adContainer.getActivity() == null) {
            Log.i(logTag, "Splash open failed,adContainer is null");
            item.notifyOpenFail("", "adContainer is null");
            return;
        }
        // The cached entry is read but not removed here.
        NativeAdInfo nativeBean = nativeDataMap.get(item.getId());
        if (nativeBean == null) {
            item.notifyOpenFail("", "nativeBean is null");
            return;
        }
        Log.i(logTag, "open splash,id:" + item.getId());
        // Every pattern that loadAd caches adds at least one image URL, so the first entry exists;
        // the splash shows that image.
        String imageUrl = nativeBean.getImageList().get(0);
        ImageLoader imageLoader = new ImageLoader();

        imageLoader.loadImage(AdSdkManager.getManager().getApplication(), imageUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadSuccess(String url, Bitmap resource) {
                // The decoded bitmap and the raw SDK data go to the shared GdtNativeSplash
                // instance, which destroyAd also closes.
                GdtNativeSplash.getInstance().showAwaken(adContainer, (NativeUnifiedADData) nativeBean.getData(), item, resource);
            }

            @Override
            public void onLoadFail(String url, String message) {
                // An image load failure becomes an open failure with the loader's message
                // appended.
                item.notifyOpenFail("", "Picture load failed:" + message);
            }
        });
    }

}
