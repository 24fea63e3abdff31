/*
 * Loads the app's ad configuration on first request and keeps it for later calls.
 */
package com.brilavan.ad.common;

import android.app.Application;

import com.brilavan.core.kinetic.config.AdConfig;

/**
 * Gives the ad configuration of the app, read once from its settings file.
 */
public class KineticHelper {
    private static final KineticHelper instance = new KineticHelper();
    private AdConfig adConfig;

    public static KineticHelper getInstance() {
        return instance;
    }

    /**
     * Null when there is no application yet or the settings file can't be read.
     */
    public synchronized AdConfig getAdConfig(Application application) {
        // A failed load leaves adConfig null, so a later call tries again. The method is
        // synchronized, so callers arriving together load the configuration once.
        if (adConfig == null && application != null) {
            adConfig = AdConfig.load(application);
        }
        return adConfig;
    }
}
