/*
 * Defines the base of one ad platform. getName, loadAD and openAD must be written by each adapter;
 * all the other hooks do nothing by default. init returns true, so an adapter is kept unless it
 * overrides init.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * One ad platform. AdSdkManager creates each adapter named in assets/wbADFiles/*.xml through its
 * public no-arg constructor, keeps it when init returns true, and finds it by getName, which must
 * equal the "agent" of the ad items and the "name" of the app config.
 */
public abstract class BaseAdapter {

    public abstract String getName();

    /**
     * The activity may be null: adapters are loaded before any activity exists.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    /**
     * Starts the platform SDK with the app's credentials. Runs on a worker thread.
     */
    public void loadAdSource(AppConfig config) {
    }

    public abstract void loadAD(AdItem item);

    public abstract void openAD(AdItem item, AdContainer container);

    /**
     * With this default, closing does nothing.
     */
    public void closeAD(AdItem item) {
    }

    /**
     * With this default, checking does nothing.
     */
    public void checkAD(AdItem item) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
