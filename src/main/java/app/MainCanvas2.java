/*
 * Main menu screen: paint fills the screen white, lets the owner's menu list draw itself, then
 * draws the top and bottom ad banners over it. A press is passed to the list and may arm a banner.
 * A release is passed to the list, then either opens an armed banner or acts on the list's
 * selected row: resume the saved game, start a new game, or show the menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdsBanner;

public final class MainCanvas2 extends Canvas {

    private GameCanvas owner;
    private int screenWidth;
    private int screenHeight;
    
    
    public MainCanvas2(GameCanvas owner) {
        this.screenWidth = 0;
        this.screenHeight  = 0;

        this.owner = owner;        
        setFullScreenMode(true);

        // The size is read once, after full-screen mode is set, so paint covers the full-screen
        // area as it was measured here.
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public final void paint(Graphics gc) {

        gc.setColor(255,255,255);
        gc.fillRect(0,0,screenWidth,screenHeight);

        //------------- Selects the font -----------
        gc.setFont(GameCanvas.smallFont);

        //------------- Displays the menus ---------
        owner.menuList.draw(gc);       
               
        gc.setClip(0, 0, getWidth(), getHeight());
        
        // The banner layout is set again on every paint because the game screen sets a different
        // bottom position when it paints.
        AdsBanner.setLayout(getWidth(), getHeight(), 2, (getHeight() - 2)); 
    	AdsBanner.drawTop(gc);
    	AdsBanner.drawBottom(gc);
    }
    
    
    
    /**
     * Called when a pointer is pressed.
     *
     * @param x the x position of the pointer pressed     
     */    
    protected final void pointerPressed(int x, int y) {
        owner.menuList.recordPress(x, y);

        // A press in a banner band arms that banner only if it can be tapped, and disarms the
        // other one. A press outside both bands disarms both, so a later release over a banner
        // does not open an ad.
        if(y > 0 && y < AdsBanner.topBanner.getHeight())
    	{
    		if(AdsBanner.isTopTappable())
    		{
    			AdsBanner.setTopPressed(true);
    			AdsBanner.setBottomPressed(false);
    		}
    		
    	}
    	else if(y > getHeight() - AdsBanner.bottomBanner.getHeight() && y < getHeight() )
    	{
    		if(AdsBanner.isBottomTappable())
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
    	
        repaint();
        // The list picks its row while it paints, so the paint is done now, before any release.
        serviceRepaints();
    }
    

     /**
     * Called when a pointer is released.
     *
     * @param x the x position of the pointer released     
     */    
    protected final void pointerReleased(int x, int y) {
        owner.menuList.recordRelease(x, y);
        
        // A release over a banner opens it only when a matching press armed it, and such a release
        // never reaches the menu actions below.
        if(y > 0 && y < AdsBanner.topBanner.getHeight())
    	{
    		if(AdsBanner.topPressed)
    		{
    			AdsBanner.openTop();
    			AdsBanner.setTopPressed(false);
    		}
    	}
    	else if(y > getHeight() - AdsBanner.bottomBanner.getHeight() && y < getHeight() )
    	{
    		if(AdsBanner.bottomPressed)
    		{
    			AdsBanner.openBottom();
    			AdsBanner.setBottomPressed(false);
    		}
    	}
        else
        {
        
	        //------------- saved game selected  -------------
	        if(owner.menuList.selectedIndex == 0)
	        {
	            // startLevel builds the board for the saved level first, and the saved time is
	            // loaded after it. The saved slot is then overwritten with level 1 and zero time
	            // before the game screen is shown.
	            owner.gameScreen.startLevel(ScoreManager.savedLevel);
	            GameStats.setState(ScoreManager.savedLevel,
	                               ScoreManager.savedHours,
	                               ScoreManager.savedMinutes,
	                               ScoreManager.savedSeconds);
	            owner.gameScreen.startTimer();
	            owner.scoreManager.saveSettings(false,1,0,0,0);
	            owner.splash.midlet.showScreen(owner.gameScreen);
	        }
	        //------------- new game selected  ---------------
	        else if(owner.menuList.selectedIndex == 1)
	        {
	            owner.gameScreen.startLevel(1);
	            GameStats.reset();
	            owner.scoreManager.saveSettings(false,1,0,0,0);
	                        // startTimer does nothing while a timer already exists, so starting
	                        // twice still leaves a single tick task.
	                        owner.gameScreen.startTimer();
	            owner.splash.midlet.showScreen(owner.gameScreen);
	        }
	        //------------ third entry shows the menu -------
	        else if(owner.menuList.selectedIndex == 2)
	        {
	            owner.showMenu();
	        }
        }
        repaint();
    }
       
}
