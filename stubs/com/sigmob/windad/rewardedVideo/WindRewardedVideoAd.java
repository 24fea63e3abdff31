// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: the shared
// rewarded video ad. A load asks the ad server (WindAds) and answers on the main thread; a loaded ad
// waits by placement until it is shown once. Events go to the listener set last; the close tells
// whether the video played to its end.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdPlayer;
import com.sigmob.windad.WindAds;

import org.json.JSONObject;

import java.util.HashMap;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sharedInstance = new WindRewardedVideoAd();
    private final HashMap<String, JSONObject> loaded = new HashMap<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindRewardAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = request.placementId;
                JSONObject ad = WindAds.sharedAds().findAd(id);
                if (ad == null) {
                    listener.onVideoAdLoadError(new WindAdError(1, "no ad for placement " + id), id);
                    return;
                }
                listener.onVideoAdPreLoadSuccess(id);
                loaded.put(id, ad);
                listener.onVideoAdLoadSuccess(id);
            }
        });
    }

    public boolean isReady(String placementId) {
        return loaded.containsKey(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request != null ? request.placementId : null;
        JSONObject ad = loaded.remove(id);
        if (ad == null) {
            listener.onVideoAdPlayError(new WindAdError(2, "no ad ready for placement " + id), id);
            return;
        }
        WindAdPlayer.play(activity, ad, new WindAdPlayer.Listener() {
            @Override
            public void onPlayStart() {
                listener.onVideoAdPlayStart(id);
            }

            @Override
            public void onPlayEnd() {
                listener.onVideoAdPlayEnd(id);
            }

            @Override
            public void onClick() {
                listener.onVideoAdClicked(id);
            }

            @Override
            public void onClose(boolean complete) {
                listener.onVideoAdClosed(new WindRewardInfo(complete), id);
            }
        });
    }
}
