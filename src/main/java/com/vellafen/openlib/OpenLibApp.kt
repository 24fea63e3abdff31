/*
 * Wires the host's lifecycle into AdSdkManager. The application's attach and create are forwarded
 * directly. Each activity's create, resume and pause go through a callback registered in onCreate.
 * The other callbacks are left empty, so AdSdkManager never hears of start, stop or destroy from
 * here.
 */
package com.vellafen.openlib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.brilavan.ad.common.AdSdkManager
import com.dn.vi.app.base.app.AppContext

/**
 * The app's start: sets AppContext and forwards the app's and every activity's lifecycle to
 * AdSdkManager, which loads the adapters named in assets/wbADFiles.
 */
class OpenLibApp : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // super must run first so the base context is attached. AppContext is set next so that
        // getApp works before AdSdkManager or any later code needs it.
        AppContext.init(this)
        AdSdkManager.getManager().applicationAttachBaseContext(this, base)
    }

    override fun onCreate() {
        super.onCreate()
        AdSdkManager.getManager().applicationOnCreate(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AdSdkManager.getManager().activityOnCreate(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                AdSdkManager.getManager().activityOnResume(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                AdSdkManager.getManager().activityOnPause(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
