/*
 * Reads the screen's pixel size from the Resources' display metrics at every call, caching
 * nothing. getInstance wraps the application context, or the given context when that is null, for
 * width reads. getScreenSize takes any Context and packs both sizes into a ScreenSize.
 */
package com.brilavan.core.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the display metrics at each call, so it follows rotation.
 */
public class ScreenUtils {
    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context;
    }

    /** Reads the screen of the application that is handed in, not of one kept from an earlier call. */
    public static ScreenUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new ScreenUtils(app != null ? app : context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new ScreenSize(dm.widthPixels, dm.heightPixels);
    }
}
