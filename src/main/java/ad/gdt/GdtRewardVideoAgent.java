/*
 * Loads and shows rewarded videos per position code through AdaperApi. load fetches a new
 * ExpressRewardVideoAD only when adCache has no entry for the code; fetchAd stores a
 * RewardVideoState there, and the SDK listener updates its cached and rewarded flags. open checks
 * the ad's validity and shows it only when cached. On close, the item is told success or failure
 * from rewarded and then released. loadNext removes the entry and calls load for one other stored
 * item, and failed loads go through loadNext as well.
 */
package ad.gdt;

import android.app.Activity;
import android.util.Log;

import com.libAD.adapter.AdaperApi;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one RewardVideoState per position code. An entry exists from fetch until close, load
 * failure or an open that finds it expired or uncached, and while it exists load() will not fetch
 * again for that code.
 */
public class GdtRewardVideoAgent implements AdaperApi {
    private String tag;
    private HashMap<String, RewardVideoState> adCache;

    public GdtRewardVideoAgent() {
        this.tag = "GDTRewardVideoAgent";
        this.adCache = new HashMap<String, RewardVideoState>();
    }

    /**
     * The state is created before the listener so the callbacks can update it. state.ad is set
     * after loadAD, then the entry is stored under the item's code, replacing any earlier one.
     */
    void fetchAd(final AdItem callback) {
        Activity act = AdSdkManager.getManager().getCurrentActivity();
        final RewardVideoState state = new RewardVideoState();
        final ExpressRewardVideoAD ad = new ExpressRewardVideoAD(act, callback.getCode(), new ExpressRewardVideoAdListener() {
            public void onAdLoaded() {
                callback.notifyLoadData();
                callback.onLoadSuccess();
                Log.i(GdtRewardVideoAgent.this.tag, "onAdLoaded: VideoDuration ");
            }

            public void onShow() {
                Log.i(GdtRewardVideoAgent.this.tag, "onShow: ");
            }

            public void onExpose() {
                Log.i(GdtRewardVideoAgent.this.tag, "onExpose: ");
                callback.notifyShow();
            }

            // Clearing cached makes a later open of this entry fail instead of showing it again,
            // and rewarded makes close report success.
            public void onReward(Map<String, Object> info) {
                Object id = info.get("transId");
                Log.i(GdtRewardVideoAgent.this.tag, "onReward " + id);
                state.cached = false;
                state.rewarded = true;
                callback.notifyReward();
            }

            public void onClick() {
                Log.i(GdtRewardVideoAgent.this.tag, "onClick: ");
                callback.notifyClick();
            }

            // Completing the video counts as rewarded even if onReward never fires, but the item
            // is not notified here.
            public void onVideoComplete() {
                Log.i(GdtRewardVideoAgent.this.tag, "onVideoComplete: ");
                state.cached = false;
                state.rewarded = true;

            }

            // close reads rewarded from the entry that still exists, and only then does loadNext
            // remove it; swapping the two calls would make every close report failure.
            public void onClose() {
                Log.i(GdtRewardVideoAgent.this.tag, "onClose: ");
                close(callback);
                loadNext(callback);
            }

            public void onVideoCached() {
                Log.i(GdtRewardVideoAgent.this.tag, "onVideoCached: ");
                state.cached = true;
            }

            // Before onVideoCached, an error counts as a load failure and the entry is dropped
            // through loadNext. Once the video is cached, it is reported as an open failure and
            // the entry stays.
            public void onError(AdError error) {
                Log.i(GdtRewardVideoAgent.this.tag, "onError: code = " + error.getErrorCode() + " msg = " + error.getErrorMsg());
                if (!state.cached) {
                    callback.onLoadFail("" + error.getErrorCode(), "error:" + error.getErrorMsg());
                    loadNext(callback);
                } else {
                    callback.notifyOpenFail("" + error.getErrorCode(), "error:" + error.getErrorMsg());
                }
            }
        });
        state.posId = callback.getCode();
        state.callback = callback;
        ad.loadAD();
        state.ad = ad;
        adCache.put(callback.getCode(), state);
    }

    /**
     * Removes the finished code's entry, then calls load for the first remaining entry in HashMap
     * iteration order that has an item. Because that entry still exists, load only logs and
     * fetches nothing.
     */
    void loadNext(AdItem callback) {
        if (adCache.containsKey(callback.getCode())) {
            adCache.remove(callback.getCode());
        }
        if (0 < adCache.size()) {
            for (String key : adCache.keySet()) {
                RewardVideoState state = adCache.get(key);
                if (state != null && state.callback != null) {
                    load(state.callback);
                    break;
                }
            }
        }
    }

    public boolean init(String... args) {
        return true;
    }

    /**
     * Fetches only when no entry exists for the code. The posId check matches whenever an entry is
     * found, because fetchAd stores the code as both key and posId. For example, load("A") called
     * twice before close fetches once.
     */
    public void load(AdItem cb) {
        boolean ready = false;
        LogUtil.d(this.tag, "code:" + cb.getCode());
        if (0 < this.adCache.size()) {
            RewardVideoState state = this.adCache.get(cb.getCode());
            if (state != null && cb.getCode().equals(state.posId)) {
                LogUtil.d(this.tag, "code1:" + state.posId);
                ready = true;
            }
        }
        if (!ready) {
            fetchAd(cb);
        }
    }

    /**
     * With no entry, the open fails with a fixed message. SHOWED reports success at once without
     * showing, and VALID resets rewarded and then shows only if cached. When the validity is null,
     * the switch is skipped and cached alone decides.
     */
    public void open(final AdItem callback, final AdContainer container) {
        String message = "";
        Activity act = AdSdkManager.getManager().getCurrentActivity();
        RewardVideoState state = this.adCache.get(callback.getCode());
        if (state != null) {
            VideoAdValidity adValidity =state.ad.checkValidity();
            if (adValidity != null) {
                message = adValidity.getMessage();
                LogUtil.d(this.tag, "validity:" + message + ",code:" + callback.getCode());
                switch (adValidity) {
                    case SHOWED:
                        state.rewarded = true;
                        callback.notifyOpenSuccess();
                        return;
                    case OVERDUE:
                    // Expired or not cached: clearing cached makes the open fail below, with the
                    // validity message, and dropping the entry lets the next load fetch again.
                    case NONE_CACHE:
                        state.cached = false;
                        state.rewarded = false;
                        adCache.remove(callback.getCode());
                        break;
                    case VALID:
                        state.rewarded = false;
                        break;
                    default:
                        break;
                }
            }
            LogUtil.d(this.tag, "mIsCached:" + state.cached);
            if (state.cached) {
                state.ad.showAD(act);
            } else {
                callback.notifyOpenFail("", message);
            }
        } else {
            callback.notifyOpenFail("", "openVideo fail");
        }
    }

    /**
     * The result comes from rewarded in the stored entry, and a missing entry counts as failure.
     * The position is closed through ADManager and the item released; the entry itself is removed
     * by loadNext.
     */
    public void close(AdItem callback) {
        if (null != callback) {
            RewardVideoState state = this.adCache.get(callback.getCode());
            if (state != null && state.rewarded) {
                callback.notifyOpenSuccess();
            } else {
                callback.notifyOpenFail("", "Video is not complete or reward");
            }
            LogUtil.i(this.tag, "Video onAdClosed:" + callback.getCode());
            ADManager.getInstance().closeAD(callback.getPositionName());
            callback.release();
        }
    }

    /**
     * cached is set by onVideoCached and cleared on reward, on completion or when open finds the
     * ad expired; rewarded is what close reads to choose success or failure.
     */
    static class RewardVideoState {
        String posId;
        AdItem callback;
        ExpressRewardVideoAD ad;
        boolean cached;
        boolean rewarded;
    }
}
