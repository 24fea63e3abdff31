// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: how a rewarded
// video ended.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    /** Whether the video played to its end before it was closed. */
    public boolean isComplete() {
        return complete;
    }
}
