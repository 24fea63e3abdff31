/*
 * Thin wrappers over android.util.Log at debug and info level.
 */
package com.brilavan.core.common.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
