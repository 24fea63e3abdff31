/*
 * Builds each native view the way its caller does (message, plaque, plaque dialog, mix banner and
 * banner), binds an ad made by the base helper, and checks the container it ends up in, its texts,
 * images, visibility fallbacks and the item status. Image loads are asynchronous, so checks on
 * bitmaps and status wait on the main looper. The banner test pauses the Choreographer, and
 * resumeFrames undoes that after every test so later tests see normal frames.
 */
package com.brilavan.ad.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.kinetic.jni.ADNative;
import com.brilavan.core.kinetic.manager.CoreManager;
import com.brilavan.mediation.ad.manager.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Each view opened by the call its user makes, with an ad built as GdtNativeRenderer builds it. */
public class NativeViewsTest extends NatTestBase {
    /**
     * Set by the close callbacks passed to the plaque views; it proves that closing reached the
     * caller.
     */
    private boolean closed;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * Events are appended in order, so the last one belongs to the most recent open.
     */
    private static String lastEvent() {
        return ADNative.getEvents().get(ADNative.getEvents().size() - 1);
    }

    @Test
    public void messageViewAsGdtOpensIt() throws Exception {
        // Width 600, x 10 and y 20 come from the item params; the view is then laid out square at
        // 600x600 with those margins.
        AdItem item = item(200, "width", "600", "x", "10", "y", "20");
        NativeAdInfo ad = ad(item, "T", "D", "点击浏览", png(40, 40), "SignleImg", null, png(320, 180));
        NativeMessageView view = new NativeMessageView(AdSdkManager.getManager().getApplication());
        // The order mirrors the caller: bind the data, register for clicks with the view's own
        // layout params, then hand it to the container.
        view.show(ad, item);
        ad.registerView(view, Collections.<View>singletonList(view), view.getLayoutParams());
        container().show(view, "msg");
        assertSame(AdSdkManager.getManager().getAdContainer("msg"), view.getParent());
        assertEquals("600x600@10,20", view.getLayoutParams().width + "x" + view.getLayoutParams().height
                + "@" + view.getLayoutParams().leftMargin + "," + view.getLayoutParams().topMargin);
        assertEquals("T|D|点击浏览", text(view, R.id.tv_tittle) + "|" + text(view, R.id.tv_desc) + "|" + text(view, R.id.tv_action));
        ImageView big = view.findViewById(R.id.img_big);
        ImageView icon = view.findViewById(R.id.img_icon);
        waitFor(() -> bitmap(big) != null && bitmap(icon) != null);
        assertEquals(320, width(bitmap(big)));
        assertEquals(40, width(bitmap(icon)));
        // The item turns READY only once its images have loaded, so this comes after the bitmap
        // wait.
        assertEquals(AdItem.STATUS_READY, item.getStatus());
        assertTrue(registered.contains(view));
        // Progress and completion callbacks rewrite the action button text; 42 appears in the text
        // as given.
        ad.getDownloadListener().onDownloadProgress(42);
        assertEquals("下载42%", text(view, R.id.tv_action));
        ad.getDownloadListener().onDownloaded();
        assertEquals("点击安装", text(view, R.id.tv_action));

        AdItem failing = item(201);
        NativeMessageView bare = new NativeMessageView(AdSdkManager.getManager().getApplication());
        // All texts and the icon are null and the only image URL points at a file that does not
        // exist.
        bare.show(ad(failing, null, null, null, null, "SignleImg", null, "file:/no/such.png"), failing);
        assertEquals(View.GONE, visibility(bare, R.id.tv_tittle));
        assertEquals(View.GONE, visibility(bare, R.id.img_icon));
        assertEquals(View.GONE, visibility(bare, R.id.tv_desc));
        // A null button text falls back to a fixed string instead of being hidden.
        assertEquals("点击下载", text(bare, R.id.tv_action));
        // The status starts at "1" from item(); waiting for any change and then asserting FAILED
        // shows that the failed image load marks the item failed.
        waitFor(() -> failing.getStatus() != 1);
        assertEquals(AdItem.STATUS_FAILED, failing.getStatus());
    }

    @Test
    public void plaqueOpensOnceItsImageLoads() throws Exception {
        AdItem item = item(210, "subStyle", "1", "y", "0");
        NativeAdInfo ad = ad(item, "T", "D", "点击下载", null, "SignleImg", null, png(500, 280));
        // The plaque is created from the core manager's activity and given a close callback.
        NativePlaqueView plaque = new NativePlaqueView(CoreManager.getInstance().getActivity(), ad, () -> closed = true);
        plaque.attachToContainer(item);
        // attachToContainer only starts the image load; the view is added to the "plaque"
        // container after the image arrives.
        assertNull(plaque.getParent());
        waitFor(() -> plaque.getParent() != null);
        assertSame(AdSdkManager.getManager().getAdContainer("plaque"), plaque.getParent());
        assertEquals("T|D|点击下载", text(plaque, R.id.title_text) + "|" + text(plaque, R.id.dialog_text) + "|" + text(plaque, R.id.dialog_btn));
        FrameLayout media = plaque.findViewById(R.id.media_layout);
        assertEquals(500, width(bitmap((ImageView) media.getChildAt(0))));
        // Child 0 of the plaque is the view registered for clicks, not the plaque itself.
        assertTrue(registered.contains(plaque.getChildAt(0)));
        // The close view becomes visible only after a delay; two seconds of clock time cover it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, visibility(plaque, R.id.close_view));
        plaque.findViewById(R.id.close_view).performClick();
        assertNull(plaque.getParent());
        assertTrue(closed);

        // Templates 3 and 6 put the title before the description; no image URL fails the open.
        AdItem noImage = item(211, "subStyle", "3", "y", "0");
        // Template 3 with only a description and no image URL: the layout has no title view and
        // the description carries a fixed prefix.
        NativePlaqueView third = new NativePlaqueView(activity, ad(noImage, null, "D", null, null, "SignleImg", null), null);
        third.attachToContainer(noImage);
        assertNull(third.getParent());
        assertNull(third.findViewById(R.id.title_text));
        assertEquals("猜你喜欢  D", text(third, R.id.dialog_text));
        // With no image the open fails at once, so the view is never attached and the last event
        // is openFail carrying code -12.
        assertTrue(lastEvent(), lastEvent().startsWith("openFail") && lastEvent().contains("-12"));
    }

    @Test
    public void plaqueDialogAsGdtOpensItAndCloses() throws Exception {
        AdItem item = item(220);
        NativeAdInfo ad = ad(item, "T", "D", "点击下载", png(40, 40), "SignleImg", null, png(320, 180));
        PlaqueDialogView view = new PlaqueDialogView(container().getActivity());
        // 972 and 708 are the width and height given to bindAd; the width shows up in the view's
        // layout params.
        view.bindAd(ad, 972, 708);
        view.setClickCloseListener(() -> closed = true);
        // For this view registering is what shows it: after the main looper idles, the latest
        // dialog is showing with the view attached.
        ad.registerView(view, Collections.<View>singletonList(view), (FrameLayout.LayoutParams) view.getLayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && view.isAttachedToWindow());
        assertEquals(972, view.getLayoutParams().width);
        assertEquals("T|D", text(view, R.id.tv_tittle) + "|" + text(view, R.id.tv_desc));
        ImageView big = view.findViewById(R.id.img_big);
        waitFor(() -> bitmap(big) != null);
        assertEquals(320, width(bitmap(big)));
        assertEquals(AdItem.STATUS_READY, item.getStatus());
        // Clicking the close image dismisses the dialog and calls the close listener.
        view.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(closed);

        // A video ad: no texts or icon given; the player start hides the big image.
        NativeAdInfo video = ad(item(221), null, null, "点击下载", null, "video", media(), png(320, 180));
        PlaqueDialogView videoView = new PlaqueDialogView(activity);
        videoView.bindAd(video, 972, 708);
        assertEquals(View.GONE, visibility(videoView, R.id.tv_tittle));
        assertEquals(View.GONE, visibility(videoView, R.id.tv_desc));
        assertEquals(View.GONE, visibility(videoView, R.id.img_icon));
        // The player container from media() is moved into the video slot of the plaque layout.
        assertSame(videoView.findViewById(R.id.plaque_video_container), video.getMediaView().getParent());
        // Starting video playback hides the big image that stood in for it.
        video.getMediaListener().onVideoAdStartPlay();
        assertEquals(View.GONE, visibility(videoView, R.id.img_big));
    }

    @After
    public void resumeFrames() {
        // Without this the paused Choreographer set by the banner test would stay paused for later
        // tests in the same JVM.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void bannersShowTextsIconAndFallbacks() throws Exception {
        // LightTextView re-lays its badge out before every frame, so frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AdItem item = item(230, "subStyle", "1");
        NativeAdInfo ad = ad(item, "T", "D", "点击浏览", png(40, 40), "SignleImg", null, png(320, 180));
        MixNativeBannerView mix = new MixNativeBannerView(CoreManager.getInstance().getContext());
        mix.show(ad, container());
        // With frames paused, 100 ms of clock time lets a bounded number of frames and the layout
        // pass run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(AdSdkManager.getManager().getAdContainer("banner"), mix.getParent());
        // The mix banner root is 240 pixels high at this screen's density.
        assertEquals(240, mix.findViewById(R.id.mix_native_root).getLayoutParams().height);
        assertEquals("T|D|点击浏览", text(mix, R.id.mix_tv_tittle) + "|" + text(mix, R.id.mix_tv_desc)
                + "|" + ((LightTextView) mix.findViewById(R.id.mix_tv_btn)).getTxt().getText());
        // In sub-style 1 the 40x40 icon, not the 320x180 picture, loads into the slot named
        // mix_img_big.
        ImageView iconSlot = mix.findViewById(R.id.mix_img_big);
        waitFor(() -> bitmap(iconSlot) != null);
        assertEquals(40, width(bitmap(iconSlot)));
        assertTrue(registered.contains(mix));
        // dismiss removes the banner from its container.
        mix.dismiss();
        assertNull(mix.getParent());

        AdItem four = item(231, "subStyle", "4");
        MixNativeBannerView bare = new MixNativeBannerView(activity);
        // Sub-style 4 with an empty title and button: the title falls back to fixed text,
        // mix_tv_btn is hidden and mix_tv_btn1 shows its own fallback.
        bare.show(ad(four, "", null, "", null, "SignleImg", null), container());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("猜你喜欢", text(bare, R.id.mix_tv_tittle));
        assertEquals(View.GONE, visibility(bare, R.id.mix_tv_btn));
        assertEquals("立即查看", ((LightTextView) bare.findViewById(R.id.mix_tv_btn1)).getTxt().getText().toString());

        NativeBannerView banner = new NativeBannerView(activity);
        // The first boolean decides whether the button is shown; with a null description the
        // description view is hidden.
        banner.bindData(ad(item(232), "T", null, "点击浏览", png(40, 40), "SignleImg", null), true, true);
        container().show(banner, "natBanner");
        assertEquals("T|点击浏览", text(banner, R.id.tv_tittle) + "|" + text(banner, R.id.tv_btn));
        assertEquals(View.GONE, visibility(banner, R.id.tv_desc));
        ImageView icon = banner.findViewById(R.id.img_icon);
        waitFor(() -> bitmap(icon) != null);
        assertEquals(40, width(bitmap(icon)));
        NativeBannerView noButton = new NativeBannerView(activity);
        // With false the button is hidden; with no icon URL the icon view is hidden as well.
        noButton.bindData(ad(item(233), "T", "D", "点击浏览", null, "SignleImg", null), false, true);
        assertEquals(View.GONE, visibility(noButton, R.id.tv_btn));
        assertEquals(View.GONE, visibility(noButton, R.id.img_icon));
    }
}
