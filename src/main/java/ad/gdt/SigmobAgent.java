/*
 * Wraps the Sigmob SDK's shared interstitial and rewarded-video ad instances so that each AdItem
 * can be loaded, shown and tracked through its own notify callbacks. A load installs a fresh
 * listener on the shared instance, bound to that item, starts the request and stores it under the
 * item id. The later show looks up that stored request and hands it to the SDK together with the
 * container's activity. SDK events are relayed to the bound item, and events that end a load or a
 * show free the format's slot and may start the parked pending item. Each format keeps its state
 * in its own fields, so the two formats never block each other.
 */
package ad.gdt;

import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.ad.common.AppConfig;

/**
 * Drives the shared Sigmob interstitial and rewarded-video ads. Each format has one idle flag,
 * false from a load until its failure, or until the loaded ad closes or fails to play; a load made
 * while it is false is parked as pending, and only the most recent such item is kept.
 */
public class SigmobAgent {
    /**
     * Requests keyed by item id, written after each started load and taken out when the matching
     * show is issued.
     */
    private SparseArray<WindInterstitialAdRequest> interstitialRequests = new SparseArray<>();
    private boolean interstitialIdle = true;
    /**
     * Per item id, whether play start was reported during the current show; showInterstitial seeds
     * it and the close handler removes it.
     */
    private SparseArray<Boolean> interstitialPlayStarted = new SparseArray<>();
    /**
     * The last item asked to load while the interstitial slot was busy; a newer parked item
     * replaces an older one, which this class then drops.
     */
    private AdItem pendingInterstitial;

    /**
     * Rewarded-video counterpart of the interstitial request map, with the same write-on-load and
     * remove-on-show lifecycle.
     */
    private SparseArray<WindRewardAdRequest> rewardedVideoRequests = new SparseArray<>();
    private boolean rewardedVideoIdle = true;
    /**
     * The last rewarded-video item parked while that slot was busy; as with interstitials, only
     * the most recent one is kept.
     */
    private AdItem pendingRewardedVideo;


    /**
     * Starts the shared Sigmob SDK with the app id and key from the config and the application
     * object held by AdSdkManager.
     */
    public void initialize(AppConfig config) {
        WindAdOptions windAdOptions = new WindAdOptions(config.getAppId(),config.getAppKey(),false);
        WindAds.sharedAds().startWithOptions(AdSdkManager.getManager().getApplication(), windAdOptions);
    }

    /**
     * Example: item 1 is loading when items 2 and then 3 call in. Item 3 replaces item 2 as
     * pending, and when item 1's load fails or its ad closes, item 3 is loaded and the pending
     * field is cleared.
     */
    public void loadInterstitial(final AdItem item) {
        Log.i("SigmobAgent", "loadInterstitial,id=" + item.getId());
        if (!interstitialIdle) {
            pendingInterstitial = item;
            return;
        }
        final WindInterstitialAd windFullScreenVideoAd = WindInterstitialAd.sharedInstance();
        // Busy from here: the listener below is the shared ad's only one until this load ends.
        interstitialIdle = false;
        windFullScreenVideoAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                Log.i("SigmobAgent", "Interstitial 插屏全屏视频广告缓存加载成功,id=" + item.getId());
                item.onLoadSuccess();
                // The slot stays busy while the cached ad waits to be shown.
                interstitialIdle = false;
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {
                Log.i("SigmobAgent", "Interstitial 插屏全屏视频广告数据返回成功,id=" + item.getId());
                item.notifyLoadData();
            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                Log.i("SigmobAgent", "Interstitial插屏全屏视频广告数据返回失败,id=" + item.getId());
                item.onLoadFail("", "FullScreen VideoAd PreLoad Fail");
                interstitialIdle = true;
                // Starts the parked item now that the slot is free. The recursive call sees the
                // idle flag true, so it loads instead of parking. The field is cleared only
                // afterwards, which is fine because the argument was already read. A pending item
                // with the same id as this one is left in place.
                if (pendingInterstitial != null && item.getId() != pendingInterstitial.getId()) {
                    loadInterstitial(pendingInterstitial);
                    pendingInterstitial = null;
                }
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {// 广告开始播放
                Log.i("SigmobAgent", "Interstitial 插屏全屏视频广告播放开始,id=" + item.getId());
                // Records that this show really began, so the close handler can report open
                // success.
                interstitialPlayStarted.put(item.getId(), true);
                item.notifyShow();
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {// 广告播放完毕
                Log.i("SigmobAgent", "Interstitial 插屏全屏视频播放结束,id=" + item.getId());
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                Log.i("SigmobAgent", "Interstitial 插屏全屏视频广告CTA点击事件监听,id=" + item.getId());
                item.notifyClick();
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError error, String placementId) {
                Log.i("SigmobAgent", "Interstitial插屏全屏视频广告播放错误，errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getMessage());
                // Only open failure is reported here; the slot is freed, but no pending item is
                // started from this callback.
                item.notifyOpenFail("" + error.getErrorCode(), error.getMessage());
                interstitialIdle = true;
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {// 关闭插屏广告
                Log.i("SigmobAgent", "Interstitial插屏全屏视频广告关闭,id=" + item.getId());
                // Open success is reported on close only if play start was seen for this id.
                // showInterstitial seeds false, so a true left over from an earlier show cannot
                // carry over.
                if (interstitialPlayStarted.get(item.getId()) != null && interstitialPlayStarted.get(item.getId())) {
                    item.notifyOpenSuccess();
                }
                interstitialPlayStarted.remove(item.getId());
                item.close();
                interstitialIdle = true;
                if (pendingInterstitial != null && item.getId() != pendingInterstitial.getId()) {
                    loadInterstitial(pendingInterstitial);
                    pendingInterstitial = null;
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                Log.i("SigmobAgent", "Interstitial插屏全屏视频广告加载错误，errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getMessage());
                item.onLoadFail(error.getErrorCode()+"", error.getMessage());
                interstitialIdle = true;
                if (pendingInterstitial != null && item.getId() != pendingInterstitial.getId()) {
                    loadInterstitial(pendingInterstitial);
                    pendingInterstitial = null;
                }
            }
        });
        // The request is kept under the item id because showInterstitial passes this same object
        // back to the SDK.
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(item.getCode(), null, null);
        windFullScreenVideoAd.loadAd(request);
        interstitialRequests.put(item.getId(), request);
    }

    /**
     * Mirrors loadInterstitial for the shared rewarded-video instance, with the same park-or-load
     * rule and the same pending hand-off. Open success comes from the completion flag on close,
     * not from a play-start map.
     */
    public void loadRewardedVideo(final AdItem item) {
        if (!rewardedVideoIdle) {
            pendingRewardedVideo = item;
            return;
        }
        final WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardedVideoIdle = false;
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                Log.i("SigmobAgent", "Video 激励视频广告缓存加载成功,id=" + item.getId());
                item.onLoadSuccess();
                // As on the interstitial path, a ready ad keeps the slot busy until it closes or
                // fails to play.
                rewardedVideoIdle = false;
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                Log.i("SigmobAgent", "Video 激励视频广告数据返回成功,id=" + item.getId());
                item.notifyLoadData();
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                Log.i("SigmobAgent", "Video 激励视频广告数据返回失败,id=" + item.getId());
                item.onLoadFail("", "onVideoAdPreLoadFail");
                rewardedVideoIdle = true;
                if (pendingRewardedVideo != null && item.getId() != pendingRewardedVideo.getId()) {
                    loadRewardedVideo(pendingRewardedVideo);
                    pendingRewardedVideo = null;
                }
            }

            @Override
            public void onVideoAdPlayStart(String s) {// 广告开始播放
                Log.i("SigmobAgent", "Video 激励视频广告播放开始,id=" + item.getId());
                item.notifyShow();
            }

            @Override
            public void onVideoAdPlayEnd(String s) {// 广告播放完毕
                Log.i("SigmobAgent", "Video 激励视频广告播放结束,id=" + item.getId());
            }

            @Override
            public void onVideoAdClicked(String s) {
                Log.i("SigmobAgent", "Video 激励视频广告CTA点击事件监听,id=" + item.getId());
                item.notifyClick();
            }

            @Override
            public void onVideoAdPlayError(WindAdError error, String s) {
                Log.i("SigmobAgent", "Video 激励视频广告播放错误，errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getMessage());
                item.notifyOpenFail(error.getErrorCode()+"", error.getMessage());
                // Only open failure is reported here; the slot is freed without starting a pending
                // item.
                rewardedVideoIdle = true;
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo info, String placementId) {// 关闭激励广告
                // Completion decides the outcome. A full view gives the reward and then open
                // success. Otherwise the open fails and a short toast tells the user that no
                // reward is given. In both cases the item is closed and the slot is freed.
                if (info.isComplete()) {
                    item.notifyReward();
                    item.notifyOpenSuccess();
                    Log.i("SigmobAgent", "Video 激励视频广告完整播放，给予奖励,id=" + item.getId());
                } else {
                    Log.i("SigmobAgent", "Video 激励视频广告关闭,id=" + item.getId());
                    item.notifyOpenFail("", "视频未观看完");
                    Toast.makeText(AdSdkManager.getManager().getApplication(), "视频未播放完成，不能获取奖励", Toast.LENGTH_SHORT).show();
                }
                item.close();
                rewardedVideoIdle = true;
                // Same hand-off as the load-failure paths: the parked item is loaded and then
                // cleared, unless it has this item's id.
                if (pendingRewardedVideo != null && item.getId() != pendingRewardedVideo.getId()) {
                    loadRewardedVideo(pendingRewardedVideo);
                    pendingRewardedVideo = null;
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError error, String placementId) {
                Log.i("SigmobAgent", "Video 激励视频广告加载错误，errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getMessage());
                item.onLoadFail(error.getErrorCode()+"", error.getMessage());
                rewardedVideoIdle = true;
                if (pendingRewardedVideo != null && item.getId() != pendingRewardedVideo.getId()) {
                    loadRewardedVideo(pendingRewardedVideo);
                    pendingRewardedVideo = null;
                }
            }
        });
        // Stored under the item id so that showRewardedVideo can hand the same request to the SDK.
        WindRewardAdRequest request = new WindRewardAdRequest(item.getCode(), null, null);
        rewardedVideoAd.loadAd(request);
        rewardedVideoRequests.put(item.getId(), request);
    }

    /**
     * Seeding false first means the close handler reports success only if play start fires during
     * this show. If the SDK has no ready ad for the item's code, or there is no container or
     * activity, the item gets open failure, is closed and the slot is freed at once, with no
     * listener callback involved.
     */
    public void showInterstitial(AdItem item, AdContainer adContainer) {
        Log.i("SigmobAgent", "openIntersitial,id=" + item.getId());
        interstitialPlayStarted.put(item.getId(), false);
        final WindInterstitialAd windFullScreenVideoAd = WindInterstitialAd.sharedInstance();
        if (!windFullScreenVideoAd.isReady(item.getCode()) || adContainer == null || adContainer.getActivity() == null) {
            item.notifyOpenFail("", "windFullScreenVideoAd is null or adContainer is null");
            item.close();
            interstitialIdle = true;
        } else {
            // The stored request is handed over and then removed, so a second show for the same id
            // finds no request in the map.
            windFullScreenVideoAd.show(adContainer.getActivity(), interstitialRequests.get(item.getId()));
            interstitialRequests.remove(item.getId());
        }
    }

    /**
     * Same readiness, container and activity checks as showInterstitial. On this path the slot is
     * freed before the item is notified, and no play-start flag is seeded.
     */
    public void showRewardedVideo(AdItem item, AdContainer adContainer) {
        final WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        if (!rewardedVideoAd.isReady(item.getCode()) || adContainer == null || adContainer.getActivity() == null) {
            rewardedVideoIdle = true;
            item.notifyOpenFail("", "windRewardedVideoAd is null or adContainer is null");
            item.close();
        } else {
            // As with interstitials, the request saved by the load is passed in and then dropped
            // from the map.
            rewardedVideoAd.show(adContainer.getActivity(), rewardedVideoRequests.get(item.getId()));
            rewardedVideoRequests.remove(item.getId());
        }
    }

    public void onResume(AdItem item) {

    }

    public void onPause(AdItem item) {

    }
}
