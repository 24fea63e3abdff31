// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: a request for the
// interstitial ad of one placement.
package com.sigmob.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {
    final String placementId;

    // The user id and options are accepted for the caller's form; the stand-in needs neither.
    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
