/*
 * Holds the shared fonts, a table of hidden-cell counts, the main and sub-menu labels and the
 * about text, all read directly as statics by the screens. The order of menuItems fixes the index
 * GameCanvas acts on, from 0 for Play to 5 for Exit. aboutText is built once when the class loads,
 * from appName, which is declared above it and so is already set.
 */
package app;

import javax.microedition.lcdui.Font;

/**
 * Shared constants: fonts, hidden cells per level, menu labels and the about text.
 */
public final class Config
{
    // Application name
    public static String appName = "Heart Mania";
    
    // Font definitions
    public static Font plainSmallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Used by TextCanvas for its soft key labels.
     */
    public static Font boldSmallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Used by GameStats for the level and time line.
     */
    public static final Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    
    // Game constants
    public static int[] hiddenCellCounts = new int[]{2, 3, 4, 5, 6, 7, 8, 10, 12, 14, 16, 18};
    
    // Menu items
    public static final String[] menuItems = new String[]{"Play", "Score", "About", "More Apps", "Help", "Exit"};
    /**
     * GameCanvas loads these three labels into the shared button list when a saved game exists, so
     * they occupy rows 0 to 2.
     */
    public static final String[] subMenuItems = new String[]{"Resume", "New Game", "Main Menu"};
    
    // About text
    public static final String aboutText = new StringBuffer(" >     ").append(appName)
                                            .append(" >     Licence Version 2.0 ")
                                            .append(" >     Powered by Sample Games ")
                                            .append(" >     ")
                                            .append(" >     Email: info@samplegames.example  ")
                                            .append(" >     Support: support@samplegames.example ")
                                            .append(" >     Sales: sales@samplegames.example ")
                                            .append(" >     ")
                                            .append(" >     Copyright(c)2009-2011 ")
                                            .append(" >     All Rights Reserved ")
                                            .append(" >     www.samplegames.example")
                                            .append(" >     ")
                                            .append(" >     ")
                                            .append(" >     ")
                                            .toString();
}
