// Stand-in for the host app framework's event reporting (com.tz.gg.appproxy): records each report
// in order and logs it.
package com.tz.gg.appproxy

import android.util.Log

object EventReporter {
    val reports = mutableListOf<Pair<String, Map<String, String>>>()

    fun report(event: String, data: Map<String, String>) {
        reports.add(event to data)
        Log.i("EventReporter", "$event $data")
    }
}
