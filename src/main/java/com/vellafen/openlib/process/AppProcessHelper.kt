/*
 * Reads running processes and installed packages through the application from AppContext.
 * isAppInForeground scans the running processes for this app's process at foreground importance.
 * killBackgroundApps takes the filtered list from getInstalledUserApps and asks the
 * ActivityManager to kill each package's background processes. Both fetch the system service anew
 * through getActivityManager on every call.
 */
package com.vellafen.openlib.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.dn.vi.app.base.app.AppContext

object AppProcessHelper {

    /**
     * 当前应用是否处于前台状态。
     */
    fun isAppInForeground(): Boolean {
        val app: Application = AppContext.getApp()
        // runningAppProcesses may be null, in which case the loop is skipped and the result is
        // false.
        val processes = getActivityManager().runningAppProcesses
        if (processes != null) {
            for (process in processes) {
                // Both conditions must hold: importance must be exactly foreground, and the
                // process name must equal this app's main process name, so a foreground process
                // with another name does not count.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && // 前台应用程序
                    process.processName == app.applicationInfo.processName
                ) {
                    return true
                }
            }
        }
        return false
    }

    fun killBackgroundApps(): Int {
        try {
            val manager = getActivityManager()
            val list = getInstalledUserApps()
            list?.forEach {
                manager.killBackgroundProcesses(it.packageName)
            }
            // Returns how many packages were asked to be killed; when getInstalledUserApps returns
            // null, or anything throws, 3 is returned instead.
            return list?.size ?: 3
        } catch (e: Exception) {
            e.printStackTrace()
            return 3
        }

    }

    fun getActivityManager(): ActivityManager {
        return AppContext.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * 已安装的非系统、未停止的应用（不含本应用）
     */
    fun getInstalledUserApps(): List<PackageInfo>? {

        val packageManager = AppContext.getApp().packageManager ?: return null

        val packageInfoList = packageManager.getInstalledPackages(0)

        val resultList = mutableListOf<PackageInfo>()
        packageInfoList.forEach {
            // Packages with no applicationInfo are skipped entirely.
            val flags = it.applicationInfo?.flags ?: return@forEach
            // Every flag test must yield zero, so one set bit excludes the package: for example a
            // preinstalled app with FLAG_SYSTEM set, or an app in the stopped state. This app's
            // own package is also excluded.
            if (flags and ApplicationInfo.FLAG_SYSTEM == 0 &&
                flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0 &&
                flags and ApplicationInfo.FLAG_STOPPED == 0 &&
                it.packageName != AppContext.getApp().packageName
            ) {
                resultList.add(it)
            }
        }
        return resultList
    }
}
