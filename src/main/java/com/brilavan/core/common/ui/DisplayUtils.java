/*
 * Converts between dp and px using the display density of the context.
 */
package com.brilavan.core.common.ui;

import android.content.Context;

/**
 * dp and px conversions at the context's display density, rounded to the nearest pixel or dp.
 */
public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values. Example: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 28px at density 2.75 is about 10.18, plus 0.5 truncates to 10dp.
        return (int) (px / density + 0.5f);
    }
}
