/*
 * Unit checks for small core helpers under Robolectric: dp and px conversion at a fixed density,
 * the per-class singleton registry of BaseComponent, detaching views from their parent,
 * normalising geometry params to whole numbers, and looking up an ad source in the config loaded
 * from the context. Each test stands alone and shares only the application context.
 */
package com.brilavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.core.common.component.BaseComponent;
import com.brilavan.core.common.ui.DisplayUtils;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.core.kinetic.config.AdConfig;
import com.brilavan.core.kinetic.params.ParamsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
    /**
     * Two empty subclasses serve as distinct keys for the per-class instance registry.
     */
    public static class ComponentA extends BaseComponent {
    }

    public static class ComponentB extends BaseComponent {
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsDpAndPxAtDensityRounded() {
        // xxhdpi means density 3: 54 dp is 162 px, and 0.5 dp is 1.5 px, which rounds up to 2.
        assertEquals(162, DisplayUtils.dip2px(context, 54));
        assertEquals(2, DisplayUtils.dip2px(context, 0.5f));
        // The other way round, 126 px is 42 dp, and 4 px is 1.33 dp, which rounds to 1.
        assertEquals(42, DisplayUtils.px2dip(context, 126));
        assertEquals(1, DisplayUtils.px2dip(context, 4));
    }

    @Test
    public void baseComponentKeepsOneInstancePerClass() {
        BaseComponent a = BaseComponent.getInstance(ComponentA.class);
        assertTrue(a instanceof ComponentA);
        // The same class yields the same instance, while a different class yields its own
        // instance.
        assertSame(a, BaseComponent.getInstance(ComponentA.class));
        assertTrue(BaseComponent.getInstance(ComponentB.class) instanceof ComponentB);
        assertNotSame(a, BaseComponent.getInstance(ComponentB.class));
    }

    @Test
    public void removeFromParentDetachesAndAcceptsNullOrOrphan() {
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        parent.addView(child);
        ViewUtils.removeFromParent(child);
        assertNull(child.getParent());
        assertEquals(0, parent.getChildCount());
        // A second call on a view with no parent and a call with null must return quietly; the
        // test passes only if neither throws.
        ViewUtils.removeFromParent(child);
        ViewUtils.removeFromParent(null);
    }

    @Test
    public void fillParamsMakesGeometryWholeNumbers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("width", "540.0");
        params.put("height", "abc");
        params.put("x", "12");
        params.put("type", "msg");
        // fillParams rewrites the map in place: "540.0" becomes "540", the unparsable "abc"
        // becomes "0", a missing y is added as "0", and non-geometry keys such as type are left
        // alone.
        ParamsHelper.fillParams(params);
        assertEquals("540", params.get("width"));
        assertEquals("0", params.get("height"));
        assertEquals("12", params.get("x"));
        assertEquals("0", params.get("y"));
        assertEquals("msg", params.get("type"));
    }

    @Test
    public void adConfigFindsSourceByAgentAndCode() {
        AdConfig config = AdConfig.load(context);
        // The agent is matched regardless of case ("GDT" finds agent "gdt"), while the code must
        // match a known source; an unknown code or agent gives null.
        AdConfig.AdSource source = config.findSource("GDT", "gdt_splash_1");
        assertEquals("1001", source.getSid());
        assertEquals("gdt", source.getAgent());
        assertEquals("gdt_splash_1", source.getCode());
        assertNull(config.findSource("gdt", "unknown"));
        assertNull(config.findSource("other", "gdt_splash_1"));
    }
}
