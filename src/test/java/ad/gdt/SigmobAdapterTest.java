/*
 * Runs Sigmob items through AdSdkManager: setup runs the host lifecycle and requests the sigmob
 * source, and each test then loads an item until it is ready, opens it, and closes it by clicking
 * the one view whose text is Close. Outcomes are checked through the manager's status and through
 * the event names ADNative logged for the item id. The SDK's interstitial and rewarded singletons
 * keep ads ready across tests, so setup first shows and closes any ad left ready on the two
 * placements. Tests rely on an agent slot holding one load at a time, with a later load parked and
 * replayed when the slot frees.
 */
package ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.ad.common.AppConfig;
import com.brilavan.core.kinetic.jni.ADNative;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Sigmob items through AdSdkManager as the native layer drives it: requestAdSource with the app
 * config, loadAd and openAD with each item's JSON; the ad is closed by its Close button.
 */
@RunWith(RobolectricTestRunner.class)
public class SigmobAdapterTest {
    /**
     * The expected values are INIT while a load is parked, READY after a load, FAILED after a
     * failed load, and RELEASED once an ad is closed.
     */
    private static final int INIT = 1, READY = 3, FAILED = 4, RELEASED = 8;
    private AdSdkManager manager;
    private Activity activity;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        manager = AdSdkManager.getManager();
        manager.applicationAttachBaseContext(app, app);
        manager.applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.activityOnCreate(activity);
        manager.activityOnResume(activity);
        AppConfig config = new AppConfig();
        assertTrue(config.load("{\"appid\":\"sm_app_1\",\"appkey\":\"sm_key_1\",\"name\":\"sigmob\"}"));
        assertTrue(manager.requestAdSource(config));
        // Statics outlive a test class: an ad another class left loaded keeps the agent's slot busy.
        if (WindInterstitialAd.sharedInstance().isReady("sm_plaque_1")) {
            // Showing the leftover ad and clicking Close uses it up, so this class's loads start
            // from an empty slot.
            WindInterstitialAd.sharedInstance().show(activity, new WindInterstitialAdRequest("sm_plaque_1", null, null));
            clickClose();
        }
        if (WindRewardedVideoAd.sharedInstance().isReady("sm_video_1")) {
            WindRewardedVideoAd.sharedInstance().show(activity, new WindRewardAdRequest("sm_video_1", null, null));
            clickClose();
        }
    }

    /**
     * openType and positionName both equal type, so every item of one type shares a position; id
     * 701 gives sid sm701.
     */
    private static String item(int id, String type, String code) {
        return "{\"id\":" + id + ",\"agent\":\"sigmob\",\"code\":\"" + code + "\",\"type\":\"" + type
                + "\",\"openType\":\"" + type + "\",\"positionName\":\"" + type + "\",\"sid\":\"sm" + id
                + "\",\"status\":1}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int status(String json) {
        return manager.parseAdParam(json).getStatus();
    }

    // requestAdSource starts the SDK on a worker thread: a load that beat it is tried again.
    private void loadReady(String json) {
        // Each pass calls loadAd again and idles, for up to five seconds of wall time; an item
        // that is never READY fails the final assert.
        long end = System.currentTimeMillis() + 5000;
        do {
            manager.loadAd(json);
            idle();
        } while (status(json) != READY && System.currentTimeMillis() < end);
        assertEquals(READY, status(json));
    }

    /**
     * With toEnd, the clock moves 30 seconds before the close, so a rewarded video plays through;
     * without it the close cuts playback short, which the video test expects to cost the reward.
     */
    private void openAndClose(String json, boolean toEnd) {
        manager.openAD(json);
        idle();
        if (toEnd) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        clickClose();
    }

    private void clickClose() {
        ArrayList<View> close = new ArrayList<>();
        // Matches views whose text contains Close, ignoring case; exactly one must be showing, so
        // a missing ad or two open ads fail here.
        activity.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, close.size());
        close.get(0).performClick();
        idle();
    }

    // The names of the events the native layer got for the item, in order.
    private static List<String> events(int id) throws Exception {
        List<String> names = new ArrayList<>();
        for (String e : ADNative.getEvents()) {
            int sp = e.indexOf(' ');
            // The payload after the first space must be JSON, and events without an id are skipped
            // through the -1 default.
            if (new JSONObject(e.substring(sp + 1)).optInt("id", -1) == id) {
                names.add(e.substring(0, sp));
            }
        }
        return names;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        // A plain interstitial that is shown and then closed reports show and openSuccess and
        // never openFail, and its item ends RELEASED.
        String plaque = item(701, "plaque", "sm_plaque_1");
        loadReady(plaque);
        openAndClose(plaque, false);
        List<String> events = events(701);
        assertTrue(events.contains("show"));
        assertTrue(events.contains("openSuccess"));
        assertFalse(events.contains("openFail"));
        assertEquals(RELEASED, status(plaque));
    }

    @Test
    public void rewardedVideoRewardsOnlyACompleteView() throws Exception {
        String full = item(711, "video", "sm_video_1");
        loadReady(full);
        openAndClose(full, true);
        List<String> events = events(711);
        assertTrue(events.contains("show"));
        // reward must appear, and before openSuccess, so a full view pays out before the open is
        // reported as successful.
        assertTrue(events.indexOf("reward") >= 0 && events.indexOf("reward") < events.indexOf("openSuccess"));
        assertEquals(RELEASED, status(full));

        // A second item on the same placement is closed before the end: it still gets show, but no
        // reward, and its open reports openFail instead of openSuccess.
        String cut = item(712, "video", "sm_video_1");
        loadReady(cut);
        openAndClose(cut, false);
        events = events(712);
        assertTrue(events.contains("show"));
        assertFalse(events.contains("reward"));
        assertTrue(events.contains("openFail"));
        assertFalse(events.contains("openSuccess"));
        assertEquals(RELEASED, status(cut));
    }

    @Test
    public void showWithNothingReadyFailsAndCloses() throws Exception {
        // No placement answers to this code, so the load fails; opening a FAILED item reports
        // openFail without showing anything, yet the item is still released.
        String none = item(721, "plaque", "sm_no_such_placement");
        manager.loadAd(none);
        idle();
        assertEquals(FAILED, status(none));
        manager.openAD(none);
        idle();
        List<String> events = events(721);
        assertTrue(events.contains("openFail"));
        assertFalse(events.contains("show"));
        assertEquals(RELEASED, status(none));
    }

    @Test
    public void loadWhileBusyIsParkedAndReplayedOnce() throws Exception {
        String[][] kinds = {{"plaque", "sm_plaque_1"}, {"video", "sm_video_1"}};
        // Waits without idling until the SDK knows the plaque placement; nothing is asserted here,
        // so a slow start shows up in the loads below.
        long end = System.currentTimeMillis() + 5000; // the SDK starts on a worker thread
        while (WindAds.sharedAds().findAd("sm_plaque_1") == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        for (int k = 0; k < kinds.length; k++) {
            // Ids step by ten per kind, 731 to 733 for plaque and 741 to 743 for video, so the two
            // passes never read each other's events.
            String first = item(731 + 10 * k, kinds[k][0], kinds[k][1]);
            String parked = item(732 + 10 * k, kinds[k][0], kinds[k][1]);
            // the second load comes before the first one answers
            manager.loadAd(first);
            manager.loadAd(parked);
            idle();
            // Both loads are idled together: the first fills the agent's slot and turns READY,
            // while the second is held at INIT.
            assertEquals(READY, status(first));
            assertEquals(INIT, status(parked));
            openAndClose(first, false);
            assertTrue(events(731 + 10 * k).contains("show"));
            // Closing the first ad frees the slot and replays the parked load, which is READY once
            // the close has been idled.
            assertEquals(READY, status(parked));
            openAndClose(parked, false);

            String later = item(733 + 10 * k, kinds[k][0], kinds[k][1]);
            // A fresh item takes the normal path after the replay, and its close must not load the
            // parked item a second time.
            loadReady(later);
            openAndClose(later, false);
            // The parked item was replayed already: a later close loads nothing for it again.
            assertFalse(WindInterstitialAd.sharedInstance().isReady(kinds[k][1])
                    || WindRewardedVideoAd.sharedInstance().isReady(kinds[k][1]));
        }
    }
}
