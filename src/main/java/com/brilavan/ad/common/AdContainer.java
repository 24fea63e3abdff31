/*
 * Receives an ad's view with its position name and places it in an activity's layout.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.view.View;

/**
 * Where an ad's view goes: an adapter hands its view to show, and the container places it.
 */
public abstract class AdContainer {

    public abstract void onViewReady(View view, String position);

    public abstract Activity getActivity();

    /**
     * show just hands the view and position to onViewReady; subclasses decide where it goes.
     */
    public void show(View view, String position) {
        onViewReady(view, position);
    }
}
