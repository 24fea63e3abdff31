/*
 * Holds the helpers the activity tests share. screenTexts reads what a user would see, and click
 * taps a visible view by its text, then runs what the tap posted. idleUntil pumps the main looper
 * until a condition holds.
 */
package com.vellafen.openlib

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** The action bar's title, then the texts shown in the activity's content, in view order. */
fun screenTexts(activity: Activity): List<String> {
    val texts = mutableListOf(activity.actionBar!!.title.toString())
    fun walk(view: View) {
        // isShown is false for a detached view or for one under a non-visible ancestor, so hidden
        // branches are skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.findViewById(android.R.id.content)!!)
    return texts
}

/** Runs the main looper until the condition holds (work on other threads included), for at most 10 s. */
fun idleUntil(condition: () -> Boolean) {
    // The deadline uses the wall clock because the condition may wait on real threads that idling
    // the looper does not advance.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.yield()
    }
    check(condition()) { "timed out" }
}

/** Clicks the shown view whose text is [text] (the root of an ad when [text] is its label). */
fun click(activity: Activity, text: String, parent: Boolean = false) {
    fun find(view: View): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    // The search covers the whole decor view, while screenTexts reads only the title and the
    // content view.
    val view = find(activity.window.decorView) ?: error("no view '$text' on ${screenTexts(activity)}")
    (if (parent) view.parent as View else view).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
