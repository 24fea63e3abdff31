/*
 * Sends one "ad_report" tracking event carrying the ad source's sid and the event name.
 */
package com.brilavan.ad.common;

import com.brilavan.track.TrackManager;

import java.util.HashMap;

/**
 * Reports one event of an ad source, by its sid, through the tracking service.
 */
public class AdReporter {

    public void report(String sid, String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_sid", sid);
        params.put("event_name", eventName);
        TrackManager.getInstance().event("ad_report", params);
    }
}
