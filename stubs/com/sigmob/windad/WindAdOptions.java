// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: the start
// options, the app's id and key on the ad network.
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    // The third argument is a switch the agent leaves off; the stand-in has no use for it.
    public WindAdOptions(String appId, String appKey, boolean option) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
