/*
 * Asks TabContainerViewModel to load the tab named in the intent and handles the result in one
 * callback. A fragment replaces the content of the tab container; any other result puts result.msg
 * into the message view.
 */
package com.vellafen.openlib

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.vellafen.openlib.process.FragmentHelper
import com.vellafen.openlib.ui.container.tab.TabContainerViewModel

/**
 * Shows one tab, whose type (EXTRA_TYPE) comes from the intent; on an error its message shows.
 */
class TabActivity : FragmentActivity() {
    companion object {
        const val EXTRA_TYPE = "type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.openlib_activity_tab)
        // A missing extra becomes an empty type rather than null.
        val type = intent.getStringExtra(EXTRA_TYPE).orEmpty()
        ViewModelProvider(this)[TabContainerViewModel::class.java].loadData(this, type) { result ->
            val fragment = result.data
            // Only data decides the branch, so a result with null data counts as an error even
            // when msg is also null.
            if (fragment != null) {
                FragmentHelper.showFragment(supportFragmentManager, fragment, R.id.openlib_tab_container)
            } else {
                findViewById<TextView>(R.id.openlib_tab_msg)!!.text = result.msg
            }
        }
    }
}
