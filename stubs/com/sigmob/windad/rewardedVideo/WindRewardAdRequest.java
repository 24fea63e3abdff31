// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: a request for the
// rewarded video of one placement.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    final String placementId;

    // The user id and options are accepted for the caller's form; the stand-in needs neither.
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
