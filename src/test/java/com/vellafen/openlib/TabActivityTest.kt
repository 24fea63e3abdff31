/*
 * Opens the tab activity for a given type and compares the texts it shows: the action bar title,
 * then either the tab's fragment text or the error text.
 */
package com.vellafen.openlib

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabActivityTest {
    private fun show(type: String): List<String> {
        val intent = Intent(RuntimeEnvironment.getApplication(), TabActivity::class.java).putExtra(TabActivity.EXTRA_TYPE, type)
        val activity = Robolectric.buildActivity(TabActivity::class.java, intent).setup().get()
        // Idling lets posted work, such as fragment commits, run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        return screenTexts(activity)
    }

    @Test
    fun knownTabShowsItsFragmentUnknownTabTheError() {
        assertEquals(listOf("Tab", "News"), show("news"))
        assertEquals(listOf("Tab", "内容加载失败"), show("weather"))
    }
}
