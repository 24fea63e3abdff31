// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: the shared
// interstitial ad. A load asks the ad server (WindAds) and answers on the main thread; a loaded ad
// waits by placement until it is shown once. Events go to the listener set last.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdPlayer;
import com.sigmob.windad.WindAds;

import org.json.JSONObject;

import java.util.HashMap;

public class WindInterstitialAd {
    private static final WindInterstitialAd sharedInstance = new WindInterstitialAd();
    private final HashMap<String, JSONObject> loaded = new HashMap<>();
    private WindInterstitialAdListener listener;

    public static WindInterstitialAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindInterstitialAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = request.placementId;
                JSONObject ad = WindAds.sharedAds().findAd(id);
                if (ad == null) {
                    listener.onInterstitialAdLoadError(new WindAdError(1, "no ad for placement " + id), id);
                    return;
                }
                listener.onInterstitialAdPreLoadSuccess(id);
                loaded.put(id, ad);
                listener.onInterstitialAdLoadSuccess(id);
            }
        });
    }

    public boolean isReady(String placementId) {
        return loaded.containsKey(placementId);
    }

    public void show(Activity activity, WindInterstitialAdRequest request) {
        final String id = request != null ? request.placementId : null;
        JSONObject ad = loaded.remove(id);
        if (ad == null) {
            listener.onInterstitialAdPlayError(new WindAdError(2, "no ad ready for placement " + id), id);
            return;
        }
        WindAdPlayer.play(activity, ad, new WindAdPlayer.Listener() {
            @Override
            public void onPlayStart() {
                listener.onInterstitialAdPlayStart(id);
            }

            @Override
            public void onPlayEnd() {
                listener.onInterstitialAdPlayEnd(id);
            }

            @Override
            public void onClick() {
                listener.onInterstitialAdClicked(id);
            }

            @Override
            public void onClose(boolean complete) {
                listener.onInterstitialAdClosed(id);
            }
        });
    }
}
