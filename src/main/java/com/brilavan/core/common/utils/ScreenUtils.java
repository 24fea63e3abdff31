package com.brilavan.core.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the display metrics at each call, so it follows rotation.
 */
public class ScreenUtils {
    private static ScreenUtils instance;
    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context;
    }

    public static synchronized ScreenUtils getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ScreenUtils(app != null ? app : context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new ScreenSize(dm.widthPixels, dm.heightPixels);
    }
}
