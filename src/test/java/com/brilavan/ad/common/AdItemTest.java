/*
 * Tests AdItem built straight from a string map, without the manager: its state only moves
 * forward, READY is reached only from INIT, a reward sent after the open still reaches ADNative,
 * and click reports land in TrackManager's log. Every count is a difference taken around the
 * calls, so entries already in either log do not matter.
 */
package com.brilavan.ad.common;

import static org.junit.Assert.assertEquals;

import com.brilavan.core.kinetic.jni.ADNative;
import com.brilavan.track.TrackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * AdItem's rules on its state, its status and its click reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdItemTest {

    private static AdItem item(int id, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("type", "plaque");
        params.put("status", "" + status);
        return new AdItem(params);
    }

    private static int events(String prefix) {
        int n = 0;
        for (String e : TrackManager.getInstance().getEvents()) {
            // The trailing space keeps a name such as ad_click from also counting longer names
            // that start with it.
            n += e.startsWith(prefix + " ") ? 1 : 0;
        }
        return n;
    }

    private static long changes() {
        return ADNative.getEvents().stream().filter(e -> e.startsWith("eventChanged ")).count();
    }

    @Test
    public void statesOnlyMoveForward() {
        AdItem item = item(1, AdItem.STATUS_INIT);
        long before = changes();
        // SHOW is taken first, then an earlier LOADSUCC, a repeated SHOW and a late load failure
        // are all ignored, so the state stays SHOW and only one eventChanged is sent.
        item.changeState(AdItem.AdState.SHOW);
        item.changeState(AdItem.AdState.LOADSUCC);
        item.changeState(AdItem.AdState.SHOW);
        item.onLoadFail("1", "late");
        assertEquals(AdItem.AdState.SHOW, item.state);
        assertEquals(before + 1, changes());
    }

    @Test
    public void readyOnlyFromInit() {
        // onLoadSuccess leaves a REQUESTING item as it is; only an INIT item turns READY, and a
        // second success keeps it READY.
        AdItem requesting = item(2, AdItem.STATUS_REQUESTING);
        requesting.onLoadSuccess();
        assertEquals(AdItem.STATUS_REQUESTING, requesting.getStatus());

        AdItem fresh = item(3, AdItem.STATUS_INIT);
        fresh.onLoadSuccess();
        assertEquals(AdItem.STATUS_READY, fresh.getStatus());
        fresh.onLoadSuccess();
        assertEquals(AdItem.STATUS_READY, fresh.getStatus());
    }

    @Test
    public void aRewardAfterTheOpenStillReachesTheHost() {
        AdItem item = item(5, AdItem.STATUS_READY);
        item.notifyOpenSuccess();
        long rewards = ADNative.getEvents().stream().filter(e -> e.startsWith("reward ")).count();
        item.notifyReward();
        assertEquals(rewards + 1, ADNative.getEvents().stream().filter(e -> e.startsWith("reward ")).count());
    }

    @Test
    public void multiClickIsReportedOnceOnTheThirdClick() {
        // Across four clicks, ad_multi_click is logged on the third click only, and ad_click once
        // in total.
        AdItem item = item(4, AdItem.STATUS_READY);
        int multi = events("ad_multi_click"), clicks = events("ad_click");
        item.notifyClick();
        item.notifyClick();
        assertEquals(multi, events("ad_multi_click"));
        item.notifyClick();
        assertEquals(multi + 1, events("ad_multi_click"));
        item.notifyClick();
        assertEquals(multi + 1, events("ad_multi_click"));
        assertEquals(clicks + 1, events("ad_click"));
    }
}
