package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the five-entry high score table and the saved settings in two record stores, and shows the
 * name entry form.
 */
public final class ScoreManager implements CommandListener
{
    private RecordStore scoreStore;
    private RecordStore settingsStore;
    public static boolean hasSavedGame = false;

    public static int[] scores;
    public static String[] playerNames;

    private Command cmOk;
    private Command cmCancel;
    private Form frmName;
    private TextField txtName;

    public static int savedHours;
    public static int savedMinutes;
    public static int savedSeconds;
    public static int savedLevel;

    private GameCanvas gameCanvas;

    public ScoreManager(GameCanvas canvas) {
        this.gameCanvas = canvas;
        try {
            // Open or create record stores
            this.settingsStore = RecordStore.openRecordStore("BTpkp000", true);
            // Any failure to open is ignored; the stores stay null and the later methods reopen
            // them themselves.
            this.scoreStore = RecordStore.openRecordStore("BTpkp001", true);
        }
        catch (Exception e) {
            // Ignore exceptions during initialization
        }
        
        // Make sure we have default scores
        ensureDefaultScores();
    }
    
    private void ensureDefaultScores() {
        // Seeds five placeholder entries with score 0 when the store is empty, so the table always
        // has five rows once this succeeds.
        if (!hasScores()) {
            for (int i = 1; i <= 5; i++) {
            	// Builds names "*****1" to "*****5".
            	saveScore(new StringBuffer("*****").append(i).toString(), 0);
            }
        }
    }
    
    private boolean hasScores() {
        try {
            int numRecords = scoreStore.getNumRecords();
            return numRecords > 0;
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }
    }

    public final void showNameEntry() {
        System.out.println("come in Enter Name");

        // Create form for name entry
        this.frmName = new Form("Score");
        // Names are limited to 12 characters.
        this.txtName = new TextField("Enter name: ", "", 12, TextField.ANY);
        
        // Create commands
        this.cmOk = new Command("Ok", Command.OK, 2);
        this.cmCancel = new Command("Cancel", Command.CANCEL, 2);
        
        // Add components to form
        this.frmName.append(this.txtName);
        this.frmName.addCommand(this.cmOk);
        this.frmName.addCommand(this.cmCancel);
        this.frmName.setCommandListener(this);
        
        gameCanvas.splash.midlet.showScreen(this.frmName);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.cmOk) {
            // Get entered name
            String playerName = this.txtName.getString();
            // An empty name is saved as "No Name".
            if (playerName.length() == 0) {
                playerName = "No Name";
            }
            
            // Save score
            saveScore(playerName, GameStats.points);
            
            // Return to main menu
            gameCanvas.gameScreen.restartGame();
        }
        else if (c == this.cmCancel) {
            // Just return to main menu without saving
        	gameCanvas.gameScreen.restartGame();
        }
        
        // Clean up
        this.txtName = null;
        this.frmName = null;
    }

    /**
     * Record layout: UTF name, then a 4-byte int score. The same order must be used in
     * findLowestScoreId and loadScores.
     */
    private void saveScore(String userName, int gameScore)
    {
        try {
            // Reopen store
            this.scoreStore = RecordStore.openRecordStore("BTpkp001", true);

            // Prepare data output stream
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(dataStream);

            // Write score data
            dataOutput.writeUTF(userName);
            dataOutput.writeInt(gameScore);
            dataOutput.flush();

            // Get the data bytes
            byte[] data = dataStream.toByteArray();
            
            // Check if we can add a new record or need to replace an existing one
            if (this.scoreStore.getNumRecords() < 5) {
                // Add new record
                this.scoreStore.addRecord(data, 0, data.length);
            } else {
                // Find the lowest score to replace
                int lowestScoreId = findLowestScoreId();
                // findLowestScoreId closes the store, so it is opened again
                this.scoreStore = RecordStore.openRecordStore("BTpkp001", true);
                // Replace the lowest score record
                this.scoreStore.setRecord(lowestScoreId, data, 0, data.length);
            }

            // Clean up
            dataStream.reset();
            dataStream.close();
            dataOutput.close();
            this.scoreStore.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer("Problen in Write Score DB=").append(ex).toString());
        }
    }
    
    private int findLowestScoreId() {
        // Starts higher than any expected score, so the first record always becomes the candidate.
        int lowestScore = 147483647;
        int lowestId = 0;
        
        try {
            // Reopen store
            this.scoreStore = RecordStore.openRecordStore("BTpkp001", true);
            RecordEnumeration enumerator = this.scoreStore.enumerateRecords(null, null, true);
            
            // Find record with lowest score
            while (enumerator.hasNextElement()) {
                int id = enumerator.nextRecordId();
                byte[] data = this.scoreStore.getRecord(id);
                
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                DataInputStream dataInput = new DataInputStream(inputStream);
                
                String name = dataInput.readUTF();
                int score = dataInput.readInt();
                
                System.out.println(new StringBuffer("UserName = ").append(name).toString());
                
                // With <=, the last record holding the lowest score is the one replaced on ties.
                if (score <= lowestScore) {
                    lowestScore = score;
                    lowestId = id;
                }
            }
            
            // Close store
            this.scoreStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println("line no 272" + e);
            e.printStackTrace();
        }
        
        return lowestId;
    }

    public final void loadScores() {
        try {
            // Reopen store
            this.scoreStore = RecordStore.openRecordStore("BTpkp001", true);
            
            // Prepare arrays for scores and names
            byte[] buffer = new byte[100];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
            DataInputStream dataInput = new DataInputStream(inputStream);
            
            // Initialize arrays
            scores = new int[this.scoreStore.getNumRecords()];
            playerNames = new String[this.scoreStore.getNumRecords()];
            
            // Read all records
            for (int i = 1; i <= this.scoreStore.getNumRecords(); i++) {
                this.scoreStore.getRecord(i, buffer, 0);
                
                // Read name and score
                playerNames[i - 1] = dataInput.readUTF();
                scores[i - 1] = dataInput.readInt();
                
                // Reset input stream for next record
                inputStream.reset();
            }
            
            // Sort scores in descending order
            for (int i = 0; i < 4; i++) {
                for (int j = i + 1; j < 5; j++) {
                    if (scores[i] < scores[j]) {
                        // Swap scores
                        int tempScore = scores[i];
                        String tempName = playerNames[i];
                        scores[i] = scores[j];
                        playerNames[i] = playerNames[j];
                        scores[j] = tempScore;
                        playerNames[j] = tempName;
                    }
                }
            }
            
            // Clean up
            inputStream.close();
            dataInput.close();
            this.scoreStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("Problen in Read Score DB=").append(e).toString());
        }
    }

    /**
     * Record layout: the saved-game flag, then level, hours, minutes and seconds as ints.
     * loadSettings reads them in the same order.
     */
    public final void saveSettings(boolean hasSavedGame, int level, int hours, int minutes, int seconds) {
        try {
            // Reopen settings store
            this.settingsStore = RecordStore.openRecordStore("BTpkp000", true);
            
            // Prepare data for writing
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(dataStream);
            
            // Write settings data
            dataOutput.writeBoolean(hasSavedGame);
            dataOutput.writeInt(level);
            dataOutput.writeInt(hours);
            dataOutput.writeInt(minutes);
            dataOutput.writeInt(seconds);
            dataOutput.flush();
            
            // Get the data bytes
            byte[] data = dataStream.toByteArray();
            
            // Check if we need to update an existing record or add a new one
            if (this.settingsStore.getNumRecords() > 0) {
                // Find the last record ID
                RecordEnumeration enumerator = this.settingsStore.enumerateRecords(null, null, true);
                int recordId = 1; // Default to 1 if no records
                
                // Keeps the last ID returned by the enumeration, so one settings record is
                // overwritten instead of new ones being added.
                while (enumerator.hasNextElement()) {
                    recordId = enumerator.nextRecordId();
                }
                
                // Update existing record
                this.settingsStore.setRecord(recordId, data, 0, data.length);
            } else {
                // Add new record
                this.settingsStore.addRecord(data, 0, data.length);
            }
            
            // Clean up
            dataStream.reset();
            dataStream.close();
            dataOutput.close();
            this.settingsStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("Problen in Write Setting DB=").append(e).toString());
        }
    }

    public final void loadSettings()
    {
        try {
            // Reopen settings store
            this.settingsStore = RecordStore.openRecordStore("BTpkp000", true);
            
            // Prepare buffer for reading
            byte[] buffer = new byte[1500];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
            DataInputStream dataInput = new DataInputStream(inputStream);
            
            // Read all records
            for (int i = 1; i <= this.settingsStore.getNumRecords(); i++) {
                this.settingsStore.getRecord(i, buffer, 0);
                
                // Read settings data
                hasSavedGame = dataInput.readBoolean();
                savedLevel = dataInput.readInt();
                savedHours = dataInput.readInt();
                savedMinutes = dataInput.readInt();
                savedSeconds = dataInput.readInt();
                
                // Reset input stream for next record
                inputStream.reset();
            }
            
            // Clean up
            inputStream.close();
            dataInput.close();
            this.settingsStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("Problen in Read Setting DB=").append(e).toString());
        }
    }
}
