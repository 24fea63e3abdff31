/*
 * Calls NativeAdRenderer.openMsg directly with ads built the way the base builds them and reads
 * the view it adds to the "msg" container. It checks which view class or id each sub-style and
 * render type picks, and how the width, height and left margin are derived when the ad would run
 * past the 1920-pixel screen bottom. It also covers refusal cases (y off screen, no bitmap) and
 * the texts, icon and fallbacks of the full-screen style.
 */
package com.brilavan.ad.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.kinetic.jni.ADNative;
import com.brilavan.mediation.ad.manager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** NativeAdRenderer.openMsg as AdSdkManager calls it, on a 1080x1920 screen. */
public class NativeAdRendererTest extends NatTestBase {

    /**
     * Height is passed as 0 and x as 40, so every box below shows how height and x are derived
     * from width, y and the sub-style.
     */
    private View open(int id, int subStyle, String type, int width, int y) {
        AdItem item = item(id, "subStyle", String.valueOf(subStyle));
        NativeAdRenderer.getInstance().openMsg(ad(item, "T", "D", "点击浏览", null, type, media()), width, 0, 40, y);
        // openMsg may post the add to the main thread; idling first lets the child count reflect
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout msg = AdSdkManager.getManager().getAdContainer("msg");
        // Null means the renderer added nothing, which the refusal test relies on.
        return msg.getChildCount() == 0 ? null : msg.getChildAt(msg.getChildCount() - 1);
    }

    /**
     * Comparing one "WxH@left,top" string shows every differing number in a single failure
     * message.
     */
    private static void assertBox(View v, int w, int h, int left, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        assertEquals(w + "x" + h + "@" + left + "," + top, lp.width + "x" + lp.height + "@" + lp.leftMargin + "," + lp.topMargin);
    }

    @Test
    public void subStyleSelectsViewAndClampsToSpaceBelowY() {
        assertEquals(1920, activity.getResources().getDisplayMetrics().heightPixels);
        // y + width > screen height: the width becomes what fits below y, centred.
        View bottom = open(100, 0, "video", 600, 1500);
        assertEquals(R.id.dn_id_msg_Bottom, bottom.getId());
        assertBox(bottom, 420, 420, 330, 1500);
        View rightBottom = open(101, 3, "video", 600, 1500);
        assertEquals(R.id.dn_id_msg_RightBottom, rightBottom.getId());
        // With the same 420 height the right-bottom box is 4:3, so 420 * 4 / 3 = 560 wide and left
        // = (1080 - 560) / 2 = 260.
        assertBox(rightBottom, 560, 420, 260, 1500);
        View picture = open(102, 2, "video", 600, 1500);
        assertTrue(picture instanceof NativePictureView);
        // The picture style gets its own proportions: 746 wide and centred at (1080 - 746) / 2 =
        // 167.
        assertBox(picture, 746, 419, 167, 1500);
        // A "model" render type in sub-style 2 does not use NativePictureView; it gets a plain
        // FrameLayout sized like the bottom style.
        View model = open(103, 2, "model", 600, 1500);
        assertEquals(FrameLayout.class, model.getClass());
        assertBox(model, 420, 420, 330, 1500);
        View full = open(104, 1, "video", 600, 1500);
        assertTrue(full instanceof NativeFullscreenView);
        assertEquals(R.id.dn_id_msg_FullScreen, full.getId());
        // Room below y: width and x as given; the message is 4:3 in the right-bottom style.
        View fits = open(105, 3, "video", 600, 100);
        // 100 + 600 = 700 fits in 1920, so width 600 and x 40 stand, and the 4:3 height is 600 * 3
        // / 4 = 450.
        assertBox(fits, 600, 450, 40, 100);
        assertTrue(registered.containsAll(java.util.Arrays.asList(bottom, rightBottom, picture, model, full, fits)));

        // Closing by position name "pos100" removes only the view for item 100; the right-bottom
        // view from item 101 stays attached.
        NativeAdRenderer.getInstance().closeMsg("pos100");
        assertNull(bottom.getParent());
        assertSame(AdSdkManager.getManager().getAdContainer("msg"), rightBottom.getParent());
    }

    @Test
    public void yBelowScreenOrNothingToShowOpensNothing() {
        String[][] bottomMainPictureRightBottomModel = {{"0", "video"}, {"2", "video"}, {"3", "video"}, {"0", "model"}};
        int id = 140;
        for (String[] c : bottomMainPictureRightBottomModel) {
            ShadowToast.reset();
            // y = 2000 is below the 1920-pixel screen, so each style and the model type add
            // nothing and show the same toast, whose text is compared as the renderer writes it.
            assertNull(c[0] + c[1], open(id++, Integer.parseInt(c[0]), c[1], 600, 2000));
            assertEquals("y值大于屏幕高", ShadowToast.getTextOfLatestToast());
        }
        AdItem item = item(150);
        // A single-image ad with no image URL and no media has no bitmap, so the open fails,
        // nothing is added, and the last event records openFail with "Bitmap is null".
        NativeAdRenderer.getInstance().openMsg(ad(item, "T", "D", "点击浏览", null, "SignleImg", null), 600, 0, 0, 100);
        assertEquals(0, AdSdkManager.getManager().getAdContainer("msg").getChildCount());
        String last = ADNative.getEvents().get(ADNative.getEvents().size() - 1);
        assertTrue(last, last.startsWith("openFail") && last.contains("Bitmap is null"));
    }

    @Test
    public void fullScreenShowsTextsIconAndFallbacks() throws Exception {
        AdItem item = item(160, "subStyle", "1");
        // Width 1080 with x 0 and y 0 fills the screen width; the icon is a 40x40 PNG.
        NativeAdRenderer.getInstance().openMsg(ad(item, "T", "D", "点击下载", png(40, 40), "video", media()), 1080, 0, 0, 0);
        View full = AdSdkManager.getManager().getAdContainer("msg").getChildAt(0);
        assertTrue(ADNative.getEvents().stream().anyMatch(e -> e.startsWith("openSuccess ") && e.contains("\"id\":\"160\"")));
        assertEquals("T", ((TextView) full.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("D", ((TextView) full.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("点击下载", ((TextView) full.findViewById(R.id.tv_btn)).getText().toString());
        ImageView icon = full.findViewById(R.id.img_icon);
        waitFor(() -> bitmap(icon) != null);
        // The full-screen layout decodes the 40-pixel icon to a 180-pixel bitmap, so the icon is
        // loaded at a size set by the layout rather than the file's own size.
        assertEquals(180, width(bitmap(icon)));
        // The media container holds exactly one child, the container made by media().
        assertEquals(1, ((FrameLayout) full.findViewById(R.id.media_container)).getChildCount());

        // Null title and description with an empty button text show how missing texts are handled;
        // this second view is child 1 because the first is still attached.
        NativeAdRenderer.getInstance().openMsg(ad(item(161, "subStyle", "1"), null, null, "", null, "video", media()), 1080, 0, 0, 0);
        View bare = AdSdkManager.getManager().getAdContainer("msg").getChildAt(1);
        assertEquals("", ((TextView) bare.findViewById(R.id.tv_tittle)).getText().toString());
        // An empty button text is replaced with a fixed fallback string.
        assertEquals("立即下载", ((TextView) bare.findViewById(R.id.tv_btn)).getText().toString());
    }
}
