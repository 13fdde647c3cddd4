/*
 * Plays boards through the phone. A level's intro marks its hidden cells with FLOWER blocks, which
 * watchIntro collects, and a tap 5 px inside a cell's corner either finds the cell or misses it. A
 * flower block's corner sits 2 px inside its cell's corner, which is how marks are matched to
 * cells. Level 1 hides 2 of 4 cells, level 2 hides 3 of 6 and level 3 hides 4 of 9. @Before resets
 * each test to the menu with no saved game.
 */
package app;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {

    private static GameCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        menu = Phone.menu();
    }

    /** Each test starts at the main menu with no saved game. */
    @Before
    public void noSavedGame() throws Exception {
        menu.showMenu();
        Phone.menu();
        // A false first argument leaves no saved game to resume.
        menu.scoreManager.saveSettings(false, 1, 0, 0, 0);
    }

    /** Play from the menu, then finish level 1. */
    private static void reachLevelTwo() throws Exception {
        Phone.pickMenu(0);
        Phone.finishLevel();
        assertEquals(2, GameStats.level);
    }

    private static void pauseAndLeave() throws Exception {
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.menu();
    }

    @Test
    public void newGameShowsHiddenCellsThenAllFoundGoesUpALevel() throws Exception {
        Phone.pickMenu(0);
        assertEquals(1, GameStats.level);
        // The delta of 1 allows the clock to have ticked once.
        assertEquals("the clock starts at 0", 0, GameStats.minutes * 60 + GameStats.seconds, 1);
        List<int[]> hidden = Phone.watchIntro();
        assertEquals("two of four cells", 2, hidden.size());
        int[] first = hidden.get(0);
        Phone.tap(first[0] + 5, first[1] + 5);
        // The found cell's corner takes the colour of a correct find.
        assertEquals("a found cell is marked", Phone.CORRECT, Phone.pixel(first[0], first[1]));
        assertEquals(1, GameStats.level);
        int[] second = hidden.get(1);
        Phone.tap(second[0] + 5, second[1] + 5);
        assertEquals(2, GameStats.level);
        assertEquals("level 2 hides three cells of six", 3, Phone.watchIntro().size());
    }

    @Test
    public void eachBoardHidesItsCountOfCellsAndNotAlwaysTheTopLeftOne() throws Exception {
        // startLevel runs on the event thread, and shot paints the board into its own image, so
        // the test reads eight boards without waiting for the screen.
        final GameCanvas2 game = menu.gameScreen;
        int[] topLeft = Phone.cell(0, 0, 3, 3);
        int topLeftHidden = 0;
        for (int i = 0; i < 8; i++) {
            Phone.serially(() -> game.startLevel(3));
            List<int[]> hidden = Phone.blocks(Phone.shot(game), Phone.FLOWER);
            assertEquals("four cells of nine", 4, hidden.size());
            for (int[] mark : hidden)
                if (mark[0] == topLeft[0] + 2 && mark[1] == topLeft[1] + 2)
                    topLeftHidden++;
        }
        // Fails only if all eight boards hid the top left cell.
        assertTrue("the top left cell is hidden on " + topLeftHidden + " of 8 boards", topLeftHidden < 8);
    }

    @Test
    public void wrongTapIsMarkedAndBackDropsALevelButNotBelowOne() throws Exception {
        reachLevelTwo();
        List<int[]> hidden = Phone.watchIntro();
        // Level 2's board has 2 rows and 3 columns. Level 1's board, used below, has 2 and 2.
        int[] wrong = firstCellNotIn(hidden, 2, 3);
        Phone.tap(wrong[0] + 5, wrong[1] + 5);
        assertEquals("marked wrong", Phone.INCORRECT, Phone.pixel(wrong[0] + 5, wrong[1] + 5));
        // After a wrong tap, the right soft key drops a level. At level 1 the level stays at 1.
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        assertEquals(1, GameStats.level);

        hidden = Phone.watchIntro();
        assertFalse("a new board", hidden.isEmpty());
        wrong = firstCellNotIn(hidden, 2, 2);
        Phone.tap(wrong[0] + 5, wrong[1] + 5);
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        assertEquals(1, GameStats.level);
    }

    @Test
    public void pauseStopsTheClockContinueRestartsItMainMenuSavesTheLevel() throws Exception {
        reachLevelTwo();
        List<int[]> hidden = Phone.watchIntro();
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        // The centre of the screen takes the overlay's colour while the game is paused.
        assertEquals("pause overlay", 0x404040, Phone.pixel(180, 320));
        int paused = GameStats.seconds;
        int[] first = hidden.get(0);
        Phone.tap(first[0] + 5, first[1] + 5);
        // Waits longer than one second, so a running clock would have moved.
        Thread.sleep(1500);
        assertEquals("the clock stops", paused, GameStats.seconds);

        // The left soft key continues the game.
        Phone.tap(Phone.LEFT_KEY_X, Phone.KEY_Y);
        Phone.waitUntil("the clock goes on", 3000, () -> GameStats.seconds != paused);
        assertNotEquals("overlay gone", 0x404040, Phone.pixel(180, 320));
        assertNotEquals("a tap while paused finds nothing", Phone.CORRECT, Phone.pixel(first[0], first[1]));

        // The first right-key tap pauses and the second leaves for the menu, which saves level 2.
        pauseAndLeave();
        menu.scoreManager.loadSettings();
        assertTrue("a saved game", ScoreManager.hasSavedGame);
        assertEquals("its level", 2, ScoreManager.savedLevel);
    }

    @Test
    public void leavingLevelOneSavesNothing() throws Exception {
        Phone.pickMenu(0);
        Phone.watchIntro();
        pauseAndLeave();
        menu.scoreManager.loadSettings();
        assertFalse(ScoreManager.hasSavedGame);
    }

    @Test
    public void resumeRestoresLevelAndTimeAndClearsTheSave() throws Exception {
        // Saves level 3 with 4 min 20 s on the clock. The seconds only grow after resuming, hence
        // the >= check.
        menu.scoreManager.saveSettings(true, 3, 0, 4, 20);
        Phone.pickMenu(0);
        Phone.pickSaved(0);
        Phone.waitFor(GameCanvas2.class, 2000);
        assertEquals(3, GameStats.level);
        assertEquals(4, GameStats.minutes);
        assertTrue(GameStats.seconds >= 20);
        assertEquals("level 3 hides four cells of nine", 4, Phone.watchIntro().size());
        menu.scoreManager.loadSettings();
        assertFalse("the save is cleared", ScoreManager.hasSavedGame);
    }

    @Test
    public void newGameFromTheSavedGameMenuStartsAtLevelOneAndMainMenuGoesBack() throws Exception {
        menu.scoreManager.saveSettings(true, 3, 0, 4, 20);
        Phone.pickMenu(0);
        // Row 2 of the saved-game menu returns to the main menu, row 1 starts a new game and row 0
        // resumes.
        Phone.pickSaved(2);
        Phone.menu();

        Phone.pickMenu(0);
        Phone.pickSaved(1);
        Phone.waitFor(GameCanvas2.class, 2000);
        assertEquals(1, GameStats.level);
        assertEquals("a new clock", 0, GameStats.minutes * 60 + GameStats.seconds, 1);
        Phone.watchIntro();
        menu.scoreManager.loadSettings();
        assertFalse("the save is cleared", ScoreManager.hasSavedGame);
    }

    /** The top left corner of the first cell, row by row, that the intro did not mark. */
    private static int[] firstCellNotIn(List<int[]> hidden, int rows, int columns) {
        // Scans row by row, so the first unmarked cell in reading order is returned.
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++) {
                int[] corner = Phone.cell(r, c, rows, columns);
                boolean isHidden = false;
                for (int[] mark : hidden)
                    isHidden |= mark[0] == corner[0] + 2 && mark[1] == corner[1] + 2;
                if (!isHidden)
                    return corner;
            }
        // Reached only if every cell of the board is hidden.
        throw new AssertionError("every cell is hidden");
    }
}
