// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: the SDK's start,
// and its ad server, which is the app's asset file sigmob_ads.json (the app id and key it serves,
// and an ad for each of its placements).
package com.sigmob.windad;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    private volatile Context context;
    private volatile WindAdOptions options;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * The ad at this placement for the started app, or null: not started, an app id and key the
     * server doesn't know, or no ad at the placement.
     */
    public JSONObject findAd(String placementId) {
        if (context == null || options == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("sigmob_ads.json")) {
            JSONObject server = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (!server.getString("appId").equals(options.appId) || !server.getString("appKey").equals(options.appKey)) {
                return null;
            }
            return server.getJSONObject("placements").optJSONObject(placementId);
        } catch (Exception e) {
            return null;
        }
    }
}
