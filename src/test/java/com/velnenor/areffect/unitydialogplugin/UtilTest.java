/*
 * Checks Util's helpers on a launched ActivityProxy: dp-to-pixel conversion, real and usable
 * screen size, tablet detection from configuration qualifiers, string lookup by resource name, and
 * analytics events, which the Tracker class prints to the captured output.
 */
package com.velnenor.areffect.unitydialogplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public final CapturedOutput output = new CapturedOutput();

    private static ActivityProxy launch() {
        return Robolectric.buildActivity(ActivityProxy.class).setup().get();
    }

    @Test
    @Config(qualifiers = "w400dp-h300dp-land-xhdpi")
    public void screenHelpers() {
        ActivityProxy proxy = launch();
        // xhdpi has density 2, so 20 dp is 40 px; a null context gives 30, a factor of 1.5.
        assertEquals(40, Util.dpToPx(20, proxy));
        assertEquals(30, Util.dpToPx(20, null));
        // 400x300 dp at density 2 is 800x600 real pixels; the usable size may be smaller, so it is
        // only bounded.
        assertEquals(new Point(800, 600), Util.getRealScreenSize(proxy));
        Point size = Util.getScreenSize(proxy);
        assertTrue(size.x <= 800 && size.y <= 600 && size.x > 0 && size.y > 0);
        // The smallest width here is 300 dp, so this is no tablet; sw600dp in the next test is.
        assertFalse(Util.isTablet(proxy));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletFromSmallestWidth() {
        assertTrue(Util.isTablet(launch()));
    }

    @Test
    public void stringResourceIsHtmlOnlyWithALink() {
        ActivityProxy proxy = launch();
        String terms = Util.getStringResource("disclaimerTermsAndPrivacyConsent", proxy);
        assertTrue(terms, terms.contains("<a href=\"https://terms.example/\">"));
        assertEquals("Terms and conditions", Util.getStringResource("labelTermsAndConditions", proxy));
        // An unknown name yields an empty string, not an exception.
        assertEquals("", Util.getStringResource("no_such_string", proxy));
    }

    @Test
    public void analyticsEventsWithAndWithoutBackground() {
        ActivityProxy proxy = launch();
        Util.sendEventGav2("theme", "select", "paper", 3, proxy);
        // The variant with a background sets it as custom dimension 9 for this event only; the
        // plain variant sends no dimensions.
        Util.sendEventGav2("theme", "capture", "paper", "forest", 4, proxy);
        assertEquals("Analytics event theme select paper 3 dimensions {}\n"
                + "Analytics event theme capture paper 4 dimensions {9=forest}\n", output.text());
    }
}
