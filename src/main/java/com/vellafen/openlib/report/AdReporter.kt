/*
 * Sends each cache check as one ad_cache event through EventReporter, renaming adPosition and
 * adChannel to position and channel.
 */
package com.vellafen.openlib.report

import com.tz.gg.appproxy.EventReporter

object AdReporter {
    /**
     * Reports one ad cache check: where the flow came from, "yes"/"no", the position, its channel
     * and whether the activity was resumed ("1"/"0").
     */
    fun reportAdCache(from: String, result: String, adPosition: String, adChannel: String, status: String) {
        EventReporter.report(
            "ad_cache",
            mapOf("from" to from, "result" to result, "position" to adPosition, "channel" to adChannel, "status" to status)
        )
    }
}
