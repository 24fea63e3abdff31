/*
 * Turns a tab type into a Fragment and hands the outcome to a Consumer as a LoadResult. loadData
 * launches the work on the activity's lifecycleScope, so it is tied to that activity's lifecycle.
 * loadDataSync looks up the tab config in NewTabManager, collects the first Fragment from the flow
 * NewTabManager creates, and maps each failure case to an error result with its own message.
 */
package com.vellafen.openlib.ui.container.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.vellafen.api.common.Consumer
import com.vellafen.api.common.LoadResult
import com.tz.gg.kits.newtab.NewTabManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class TabContainerViewModel : ViewModel() {

    fun loadData(
        activity: FragmentActivity,
        type: String,
        consumer: Consumer<LoadResult<Fragment>>
    ) {
        activity.lifecycleScope.launch {
            val result = loadDataSync(activity, type)
            // Runs only if the coroutine finished without being cancelled; if the activity is
            // destroyed while loading, the consumer is never called.
            consumer.accept(result)
        }
    }

    private suspend fun loadDataSync(activity: FragmentActivity, type: String): LoadResult<Fragment> {
        val tabConfig = NewTabManager.findTab(type)
        val result = if (tabConfig == null) {
            LoadResult.error(msg = "内容加载失败")
        } else {
            val fragmentSource = NewTabManager.createFragment(activity, tabConfig)
            try {
                // firstOrNull stops collecting after the first emission; a flow that completes
                // without emitting gives null and therefore an error result.
                val fragment = fragmentSource.firstOrNull()
                if (fragment != null) LoadResult.success(fragment) else LoadResult.error(msg = "加载失败")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                LoadResult.error(msg = "加载异常")
            }
        }
        // The fallback applies only if the chosen branch produced a null result.
        return result ?: LoadResult.error(msg = "未知错误")
    }

}
