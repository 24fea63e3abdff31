/*
 * Runs the clean flow with two ad positions that have nothing cached, so it reaches the result
 * page's Done button without showing an ad. It then pauses the activity and calls the view model's
 * checkAdCache by hand. The reports must list each miss in flow order, with the paused check's
 * miss last.
 */
package com.vellafen.openlib

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.tz.gg.appproxy.EventReporter
import com.vellafen.openlib.ui.scenes.clean.CleanViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CleanFlowTest {
    @Test
    fun withoutCachedAdsTheFlowGoesStraightOnAndChecksReportState() {
        EventReporter.reports.clear()
        // No EXTRA_FROM is set, so every report's from value is unknown.
        val intent = Intent(RuntimeEnvironment.getApplication(), CleanActivity::class.java)
            .putExtra(CleanActivity.EXTRA_NODES, arrayOf("start", "clean", "ad:none_a", "result", "ad:none_b"))
        val controller = Robolectric.buildActivity(CleanActivity::class.java, intent).setup()
        val activity = controller.get()

        idleUntil { "Done" in screenTexts(activity) }
        click(activity, "Done")
        assertTrue(activity.isFinishing)
        assertFalse(screenTexts(activity).any { it.startsWith("Ad ") })

        controller.pause()
        // The flow's misses carry status 1, but this check, run while paused, expects channel gdt
        // and status 0.
        ViewModelProvider(activity)[CleanViewModel::class.java].checkAdCache(activity, "clean_done")
        val data = mapOf("scene" to "clean", "from" to "unknown")
        fun missed(position: String, channel: String, status: String) = "ad_cache" to
            mapOf("from" to "unknown", "result" to "no", "position" to position, "channel" to channel, "status" to status)
        assertEquals(
            listOf(
                "clean_start" to data, missed("none_a", "unknown", "1"), missed("none_b", "unknown", "1"),
                "clean_finish" to data, missed("clean_done", "gdt", "0")
            ),
            EventReporter.reports
        )
    }
}
