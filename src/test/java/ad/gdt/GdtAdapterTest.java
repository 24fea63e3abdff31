package ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.AdNetwork;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The SDK-rendered GDT ads: plaque, full-screen video, banner, reward video and splash. */
public class GdtAdapterTest extends GdtTestBase {

    // Opens a loaded item, taps its ad and then its close mark.
    private List<String> showClickClose(String json) throws Exception {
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
        assertEquals(Arrays.asList("show", "clicked", "openSuccess"), events);
        assertStatus(plaque, RELEASED);
    }

    @Test
    public void fullScreenVideoLoadsShowsClicksAndCloses() throws Exception {
        String video = item(411, "fullScreenVideo", "plaque", "gdt_fullscreen");
        load(video, READY);
        List<String> events = showClickClose(video);
        assertTrue(events.containsAll(Arrays.asList("show", "clicked", "openSuccess")));
        assertFalse(events.contains("openFail"));
        assertStatus(video, RELEASED);
    }

    @Test
    public void everyLoadOfAPositionWithoutAdFails() throws Exception {
        String[][] kinds = {{"plaque", "plaque"}, {"fullScreenVideo", "plaque"}, {"video", "video"},
                {"splash", "splash"}, {"msg", "msg"}, {"natPlaque", "plaque"}, {"natSplash", "splash"}};
        for (int i = 0; i < kinds.length; i++) {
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
        close(banner);
        assertNull(shown(AdNetwork.AD_TAG));
        assertStatus(banner, RELEASED);

        // a banner position without an ad fails when it is opened
        String empty = item(432, "banner", "banner", "gdt_nofill");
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
        idleFor(16);
        tap(AdNetwork.CLOSE_TAG);
        List<String> events = events(watched);
        assertTrue(events.containsAll(Arrays.asList("show", "clicked", "reward", "openSuccess")));
        assertFalse(events.contains("openFail"));
        assertStatus(watched, RELEASED);

        String skipped = item(442, "video", "video", "gdt_reward");
        load(skipped, READY);
        open(skipped);
        tap(AdNetwork.CLOSE_TAG);
        events = events(skipped);
        assertTrue(events.contains("openFail"));
        assertFalse(events.contains("reward") || events.contains("openSuccess"));
        assertStatus(skipped, RELEASED);
    }

    @Test
    public void splashShowsInTheSplashLayerUntilItsTimeIsUp() throws Exception {
        String splash = item(451, "splash", "splash", "gdt_splash");
        load(splash, READY);
        open(splash);
        tap(AdNetwork.AD_TAG);
        assertTrue(events(splash).containsAll(Arrays.asList("show", "openSuccess", "clicked")));
        idleFor(6);
        assertNull(shown(AdNetwork.AD_TAG));
        assertStatus(splash, RELEASED);
    }
}
