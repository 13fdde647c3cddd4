/*
 * Drives the emulated phone through the MIDlet's startup and exit, judging each screen by pixel
 * colours at fixed points. The first test waits for a splash whose bar fills from left to right,
 * then checks the menu's banners and buttons. The second test taps the last button and waits for
 * the MIDlet context to vanish.
 */
package app;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.AdsBanner;

/** Start, then Exit: Exit ends the MIDlet, so the tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void appStartsWithLogoAndFillingBarThenMenu() throws Exception {
        long started = System.currentTimeMillis();
        Phone.start();
        Phone.waitFor(SplashCanvas.class, 2000);
        Phone.waitUntil("the logo shows", 2000, () -> Phone.pixel(180, 320) == 0xCC0033);
        Phone.waitUntil("the bar fills", 3000, () -> Phone.pixel(100, 620) == 0xCC9900);
        // Having x=100 filled while x=330 is still white shows the bar is only partly full.
        assertEquals("the bar is not full yet", 0xFFFFFF, Phone.pixel(330, 620));

        Phone.menu();
        assertTrue("the splash lasts about 4 s", System.currentTimeMillis() - started > 3000);
        assertEquals("top banner", 0x3090C7, Phone.pixel(180, 20));
        assertEquals("bottom banner", 0xCC9900, Phone.pixel(180, 620));
        // Six buttons are checked, spaced 65 px apart starting at y=130.
        for (int row = 0; row < 6; row++)
            assertEquals("button " + row, 0x990099, Phone.pixel(70, 130 + 65 * row));
    }

    @Test
    public void exitReleasesAdsAndEndsTheMidlet() throws Exception {
        Phone.menu();
        // Row 5 is the sixth button, at y = 150 + 325 = 475.
        Phone.press(180, 150 + 65 * 5);
        Phone.access().pointerReleased(180, 150 + 65 * 5);
        Phone.waitUntil("the MIDlet ends", 3000, () -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
        assertNull("ads dropped", AdsBanner.topImage);
        assertFalse(AdsBanner.isTopTappable());
    }
}
