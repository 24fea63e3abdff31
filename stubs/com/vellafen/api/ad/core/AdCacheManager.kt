// Stand-in for the app's ad service (com.vellafen.api.ad.core): preloads ads from AdPool into a
// cache by ad name; showing an ad takes it out of the cache.
package com.vellafen.api.ad.core

class AdCacheManager private constructor() {
    private val cache = HashMap<String, AdInfo>()

    /** Fills the cache entry for the name when the pool can fill that position. */
    fun preload(adName: String) {
        AdPool.getInstance().getAdInfo(adName)?.let { cache[adName] = it }
    }

    fun isCached(adName: String): Boolean = cache.containsKey(adName)

    /** The cached ad for the name, removed from the cache; null when none is cached. */
    fun take(adName: String): AdInfo? = cache.remove(adName)

    companion object {
        private val instance = AdCacheManager()

        fun getInstance(): AdCacheManager = instance
    }
}
