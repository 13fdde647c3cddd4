/*
 * Keeps the level, points and elapsed time in static fields shared by the game screens and draws
 * them as one heads-up line below the top banner. The level is drawn at the left edge and a
 * zero-padded hh:mm:ss clock is right-aligned at the screen width. reset and setState write the
 * fields, while drawHud only reads them.
 */
package app;

import javax.microedition.lcdui.Graphics;

import unnamed.AdsBanner;

public final class GameStats
{
    // Game stats values
    public static int level = 1;
    public static int points = 0;
    public static int hours = 0;
    public static int minutes = 0;
    public static int seconds = 0;
    

    /**
     * Keeps nothing; all state is static, so every instance sees the same values.
     */
    public GameStats(GameCanvas2 game) {
    }

    // Draw the stats on the screen
    public static void drawHud(Graphics graphics) {
        // Calculate y position based on top banner height
        int y = AdsBanner.topBanner.getHeight() + 5;
        
        // Set color and font
        graphics.setColor(0);
        graphics.setFont(Config.menuFont);
        
        // Draw level
        graphics.drawString(new StringBuffer("Level: ").append(level).toString(), 0, y, Graphics.TOP | Graphics.LEFT);

        // Format time values
        String secStr;
        // Pads to two digits, so 7 becomes "07" and 12 stays "12"; values of 100 or more print
        // every digit.
        if (seconds <= 9) {
            secStr = new StringBuffer("0").append(seconds).toString();
        } else {
            secStr = new StringBuffer().append(seconds).toString();
        }
        
        String minStr;
        if (minutes <= 9) {
            minStr = new StringBuffer("0").append(minutes).toString();
        } else {
            minStr = new StringBuffer().append(minutes).toString();
        }
        
        String hourStr;
        if (hours <= 9) {
            hourStr = new StringBuffer("0").append(hours).toString();
        } else {
            hourStr = new StringBuffer().append(hours).toString();
        }
        
        // Draw time
        graphics.drawString(new StringBuffer("Time: ").append(hourStr).append(":").append(minStr).append(":").append(secStr).toString(), 
                            GameCanvas2.screenWidth, y, Graphics.TOP | Graphics.RIGHT);
    }
    
    // Reset game stats
    public static void reset() {
        // points is left unchanged here and in setState.
        level = 1;
        hours = 0;
        minutes = 0;
        seconds = 0;
    }
    
    // Set game state
    public static void setState(int newLevel, int newHours, int newMinutes, int newSeconds) {
        level = newLevel;
        hours = newHours;
        minutes = newMinutes;
    	seconds = newSeconds;
    }
}
