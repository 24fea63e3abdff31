package com.vellafen.openlib

import android.app.Activity
import com.tz.gg.appproxy.EventReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start: launches the launcher activity that the manifest names, with a flow whose two ads
 * the ad service can fill, and prints what the screen shows at each step to the end of the flow.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun start() {
        EventReporter.reports.clear()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra(CleanActivity.EXTRA_NODES, arrayOf("start", "clean", "ad:clean_done", "result", "ad:clean_second"))
            .putExtra(CleanActivity.EXTRA_FROM, "launcher")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        fun step(name: String) = println("[$name] " + screenTexts(activity).joinToString(" | "))

        step("launch")
        idleUntil { "Ad clean_done (gdt)" in screenTexts(activity) }
        step("clean scene done, clean ad over it")
        click(activity, "Ad clean_done (gdt)", parent = true)
        click(activity, "Close")
        step("second result page")
        click(activity, "Done")
        step("second ad")
        click(activity, "Close")
        println("[end] finishing: ${activity.isFinishing}")
        EventReporter.reports.forEach { println("[report] '${it.first}' ${it.second}") }

        assertTrue(activity.isFinishing)
        val data = mapOf("scene" to "clean", "from" to "launcher")
        fun cached(position: String, channel: String) = "ad_cache" to
            mapOf("from" to "launcher", "result" to "yes", "position" to position, "channel" to channel, "status" to "1")
        // The ads' own events have hidden names (empty here); their order and data are what is checked.
        assertEquals(
            listOf(
                "clean_start" to data,
                cached("clean_done", "gdt"), "" to data, "" to data, // shown, clicked
                cached("clean_second", "sigmob"), "" to data, "" to data, // shown, closed
                "clean_finish" to data
            ),
            EventReporter.reports
        )
    }
}
