/*
 * Drives each SDK-rendered GDT ad type through the GdtTestBase helpers. A test loads an item to an
 * expected status, opens it and taps the views found by AdNetwork tags. It then checks the
 * reported event names and the item's final status. Every item gets a distinct number. The last
 * test reads TrackManager's raw events instead and filters them by source sid.
 */
package ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brilavan.track.TrackManager;
import com.libAD.GDTnativeAD.GDTCountDownView;
import com.qq.e.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.AdNetwork;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SDK-rendered GDT ads: plaque, full-screen video, banner, reward video and splash. */
public class GdtAdapterTest extends GdtTestBase {

    // Opens a loaded item, taps its ad and then its close mark.
    private List<String> showClickClose(String json) throws Exception {
        // The item must already be loaded; the names returned are what events() reports after the
        // close.
        open(json);
        tap(AdNetwork.AD_TAG);
        tap(AdNetwork.CLOSE_TAG);
        assertNull(shown(AdNetwork.AD_TAG));
        return events(json);
    }

    @Test
    public void plaqueLoadsShowsClicksAndCloses() throws Exception {
        String plaque = item(401, "plaque", "plaque", "gdt_plaque");
        load(plaque, READY);
        List<String> events = showClickClose(plaque);
        events.removeIf("status"::equals);
        // openSuccess comes last, after clicked, so a plaque's open is reported as successful only
        // at its close.
        assertEquals(Arrays.asList("show", "clicked", "openSuccess"), events);
        assertStatus(plaque, RELEASED);
    }

    @Test
    public void fullScreenVideoLoadsShowsClicksAndCloses() throws Exception {
        String video = item(411, "fullScreenVideo", "plaque", "gdt_fullscreen");
        load(video, READY);
        List<String> events = showClickClose(video);
        // Only membership is checked, so the video may add other events or report them in another
        // order.
        assertTrue(events.containsAll(Arrays.asList("show", "clicked", "openSuccess")));
        assertFalse(events.contains("openFail"));
        assertStatus(video, RELEASED);

        // the next item, opened as soon as another closes, shows its own loaded ad
        String first = item(412, "fullScreenVideo", "plaque", "gdt_fullscreen");
        String next = item(413, "fullScreenVideo", "plaque", "gdt_fullscreen");
        load(first, READY);
        load(next, READY);
        open(first);
        // performClick is called directly on the close view, so next is opened straight after the
        // click.
        shown(AdNetwork.CLOSE_TAG).performClick();
        open(next);
        assertTrue(events(next).contains("show"));
    }

    @Test
    public void everyLoadOfAPositionWithoutAdFails() throws Exception {
        // Banner is absent from this list because a banner's load still reaches READY without an
        // ad.
        String[][] kinds = {{"plaque", "plaque"}, {"fullScreenVideo", "plaque"}, {"video", "video"},
                {"splash", "splash"}, {"msg", "msg"}, {"natPlaque", "plaque"}, {"natSplash", "splash"}};
        for (int i = 0; i < kinds.length; i++) {
            // Numbers 420 to 426 keep the seven items apart, and the kind is the assertion
            // message, so a failure names the kind.
            String json = item(420 + i, kinds[i][0], kinds[i][1], "gdt_nofill");
            load(json, FAILED);
            assertTrue(kinds[i][0], events(json).contains("loadFail"));
        }
    }

    @Test
    public void bannerShowsWhenOpenedAndGoesOnClose() throws Exception {
        String banner = item(431, "banner", "banner", "gdt_banner");
        load(banner, READY);
        open(banner);
        tap(AdNetwork.AD_TAG);
        assertTrue(events(banner).containsAll(Arrays.asList("show", "openSuccess", "clicked")));
        // The host's close, not a tap on the close mark.
        close(banner);
        assertNull(shown(AdNetwork.AD_TAG));
        assertStatus(banner, RELEASED);

        // a banner position without an ad fails when it is opened
        String empty = item(432, "banner", "banner", "gdt_nofill");
        // The load still ends READY; the missing ad is found only at open.
        load(empty, READY);
        open(empty);
        assertTrue(events(empty).contains("openFail"));
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideo() throws Exception {
        String watched = item(441, "video", "video", "gdt_reward");
        load(watched, READY);
        open(watched);
        tap(AdNetwork.AD_TAG);
        // Advances far enough for the video to count as watched before the close.
        idleFor(16);
        tap(AdNetwork.CLOSE_TAG);
        List<String> events = events(watched);
        assertTrue(events.containsAll(Arrays.asList("show", "clicked", "reward", "openSuccess")));
        assertFalse(events.contains("openFail"));
        assertStatus(watched, RELEASED);

        String skipped = item(442, "video", "video", "gdt_reward");
        load(skipped, READY);
        open(skipped);
        // Closing before the video is watched gives openFail, with no reward and no openSuccess,
        // and the item is still released.
        tap(AdNetwork.CLOSE_TAG);
        events = events(skipped);
        assertTrue(events.contains("openFail"));
        assertFalse(events.contains("reward") || events.contains("openSuccess"));
        assertStatus(skipped, RELEASED);

        // an ad that expired before its open fails it, and the next load fetches a new one
        String expired = item(443, "video", "video", "gdt_reward");
        load(expired, READY);
        // 31 * 60 = 1860 steps of idleFor pass between the load and the open.
        idleFor(31 * 60);
        open(expired);
        assertTrue(events(expired).contains("openFail"));
        load(item(444, "video", "video", "gdt_reward"), READY);
    }

    @Test
    public void splashShowsInTheSplashLayerUntilItsTimeIsUp() throws Exception {
        String splash = item(451, "splash", "splash", "gdt_splash");
        load(splash, READY);
        open(splash);
        tap(AdNetwork.AD_TAG);
        assertTrue(events(splash).containsAll(Arrays.asList("show", "openSuccess", "clicked")));
        // No close is called; the wait alone must take the splash down and release the item.
        idleFor(6);
        assertNull(shown(AdNetwork.AD_TAG));
        assertStatus(splash, RELEASED);
    }

    @Test
    public void aHostCloseReleasesTheSplash() throws Exception {
        String splash = item(452, "splash", "splash", "gdt_splash");
        load(splash, READY);
        open(splash);
        close(splash);
        assertNull(shown(AdNetwork.AD_TAG));
        assertStatus(splash, RELEASED);
    }

    // The event names tracked for an ad source's sid since the given count of tracked events.
    private static List<String> tracked(String sid, int from) {
        // Reads only events from index from onward, and only ad_report lines that carry this sid.
        // m.find() runs last, so group(1) comes from a line that passed both other checks.
        List<String> all = TrackManager.getInstance().getEvents(), names = new ArrayList<>();
        for (String e : all.subList(from, all.size())) {
            Matcher m = Pattern.compile("event_name=(\\w+)").matcher(e);
            if (e.startsWith("ad_report ") && e.contains("ad_sid=" + sid) && m.find()) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    @Test
    public void coldStartSplashesAreTrackedUnderTheirSource() {
        List<String> expected = Arrays.asList("reportSuccess", "selfShow", "show", "clicked");
        // Taking the count first keeps events from earlier tests out of both tracked() checks
        // below.
        int from = TrackManager.getInstance().getEvents().size();
        // the host's own start: a new process has no splash item yet
        new GdtSplashAd().openSplash("gdt_splash_1", "gdt_app_1", "splash");
        idle();
        tap(AdNetwork.AD_TAG);
        View skip = activity.getWindow().getDecorView().findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle();
        assertNull(shown(AdNetwork.AD_TAG));
        // The four names must appear in exactly this order under sid 1001.
        assertEquals(expected, tracked("1001", from));

        new GdtNativeSplash().openSplash("gdt_native_splash_1", "gdt_app_1", "natSplash");
        // The same from is reused, and the sid filter keeps the first splash's 1001 events out.
        waitFor(() -> tracked("1002", from).contains("show"));
        find(activity.getWindow().getDecorView(), NativeAdContainer.class).performClick();
        assertEquals(expected, tracked("1002", from));
        // GDTCountDownView.performClick stops its own countdown. The container must be gone after
        // idle, so this click alone dismisses the native splash.
        find(activity.getWindow().getDecorView(), GDTCountDownView.class).performClick();
        idle();
        assertNull(find(activity.getWindow().getDecorView(), NativeAdContainer.class));
    }
}
