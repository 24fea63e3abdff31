// Stand-in for the GDT ad network behind the com.qq.e SDK (not shipped here): it serves the ads
// listed in assets/gdt_ads.json, keyed by position id, and draws each one as a plain view.
package com.qq.e.comm;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdNetwork {
    public static final String AD_TAG = "gdt_ad";
    public static final String CLOSE_TAG = "gdt_ad_close";
    private static final Map<String, Ad> ADS = new HashMap<>();
    private static String appId;

    /** One ad of the data file; image fields hold file:// urls of the SDK's cached copies. */
    public static final class Ad {
        public String posId, kind, title, desc, iconUrl, imgUrl;
        public List<String> imgList = new ArrayList<>();
        public int pattern, pictureWidth, pictureHeight;
        public long duration;
        public boolean appAd;
    }

    private AdNetwork() {
    }

    /** Starts the SDK for an app id; false, and no ads, without a context or an app id. */
    public static synchronized boolean start(Context context, String id) {
        if (context == null || id == null || id.length() == 0) {
            return false;
        }
        try (InputStream in = context.getAssets().open("gdt_ads.json")) {
            JSONArray list = new JSONObject(new String(readAll(in), "UTF-8")).getJSONArray("ads");
            ADS.clear();
            File dir = new File(context.getCacheDir(), "gdt_ads");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Ad ad = new Ad();
                ad.posId = o.getString("posId");
                ad.kind = o.getString("kind");
                ad.title = o.optString("title", null);
                ad.desc = o.optString("desc", null);
                ad.iconUrl = cache(context, dir, o.optString("icon", null));
                ad.imgUrl = cache(context, dir, o.optString("image", null));
                JSONArray images = o.optJSONArray("images");
                for (int j = 0; images != null && j < images.length(); j++) {
                    ad.imgList.add(cache(context, dir, images.getString(j)));
                }
                ad.pattern = o.optInt("pattern", 1);
                ad.pictureWidth = o.optInt("pictureWidth", 0);
                ad.pictureHeight = o.optInt("pictureHeight", 0);
                ad.duration = o.optLong("duration", 0);
                ad.appAd = o.optBoolean("app", false);
                ADS.put(ad.posId, ad);
            }
            appId = id;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String cache(Context context, File dir, String asset) throws java.io.IOException {
        if (asset == null) {
            return null;
        }
        File file = new File(dir, asset.replace('/', '_'));
        if (!file.exists()) {
            dir.mkdirs();
            try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(file)) {
                out.write(readAll(in));
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    /** The ad for a position id, if the started network has one of that kind; else null. */
    public static synchronized Ad find(String posId, String kind) {
        Ad ad = ADS.get(posId);
        return ad != null && ad.kind.equals(kind) ? ad : null;
    }

    public static synchronized AdError noAd(String posId) {
        return appId == null ? new AdError(4000, "SDK not started")
                : new AdError(4001, "no ad for position " + posId);
    }

    /** SDK answers reach the app on the main thread, after the call that asked for them. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** Runs r on the main thread once the view is on a window (its exposure). */
    public static void whenShown(View view, final Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A plain ad view: image or icon, title and text; a tap on it and on its close mark go to the listeners. */
    public static View buildView(Context context, Ad ad, View.OnClickListener onTap, View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setTag(AD_TAG);
        root.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf0));
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        String image = ad.imgUrl != null ? ad.imgUrl : ad.iconUrl;
        if (image != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(BitmapFactory.decodeFile(image.substring("file://".length())));
            body.addView(imageView);
        }
        for (String text : new String[]{ad.title, ad.desc}) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.rgb(0x20, 0x20, 0x20));
            textView.setText(text);
            body.addView(textView);
        }
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(onTap);
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setTag(CLOSE_TAG);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.rgb(0x60, 0x60, 0x60));
            close.setOnClickListener(onClose);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }
}
