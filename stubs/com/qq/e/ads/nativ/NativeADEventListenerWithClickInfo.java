// Stand-in for the GDT SDK's native event listener that is told which view was tapped.
package com.qq.e.ads.nativ;

import android.view.View;

public abstract class NativeADEventListenerWithClickInfo implements NativeADEventListener {
    @Override
    public final void onADClicked() {
        onADClicked(null);
    }

    public abstract void onADClicked(View clickedView);
}
