/*
 * Defines a bare View subclass with no drawing or behaviour of its own.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decorative border drawn over a message card. It is not an ad click target.
 */
public class GifBorderView extends View {

    /**
     * This constructor takes attrs, so the view can be inflated from XML.
     */
    public GifBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
