// Stand-in for the GDT SDK's interstitial and full-screen video ad (com.qq.e.ads.interstitial2):
// loads the position's ad from the AdNetwork stand-in and shows it as a plain view over the activity.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.AdNetwork;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private int minVideoDuration;
    private int maxVideoDuration;
    private AdNetwork.Ad ad;
    private View shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load("interstitial");
    }

    public void loadFullScreenAD() {
        load("fullscreen");
    }

    /** A video ad whose length (s) is outside the set min/max is not served. */
    private void load(final String kind) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AdNetwork.Ad found = AdNetwork.find(posId, kind);
                long seconds = found == null ? 0 : found.duration / 1000;
                if (found == null || (found.duration > 0 && (seconds < minVideoDuration
                        || (maxVideoDuration > 0 && seconds > maxVideoDuration)))) {
                    listener.onNoAD(AdNetwork.noAd(posId));
                    return;
                }
                ad = found;
                listener.onADReceive();
                if (ad.duration > 0) {
                    listener.onVideoCached();
                    if (mediaListener != null) {
                        mediaListener.onVideoReady(ad.duration);
                    }
                }
            }
        });
    }

    public void show(Activity activity) {
        present(activity);
    }

    public void showFullScreenAD(Activity activity) {
        present(activity);
    }

    private void present(Activity target) {
        if (ad == null || shown != null || target == null) {
            return;
        }
        final View view = AdNetwork.buildView(target, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                listener.onADClosed();
            }
        });
        shown = view;
        target.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        AdNetwork.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (shown == view) {
                    listener.onADExposure();
                    if (ad.duration > 0 && mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }
            }
        });
    }

    /** Takes the ad's view off the screen without reporting a close. */
    public void close() {
        AdNetwork.detach(shown);
        shown = null;
    }

    public void destroy() {
        close();
        destroyed = true;
        ad = null;
    }

    /**
     * The option is kept but never read here, whereas the SDK applies it to the video it plays.
     */
    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    /**
     * The policy is also kept but unread, whereas the SDK uses it to decide whether video plays on
     * its own.
     */
    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }
}
