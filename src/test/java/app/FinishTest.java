/*
 * Resumes a game saved at level 10, finishes it and answers the name form that follows. It then
 * reads the five-row Scores table to check three outcomes: Ok inserts the points in order, an
 * empty name is stored as "No Name", and Cancel leaves the names and scores as they were.
 */
package app;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class FinishTest {

    private static GameCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        menu = Phone.menu();
    }

    /** Resumes a game saved at level 10 and finds its cells; returns the points it earned. */
    private static int finishLevelTen() throws Exception {
        menu.scoreManager.saveSettings(true, 10, 0, 2, 30);
        Phone.pickMenu(0);
        Phone.pickSaved(0);
        Phone.finishLevel();
        Form form = Phone.waitFor(Form.class, 3000);
        assertEquals("Score", form.getTitle());
        // Points fall with the elapsed time. For example, 0 h 2 min 35 s gives 98765 - 1308 - 455
        // = 97002.
        return 98765 - (GameStats.hours * 6543 + GameStats.minutes * 654 + GameStats.seconds * 13);
    }

    private static void answer(String name, String command) throws Exception {
        ((TextField) ((Form) Phone.current()).get(0)).setString(name);
        Phone.command(command);
        Phone.menu();
    }

    /** The names in the Scores table, as the Score screen loads them. */
    private static List<String> table() throws Exception {
        Phone.pickMenu(1);
        Phone.waitFor(MainCanvas.class, 2000);
        Phone.tap(Phone.RIGHT_KEY_X, Phone.KEY_Y);
        Phone.menu();
        // The static array is cloned, so a later load cannot change the copy the test compares.
        return Arrays.asList(ScoreManager.playerNames.clone());
    }

    @Test
    public void finishingLevelTenAsksForANameAndOkSavesItsPointsOverTheLowest() throws Exception {
        List<String> before = table();
        int points = finishLevelTen();
        // The bounds accept a clock between 2 min 0 s and 2 min 50 s, around the saved 2 min 30 s.
        assertTrue("time-based points", points > 98765 - (2 * 654 + 50 * 13) && points < 98765 - 2 * 654);
        answer("Alice", "Ok");

        List<String> after = table();
        assertEquals(5, after.size());
        assertEquals("one row replaced", 4, before.stream().filter(after::contains).count());
        int row = after.indexOf("Alice");
        assertEquals(points, ScoreManager.scores[row]);
        for (int i = 1; i < 5; i++)
            assertTrue("highest first", ScoreManager.scores[i - 1] >= ScoreManager.scores[i]);
        // Only two tests here insert a row, so the last of the five rows keeps a 0.
        assertTrue("the lowest went", ScoreManager.scores[4] == 0);
    }

    @Test
    public void anEmptyNameIsSavedAsNoName() throws Exception {
        int points = finishLevelTen();
        answer("", "Ok");
        List<String> after = table();
        assertEquals(points, ScoreManager.scores[after.indexOf("No Name")]);
    }

    @Test
    public void cancelSavesNothing() throws Exception {
        List<String> before = table();
        int[] scores = ScoreManager.scores.clone();
        finishLevelTen();
        answer("Bob", "Cancel");
        // List equality also checks the order of the rows.
        assertEquals(before, table());
        assertArrayEquals(scores, ScoreManager.scores);
    }
}
