/*
 * Holds the Application in a lateinit field. Calling getApp before init throws
 * UninitializedPropertyAccessException, and a later init replaces the stored application.
 */
package com.dn.vi.app.base.app

import android.app.Application

/**
 * The running Application, set once by the app's start (its Application's attachBaseContext).
 */
object AppContext {
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    fun getApp(): Application = application
}
