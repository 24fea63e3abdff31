/*
 * scoped makes a new Logger per call, which writes error-level lines to Logcat under the given
 * tag.
 */
package com.dn.vi.app.cm.log

import android.util.Log

object VLog {
    fun scoped(tag: String): Logger = Logger(tag)

    class Logger(private val tag: String) {
        fun e(msg: String) {
            Log.e(tag, msg)
        }
    }
}
