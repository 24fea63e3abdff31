// Stand-in for the app's ad service (com.vellafen.api.ad.core): the ad positions it can fill, with
// their channel, read from the data file it ships (assets/vellafen/ad_pool.properties).
package com.vellafen.api.ad.core

import com.dn.vi.app.base.app.AppContext
import java.util.Properties

class AdInfo(val position: String, private val channel: String) {
    fun getChannel(): String = channel
}

class AdPool private constructor() {
    private val ads: Properties by lazy {
        Properties().apply { AppContext.getApp().assets.open("vellafen/ad_pool.properties").use { load(it) } }
    }

    /** The ad the service can fill at this position, or null for an unknown position. */
    fun getAdInfo(adPosition: String): AdInfo? = ads.getProperty(adPosition)?.let { AdInfo(adPosition, it) }

    companion object {
        private val instance = AdPool()

        fun getInstance(): AdPool = instance
    }
}
