// Stand-in for the GDT SDK's banner view (com.qq.e.ads.banner2.UnifiedBannerView): it fills itself
// with the position's ad from the AdNetwork stand-in.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.AdNetwork;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AdNetwork.Ad ad = AdNetwork.find(posId, "banner");
                if (ad == null) {
                    listener.onNoAD(AdNetwork.noAd(posId));
                    return;
                }
                removeAllViews();
                addView(AdNetwork.buildView(getContext(), ad, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        listener.onADClosed();
                    }
                }));
                listener.onADReceive();
                AdNetwork.whenShown(UnifiedBannerView.this, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && getChildCount() > 0) {
                            listener.onADExposure();
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
