package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SplashCanvas Class
 * Responsible for studio and splash screen
 */
public final class SplashCanvas extends Canvas {

    public StartMidlet midlet;

    private GameCanvas menu;
    private Timer        timer;
    public static int    screenWidth;
    public static int    screenHeight;

    private static Image logo;
    public  static Image background;
    private int frame = 0;
    private static int BACKGROUND_COLOR = 0xFFFFFF; // white


    private int frameLimit   = 4;

    /**
     * Class constructor
     */
    public SplashCanvas( StartMidlet midlet ) {

        setFullScreenMode(true);

        this.midlet       = midlet;
        // Images are created before the menu, and GameCanvas and MainCanvas read Images statics.
        new Images();
        screenWidth  = getWidth();
        screenHeight = getHeight();

        try {
            logo = Image.createImage( "/logo.png" );
			background = Image.createImage( "/background.png" );
        } catch (IOException ex) {
          ex.printStackTrace();
        }
		
        // Create menu
        menu = new GameCanvas(this);

        // Create a timer
        if(timer == null)
        {
          timer = new Timer();
          // About one repaint per second. frameLimit 4 shows the logo for about 4 seconds.
          timer.schedule( new RepaintTask( this ), 100, 1000 );
        }
    }

    /**
     * Paint this component.
     */
    public final void paint( Graphics g ) {
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Draw the studio splash
        if(frame >= 0 && frame < frameLimit)
        {
             g.drawImage(logo,screenWidth/2,screenHeight/2,
                     Graphics.VCENTER|Graphics.HCENTER);
        }
        else {
             // Close the timer task

           if(timer != null)
           {
             timer.cancel();
             timer = null;
           }

           // Proceed to menu screen
           menu.showMenu();
        }


        //draw progress bar
        g.setColor(0x3090C7);
        g.drawRect(20,getHeight()-40,getWidth()-40,35);

        //drawing progress bar
        int width = (getWidth() - 20 - 20)/frameLimit;
        g.setColor(0xCC9900);
        g.fillRect(20 + 1, getHeight() - 40 + 1, width * frame, 35 -1);

        frame++;
    }

    /**
     * Used by the repaint thread to force a repaint.
     */
    public final void requestRepaint() {
        repaint();
    }

    

}
