/*
 * Gives GDT-agent tests a Robolectric activity with AdSdkManager set up and the gdt source
 * started, plus helpers that build item JSON, pass it to ADNative.loadAd or to the manager, and
 * drain the main looper. Every helper that acts idles the main looper afterwards, so the adapter's
 * posted callbacks have run before anything is asserted. Results are read two ways: the manager's
 * status for the item, and ADNative's event log, whose entries are a name, a space, then a JSON
 * payload carrying the item id.
 */
package ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.ad.common.AppConfig;
import com.brilavan.core.kinetic.jni.ADNative;
import com.qq.e.comm.AdNetwork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * GDT items driven as the host and the native layer drive them: the app config through
 * requestAdSource, each item loaded through ADNative.loadAd, opened and closed with its JSON
 * through AdSdkManager. The stand-in SDK's ads are plain views tagged "gdt_ad" with a close mark.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GdtTestBase {
    /**
     * Plain int status codes that the assertions compare with getStatus() and with the status
     * field of status events.
     */
    static final int INIT = 1, READY = 3, FAILED = 4, RELEASED = 8;
    AdSdkManager manager;
    Activity activity;

    @Before
    public void start() {
        // The lifecycle calls come in the host's order, so the manager has a resumed activity
        // before the config is requested.
        Application app = RuntimeEnvironment.getApplication();
        manager = AdSdkManager.getManager();
        manager.applicationAttachBaseContext(app, app);
        manager.applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.activityOnCreate(activity);
        manager.activityOnResume(activity);
        AppConfig config = new AppConfig();
        assertTrue(config.load("{\"appid\":\"gdt_app_1\",\"name\":\"gdt\"}"));
        assertTrue(manager.requestAdSource(config));
        // the SDK starts on a worker thread
        waitFor(() -> AdNetwork.find("gdt_plaque", "interstitial") != null);
    }

    /**
     * Builds one item's JSON with id as a JSON number, status fixed at 1, positionName "p"+id and
     * sid "g"+id, so id 5 gives p5 and g5. Extra arguments are read as key/value pairs of string
     * fields; an odd count throws on the last key. Values are not escaped and must not contain
     * quotes.
     */
    static String item(int id, String type, String openType, String code, String... extra) {
        StringBuilder s = new StringBuilder("{\"id\":" + id + ",\"agent\":\"gdt\",\"code\":\"" + code
                + "\",\"type\":\"" + type + "\",\"openType\":\"" + openType + "\",\"positionName\":\"p" + id
                + "\",\"sid\":\"g" + id + "\",\"status\":1");
        for (int i = 0; i < extra.length; i += 2) {
            s.append(",\"").append(extra[i]).append("\":\"").append(extra[i + 1]).append('"');
        }
        return s.append('}').toString();
    }

    /**
     * Runs only the tasks already due on the paused main looper; delayed ones wait for idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // For answers that come from a worker thread (image loads).
    static void waitFor(BooleanSupplier done) {
        // Polls for up to five seconds of wall time, idling each pass so that what the worker
        // posts back gets delivered; the final assert fails the test if the condition never held.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The item's status, as AdSdkManager holds it and as the native layer last heard it. */
    void assertStatus(String json, int expected) throws Exception {
        assertEquals(expected, manager.parseAdParam(json).getStatus());
        // last starts at -1, so an item that never got a status event fails the second assert.
        int id = new JSONObject(json).getInt("id"), last = -1;
        for (String e : ADNative.getEvents()) {
            // The payload is everything after the first space, and every event is parsed, so each
            // logged event must carry a JSON payload.
            JSONObject p = new JSONObject(e.substring(e.indexOf(' ') + 1));
            if (e.startsWith("status ") && p.optInt("id", -1) == id) {
                last = p.getInt("status");
            }
        }
        assertEquals(expected, last);
    }

    void load(String json, int expected) throws Exception {
        ADNative.loadAd(json);
        idle();
        assertStatus(json, expected);
    }

    void open(String json) {
        manager.openAD(json);
        idle();
    }

    void close(String json) {
        manager.closeAD(json);
        idle();
    }

    /** The names of the events the native layer got for the item, in order. */
    static List<String> events(String json) throws Exception {
        int id = new JSONObject(json).getInt("id");
        List<String> names = new ArrayList<>();
        for (String e : ADNative.getEvents()) {
            int sp = e.indexOf(' ');
            if (new JSONObject(e.substring(sp + 1)).optInt("id", -1) == id) {
                names.add(e.substring(0, sp));
            }
        }
        return names;
    }

    /**
     * Searches the whole decor view, so it finds ads added to the window as well as to the content
     * view; it returns null when none is attached.
     */
    View shown(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    void tap(String tag) {
        View v = shown(tag);
        assertNotNull(tag, v);
        v.performClick();
        idle();
    }

    /**
     * Depth-first in child order: root itself if it matches, else the first match among its
     * descendants, else null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
