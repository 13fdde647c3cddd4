package app;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/**
 * The phone for the tests: MicroEmulator's Headless host running StartMidlet in this JVM, touched
 * and read the way its window does, through the display's event queue and its screen image.
 */
final class Phone {

    static final int W = 360, H = 640;
    static final int FLOWER = 0xFF1493, CORRECT = 0x22AA22, INCORRECT = 0x202080;
    static final int LEFT_KEY_X = 90, RIGHT_KEY_X = 270, KEY_Y = 620;

    static StartMidlet midlet;
    /** everything printed since the start */
    static final StringBuffer printed = new StringBuffer();

    /** Starts the MIDlet; the splash shows, then the main menu. */
    static void start(String... extra) throws Exception {
        final PrintStream out = System.out;
        // System.out is copied into printed so tests can find the URLs the MIDlet prints when it
        // opens a link.
        System.setOut(new PrintStream(new FilterOutputStream(out) {
            public void write(int b) throws IOException {
                out.write(b);
                // Each byte becomes one char, so only single-byte output reads back unchanged.
                printed.append((char) b);
            }
        }, true));
        // Record stores live in memory, the screen is 360 by 640 to match W and H, and the
        // MIDlet's classes load through the system loader so the tests see the same statics.
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory",
                "--resizableDevice", "360", "640", "--appclassloader", "system", "app.StartMidlet"));
        args.addAll(Arrays.asList(extra));
        Headless.main(args.toArray(new String[0]));
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** How often the URL was requested from the phone since that point of the output. */
    static int opened(String url, int from) {
        String out = printed.substring(from);
        int n = 0;
        // \R splits on any line break, so \r\n output counts as well.
        for (String line : out.split("\\R"))
            if (line.equals(url))
                n++;
        return n;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until the screen shown is of the given type. */
    static <T> T waitFor(Class<T> type, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("expected " + type.getSimpleName() + ", showing " + current());
            Thread.sleep(20);
        }
        settle();
        return type.cast(current());
    }

    static GameCanvas menu() throws Exception {
        return waitFor(GameCanvas.class, 8000);
    }

    /** Returns once the events queued so far, and the repaints they asked for, are done. */
    static void settle() throws InterruptedException {
        // Two passes: the first lets the queued events run, the second the repaints those events
        // asked for.
        serially(new Runnable() {
            public void run() {
            }
        });
        serially(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the work on the display's event thread, between events and paints, and waits for it. */
    static void serially(final Runnable work) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                work.run();
                done.countDown();
            }
        });
        // Gives up after 5 s without failing; the caller's own checks then report the problem.
        done.await(5, TimeUnit.SECONDS);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** A finger down, then up at the same place, with a paint between. */
    static void tap(int x, int y) throws InterruptedException {
        press(x, y);
        release(x, y);
    }

    /** A finger down and up so quickly that no paint comes between. */
    static void quickTap(int x, int y) throws InterruptedException {
        // No settle between the two calls, so no paint comes between them.
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        settle();
    }

    static void press(int x, int y) throws InterruptedException {
        access().pointerPressed(x, y);
        settle();
    }

    static void release(int x, int y) throws InterruptedException {
        access().pointerReleased(x, y);
        settle();
    }

    static void drag(int x, int y) throws InterruptedException {
        access().pointerDragged(x, y);
        settle();
    }

    static void key(int keyCode) throws InterruptedException {
        access().keyPressed(keyCode);
        settle();
    }

    /** Picks a row of the six-entry main menu: 50 px buttons every 65 px from y 125. */
    static void pickMenu(int row) throws Exception {
        menu();
        // Row centres are 125 + 25 + 65 * row, so row 3 is tapped at y 345.
        tap(W / 2, 150 + 65 * row);
    }

    /** Picks a row of the three-entry saved-game menu, whose buttons start at y 223. */
    static void pickSaved(int row) throws Exception {
        waitFor(MainCanvas2.class, 3000);
        // 223 + 25 = 248 is the first button's centre.
        quickTap(W / 2, 248 + 65 * row);
    }

    /** Fires the command of the shown screen with that label, as its soft key does. */
    static void command(String label) throws Exception {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                access().commandAction(c, current());
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** The screen as last painted, without alpha, read between paints. */
    static int[] screen() throws InterruptedException {
        final int[] rgb = new int[W * H];
        serially(new Runnable() {
            public void run() {
                // Read on the event thread, so no paint is half done.
                DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, W, 0, 0, W, H);
            }
        });
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    /** The board painted into an image of the screen's size, without alpha, between paints. */
    static int[] shot(final GameCanvas2 canvas) throws InterruptedException {
        final int[] rgb = new int[W * H];
        serially(new Runnable() {
            public void run() {
                Image image = Image.createImage(W, H);
                canvas.paint(image.getGraphics());
                image.getRGB(rgb, 0, W, 0, 0, W, H);
            }
        });
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    static int pixel(int x, int y) throws InterruptedException {
        return screen()[y * W + x];
    }

    /** The top left corners of the blocks of one colour on the screen. */
    static List<int[]> blocks(int colour) throws InterruptedException {
        return blocks(screen(), colour);
    }

    static List<int[]> blocks(int[] s, int colour) {
        List<int[]> found = new ArrayList<int[]>();
        // A corner is a pixel of the colour whose left and upper neighbours are not of that
        // colour; a block at the screen edge counts too.
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                if (s[y * W + x] == colour && (x == 0 || s[y * W + x - 1] != colour)
                        && (y == 0 || s[(y - 1) * W + x] != colour))
                    found.add(new int[] {x, y});
        return found;
    }

    /** The top left corner of a board cell, with the board's own geometry. */
    static int[] cell(int row, int column, int rows, int columns) {
        // The board leaves half a cell width at each side: 3 columns on 360 px give 90 px cells
        // from x 45.
        int width = W / (columns + 1);
        // upperY and lowerY are the heights kept above and below the board.
        int height = (H - (GameCanvas2.upperY + GameCanvas2.lowerY)) / rows;
        return new int[] {width / 2 + width * column, GameCanvas2.upperY + height * row};
    }

    /** The hidden cells as the level's intro shows them; returns once the intro is over. */
    static List<int[]> watchIntro() throws Exception {
        waitFor(GameCanvas2.class, 3000);
        // The intro shows the hidden cells as FLOWER blocks, then clears them.
        waitUntil("the intro shows", 3000, () -> !blocks(FLOWER).isEmpty());
        List<int[]> hidden = blocks(FLOWER);
        waitUntil("the intro ends", 10000, () -> blocks(FLOWER).isEmpty());
        return hidden;
    }

    /** Plays the level shown: watches the intro, then taps every hidden cell. */
    static void finishLevel() throws Exception {
        List<int[]> hidden = watchIntro();
        for (int[] corner : hidden)
            tap(corner[0] + 5, corner[1] + 5);
    }

    static void waitUntil(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting until " + what);
            // Polls every 50 ms; an exception from the check ends the wait.
            Thread.sleep(50);
        }
    }

    interface Check {
        boolean holds() throws Exception;
    }
}
