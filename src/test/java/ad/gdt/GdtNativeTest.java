/*
 * Loads GDT native items and checks how each kind shows: msg cards in the msg layer, a native
 * banner, a plaque dialog, a card plaque, and a native splash with its GDTCountDownView. Each load
 * must reach READY and report nativeLoaded. Clicks go through the NativeAdContainer the ad is
 * bound into, and closes come from the host or the close mark. Two tests go below the views: one
 * registers a plain view through NativeData, and one waits for all three pictures of a group ad.
 */
package ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.ad.nat.NativeData;
import com.libAD.GDTnativeAD.GDTCountDownView;
import com.qq.e.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GDT native ads, loaded by GdtNativeRenderer and shown by the native views or the GDT agents. */
public class GdtNativeTest extends GdtTestBase {
    /**
     * Alternating keys and values that describe a 600 by 300 box at 0,0, using the same four keys
     * that ParamsHelper turns into whole numbers.
     */
    private static final String[] AT = {"width", "600", "height", "300", "x", "0", "y", "0"};

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    // Taps the first view the ad was bound into.
    private void tapAd(View root) {
        // The ad is bound into this container; its first child is the ad content that takes the
        // tap, and idle lets the click's handling run.
        NativeAdContainer bound = find(root, NativeAdContainer.class);
        assertNotNull(bound);
        bound.getChildAt(0).performClick();
        idle();
    }

    private List<String> loadNative(String json) throws Exception {
        load(json, READY);
        List<String> events = events(json);
        assertTrue(events.contains("nativeLoaded"));
        return events;
    }

    @Test
    public void msgIsCachedShownByTheMsgLayerClickedAndClosed() throws Exception {
        String msg = item(501, "msg", "msg", "gdt_native_video", AT);
        loadNative(msg);
        open(msg);
        // Lets the card reach the layer before it is tapped.
        idleFor(1);
        tapAd(decor());
        assertTrue(events(msg).containsAll(Arrays.asList("show", "openSuccess", "clicked")));
        close(msg);
        // After the close, no NativeAdContainer may remain anywhere under the decor view.
        assertNull(find(decor(), NativeAdContainer.class));
        assertStatus(msg, RELEASED);
    }

    @Test
    public void aRegisteredViewHasEveryChildBoundToTheAd() throws Exception {
        String msg = item(511, "msg", "msg", "gdt_native");
        loadNative(msg);
        NativeData data = manager.getNativeData(manager.parseAdParam(msg));
        FrameLayout view = new FrameLayout(activity);
        for (String text : new String[]{"A", "B", "C"}) {
            TextView child = new TextView(activity);
            child.setText(text);
            view.addView(child);
        }
        activity.addContentView(view, new ViewGroup.LayoutParams(600, 300));
        // The view was added with 600 by 300 params, and those same params go to registerView,
        // with an empty list as the second argument.
        data.registerView(view, new ArrayList<>(), view.getLayoutParams());
        idle();
        // registerView wraps the children. The view ends up with one child, a NativeAdContainer
        // that holds A, B and C in their original order.
        NativeAdContainer bound = (NativeAdContainer) view.getChildAt(0);
        assertEquals(1, view.getChildCount());
        assertEquals(3, bound.getChildCount());
        ((TextView) bound.getChildAt(1)).performClick();
        assertEquals("B", ((TextView) bound.getChildAt(1)).getText().toString());
        idle();
        assertTrue(events(msg).containsAll(Arrays.asList("show", "clicked")));
    }

    @Test
    public void nativeBannerShowsClicksAndClosesByItsCloseMark() throws Exception {
        String banner = item(521, "natBanner", "banner", "gdt_native");
        load(banner, READY);
        open(banner);
        View shown = find(decor(), NativeAdContainer.class);
        shown.findViewById(R.id.tv_tittle).performClick();
        idle();
        assertTrue(events(banner).containsAll(Arrays.asList("show", "openSuccess", "clicked")));
        shown.findViewById(R.id.img_close).performClick();
        idle();
        assertNull(find(decor(), NativeAdContainer.class));
        assertStatus(banner, RELEASED);
    }

    @Test
    public void nativePlaqueDialogShowsClicksAndCloses() throws Exception {
        String plaque = item(531, "natPlaque", "plaque", "gdt_native");
        loadNative(plaque);
        open(plaque);
        // Robolectric's ShadowDialog returns the dialog shown most recently, which is the plaque.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        idle();
        tapAd(root);
        List<String> events = events(plaque);
        assertTrue(events.containsAll(Arrays.asList("show", "clicked")));
        // openSuccess is withheld until img_close is clicked.
        assertFalse(events.contains("openSuccess"));
        root.findViewById(R.id.img_close).performClick();
        idle();
        assertTrue(events(plaque).contains("openSuccess"));
        assertStatus(plaque, RELEASED);
    }

    @Test
    public void nativeCardPlaqueStaysShownUntilItsCloseMark() throws Exception {
        String card = item(541, "yuans", "plaque", "gdt_native");
        loadNative(card);
        // an open without a container fails instead of throwing
        GdtAdapter adapter = new GdtAdapter();
        adapter.loadAD(manager.parseAdParam(card));
        idle();
        adapter.openAD(manager.parseAdParam(card), null);
        assertTrue(events(card).contains("openFail"));
        open(card);
        idleFor(1);
        tapAd(decor());
        assertTrue(events(card).containsAll(Arrays.asList("openSuccess", "show", "clicked")));
        View shown = find(decor(), NativeAdContainer.class);
        // The card stays shown after the click; only its close mark removes it.
        assertTrue(shown.isShown());
        shown.findViewById(R.id.img_close).performClick();
        idle();
        assertNull(find(decor(), NativeAdContainer.class));
        assertStatus(card, RELEASED);
    }

    @Test
    public void threeImageMsgIsReadyAndShowsItsThreePictures() throws Exception {
        String msg = item(561, "msg", "msg", "gdt_native_group", AT);
        loadNative(msg);
        waitFor(() -> manager.getNativeData(manager.parseAdParam(msg)).getImageBitmap() != null);
        // the other two pictures arrive from the loader's threads
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        // Waiting for the pictures must leave the item's status at READY.
        assertStatus(msg, READY);
        open(msg);
        ViewGroup row = (ViewGroup) ((ViewGroup) decor().findViewById(R.id.fl_mediaViewContainer)).getChildAt(0);
        // The first child of the media container is a row of three ImageViews, each with its
        // picture set.
        assertEquals(3, row.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) row.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void videoMsgOpenedTwiceShowsInTheNewCard() throws Exception {
        // sub-styles 0 and 3: NativeMessageView, 1: NativeFullscreenView, 2: NativePictureView
        for (int style = 0; style < 4; style++) {
            String msg = item(571 + style, "msg", "msg", "gdt_native_video", "subStyle", "" + style,
                    "width", "600", "height", "0", "x", "0", "y", "100");
            loadNative(msg);
            open(msg);
            idleFor(1);
            open(msg);
            idleFor(1);
            ViewGroup layer = manager.getAdContainer("msg");
            // Opening the same item twice must leave exactly one card in the msg layer, and that
            // card must hold a MediaView.
            assertEquals("subStyle " + style, 1, layer.getChildCount());
            assertNotNull("subStyle " + style, find(layer.getChildAt(0), MediaView.class));
            // Closing after each style lets the next style start with an empty layer.
            close(msg);
        }
    }

    @Test
    public void tappedAppAdShowsItsDownloadOnItsButton() throws Exception {
        String app = item(581, "msg", "msg", "gdt_native_app", AT);
        loadNative(app);
        waitFor(() -> manager.getNativeData(manager.parseAdParam(app)).getImageBitmap() != null);
        open(app);
        idleFor(1);
        tapAd(decor());
        TextView button = decor().findViewById(R.id.tv_action);
        idleFor(1);
        // One step after the tap, the action button shows the half-way download label; two steps
        // later it shows the finished label.
        assertEquals("下载50%", button.getText().toString());
        idleFor(2);
        assertEquals("点击打开", button.getText().toString());
    }

    @Test
    public void nativeSplashRunsItsCountdownAndRefusesASecondSplash() throws Exception {
        String first = item(551, "natSplash", "splash", "gdt_native");
        String second = item(552, "natSplash", "splash", "gdt_native");
        loadNative(first);
        loadNative(second);
        open(first);
        waitFor(() -> find(decor(), GDTCountDownView.class) != null);
        // Opened while the first splash's countdown view is still up.
        open(second);
        waitFor(() -> {
            try {
                return events(second).contains("openFail");
            } catch (Exception e) {
                // events() may throw a checked Exception, which is wrapped in an AssertionError so
                // the lambda can fail the test.
                throw new AssertionError(e);
            }
        });
        tapAd(decor());
        // GDTCountDownView finishes after five 1000 ms ticks; after idleFor(6), its view must be
        // gone.
        idleFor(6);
        assertNull(find(decor(), GDTCountDownView.class));
        assertTrue(events(first).containsAll(Arrays.asList("show", "clicked", "openSuccess")));
        assertStatus(first, RELEASED);
        List<String> refused = events(second);
        // The refused splash is released too, without ever being clicked or succeeding.
        assertFalse(refused.contains("clicked") || refused.contains("openSuccess"));
        assertStatus(second, RELEASED);
    }
}
