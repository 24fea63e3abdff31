// Stand-in for the GDT SDK's reward video (com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD): the
// position's ad from the AdNetwork stand-in "plays" as a plain view for its duration, then rewards.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.AdNetwork;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ExpressRewardVideoAD {
    private static final long EXPIRE_MS = 30 * 60 * 1000;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private AdNetwork.Ad ad;
    private long loadedAt;
    private boolean showed;
    private View shown;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                AdNetwork.Ad found = AdNetwork.find(posId, "reward");
                if (found == null) {
                    listener.onError(AdNetwork.noAd(posId));
                    return;
                }
                ad = found;
                loadedAt = SystemClock.elapsedRealtime();
                showed = false;
                listener.onAdLoaded();
                // This stub reports the video as cached straight after the load because it has no
                // video file to download, unlike the SDK, which calls onVideoCached only once the
                // video has been fetched.
                listener.onVideoCached();
            }
        });
    }

    public VideoAdValidity checkValidity() {
        if (ad == null) {
            return VideoAdValidity.NONE_CACHE;
        }
        if (showed) {
            return VideoAdValidity.SHOWED;
        }
        return SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MS ? VideoAdValidity.OVERDUE : VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        if (ad == null || showed || activity == null) {
            return;
        }
        showed = true;
        final View view = AdNetwork.buildView(activity, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdNetwork.detach(shown);
                shown = null;
                listener.onClose();
            }
        });
        shown = view;
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShow();
        AdNetwork.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (shown == view) {
                    listener.onExpose();
                }
            }
        });
        AdNetwork.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown == view) {
                    listener.onVideoComplete();
                    Map<String, Object> info = new HashMap<>();
                    info.put("transId", UUID.randomUUID().toString());
                    listener.onReward(info);
                }
            }
        }, ad.duration);
    }
}
