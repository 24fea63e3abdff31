// Stand-in for the host app framework's tab kit (com.tz.gg.kits.newtab): the tabs (type=title) come
// from the settings file it ships (assets/tz/tabs.properties); a tab's fragment shows its title.
package com.tz.gg.kits.newtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dn.vi.app.base.app.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Properties

class TabConfig(val type: String, val title: String)

class TabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = requireArguments().getString("title") }
}

object NewTabManager {
    /** The configured tab of that type, or null when there is none. */
    fun findTab(type: String): TabConfig? {
        val tabs = Properties()
        AppContext.getApp().assets.open("tz/tabs.properties").use { tabs.load(it) }
        return tabs.getProperty(type)?.let { TabConfig(type, it) }
    }

    /** A cold flow giving the tab's new fragment once. */
    fun createFragment(activity: FragmentActivity, tabConfig: TabConfig): Flow<Fragment> = flow {
        emit(TabFragment().apply { arguments = Bundle().apply { putString("title", tabConfig.title) } })
    }
}
