/*
 * Checks AppProcessHelper against Robolectric's shadow ActivityManager and PackageManager.
 * Foreground status depends only on the importance of the process whose name equals the package
 * name. Killing background apps picks only installed packages that have an applicationInfo and
 * none of the system, updated-system or stopped flags.
 */
package com.vellafen.openlib.process

import android.app.ActivityManager.RunningAppProcessInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppProcessHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * RunningAppProcessInfo's constructor takes no importance, so it is set on the new object
     * afterwards.
     */
    private fun process(name: String, importance: Int) =
        RunningAppProcessInfo(name, 1, null).also { it.importance = importance }

    @Test
    fun foregroundOnlyWhenTheAppsOwnProcessIsForeground() {
        assertTrue(AppProcessHelper.isAppInForeground())
        val manager = shadowOf(AppProcessHelper.getActivityManager())
        manager.setProcesses(listOf(process(app.packageName, RunningAppProcessInfo.IMPORTANCE_BACKGROUND)))
        assertFalse(AppProcessHelper.isAppInForeground())
        // A foreground process named package plus ":remote" still gives false, because only the
        // exact package name counts.
        manager.setProcesses(listOf(process(app.packageName + ":remote", RunningAppProcessInfo.IMPORTANCE_FOREGROUND)))
        assertFalse(AppProcessHelper.isAppInForeground())
    }

    @Test
    fun killsTheBackgroundProcessesOfUserAppsOnly() {
        val packages = shadowOf(app.packageManager)
        fun install(name: String, flags: Int) = packages.installPackage(PackageInfo().also {
            it.packageName = name
            it.applicationInfo = ApplicationInfo().also { info -> info.packageName = name; info.flags = flags }
        })
        install("com.example.user", 0)
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM)
        install("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED)
        packages.addPackageNoDefaults(PackageInfo().also { it.packageName = "com.example.noinfo" })

        assertEquals(listOf("com.example.user"), AppProcessHelper.getInstalledUserApps()!!.map { it.packageName })
        // The return value is the number of packages killed. Only com.example.user of the five
        // qualifies, and the shadow records it as the package passed to killBackgroundProcesses.
        assertEquals(1, AppProcessHelper.killBackgroundApps())
        assertEquals("com.example.user", shadowOf(AppProcessHelper.getActivityManager()).backgroundPackage)
    }
}
