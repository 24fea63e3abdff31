/*
 * Reads the SDK's current Application and Activity from AdSdkManager through a lazily made
 * singleton. The singleton keeps no state of its own, so every call asks the manager afresh.
 */
package com.brilavan.core.kinetic.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilavan.ad.common.AdSdkManager;

/**
 * The host's current application and activity: the ones the SDK was given through its lifecycle
 * calls.
 */
public class CoreManager {
    private static CoreManager instance;

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public Application getApplication() {
        return AdSdkManager.getManager().getApplication();
    }

    public Activity getActivity() {
        return AdSdkManager.getManager().getCurrentActivity();
    }

    /**
     * The application, or the current activity while no application has been given.
     */
    public Context getContext() {
        Application application = getApplication();
        // Null only when AdSdkManager has neither an application nor a current activity.
        return application != null ? application : getActivity();
    }
}
