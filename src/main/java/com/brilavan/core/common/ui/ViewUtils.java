/*
 * Small view helpers: detaching a view from its parent and testing the screen orientation.
 */
package com.brilavan.core.common.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Detaches the view from its parent. A null view, or one without a parent, is left as is.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isPortrait(Activity activity) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
