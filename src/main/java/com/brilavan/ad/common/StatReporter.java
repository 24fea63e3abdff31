/*
 * Sends ad load, show and click statistics as tracking events, each carrying only the ad type.
 * Multi-click events carry the caller's own params.
 */
package com.brilavan.ad.common;

import com.brilavan.track.TrackManager;

import java.util.HashMap;

/**
 * Load, show and click statistics of the ad items, sent through the tracking service.
 */
public class StatReporter {
    /**
     * The one shared instance, created when the class loads.
     */
    private static final StatReporter instance = new StatReporter();

    public static StatReporter getInstance() {
        return instance;
    }

    public void reportLoad(String type) {
        report("ad_load", type);
    }

    public void reportShow(String type) {
        report("ad_show", type);
    }

    public void reportClick(String type) {
        report("ad_click", type);
    }

    /**
     * params holds sid, pos, clickNum and type.
     */
    public void reportMultiClick(HashMap<String, String> params) {
        TrackManager.getInstance().event("ad_multi_click", params);
    }

    private void report(String eventId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", type);
        TrackManager.getInstance().event(eventId, params);
    }
}
