/*
 * Loads and shows full-screen interstitial ads for AdItems, keeping one ad instance per item id in
 * interstitialAds and a per-id opened flag in openedFlags. loadFullScreen builds the ad, applies
 * video options, starts the load and stores the instance. The SDK callbacks then report to the
 * item: a cached video marks it loaded and sets the flag to FALSE, opening sets it to TRUE, and
 * closing reports open success only when the flag is TRUE. showFullScreen finds the instance by
 * id, so it must follow a load for the same id; after a close the instance is destroyed and a new
 * load starts.
 */
package ad.gdt;

import android.util.Log;
import android.util.SparseArray;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;

/**
 * The type Gdt full screen agent.
 */
public class GdtFullScreenAgent {
    private String tag = "GDTUnifiedFullScreenAgent";
    /**
     * Ad instances keyed by AdItem id; an entry exists from the end of loadFullScreen until a
     * close, a load failure or a failed show removes it.
     */
    private SparseArray<UnifiedInterstitialAD> interstitialAds = new SparseArray<>();
    /**
     * Per item id: FALSE once the video is cached, TRUE once the ad has opened; onADClosed reads
     * it to decide whether open success is reported, then clears it.
     */
    private SparseArray<Boolean> openedFlags = new SparseArray<>();
    /**
     * The last item passed to loadFullScreen.
     */
    private AdItem currentAd = null;

    /**
     * Does nothing; all loading happens in loadFullScreen.
     */
    public void prepare(AdItem adItem) {
    }

    /**
     * Load full screen.
     *
     * @param item the item
     */
    public void loadFullScreen(final AdItem item) {
        currentAd = item;
        // The ad is built on the activity AdSdkManager reports as current, not on the container
        // activity used later for showing, and every callback reports to the captured item.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(AdSdkManager.getManager().getCurrentActivity(), item.getCode(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Receiving the ad only reports load data; the item is counted as loaded later,
                // when the video is cached.
                item.notifyLoadData();
                Log.d(tag,"unifiedFullScreen plaque load success,id=" + item.getId());
            }

            @Override
            public void onVideoCached() {
                Log.d(tag,"unifiedFullScreen plaque video cached");
                // Load success is reported at cache time, and the flag starts FALSE so that a
                // close with no open reports no open success.
                item.onLoadSuccess();
                openedFlags.put(item.getId(), Boolean.FALSE);
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(tag,"unifiedFullScreen plaque load fail,errorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                // The SDK error code is passed to the item as a string, together with its message.
                item.onLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                // Dropping and destroying the failed instance makes showFullScreen report an open
                // failure for this id.
                UnifiedInterstitialAD failed = interstitialAds.get(item.getId());
                interstitialAds.remove(item.getId());
                if (failed != null) {
                    failed.destroy();
                }
            }

            @Override
            public void onADOpened() {
                Log.d(tag,"unifiedFullScreen plaque opened,id=" + item.getId());
                // Records that the ad really opened; onADClosed turns this into notifyOpenSuccess.
                openedFlags.put(item.getId(), Boolean.TRUE);
            }

            @Override
            public void onADExposure() {
                Log.d(tag,"unifiedFullScreen plaque onADExposure,id=" + item.getId());
                item.notifyShow();
            }

            @Override
            public void onADClicked() {
                Log.d(tag,"unifiedFullScreen plaque clicked,id=" + item.getId());
                item.notifyClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                Log.d(tag,"unified plaque closed");
                // The flag is null when the video never cached, and then nothing is reported or
                // removed. Example: cached (FALSE), opened (TRUE), closed reports open success
                // once and removes the entry; cached then closed without opening reports nothing.
                if (openedFlags.get(item.getId()) != null) {
                    if (openedFlags.get(item.getId())) {
                        item.notifyOpenSuccess();
                    }
                    openedFlags.remove(item.getId());
                }
                // The item is released before its instance is taken out of the map and destroyed.
                item.release();
                UnifiedInterstitialAD interstitialAD = interstitialAds.get(item.getId());
                interstitialAds.remove(item.getId());
                if (interstitialAD != null) {
                    Log.d(tag,"unified plaque destroy");
                    // The instance is closed and then destroyed, and it is already out of the map
                    // so later lookups miss it.
                    interstitialAD.close();
                    interstitialAD.destroy();
                }
                // Every close starts a fresh load for the item that closed, keeping one
                // full-screen ad loading after each showing.
                loadFullScreen(item);
            }

            @Override
            public void onRenderSuccess() {
                Log.d(tag,"unifiedFullScreen plaque onRenderSuccess,id=" + item.getId());
            }

            @Override
            public void onRenderFail() {
                Log.d(tag,"unifiedFullScreen plaque onRenderFail,id=" + item.getId());
            }

        });
        // Video options are applied to the instance before its load is started.
        configureFullScreenVideo(iad);
        // Load results arrive through the listener callbacks above.
        iad.loadFullScreenAD();
        // 设置视频播放状态改变的监听对象
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            /**
             * 视频初始化
             */
            @Override
            public void onVideoInit() {
                // The media listener callbacks only log playback events; none of them change agent
                // state or notify the item.
                Log.i(tag,"onVideoInit");
            }

            /**
             * 视频加载中
             */
            @Override
            public void onVideoLoading() {
                Log.i(tag,"onVideoLoading");
            }

            /**
             * 视频准备完成
             */
            @Override
            public void onVideoReady(long l) {
                Log.i(tag,"onVideoReady," + l);
            }

            /**
             * 视频开始播放
             */
            @Override
            public void onVideoStart() {
                Log.i(tag,"onVideoStart");
            }

            /**
             * 视频暂停播放
             */
            @Override
            public void onVideoPause() {
                Log.i(tag,"onVideoPause");
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onVideoComplete() {
                Log.i(tag,"onVideoComplete");
            }

            /**
             * 视频播放异常
             *
             * @param adError
             */
            @Override
            public void onVideoError(AdError adError) {
                Log.i(tag,"onVideoError,errorCode=" +adError.getErrorCode()+",message=" + adError.getErrorMsg());
            }

            /**
             * 视频落地页打开
             */
            @Override
            public void onVideoPageOpen() {
                Log.i(tag,"onVideoPageOpen");
            }

            /**
             * 视频落地页关闭
             */
            @Override
            public void onVideoPageClose() {
                Log.i(tag,"onVideoPageClose");
            }
        });
        // Stored only after the load call. A later load for the same id destroys the instance it
        // replaces.
        UnifiedInterstitialAD previous = interstitialAds.get(item.getId());
        if (previous != null) {
            previous.destroy();
        }
        interstitialAds.put(item.getId(), iad);
    }

    /**
     * Show full screen.
     *
     * @param item      the item
     * @param container the container
     */
    public void showFullScreen(AdItem item, AdContainer container) {
        Log.i(tag,"open unified FullScreenIntersitial");
        // Null when no load was made for this id, the load failed, the ad was closed, or an
        // earlier show failed.
        UnifiedInterstitialAD iad = interstitialAds.get(item.getId());
        if (null != iad && container != null && container.getActivity() != null) {
            // Shown on the container's activity, which may differ from the one the ad was built
            // on.
            iad.showFullScreenAD(container.getActivity());
        } else {
            // The entry is dropped and destroyed even when only the container is missing, so a
            // retry needs a new load.
            interstitialAds.remove(item.getId());
            if (iad != null) {
                iad.destroy();
            }
            item.notifyOpenFail("","unifiedInterstitialAD is null");
        }
    }

    /**
     * 配置全屏视频广告
     *
     * @param interstitialAd the interstitial ad
     */
    private void configureFullScreenVideo(UnifiedInterstitialAD interstitialAd) {
        // 1. 实例化VideoOption的配置，用于配置播放相关功能，包括是否静音、是否自动播放、是否显示详情页等
        VideoOption.Builder builder = new VideoOption.Builder();
        // 2. 设置是否静音
        builder.setAutoPlayMuted(true);
        // 3. 设置是否支持用户点击进入详情页
        builder.setEnableDetailPage(false);
        // 4. 设置自动播放策略
        builder.setAutoPlayPolicy(1);
        // 5. 设置是否需要封面图
        builder.setNeedCoverImage(true);
        // 6. 设置是否需要进度提示条
        builder.setNeedProgressBar(true);
        // 7. 设置VideoOption
        interstitialAd.setVideoOption(builder.build());
        // Accepted video duration is bounded below by 5 and above by 60, the values passed to the
        // SDK.
        interstitialAd.setMinVideoDuration(5);
        interstitialAd.setMaxVideoDuration(60);
    }


}
