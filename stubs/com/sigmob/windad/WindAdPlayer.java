// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not available here: plays an ad as a
// plain full-screen view over the activity. Play starts at once and ends after the ad's "seconds";
// a tap on the ad is a click, a tap on "Close" closes it, complete only if it had played to its end.
package com.sigmob.windad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class WindAdPlayer {

    public interface Listener {
        void onPlayStart();

        void onPlayEnd();

        void onClick();

        void onClose(boolean complete);
    }

    public static void play(Activity activity, JSONObject ad, final Listener listener) {
        final boolean[] ended = {false};
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                ended[0] = true;
                listener.onPlayEnd();
            }
        };
        final FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.parseColor(ad.optString("color", "#1E5AA8")));
        TextView title = new TextView(activity);
        title.setText(ad.optString("title"));
        title.setTextColor(Color.WHITE);
        adView.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(end);
                ((ViewGroup) adView.getParent()).removeView(adView);
                listener.onClose(ended[0]);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        listener.onPlayStart();
        handler.postDelayed(end, ad.optInt("seconds", 5) * 1000L);
    }
}
