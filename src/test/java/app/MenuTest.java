/*
 * Drives the main menu by tapping its rows, centred at y 150 + 65 × row. As the screens the tests
 * wait for show, row 1 opens Scores, 2 About, 3 More Apps and 4 Help. countOf checks text screens
 * by counting light pixels and the Scores rows by counting dark ones. Each test ends back at the
 * menu, so the tests share one running MIDlet.
 */
package app;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AdsBanner;

public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void pressedRowIsHighlightedAndReleasePicksIt() throws Exception {
        Phone.menu();
        // Presses row 1. The highlight is read at x 70, inside the button, while the finger is
        // still down.
        Phone.press(180, 150 + 65);
        assertEquals("pressed row", 0xCC0066, Phone.pixel(70, 130 + 65));
        assertEquals("other row", 0x990099, Phone.pixel(70, 130));
        Phone.release(180, 150 + 65);
        Phone.waitFor(MainCanvas.class, 2000);
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.menu();

        // A press and release with no paint between must still pick the row.
        Phone.quickTap(180, 150 + 65);
        Phone.waitFor(MainCanvas.class, 2000);
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.menu();
    }

    @Test
    public void releaseOnABannerPicksNoRow() throws Exception {
        Phone.menu();
        Phone.press(180, 150);
        // A release on the top band after a press on row 0 picks nothing, so the menu stays.
        Phone.release(180, 20);
        Phone.menu();
    }

    @Test
    public void scoresShowFiveDefaultRowsThenBack() throws Exception {
        Phone.pickMenu(1);
        Phone.waitFor(MainCanvas.class, 2000);
        // The table as it stands before any score is saved.
        assertArrayEquals(new String[] {"*****1", "*****2", "*****3", "*****4", "*****5"}, ScoreManager.playerNames);
        assertArrayEquals(new int[5], ScoreManager.scores);
        assertTrue("rows drawn", countOf(false, 0, 150, 100, 150) > 0);
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.menu();
    }

    @Test
    public void aboutShowsTextAndScrollBarThenBackReturns() throws Exception {
        Phone.pickMenu(2);
        Phone.waitFor(TextCanvas.class, 2000);
        assertTrue("text", countOf(true, 0, 0, 300, 200) > 100);
        // x 357 lies 3 px from the right edge, where the scroll bar is expected.
        assertEquals("scroll bar", 0x3090C7, Phone.pixel(357, 300));
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.menu();
    }

    @Test
    public void helpShowsItsTextAndTheBackKeyReturns() throws Exception {
        Phone.pickMenu(2);
        Phone.waitFor(TextCanvas.class, 2000);
        int about = countOf(true, 0, 0, 350, 600);
        Phone.key(-7);
        Phone.pickMenu(4);
        Phone.waitFor(TextCanvas.class, 2000);
        assertTrue("a longer text than About", countOf(true, 0, 0, 350, 600) > about);
        Phone.key(-7);
        Phone.menu();
    }

    @Test
    public void dragAndKeysScrollALongTextWithinItsEnds() throws Exception {
        Phone.pickMenu(4);
        TextCanvas text = Phone.waitFor(TextCanvas.class, 2000);
        StringBuffer longText = new StringBuffer();
        // The tests treat ">" as a line break, so this builds 60 lines, more than the screen
        // holds.
        for (int i = 0; i < 60; i++)
            longText.append(" >       line ").append(i);
        text.setText(longText.toString());
        Phone.press(100, 300);
        Phone.drag(100, 350);
        Phone.drag(100, 400);
        // A press followed by two drags, each 50 px apart, must leave the offset at 50.
        assertEquals("dragging down scrolls down", 50, ScrollText.scrollOffset);
        assertTrue("the bar follows", ScrollText.scrollBarY > 0);
        // Three presses of key -1 must stop at the top, never below 0.
        Phone.key(-1);
        Phone.key(-1);
        Phone.key(-1);
        assertEquals("not above the top", 0, ScrollText.scrollOffset);
        // A hundred presses of -2 reach the end, so one more press must not move the offset.
        for (int i = 0; i < 100; i++)
            Phone.key(-2);
        int end = ScrollText.scrollOffset;
        Phone.key(-2);
        assertEquals("not past the end", end, ScrollText.scrollOffset);
        assertTrue(end > 0);

        text.setText("  ");
        // keyPressed is called directly, not through the event queue.
        text.keyPressed(-2);
        assertEquals("an empty text stays at the top", 0, ScrollText.scrollOffset);
        text.setText("Rules: > ");
        text.repaint();
        // Waits for the repaint requested above before the pixels are counted.
        Phone.settle();
        assertTrue("a text ending in a line break shows", countOf(true, 0, 0, 300, 100) > 10);
        Phone.key(-7);
        Phone.menu();
    }

    @Test
    public void moreAppsRequestsThePublishersPageAndStays() throws Exception {
        // Output printed before this point is not counted.
        int from = Phone.printed.length();
        Phone.pickMenu(3);
        Phone.waitUntil("the URL is printed", 2000,
                () -> Phone.opened(AdsBanner.moreAppsUrl, from) == 1);
        Phone.menu();
    }

    /** How many pixels of an area are light, or dark, as text drawn on it is. */
    private static int countOf(boolean light, int x0, int y0, int w, int h) throws InterruptedException {
        int[] s = Phone.screen();
        int n = 0;
        for (int y = y0; y < y0 + h; y++)
            for (int x = x0; x < x0 + w; x++) {
                // screen has already dropped alpha, so p >> 16 is the red channel. A pixel counts
                // as light when every channel reaches 0xC0, and as dark when every channel stays
                // below 0x40.
                int p = s[y * Phone.W + x], r = p >> 16, g = p >> 8 & 0xFF, b = p & 0xFF;
                if (light ? r >= 0xC0 && g >= 0xC0 && b >= 0xC0 : r < 0x40 && g < 0x40 && b < 0x40)
                    n++;
            }
        return n;
    }
}
