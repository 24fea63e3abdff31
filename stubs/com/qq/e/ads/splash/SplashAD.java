// Stand-in for the GDT SDK's splash ad (com.qq.e.ads.splash.SplashAD): shows the position's ad
// from the AdNetwork stand-in in the given container, shows the skip view and counts it down.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.AdNetwork;

public class SplashAD {
    private static final long TICK_MS = 1000;
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private AdNetwork.Ad ad;
    private View shown;

    /**
     * The fetchDelay argument is ignored here, so a fetch never times out; in the GDT SDK it is
     * the fetch timeout in milliseconds.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(container);
    }

    public void fetchAdOnly() {
        fetch(null);
    }

    private void fetch(final ViewGroup container) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                AdNetwork.Ad found = AdNetwork.find(posId, "splash");
                if (found == null) {
                    listener.onNoAD(AdNetwork.noAd(posId));
                    return;
                }
                ad = found;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                if (container != null) {
                    showAd(container);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (ad == null || shown != null || container == null) {
            return;
        }
        View.OnClickListener skip = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        final View view = AdNetwork.buildView(container.getContext(), ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }, skip);
        shown = view;
        if (skipContainer != null) {
            skipContainer.setOnClickListener(skip);
            skipContainer.setVisibility(View.VISIBLE);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        AdNetwork.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (shown == view) {
                    listener.onADExposure();
                    tick(view, ad.duration);
                }
            }
        });
    }

    /** Counts down while the view is on screen; at zero the splash is dismissed. */
    private void tick(final View view, final long left) {
        if (shown != view || !view.isAttachedToWindow()) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        AdNetwork.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(view, left - TICK_MS);
            }
        }, TICK_MS);
    }

    private void dismiss() {
        if (shown == null) {
            return;
        }
        AdNetwork.detach(shown);
        shown = null;
        listener.onADDismissed();
    }
}
