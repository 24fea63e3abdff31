/*
 * Builds a new splash background view from the given activity on every call; nothing is kept
 * between calls beyond the lazily made singleton. The layout fills its parent. On a cold start,
 * the application's icon, loaded through the package manager, sits centred at its own size.
 */
package com.brilavan.core.kinetic.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Builds the plain view shown under a splash while its ad loads: a white screen with the app
 * icon in the middle.
 */
public class SplashViewManager {
    private static SplashViewManager instance;

    public static synchronized SplashViewManager getInstance() {
        if (instance == null) {
            instance = new SplashViewManager();
        }
        return instance;
    }

    /**
     * @param hotStart true when the app comes back from the background; its screen is then only
     *                 the plain background, without the icon of a cold start.
     */
    public View createSplashView(Activity activity, boolean hotStart) {
        FrameLayout layout = new FrameLayout(activity);
        // MATCH_PARENT in both directions so the white covers the whole area. The view is returned
        // unattached, so the caller adds it.
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        if (!hotStart) {
            ImageView icon = new ImageView(activity);
            // loadIcon falls back to the system's default icon when the application sets none.
            icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
            layout.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return layout;
    }
}
