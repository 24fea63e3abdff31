/*
 * Drives AdSdkManager end to end on a Robolectric activity: setup runs the host lifecycle and
 * starts the gdt source, then tests pass ad JSON to loadAd, openAD, closeAD, checkAd, refreshAd
 * and openResult. They check the views placed in the manager's container layers, which are chosen
 * by position name, along with each item's status and state and the events ADNative logged. Items
 * are found in the event log by matching their id or positionName as text, which works because
 * ad() writes every value as a quoted string. Some tests avoid idling while a view is attached,
 * and one counts live threads, so the order of steps within a test matters.
 */
package com.brilavan.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.MixNativeBannerView;
import com.brilavan.ad.nat.MyBadgeView;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.kinetic.jni.ADNative;
import com.qq.e.comm.AdNetwork;
import com.sigmob.windad.WindAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * AdSdkManager's jobs as the host drives them: the lifecycle calls, the app config, and the JSON
 * the native layer hands to loadAd, openAD, closeAD and the others. The ads come from the GDT and
 * Sigmob adapters named in assets/wbADFiles, over their stand-in SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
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
        // requestAdSource starts the SDK off the main thread, so setup waits until the gdt_plaque
        // interstitial placement is known before any test loads.
        assertTrue(manager.requestAdSource(config("gdt", "gdt_app_1", "")));
        waitFor(() -> AdNetwork.find("gdt_plaque", "interstitial") != null);
    }

    private static AppConfig config(String name, String appId, String appKey) {
        AppConfig config = new AppConfig();
        // The load result is not checked here, so a config that fails to parse reaches
        // requestAdSource as it is; the test of unknown names relies on this.
        config.load("{\"name\":\"" + name + "\",\"appid\":\"" + appId + "\",\"appkey\":\"" + appKey + "\"}");
        return config;
    }

    /** An ad source as the native layer describes it. */
    static String ad(int id, String agent, String type, String openType, String code) {
        // Every value, id and status included, is a quoted string, and reported() depends on that,
        // matching "id":"101" as text. positionName is pos+id, so id 111 gives pos111, the name
        // ADNative.isAdOpen is asked about.
        return "{\"id\":\"" + id + "\",\"agent\":\"" + agent + "\",\"type\":\"" + type + "\",\"openType\":\""
                + openType + "\",\"code\":\"" + code + "\",\"positionName\":\"pos" + id + "\",\"sid\":\"s" + id
                + "\",\"status\":\"1\",\"width\":\"600\",\"height\":\"0\",\"x\":\"0\",\"y\":\"0\"}";
    }

    /**
     * Returns the item the manager holds for this JSON after the load's main-thread callbacks have
     * run.
     */
    private AdItem load(String json) {
        manager.loadAd(json);
        idle();
        return manager.parseAdParam(json);
    }

    private void open(String json) {
        manager.openAD(json);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the native layer got this event for the item with this id (or position). */
    static boolean reported(String event, String idOrPos, String text) {
        // Matches raw text: the event name with a space, the id or position as a quoted field, and
        // text as a substring; an empty text matches any payload.
        for (String e : ADNative.getEvents()) {
            if (e.startsWith(event + " ") && (e.contains("\"id\":\"" + idOrPos + "\"")
                    || e.contains("\"positionName\":\"" + idOrPos + "\"")) && e.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private View decor(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * Counts only the layer's direct children of that class, not nested views.
     */
    private static int count(FrameLayout layer, Class<?> type) {
        int n = 0;
        for (int i = 0; i < layer.getChildCount(); i++) {
            n += type.isInstance(layer.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loadGoesToTheAgentsAdapterOrFails() {
        // A known agent is routed to its adapter and comes back READY; an unknown agent fails at
        // once, with a loadFail naming it and a LOADFAIL state.
        AdItem known = load(ad(101, "gdt", "plaque", "plaque", "gdt_plaque"));
        assertEquals(AdItem.STATUS_READY, known.getStatus());

        AdItem unknown = load(ad(102, "nobody", "plaque", "plaque", "gdt_plaque"));
        assertEquals(AdItem.STATUS_FAILED, unknown.getStatus());
        assertTrue(reported("loadFail", "102", "not find this platform : nobody"));
        assertEquals(AdItem.AdState.LOADFAIL, unknown.state);
    }

    @Test
    public void openThroughTheAdapterHidesBannerAndMsgUntilTheInterstitialCloses() {
        FrameLayout banner = manager.getAdContainer("banner"), msg = manager.getAdContainer("msg");
        String json = ad(111, "gdt", "plaque", "plaque", "gdt_plaque");
        load(json);
        open(json);
        idle();
        assertNotNull(decor(AdNetwork.AD_TAG));
        assertTrue(reported("show", "111", ""));
        // While the interstitial is up, the native layer sees pos111 open, and the banner and msg
        // layers are INVISIBLE rather than GONE.
        assertTrue(ADNative.isAdOpen("pos111"));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, msg.getVisibility());

        // Only the close mark ends the open: openSuccess comes then, and both layers turn VISIBLE
        // again.
        decor(AdNetwork.CLOSE_TAG).performClick();
        idle();
        assertTrue(reported("openSuccess", "111", ""));
        assertFalse(ADNative.isAdOpen("pos111"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, msg.getVisibility());

        // An unknown agent is refused at open with the same message it got at load.
        String unknown = ad(112, "nobody", "plaque", "plaque", "gdt_plaque");
        load(unknown);
        open(unknown);
        assertTrue(reported("openFail", "112", "not find this platform : nobody"));
    }

    @Test
    public void nativeMsgIsRenderedByTheSdkAndReplacesTheOneOpenAtItsPosition() {
        String json = ad(121, "gdt", "msg", "msg", "gdt_native");
        AdItem item = load(json);
        // The image arrives from a worker thread, so the test waits for the bitmap before opening.
        waitFor(() -> manager.getNativeData(item).getImageBitmap() != null);
        open(json);
        FrameLayout msg = manager.getAdContainer("msg");
        assertEquals(1, msg.getChildCount());
        assertTrue(reported("openSuccess", "121", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the SDK binds the view after 200 ms
        assertTrue(ADNative.isAdOpen("pos121"));

        AdItem again = load(json); // each load serves one open
        waitFor(() -> manager.getNativeData(again).getImageBitmap() != null);
        // A second open at the same position still leaves one child in the msg layer, and the
        // earlier ad gets a close event addressed by its position, pos121.
        open(json);
        assertEquals(1, msg.getChildCount());
        assertTrue(reported("close", "pos121", ""));
    }

    @Test
    public void nativeBannerOfMsgDataShowsInTheBannerLayerAndGoesOnClose() {
        String json = ad(131, "gdt", "msg", "banner", "gdt_native");
        load(json);
        long sweeps = sweeps(0); // those of banners shown before end once the banners are gone
        // no idle while the banner is attached: its text views re-layout on every frame
        manager.openAD(json);
        FrameLayout banner = manager.getAdContainer("banner");
        // A msg item opened as a banner shows as a MixNativeBannerView in the banner layer, not in
        // the msg layer.
        assertEquals(1, count(banner, MixNativeBannerView.class));
        assertTrue(reported("openSuccess", "131", ""));
        assertEquals(sweeps + 2, sweeps(sweeps + 2)); // its two buttons' light sweeps

        // closeAD removes the view at once, without idling, and the sweep threads end, so the
        // count falls back to the earlier figure.
        manager.closeAD(json);
        assertEquals(0, count(banner, MixNativeBannerView.class));
        assertEquals(sweeps, sweeps(sweeps));
        // shown again, the same banner sweeps again
        load(json);
        manager.openAD(json);
        assertEquals(sweeps + 2, sweeps(sweeps + 2));
        manager.closeAD(json);
    }

    /** The threads that run a light sweep of a native banner's buttons, once they are n or after 3 s. */
    private static long sweeps(long n) {
        // Counts the threads with any stack frame from MyBadgeView or its nested classes, matched
        // by class-name prefix. It returns as soon as the count equals n, and otherwise returns
        // whatever it reads after three seconds of wall time, so callers assert that the result
        // equals their target.
        long end = System.currentTimeMillis() + 3000, count;
        while ((count = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(MyBadgeView.class.getName()))).count()) != n
                && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        return count;
    }

    @Test
    public void nativePlaqueOfMsgDataShowsOnceAtATimeAndClosesThroughItsView() {
        String first = ad(141, "gdt", "msg", "plaque", "gdt_native");
        String second = ad(142, "gdt", "msg", "plaque", "gdt_native");
        load(first);
        load(second);
        // Both items load; opening the first puts one NativePlaqueView in the plaque layer and
        // hides the banner layer.
        open(first);
        FrameLayout plaque = manager.getAdContainer("plaque");
        assertEquals(1, count(plaque, NativePlaqueView.class));
        assertTrue(reported("show", "141", ""));
        assertEquals(View.INVISIBLE, manager.getAdContainer("banner").getVisibility());

        // The second is refused while a plaque view is showing, and the openFail message names
        // that view.
        open(second);
        assertTrue(reported("openFail", "142", "NewNativePlaqueView is showing"));

        // openSuccess, the RELEASED status and the banner layer's return all wait for closeAD to
        // remove the view.
        manager.closeAD(first);
        idle();
        assertEquals(0, count(plaque, NativePlaqueView.class));
        assertTrue(reported("openSuccess", "141", ""));
        assertEquals(AdItem.STATUS_RELEASED, manager.parseAdParam(first).getStatus());
        assertEquals(View.VISIBLE, manager.getAdContainer("banner").getVisibility());
    }

    @Test
    public void closeCheckAndRefreshActOnTheRegisteredItem() {
        String json = ad(151, "gdt", "banner", "banner", "gdt_banner");
        AdItem item = load(json);
        open(json);
        FrameLayout banner = manager.getAdContainer("banner");
        assertEquals(1, banner.getChildCount());

        // Neither checkAd nor a closeAD naming no item takes the banner down, and refreshAd sets
        // isRewardReady on the very item load returned, so the manager acts on the registered
        // item, not on a copy.
        manager.checkAd(json);
        manager.closeAD("{}"); // names no item: nothing happens
        idle();
        assertEquals(1, banner.getChildCount());
        assertFalse(item.isRewardReady());
        manager.refreshAd(json);
        assertTrue(item.isRewardReady());

        manager.closeAD(json);
        idle();
        assertEquals(0, banner.getChildCount());
        assertEquals(AdItem.STATUS_RELEASED, item.getStatus());
    }

    @Test
    public void openResultDropsTheCachedNativeDataAndTellsTheNativeLayer() {
        String json = ad(161, "gdt", "msg", "msg", "gdt_native");
        AdItem item = load(json);
        assertNotNull(manager.getNativeData(item));
        assertNotNull(manager.getNativeDataForPosition("pos161"));

        // openResult with result 1 drops the item's cached native data and forwards the result to
        // the native layer as the string "1".
        manager.openResult(json, 1);
        assertNull(manager.getNativeData(item));
        assertTrue(reported("openResult", "161", "\"result\":\"1\""));
    }

    @Test
    public void requestAdSourceStartsTheNamedAdapterWithTheAppsKeys() {
        // An unknown adapter name is refused, and an empty config does not load; a sigmob config
        // starts that SDK, and once its placement is known a sigmob item loads READY.
        assertFalse(manager.requestAdSource(config("nobody", "a", "b")));
        assertFalse(new AppConfig().load("{}"));
        assertTrue(manager.requestAdSource(config("sigmob", "sm_app_1", "sm_key_1")));
        waitFor(() -> WindAds.sharedAds().findAd("sm_plaque_1") != null);
        assertEquals(AdItem.STATUS_READY, load(ad(171, "sigmob", "plaque", "plaque", "sm_plaque_1")).getStatus());
    }

    @Test
    public void containerLayersAreSharedByPositionAndOnlyIconsStack() {
        // Position names map to shared layers: banner with natBanner, msg with yuans, icon with
        // miniVideo, splash with natSplash. An unlisted name such as other gets a layer of its
        // own, the same one on every call.
        assertSame(manager.getAdContainer("banner"), manager.getAdContainer("natBanner"));
        assertSame(manager.getAdContainer("msg"), manager.getAdContainer("yuans"));
        assertSame(manager.getAdContainer("icon"), manager.getAdContainer("miniVideo"));
        assertSame(manager.getAdContainer("splash"), manager.getAdContainer("natSplash"));
        assertNotSame(manager.getAdContainer("banner"), manager.getAdContainer("msg"));
        FrameLayout other = manager.getAdContainer("other");
        assertSame(other, manager.getAdContainer("other"));
        assertNotSame(other, manager.getAdContainer("splash"));

        // The banner layer keeps a single view, so the second add replaces the first, while the
        // icon layer keeps both views.
        manager.addAdView(new View(activity), "banner");
        manager.addAdView(new View(activity), "natBanner");
        assertEquals(1, manager.getAdContainer("banner").getChildCount());
        manager.addAdView(new View(activity), "icon");
        manager.addAdView(new View(activity), "miniVideo");
        assertEquals(2, manager.getAdContainer("icon").getChildCount());

        // Resuming another activity yields new layers, so a layer fetched earlier is not handed
        // back for the new activity.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        manager.activityOnResume(next);
        assertNotSame(other, manager.getAdContainer("other"));
    }

    @Test
    public void adWeightIsTheTimeTheLoadWaited() throws Exception {
        String json = ad(181, "gdt", "banner", "banner", "gdt_banner");
        // loadAd runs on a thread other than main and returns. The clock then moves 3000 ms before
        // the main looper runs what the call posted, so item 181 weighs 3000, while an id that was
        // never loaded weighs 0.
        Thread host = new Thread(() -> manager.loadAd(json));
        host.start();
        host.join();
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        idle();
        assertEquals(3000, manager.getAdWeight(181));
        assertEquals(0, manager.getAdWeight(189));
    }
}
