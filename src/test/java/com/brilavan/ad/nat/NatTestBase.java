/*
 * Shared Robolectric fixture for the native-ad tests: before each test it starts the AdSdkManager
 * for the application and a freshly set-up activity, so containers such as "msg" and "plaque" are
 * available. The helpers build AdItem parameter maps and NativeAdInfo objects step by step, give
 * them media containers and PNG files, and drive the main looper until asynchronous image answers
 * arrive. The @Config qualifiers give a 360x640 dp screen at xxhdpi, which is the 1080x1920 pixel
 * screen the layout assertions depend on.
 */
package com.brilavan.ad.nat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A host activity given to AdSdkManager as the app does, and ads built as GdtNativeRenderer builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class NatTestBase {
    /**
     * Host activity created in openHost; tests pass it where a view needs an Activity context.
     */
    Activity activity;
    /**
     * Every ad view handed to an ad's register listener is collected here, so tests can check that
     * a shown view was registered for clicks.
     */
    final List<View> registered = new ArrayList<>();

    @Before
    public void openHost() {
        // The order matters: the application is set up first, then the activity is created and
        // reported as created and resumed, so the manager has a current activity when containers()
        // and getCurrentActivity() are used.
        AdSdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getManager().activityOnCreate(activity);
        AdSdkManager.getManager().activityOnResume(activity);
    }

    /** Params as the manager holds them: key, value, key, value ... after id, agent, type and status. */
    static AdItem item(int id, String... kv) {
        // These fixed keys are written first so that pairs in kv with the same key overwrite them;
        // for example item(5, "y", "0") yields id "5", positionName "pos5" and y "0".
        HashMap<String, String> p = new HashMap<>();
        p.put("id", String.valueOf(id));
        p.put("agent", "gdt");
        p.put("type", "msg");
        p.put("status", "1");
        p.put("positionName", "pos" + id);
        // kv is read in pairs, so an odd-length kv throws ArrayIndexOutOfBoundsException on its
        // last key.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return new AdItem(p);
    }

    /** GdtNativeRenderer.loadAd's steps, in its order. */
    NativeAdInfo ad(AdItem item, String title, String desc, String button, String icon, String type, View media, String... images) {
        // Setters run in a fixed order; renderers may read earlier fields such as the icon and
        // images when later fields such as the render type and media view are set.
        NativeAdInfo n = new NativeAdInfo(RuntimeEnvironment.getApplication(), item);
        // A non-null placeholder data object is set, so code that checks for loaded data treats
        // this ad as loaded.
        n.setData(new Object());
        n.setTitle(title);
        n.setDesc(desc);
        n.setButtonText(button);
        // A null icon or media is skipped rather than set, so the ad keeps whatever default
        // NativeAdInfo has for it.
        if (icon != null) {
            n.setIconUrl(icon);
        }
        // With no image arguments this adds an empty list; a null element in images stays in the
        // list as a gap.
        n.addImageList(Arrays.asList(images));
        n.setRenderType(type);
        if (media != null) {
            n.setMediaView(media);
        }
        // The listener ignores the click views and params and only records the view being
        // registered.
        n.setRegisterListener((adView, clickViews, params) -> registered.add(adView));
        return n;
    }

    /** A video ad's media: a container whose child 0 is the player. */
    FrameLayout media() {
        // The first child is a bare View that plays the part of the player; tests then check that
        // the whole container ends up inside the ad's media slot.
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.addView(new View(RuntimeEnvironment.getApplication()));
        return container;
    }

    /** The container AdSdkManager hands to adapters: views go to addAdView. */
    static AdContainer container() {
        return new AdContainer() {
            @Override
            public void onViewReady(View view, String position) {
                // Forwarding to addAdView puts the view into the manager's container named by
                // position, for example container().show(view, "msg") adds it to the "msg"
                // container.
                AdSdkManager.getManager().addAdView(view, position);
            }

            @Override
            public Activity getActivity() {
                // Takes the activity from the manager at call time, so the result follows
                // whichever activity was last resumed.
                return AdSdkManager.getManager().getCurrentActivity();
            }
        };
    }

    /** A PNG of this size, as a file: URL the image loader reads. */
    static String png(int w, int h) throws Exception {
        // Each call writes a new temporary file, so repeated sizes never share a URL; deleteOnExit
        // removes the files when the JVM ends.
        File f = File.createTempFile("nat", ".png");
        f.deleteOnExit();
        // An all-black RGB image of exactly w by h pixels; tests compare the decoded bitmap's
        // width against w.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.toURI().toString();
    }

    /** Image answers come on the main thread; the clock moves a frame a turn, so paused frames run too. */
    static void waitFor(BooleanSupplier done) {
        // Polls for at most 10 seconds; on timeout it just returns, and the caller's following
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the clock 16 ms per pass also runs frames that a paused Choreographer
            // holds back, which plain idle() would not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Yields so background loader threads get time to post their answers to the main
            // looper.
            Thread.yield();
        }
    }

    static Bitmap bitmap(ImageView v) {
        Drawable d = v.getDrawable();
        // Any drawable that is not a BitmapDrawable, including none, gives null.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    static int width(Bitmap b) {
        // -1 stands for no bitmap, so assertEquals on width reports a missing image instead of
        // throwing a NullPointerException.
        return b == null ? -1 : b.getWidth();
    }
}
