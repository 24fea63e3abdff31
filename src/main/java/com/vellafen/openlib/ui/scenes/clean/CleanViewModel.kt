/*
 * Drives a clean scene flow: showing the scene and result fragments, preloading and showing two
 * ads, and killing background apps. entity supplies the data attached to every report, and
 * flowPath supplies ad names and the "from" extra. Both are lateinit and must be set before any
 * method that reads them. Each show-ad method resolves its ad name from a flowPath node, with the
 * clean ad using node 2 and the second ad using node 4, and a fixed fallback name. It then checks
 * the cache through checkAdCache and either shows an AdFragment or calls block(true) at once. The
 * matching preload should run first so the cache check can pass. Fragment methods return the
 * fragment with its Boolean result.
 */
package com.vellafen.openlib.ui.scenes.clean

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import app.strings.StringTable
import com.dn.vi.app.cm.log.VLog
import com.vellafen.api.ad.core.AdCacheManager
import com.vellafen.api.ad.core.AdPool
import com.vellafen.api.ad.core.data.model.AdStatus
import com.vellafen.openlib.callback.ResultCallback
import com.vellafen.openlib.process.AppProcessHelper
import com.vellafen.openlib.process.FragmentHelper
import com.vellafen.openlib.report.AdReporter
import com.vellafen.openlib.ui.ad.AdFragment
import com.vellafen.openlib.ui.scenes.SceneEntity
import com.vellafen.openlib.ui.scenes.clean.result.CleanResultFragment
import com.vellafen.openlib.ui.scenes.clean.scene.CleanSceneFragment
import com.tz.gg.appproxy.EventReporter
import com.tz.gg.appproxy.config.flow.FlowPath
import com.tz.gg.kits.kl.AdNameResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CleanViewModel : ViewModel() {
    /**
     * Read by every report call; accessing it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var entity: SceneEntity
    /**
     * Source of ad names and report extras; must be assigned before any ad method or logFlowPath
     * runs.
     */
    lateinit var flowPath: FlowPath

    fun getLogger(): VLog.Logger {
        return VLog.scoped("style:clean")
    }

    fun logFlowPath() {
        getLogger().e("flowpath: ${flowPath.describe()}")
    }

    fun reportEvent(event: String) {
        EventReporter.report(event, entity.getReportData())
    }

    /**
     * 展示第二个结果页
     */
    fun showSecondCleanRes(
        fragmentManager: FragmentManager,
        containerId: Int,
        block: (Fragment, Boolean) -> Unit
    ) {
        getLogger().e(StringTable.decodedStringL1())
        val cleanResFragment = CleanResultFragment()
        // The callback passes the fragment itself along with the value so the caller can act on
        // that exact instance.
        cleanResFragment.setOnResultCallback(object : ResultCallback<Boolean> {
            override fun onResult(value: Boolean) {
                block(cleanResFragment, value)
            }

        })
        FragmentHelper.showFragment(fragmentManager, cleanResFragment, containerId)
    }

    /**
     * 预缓存第二个广告
     */
    fun preloadSecondAd() {
        // Resolves the name exactly as showSecondAd does, so the preloaded ad is the one that
        // method later finds in the cache.
        val adName =
            AdNameResolver.resolve(flowPath.nodeAt(4)) ?: StringTable.decodedStringY5()
        AdCacheManager.getInstance().preload(adName)

    }

    /**
     * 预缓存清理后广告
     */
    fun preloadCleanAd() {
        // Uses the same node and fallback as showCleanAd so the cache key matches.
        val adName = AdNameResolver.resolve(flowPath.nodeAt(2)) ?: StringTable.decodedStringZ5()
        AdCacheManager.getInstance().preload(adName)
    }

    /**
     * 展示清理后广告
     */
    fun showCleanAd(activity: FragmentActivity, fragmentManager: FragmentManager, block: ((Boolean) -> Unit)) {
        val adName = AdNameResolver.resolve(flowPath.nodeAt(2)) ?: StringTable.decodedStringZ5()
        getLogger().e("showCleanAd: 显示清理 adName:$adName")

        // When the ad is not cached, nothing is shown and block(true) is called immediately, so
        // the caller continues as if the ad had closed.
        if (!checkAdCache(activity, adName)) {
            getLogger().e("showCleanAd: 未缓存好,不加载展示")
            block(true)
        } else {
            // The consumer sees every AdStatus. Only ERROR and CLOSE call block, while
            // SHOW_SUCCESS and CLICK only report events. The fragment tag is a fixed prefix plus
            // "#" and the ad name.
            AdFragment.newInstance(
                adName,
                consumer = {
                    getLogger().e(StringTable.decodedStringU4() + ":$it")
                    when (it) {
                        AdStatus.ERROR -> {
                            block(true)
                        }
                        AdStatus.SHOW_SUCCESS -> {
                            EventReporter.report(
                                StringTable.decodedStringa0(),
                                entity.getReportData()
                            )
                        }
                        AdStatus.CLICK -> {
                            EventReporter.report(
                                StringTable.decodedStringb0(),
                                entity.getReportData()
                            )
                        }
                        AdStatus.CLOSE -> {
                            block(true)
                        }
                        else -> {
                        }
                    }
                }).attach(
                fragmentManager,
                StringTable.decodedStringh() + "#${adName}"
            )
                .show()
        }
    }

    /**
     * 展示清理场景
     */
    fun showCleanScene(fragmentManager: FragmentManager, containerId: Int, block: (Fragment, Boolean) -> Unit) {
        getLogger().e(StringTable.decodedStringM1())
        val clean = CleanSceneFragment()
        // Same wiring as showSecondCleanRes: the scene fragment's Boolean result is forwarded
        // together with the fragment.
        clean.setOnResultCallback(object : ResultCallback<Boolean> {
            override fun onResult(value: Boolean) {
                block(clean, value)
            }
        })
        FragmentHelper.showFragment(fragmentManager, clean, containerId)
    }

    /**
     * 展示第二个广告
     */
    fun showSecondAd(activity: FragmentActivity, fragmentManager: FragmentManager, block: ((Boolean) -> Unit)) {
        val adName = AdNameResolver.resolve(flowPath.nodeAt(4))
            ?: StringTable.decodedStringY5()
        getLogger().e(StringTable.decodedStringN1())
        if (!checkAdCache(activity, adName)) {
            getLogger().e(StringTable.decodedStringO1())
            block(true)
        } else {
            AdFragment.newInstance(
                adName,
                consumer = {
                    getLogger().e(
                        StringTable.decodedStringV4() + "$it"
                    )
                    when (it) {
                        // Here ERROR and CLOSE both report the same event before calling
                        // block(true), unlike showCleanAd, which reports nothing for them.
                        AdStatus.ERROR -> {
                            EventReporter.report(
                                StringTable.decodedStringe0(),
                                entity.getReportData()
                            )
                            block(true)
                        }
                        AdStatus.SHOW_SUCCESS -> {
                            EventReporter.report(
                                StringTable.decodedStringc0(),
                                entity.getReportData()
                            )
                        }
                        AdStatus.CLICK -> {
                            EventReporter.report(
                                StringTable.decodedStringd0(),
                                entity.getReportData()
                            )
                        }
                        AdStatus.CLOSE -> {
                            EventReporter.report(
                                StringTable.decodedStringe0(),
                                entity.getReportData()
                            )
                            block(true)
                        }
                        else -> {
                        }
                    }
                }).attach(
                fragmentManager,
                StringTable.decodedStringh() + "#${adName}"
            )
                .show()
        }
    }

    /**
     * 检查广告是否已缓存，并上报检查结果
     */
    fun checkAdCache(activity: FragmentActivity, adPosition: String): Boolean {
        // The check is reported whether or not the ad is cached, so every show attempt produces
        // one cache report.
        val isOk = AdCacheManager.getInstance().isCached(adPosition)
        // Falls back to "unknown" when the extra is absent; a non-String value under "from" would
        // throw a ClassCastException here.
        val from = flowPath.extras()["from"] as String? ?: "unknown"
        val adInfoDTO = AdPool.getInstance().getAdInfo(adPosition)
        val adChannel = adInfoDTO?.getChannel() ?: "unknown"
        val result = if (isOk) "yes" else "no"
        // "1" only when the activity is exactly RESUMED; for example, STARTED or CREATED gives
        // "0".
        val status = if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) "1" else "0"
        AdReporter.reportAdCache(from, result, adPosition, adChannel, status)
        return isOk
    }

    /**
     * 在后台结束其他应用的后台进程
     */
    suspend fun runCleaning(): Boolean {
        // Runs on the IO dispatcher because enumerating packages and killing processes block. The
        // count from killBackgroundApps is ignored, and that method catches its own exceptions, so
        // this always yields true.
        return withContext(Dispatchers.IO) {
            AppProcessHelper.killBackgroundApps()
            true
        }
    }


}
