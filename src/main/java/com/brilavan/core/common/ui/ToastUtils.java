/*
 * Shows short toasts from any thread.
 */
package com.brilavan.core.common.ui;

import android.content.Context;
import android.widget.Toast;

import com.brilavan.core.common.utils.MainThreadUtil;

public class ToastUtils {
    /**
     * Shows a short toast on the main thread; a null context shows nothing.
     */
    public static void show(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // On the main thread the toast is shown before show returns; from other threads it is
        // posted.
        MainThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
