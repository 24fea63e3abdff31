/*
 * Drives a GDT native message ad through the manager end to end: an ad source is requested from a
 * JSON config, each message JSON is loaded, pictures are fetched with loadPictures, and openAD
 * shows the result in the "msg" container. For every sub-style the width of the drawn main picture
 * is checked, and a second case injects native data whose image list contains a null entry.
 */
package com.brilavan.ad.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.ad.common.AppConfig;
import com.brilavan.mediation.ad.manager.R;
import com.qq.e.comm.AdNetwork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A GDT native ad loaded through AdSdkManager, its pictures by loadPictures, then opened by openAD. */
public class NativeAdPicturesTest extends NatTestBase {

    @Test
    public void loadedPictureShowsInEachMessageStyle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager manager = AdSdkManager.getManager();
        // Attach and create are repeated here on top of the base setup, as the app does, before
        // requestAdSource.
        manager.applicationAttachBaseContext(app, app);
        manager.applicationOnCreate(app);
        AppConfig config = new AppConfig();
        assertTrue(config.load("{\"appid\":\"gdt_app_1\",\"name\":\"gdt\"}"));
        assertTrue(manager.requestAdSource(config));
        // The source registers its network asynchronously; loading ads before "gdt_native" can be
        // found would fail them.
        waitFor(() -> AdNetwork.find("gdt_native", "native") != null);

        // sub-style: bottom, main picture, right bottom, full screen; the width its picture is drawn at
        int[][] styles = {{0, 320}, {2, 320}, {3, 320}, {1, 972}};
        // style[0] is the subStyle, and it also picks the id (300 + subStyle) and the position
        // name, so each pass loads a distinct ad.
        for (int[] style : styles) {
            String json = "{\"id\":" + (300 + style[0]) + ",\"agent\":\"gdt\",\"code\":\"gdt_native\",\"type\":\"msg\","
                    + "\"openType\":\"msg\",\"positionName\":\"n" + style[0] + "\",\"status\":1,\"subStyle\":" + style[0]
                    + ",\"width\":600,\"height\":0,\"x\":0,\"y\":100}";
            manager.loadAd(json);
            // parseAdParam on the same JSON returns the item the manager tracks for it, so the
            // following waits watch the ad loaded on the previous line.
            AdItem item = manager.parseAdParam(json);
            waitFor(() -> manager.getNativeData(item) != null);
            // Pictures are requested only after the native data exists; getImageBitmap on the next
            // line is dereferenced inside the wait and needs that data.
            NativeAdRenderer.getInstance().loadPictures(item);
            waitFor(() -> manager.getNativeData(item).getImageBitmap() != null);
            manager.openAD(json);
            FrameLayout msg = manager.getAdContainer("msg");
            // The last child of the container is the view openAD just added; earlier passes leave
            // their views in place.
            View shown = msg.getChildAt(msg.getChildCount() - 1);
            ImageView big = shown.findViewById(R.id.img_big);
            assertEquals("sub-style " + style[0], style[1], width(bitmap(big)));
        }

        // a network's data whose picture list has a gap: the picture that loads still opens
        String gap = "{\"id\":310,\"agent\":\"gdt\",\"code\":\"gdt_nofill\",\"type\":\"msg\",\"openType\":\"msg\","
                + "\"positionName\":\"n10\",\"status\":1,\"subStyle\":0,\"width\":600,\"height\":0,\"x\":0,\"y\":100}";
        manager.loadAd(gap);
        AdItem item = manager.parseAdParam(gap);
        // The "gdt_nofill" code fails the load, and the item reaches STATUS_FAILED before data is
        // injected by hand.
        waitFor(() -> item.getStatus() == AdItem.STATUS_FAILED);
        // The image list is a 200x100 PNG followed by a null, so the loaded picture must still
        // open despite the null entry; 200 is then the expected drawn width.
        item.onNativeLoaded(ad(item, "T", "D", "点击浏览", null, "SignleImg", null, png(200, 100), null));
        waitFor(() -> manager.getNativeData(item).getImageBitmap() != null);
        manager.openAD(gap);
        FrameLayout msg = manager.getAdContainer("msg");
        assertEquals(200, width(bitmap((ImageView) msg.getChildAt(msg.getChildCount() - 1).findViewById(R.id.img_big))));
    }
}
