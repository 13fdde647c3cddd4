/*
 * Draws a score screen: a background, a header with the app icon and name, one row per
 * ScoreManager entry with the name at the left edge and the score flush right, soft-key labels and
 * two ad banners. The key and touch handlers share the pressed flags held in AdsBanner. Pressing a
 * banner marks it and releasing on it opens it. The left soft key opens the marked banner, or else
 * the first tappable one, and the right soft key clears both flags and returns through
 * navigator.showMenu().
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AdsBanner;

public final class MainCanvas extends Canvas {

    /**
     * Menu screen to return to
     */
    private GameCanvas navigator;

    private Font font;
    /**
     * The size is read once in the constructor, after full-screen mode is set, and is used for the
     * white fill and the score layout; other drawing calls getWidth() and getHeight() each time.
     */
    private int width;
    private int height;

    public MainCanvas( GameCanvas navigator) {
        font          = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
        this.navigator   = navigator;
        setFullScreenMode(true);
        width  = getWidth();
        height = getHeight();
    }

    /**
     * Paint this component.
     */
    public final void paint( Graphics g ) {
		g.setColor(255,255,255);
		g.fillRect(0,0,width,height);
        if(SplashCanvas.background!=null)
        {
             g.drawImage(SplashCanvas.background,0,0,Graphics.TOP|Graphics.LEFT);
        }

        if(Images.transparent!=null)
        {
             g.drawImage(Images.transparent,0,0,Graphics.TOP|Graphics.LEFT);
             g.drawImage(Images.transparent,0,0,Graphics.TOP|Graphics.LEFT);
        }

        // Draw the header bar with icon and title
        g.setColor(0x990099);
        // The purple band is one pixel taller than the icon, with two gold lines under it; a
        // 20-pixel icon gives a band over rows 0 to 20 and lines at y 21 and 22.
        g.fillRect(0,0,width,Images.icon.getHeight() + 1);
        g.setColor(0xFFCC33);
        g.drawLine(0,Images.icon.getHeight() + 1,width,Images.icon.getHeight() + 1);
        g.drawLine(0,Images.icon.getHeight() + 2,width,Images.icon.getHeight() + 2);
        g.drawImage(Images.icon,1,0,Graphics.TOP|Graphics.LEFT);
        g.setColor(0xFFFFFF);
		g.setFont(GameCanvas.boldFont);
        g.drawString(Config.appName,Images.icon.getWidth() + 4,2,Graphics.TOP|Graphics.LEFT);

        g.setFont(GameCanvas.smallFont);

		// Rows are spaced by the small font's height, so changing smallFont changes the
		// layout.
		int fontHeight = GameCanvas.smallFont.getHeight();
		g.setColor(0x0);

        int iX,iY;
        for (int i=0;i<ScoreManager.scores.length;i++)
        {
            iX =      0     ;
            // Drawing adds another (i+1)*fontHeight, so row i lands at height/5 +
            // (2i+1)*fontHeight and rows sit two font heights apart; with height 320 and
            // fontHeight 14, row 0 is at y 78 and row 1 at y 106.
            iY =      height/5 + i*fontHeight    ;
            // ScoreManager.playerNames must be at least as long as ScoreManager.scores, or this index
            // throws.
            String name = ScoreManager.playerNames[i] ;
            String sc = ScoreManager.scores[i]+ "";

			g.drawString(name, iX ,iY + (i+1)*fontHeight,Graphics.TOP|Graphics.LEFT);
            
            iX =  width ;
            iY =      height/5 + i*fontHeight    ;
            g.drawString(sc,iX,iY+(i+1)*fontHeight, Graphics.RIGHT | Graphics.TOP);
        }


         // The left label "Ok" shows only while a touch has marked a banner as pressed; otherwise
         // only "Back" is drawn.
         if (AdsBanner.topPressed || AdsBanner.bottomPressed) {
               drawButtons(g,"Ok","Back");
         } else {
               drawButtons(g,"","Back");
         }
        // Banner layout is recomputed on every paint from the current canvas size, with the last
        // argument set softKeyButton's height plus 10 pixels above the bottom edge; the banners
        // are drawn last, so they sit over the score rows.
        AdsBanner.setLayout(getWidth(), getHeight(), 2, getHeight() - (Images.softKeyButton.getHeight() + 10));
        AdsBanner.drawTop(g);
        AdsBanner.drawBottom(g);
    }


  /**
   * Each non-empty label is centred a quarter width in from its side, so on a 240-pixel screen the
   * labels centre on x 60 and x 180. With both labels empty nothing is drawn, not even the key
   * backgrounds.
   */
  private void drawButtons(Graphics g, String leftButtonCmd, String rightButtonCmd) {
	if (leftButtonCmd.length() <= 0 && rightButtonCmd.length() <= 0) {
		return;
	}

	// Draw Background Images for Both LSK/RSK 
	g.drawImage(Images.softKeyButton, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
	g.drawImage(Images.softKeyButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	g.setColor(255,255,255);
	
	// Set Font
	g.setFont(font);
	
	// Draw LSK Label
	if (leftButtonCmd.length() > 0)
        g.drawString(leftButtonCmd, (getWidth() / 4) - (font.stringWidth(leftButtonCmd) / 2), 
              getHeight() - (Images.softKeyButton.getHeight() / 2) - (font.getHeight() / 2), 
              Graphics.TOP | Graphics.LEFT);

	// Draw RSK Label
	if (rightButtonCmd.length() > 0)
        g.drawString(rightButtonCmd, (getWidth() / 2) + (getWidth() / 4) - (font.stringWidth(rightButtonCmd) / 2),
              getHeight() - (Images.softKeyButton.getHeight() / 2) - (font.getHeight() / 2),
              Graphics.TOP | Graphics.LEFT);
}

    /**
     * Called when a key is pressed.
     */
    public final void keyPressed( int keyCode ) {
		switch( keyCode ) {
			case -6: // SK1
                              // A banner marked pressed by a touch wins, but only while it is
                              // still tappable; otherwise the top banner is tried before the
                              // bottom one, and with neither tappable the key does nothing.
                              if(AdsBanner.topPressed && AdsBanner.isTopTappable())
                              {
                                  AdsBanner.openTop();
                              }
                              else if(AdsBanner.bottomPressed && AdsBanner.isBottomTappable())
                              {
                                  AdsBanner.openBottom();
                              }
                              else
                              {
                                    if(AdsBanner.isTopTappable() )
                                        AdsBanner.openTop();
                                    else if(AdsBanner.isBottomTappable() )
                                        AdsBanner.openBottom();
                              }

			        break;
			case -7: // SK2
                        	// Both pressed flags are cleared before showMenu(), so the next paint
                        	// of this screen shows no marked banner and no "Ok" label.
                        	AdsBanner.setBottomPressed(false);
                        	AdsBanner.setTopPressed(false);

                        	navigator.showMenu();
				break;
			default:
		}

        // Redraw screen
        repaint();
    }


    /**
     * Called when screen is touched
     */
    protected final void pointerPressed( int x, int y ) {
                
                // The top zone is y from 1 to one below topBanner's height, and the bottom zone is
                // bottomBanner's height plus 10 pixels directly above the soft keys; x is not
                // checked. Pressing a tappable banner marks it and clears the other, so at most
                // one is marked, while a press outside both zones clears both.
                if(y > 0 && y < AdsBanner.topBanner.getHeight())
                {
                      if(AdsBanner.isTopTappable() )
                      {
                          AdsBanner.setTopPressed(true);
                          AdsBanner.setBottomPressed(false);
                      }
                }else if(y > getHeight() - (Images.softKeyButton.getHeight()+AdsBanner.bottomBanner.getHeight()+10) && y < getHeight() - Images.softKeyButton.getHeight())
                {
                      if(AdsBanner.isBottomTappable() )
                      {
                            AdsBanner.setBottomPressed(true);
                            AdsBanner.setTopPressed(false);
                      }
                }
                else
                {
                      AdsBanner.setBottomPressed(false);
                      AdsBanner.setTopPressed(false);
                }

        // Re-paint the screen
        repaint();
    }

    /**
     * Called when pointerkey is released
     */
    protected final void pointerReleased( int x, int y ) {

		// Check if LSK (SK1) is touched
		if (x > 0 && x < (getWidth() / 2) && y > (getHeight() - Images.softKeyButton.getHeight()) && y < getHeight()) {
                	// Emulate the left soft key being pressed
                	keyPressed(-6);
		// Check if RSK (SK2) is touched
        	} else if (x > (getWidth() / 2) && x < getWidth() && y > (getHeight() - Images.softKeyButton.getHeight()) && y < getHeight()) {
                	// Emulate the right soft key being pressed
                	keyPressed(-7);
		}else if(y > 0 && y < AdsBanner.topBanner.getHeight())
                {
                      // Soft-key areas are checked first, and a release at exactly x = width/2
                      // matches neither key. A release over a banner opens it only if the press
                      // marked it, without rechecking whether it is tappable, and then clears the
                      // flag.
                      if(AdsBanner.topPressed )
                      {
                        AdsBanner.openTop();
                        AdsBanner.setTopPressed(false);
                      }  
                }else if(y > getHeight() - (Images.softKeyButton.getHeight()+AdsBanner.bottomBanner.getHeight()+10) && y < getHeight() - Images.softKeyButton.getHeight())
                {
                      if(AdsBanner.bottomPressed )
                      {
                            AdsBanner.openBottom();
                            AdsBanner.setBottomPressed(false);
                      }   
                }

        // Re-paint the screen
        repaint();
    }
}
