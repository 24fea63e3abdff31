/*
 * Serves two ad formats for AdItems: interstitial plaques and banners. loadPlaque builds an
 * interstitial with video options, starts its load and stores it per item id; showPlaque later
 * looks it up and shows it on the container's activity. The plaque listener reports load,
 * exposure, click and, when the ad opened, open success to the item, then releases it and destroys
 * the instance on close. showBanner creates and loads a banner, wraps it in a FrameLayout sized
 * from the screen width and hands it to the container; destroyBanner removes that layout and
 * destroys the banner. Banner state is one shared bannerView plus layouts keyed by id; plaque
 * state lives in per-id SparseArrays.
 */
package ad.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qq.e.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.ui.ViewUtils;

/**
 * The type Gdt unified agent.
 */
public class GdtUnifiedAgent {

    private String tag = "GDTUnifiedAgent";
    /**
     * The latest banner built by showBanner, shared by all items; each showBanner destroys the one
     * before it.
     */
    private UnifiedBannerView bannerView;
    /**
     * Interstitials keyed by item id, put by loadPlaque and removed when the ad closes.
     */
    private SparseArray<UnifiedInterstitialAD> interstitialAds = new SparseArray<>();
    /**
     * Per item id: FALSE when the ad is received, TRUE once it has opened; onADClosed removes the
     * entry only when it is TRUE.
     */
    private SparseArray<Boolean> openedFlags = new SparseArray<>();
    /**
     * Set true at the start of showBanner and false by destroyBanner; showBanner reads it after
     * starting the load to decide whether to attach the layout.
     */
    private boolean bannerShown = true;
    /**
     * Banner wrapper layouts keyed by item id, added in showBanner and removed in destroyBanner.
     */
    private SparseArray<FrameLayout> bannerLayouts = new SparseArray<>();

    /**
     * Prepare.
     *
     * @param adItem the ad item
     */
    public void prepare(final AdItem adItem) {
    }

    /**
     * Destroy banner.
     *
     * @param item the item
     */
    public void destroyBanner(AdItem item) {
        // Cleared first, then the layout for this id is detached from its parent and dropped from
        // the map.
        bannerShown = false;
        FrameLayout bannerLayout = bannerLayouts.get(item.getId());
        ViewUtils.removeFromParent(bannerLayout);
        bannerLayouts.remove(item.getId());
        // bannerView holds only the most recently created banner: it is destroyed only when it is
        // this item's, and then cleared.
        if (bannerView != null && bannerView.getParent() == bannerLayout) {
            bannerView.destroy();
            bannerView = null;
        }
        // The item is released whether or not a banner was found for it.
        item.release();
    }

    /**
     * Notify loaded.
     *
     * @param adItem the ad item
     */

    public void notifyLoaded(AdItem adItem) {
        // Forwards straight to the item's load-success callback.
        adItem.onLoadSuccess();
    }

    /**
     * Load plaque.
     *
     * @param adItem the ad item
     */
    public void loadPlaque(final AdItem adItem) {
        Log.d(tag, "code = " + adItem.getCode());
        // Built on the activity AdSdkManager reports as current, with the item's code; every
        // callback reports to the captured item.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(AdSdkManager.getManager().getCurrentActivity(), adItem.getCode(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(tag,"unified plaque load success,id=" + adItem.getId());
                // Unlike the full-screen agent, the plaque counts as loaded as soon as the ad is
                // received, not when its video is cached, and the opened flag starts FALSE.
                adItem.onLoadSuccess();
                openedFlags.put(adItem.getId(), Boolean.FALSE);
            }


            @Override
            public void onVideoCached() {
                // Caching only logs here; load success was already reported on receive.
                Log.d(tag,"unified plaque video cached");
            }


            @Override
            public void onNoAD(AdError adError) {
                Log.d(tag,"unified plaque load fail,errorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                // Only reports the failure to the item; the stored instance stays in
                // interstitialAds.
                adItem.onLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }


            @Override
            public void onADOpened() {
                Log.d(tag,"unified plaque opened,id=" + adItem.getId());
                // Records that the ad opened; onADClosed turns this into notifyOpenSuccess.
                openedFlags.put(adItem.getId(), Boolean.TRUE);
            }


            @Override
            public void onADExposure() {
                Log.d(tag,"unified plaque onADExposure,id=" + adItem.getId());
                adItem.notifyShow();
            }


            @Override
            public void onADClicked() {
                Log.d(tag,"unified plaque clicked,id=" + adItem.getId());
                adItem.notifyClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

                Log.d(tag,"unified plaque closed");
                // Example: received (FALSE), opened (TRUE), closed reports open success and
                // removes the flag; received then closed without opening reports nothing and
                // leaves the FALSE entry.
                if (openedFlags.get(adItem.getId()) != null) {
                    if (openedFlags.get(adItem.getId())) {
                        openedFlags.remove(adItem.getId());
                        adItem.notifyOpenSuccess();
                    }
                }
                // The item is released, then its instance is removed from the map, closed and
                // destroyed, so a later showPlaque for this id needs a new load.
                adItem.release();
                UnifiedInterstitialAD interstitialAD = interstitialAds.get(adItem.getId());
                interstitialAds.remove(adItem.getId());
                if (interstitialAD != null) {
                    Log.d(tag,"unified plaque destroy");
                    interstitialAD.close();
                    interstitialAD.destroy();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // Options and the media listener are set on the instance before its load is started.
        configurePlaqueVideo(iad);
        iad.loadAD();
        // Keyed by id. A second load for the same id destroys the instance it replaces.
        UnifiedInterstitialAD previous = interstitialAds.get(adItem.getId());
        if (previous != null) {
            previous.destroy();
        }
        interstitialAds.put(adItem.getId(), iad);
    }

    /**
     * Show plaque.
     *
     * @param item      the item
     * @param container the container
     */
    public void showPlaque(AdItem item, AdContainer container) {
        // Null when no plaque was loaded for this id or it has already closed.
        UnifiedInterstitialAD iad = interstitialAds.get(item.getId());
        if (null != iad && container != null && container.getActivity() != null) {
            iad.show(container.getActivity());
        } else {
            // Reports the failure without removing the stored instance, so a later call with a
            // valid container can still show it.
            item.notifyOpenFail("", "unifiedInterstitialAD is null or container|container's activity is null");
        }
    }

    /**
     * Show banner.
     *
     * @param item      the item
     * @param container the container
     */
    public void showBanner(final AdItem item, AdContainer container) {
        // Set before the check further down so that this call attaches its layout.
        bannerShown = true;
        if (container != null && container.getActivity() != null) {
            // Replaces the shared bannerView field, destroying the previous banner.
            if (bannerView != null) {
                bannerView.destroy();
            }
            // Built on the container's activity with the item's code, replacing the shared field.
            bannerView = new UnifiedBannerView(container.getActivity(), item.getCode(), new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    Log.d(tag, "unified banner load success");
                    item.notifyLoadData();
                }

                @Override
                public void onADExposure() {
                    Log.d(tag, "unified banner show");
                    item.notifyShow();
                    // For banners, exposure counts as both show and open success.
                    item.notifyOpenSuccess();
                }

                @Override
                public void onADClosed() {
                    Log.d(tag, "unified banner close");
                    // Closing the banner runs the same teardown as destroyBanner, including
                    // releasing the item.
                    destroyBanner(item);
                }

                @Override
                public void onADClicked() {
                    Log.d(tag, "unified banner clicked");
                    item.notifyClick();
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.d(tag, "unified banner load fail,errorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                    // A banner load failure is reported as an open failure, since loading happens
                    // as part of showing.
                    item.notifyOpenFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });
            // The layout below is attached right after the load call, without waiting for
            // onADReceive.
            bannerView.loadAD();
            if (bannerShown) {
                FrameLayout frameLayout = new FrameLayout(container.getActivity());
                // Every banner wrapper gets the same fixed view id.
                frameLayout.setId(R.id.dn_id_banner);
                FrameLayout.LayoutParams layoutParam = createBannerParams(container.getActivity());
                frameLayout.addView(bannerView, layoutParam);
                container.show(frameLayout, "banner");
                // Stored so destroyBanner can detach this layout by item id.
                bannerLayouts.put(item.getId(), frameLayout);
            }
        } else {
            // Nothing is created, loaded or stored when the container or its activity is missing.
            item.notifyOpenFail("","container or container's activity is null");
            Log.i(tag,"container or container's activity is null");
        }


    }

    private FrameLayout.LayoutParams createBannerParams(Activity activity) {
        // Screen size comes from the activity's default display.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Height is width divided by 6.4; a 1080-pixel-wide screen gives 1080 / 6.4 = 168.75,
        // rounded to 169.
        int height = Math.round(width / 6.4f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The banner is centered within its wrapper FrameLayout.
        params.gravity = Gravity.CENTER;
        return params;
    }

    private void configurePlaqueVideo(UnifiedInterstitialAD interstitialAd) {
        // 实例化VideoOption的配置，用于配置播放相关功能，包括是否静音、是否自动播放、是否显示详情页等
        Log.i(tag,"Plaque type is video");
        VideoOption.Builder builder = new VideoOption.Builder();
        // 设置是否静音
        builder.setAutoPlayMuted(true);
        // 设置自动播放策略
        builder.setAutoPlayPolicy(1);
        // 设置是否支持用户点击进入详情页
        builder.setEnableDetailPage(false);
        // 设置是否需要封面图
        builder.setNeedCoverImage(true);
        // 设置是否需要进度提示条
        builder.setNeedProgressBar(true);
        interstitialAd.setVideoOption(builder.build());
        interstitialAd.setVideoPlayPolicy(1);
        // Accepted video duration is capped at 10, tighter than the full-screen agent's bound of
        // 60.
        interstitialAd.setMaxVideoDuration(10);
        // 设置视频相关状态改变的监听
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            /**
             * 视频初始化
             */
            @Override
            public void onVideoInit() {
                Log.i(tag,"Plaque video init");
            }

            /**
             * 视频加载中
             */
            @Override
            public void onVideoLoading() {
                Log.i(tag,"Plaque video loading");
            }

            /**
             * 视频准备完成
             */
            @Override
            public void onVideoReady(long l) {
                Log.i(tag,"Plaque video ready,duration-" + l);
            }

            /**
             * 视频开始播放
             */
            @Override
            public void onVideoStart() {
                Log.i(tag,"Plaque video start");
            }

            /**
             * 视频暂停播放
             */
            @Override
            public void onVideoPause() {
                Log.i(tag,"Plaque video pause");
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onVideoComplete() {
                Log.i(tag,"Plaque video complete");
            }

            /**
             * 视频播放异常
             *
             * @param adError
             */
            @Override
            public void onVideoError(AdError adError) {
                Log.i(tag,"Plaque video Error,errorCode=" + adError.getErrorCode() + ",Msg=" + adError.getErrorMsg());
            }

            /**
             * 视频落地页打开
             */
            @Override
            public void onVideoPageOpen() {
                Log.i(tag,"Plaque video page open");
            }

            /**
             * 视频落地页关闭
             */
            @Override
            public void onVideoPageClose() {
                Log.i(tag,"Plaque video page close");
            }
        });
    }

}
