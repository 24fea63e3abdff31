/*
 * Runs the whole clean flow from the app's launch intent and clicks through each screen by its
 * visible texts. Midway, it loads a GDT plaque through AdSdkManager and opens it over the same
 * activity. At the end the activity must be finishing, and EventReporter must hold exactly the
 * flow's reports in order. Those are the start, then for each ad position one cached hit and two
 * ad events, then the finish. The hand-opened plaque adds nothing to that list.
 */
package com.vellafen.openlib

import android.app.Activity
import app.strings.StringTable
import com.brilavan.ad.common.AdItem
import com.brilavan.ad.common.AdSdkManager
import com.brilavan.ad.common.AppConfig
import com.qq.e.comm.AdNetwork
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
        // The reports are emptied first because the final assertEquals compares against this run's
        // reports alone.
        EventReporter.reports.clear()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test when the manifest names no launcher activity. The extras carry the
        // node list and "launcher", the from value every expected report holds.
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
        // With parent = true the click goes to the label's parent, the ad's root view, rather than
        // to the label itself.
        click(activity, "Ad clean_done (gdt)", parent = true)
        click(activity, "Close")
        step("second result page")
        // The plaque must open over this same activity, and the identity check on currentActivity
        // confirms it.
        openGdtPlaque()
        assertTrue(AdSdkManager.getManager().currentActivity === activity)
        assertTrue("GDT plaque ad" in screenTexts(activity))
        step("GDT plaque (loaded through AdSdkManager) over the launcher")
        click(activity, "×")
        step("GDT plaque closed")
        click(activity, "Done")
        step("second ad")
        click(activity, "Close")
        println("[end] finishing: ${activity.isFinishing}")
        EventReporter.reports.forEach { println("[report] '${it.first}' ${it.second}") }

        assertTrue(activity.isFinishing)
        val data = mapOf("scene" to "clean", "from" to "launcher")
        fun cached(position: String, channel: String) = "ad_cache" to
            mapOf("from" to "launcher", "result" to "yes", "position" to position, "channel" to channel, "status" to "1")
        // The ads' own events (shown, clicked, closed) have hidden names.
        assertEquals(
            listOf(
                "clean_start" to data,
                cached("clean_done", "gdt"), StringTable.decodedStringa0() to data, StringTable.decodedStringb0() to data,
                cached("clean_second", "sigmob"), StringTable.decodedStringc0() to data, StringTable.decodedStringe0() to data,
                "clean_finish" to data
            ),
            EventReporter.reports
        )
    }

    /** Loads a GDT plaque through AdSdkManager and opens it over the current activity. */
    private fun openGdtPlaque() {
        val sdk = AdSdkManager.getManager()
        val plaque = """{"id":"1","agent":"gdt","type":"plaque","openType":"plaque","code":"gdt_plaque","positionName":"plaque","status":"1"}"""
        // Registering the gdt source comes first, and loadAd is only sent once AdNetwork can find
        // the gdt_plaque interstitial.
        sdk.requestAdSource(AppConfig().apply { load("""{"name":"gdt","appid":"1000"}""") })
        idleUntil { AdNetwork.find("gdt_plaque", "interstitial") != null } // the GDT SDK has started
        sdk.loadAd(plaque)
        // openAD is called only after parseAdParam of the same JSON reports STATUS_READY.
        idleUntil { sdk.parseAdParam(plaque).status == AdItem.STATUS_READY }
        sdk.openAD(plaque)
        idleUntil { "GDT plaque ad" in screenTexts(sdk.currentActivity) }
    }
}
