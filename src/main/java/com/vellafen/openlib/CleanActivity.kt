/*
 * Builds the clean flow's view model from the launch intent, then chains four steps through
 * callbacks. Each step starts only when the step before reports back. The view model is scoped to
 * this activity, so CleanSceneFragment, which asks requireActivity() for it, shares the same
 * entity and flow path.
 */
package com.vellafen.openlib

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.tz.gg.appproxy.config.flow.FlowPath
import com.vellafen.openlib.ui.scenes.SceneEntity
import com.vellafen.openlib.ui.scenes.clean.CleanViewModel

/**
 * The launcher: runs the clean flow. The flow's nodes (EXTRA_NODES) and extras come from the
 * intent: the clean scene, the clean ad (node 2), the second result page, the second ad (node 4).
 */
class CleanActivity : FragmentActivity() {
    companion object {
        const val EXTRA_NODES = "nodes"
        const val EXTRA_FROM = "from"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.openlib_activity_clean)
        val viewModel = ViewModelProvider(this)[CleanViewModel::class.java]
        // Without extras an empty Bundle is used, so from falls back to "unknown" and the node
        // list is empty.
        val extras = intent.extras ?: Bundle()
        viewModel.entity = SceneEntity("clean", extras.getString(EXTRA_FROM) ?: "unknown")
        @Suppress("DEPRECATION")
        viewModel.flowPath = FlowPath(
            extras.getStringArray(EXTRA_NODES)?.toList().orEmpty(),
            extras.keySet().associateWith { extras.get(it) }
        )
        viewModel.logFlowPath()
        viewModel.reportEvent("clean_start")
        viewModel.preloadCleanAd()
        viewModel.showCleanScene(supportFragmentManager, R.id.openlib_clean_container) { _, _ ->
            viewModel.preloadSecondAd()
            viewModel.showCleanAd(this, supportFragmentManager) {
                viewModel.showSecondCleanRes(supportFragmentManager, R.id.openlib_clean_container) { _, _ ->
                    viewModel.showSecondAd(this, supportFragmentManager) {
                        // Reported only at the end of the whole chain; a flow that stops earlier
                        // has reported only clean_start.
                        viewModel.reportEvent("clean_finish")
                        finish()
                    }
                }
            }
        }
    }
}
