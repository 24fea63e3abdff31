// Stand-in for the GDT SDK's native ad loader (com.qq.e.ads.nativ.NativeUnifiedAD): answers with the
// position's native ad from the AdNetwork stand-in.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.AdNetwork;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private int videoPlayPolicy;
    private int videoADContainerRender;
    private int minVideoDuration;
    private int maxVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        videoADContainerRender = render;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    /** A position holds one ad, so at most one comes back whatever the count. */
    public void loadData(final int count) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                AdNetwork.Ad ad = AdNetwork.find(posId, "native");
                if (ad == null || count < 1) {
                    listener.onNoAD(AdNetwork.noAd(posId));
                    return;
                }
                // This list never holds more than one ad, unlike the GDT SDK, whose loadData can
                // return up to count ads.
                List<NativeUnifiedADData> ads = new ArrayList<>();
                ads.add(new NativeAdData(ad));
                listener.onADLoaded(ads);
            }
        });
    }
}
