/*
 * Main menu screen: it paints the shared button list with the menu labels between two ad banners
 * and turns touches into menu actions or banner opens. A press records the point, arms a banner if
 * it lands in one and forces an immediate paint so the list sets its selected row; the release
 * then opens the armed banner or acts on that row. A repeating timer task exists only while the
 * canvas is shown, and onTick counts ticks, repaints and periodically asks for new ads.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AdsBanner;

public final class GameCanvas extends Canvas 
{
    /**
     * Public because ScoreManager calls restartGame on it after name entry.
     */
    public GameCanvas2 gameScreen;

    public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    
    /**
     * Shared with the saved-game path, which reloads it with the sub-menu labels.
     */
    public ButtonList menuList;


    private TextCanvas textScreen;
    private MainCanvas scoreScreen;
    private MainCanvas2 savedGameScreen;
    /**
     * Its static fields, such as hasSavedGame, are filled by loadSettings and read when Play is
     * chosen.
     */
    public ScoreManager scoreManager;
    public SplashCanvas splash;
    
    private Timer timer;
    private int width;
    private int height;
    /**
     * Counts for the life of the canvas; it is not reset when the timer is stopped and started
     * again.
     */
    private int tickCount = 0;
    
    public GameCanvas(SplashCanvas splash) {
        // Full-screen mode is set before the size is read, so the stored width and height are
        // taken after the switch.
        this.setFullScreenMode(true);
        this.splash = splash;
        this.width = this.getWidth();
        this.height = this.getHeight();

        this.menuList = new ButtonList();
        // ScoreManager is built before GameCanvas2, yet its constructor only stores this canvas, so
        // the order is safe.
        this.scoreManager = new ScoreManager(this);
        this.savedGameScreen = new MainCanvas2(this);
        this.gameScreen = new GameCanvas2(this);
        this.scoreScreen = new MainCanvas(this);
        this.textScreen = new TextCanvas(this);
    }

    public final void showMenu() {
        // The list is rebuilt with the main labels on every call, since choosing Play with a saved
        // game replaces them with the sub-menu labels.
        this.menuList.setup(Config.menuItems, Images.menuBar1, Images.menuBar, 0, this.width, 0, this.height);
        // The game screen's timer is stopped and this canvas's own refresh timer started before
        // the menu is shown.
        gameScreen.stopTimer();
        startTimer();
        splash.midlet.showScreen(this);
    }

    public final void paint(Graphics graphics) {
        // Clear background
        graphics.setColor(255, 255, 255);
        // The clip is reset first because earlier drawing may have left a narrower one.
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.fillRect(0, 0, this.width, this.height);
        
        // Draw menu list
        graphics.setFont(smallFont);
        // Drawing the list also sets its selectedIndex from the stored touch point.
        this.menuList.draw(graphics);

        // Layout and draw ads banner
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        int bannerY = 2;
        // The banner layout is recomputed on every paint from the current canvas size.
        AdsBanner.setLayout(this.getWidth(), this.getHeight(), bannerY, this.getHeight() - bannerY);
        AdsBanner.drawTop(graphics);
        AdsBanner.drawBottom(graphics);
    }

    protected final void pointerPressed(int x, int y)
    {
        // Record press for menu
        this.menuList.recordPress(x, y);
        
        // Handle ads banner clicks
        if (y > 0 && y < AdsBanner.topBanner.getHeight()) {
            // Handle top banner click
            if (AdsBanner.isTopTappable()) {
                // Arming the top banner disarms the bottom one, so at most one banner is armed; a
                // press outside both strips disarms both.
                AdsBanner.setTopPressed(true);
                AdsBanner.setBottomPressed(false);
            }
        }
        else if (y > this.getHeight() - AdsBanner.bottomBanner.getHeight() && y < this.getHeight()) {
            // Handle bottom banner click
            if (AdsBanner.isBottomTappable()) {
                AdsBanner.setBottomPressed(true);
                AdsBanner.setTopPressed(false);
            }
        }
        else {
            // Reset banner pressed states
        	AdsBanner.setBottomPressed(false);
        	AdsBanner.setTopPressed(false);
        }
        
        this.repaint();
        // The list picks its row while it paints, so the paint is done now, before any release.
        this.serviceRepaints();
    }

    protected final void pointerReleased(int x, int y)
    {
        // Handle release for menu
        this.menuList.recordRelease(x, y);
        
        // Handle ads banner clicks
        if (y > 0 && y < AdsBanner.topBanner.getHeight()) {
            // Handle top banner click
            if (AdsBanner.topPressed) {
                // A banner opens only when the press armed it and the release also lands inside
                // the same strip; the flag is then cleared.
                AdsBanner.openTop();
                AdsBanner.setTopPressed(false);
            }
        }
        else if (y > this.getHeight() - AdsBanner.bottomBanner.getHeight() && y < this.getHeight()) {
            // Handle bottom banner click
            if (AdsBanner.bottomPressed) {
                AdsBanner.openBottom();
                AdsBanner.setBottomPressed(false);
            }
        }
        else {
            // Handle menu selection
            int selectedIndex = this.menuList.selectedIndex;
            // The index comes from the paint forced at press time; the release point is stored but
            // not yet painted, so the action follows the row that was pressed. Indexes follow
            // Config.menuItems.
            if (selectedIndex == 0) {
                // Play
                stopTimer();
                // The vertical bounds are the banner height plus twice the bold font height: a
                // 50-pixel banner and a 14-pixel font give 78.
                GameCanvas2.upperY = AdsBanner.topBanner.getHeight() + (boldFont.getHeight() << 1);
                GameCanvas2.lowerY = AdsBanner.bottomBanner.getHeight() + (boldFont.getHeight() << 1);
                // loadSettings fills ScoreManager.hasSavedGame, so it must run before that flag is
                // tested.
                this.scoreManager.loadSettings();
                
                if (ScoreManager.hasSavedGame) {
                    this.menuList.setup(Config.subMenuItems, Images.menuBar1, Images.menuBar, 0, this.width, 0, this.height);
                    this.splash.midlet.showScreen(this.savedGameScreen);
                }
                else {
                    // A new game starts at level 1 with cleared stats, and its timer is started
                    // before the screen is shown.
                    this.gameScreen.startLevel(1);
                    GameStats.reset();
                    this.gameScreen.startTimer();
                    this.splash.midlet.showScreen(this.gameScreen);
                }
            }
            else if (selectedIndex == 1) {
                // Scores
                this.scoreManager.loadScores();
                this.splash.midlet.showScreen(this.scoreScreen);
            }
            else if (selectedIndex == 2) {
                // About
                ScrollText.scrollOffset = 0;
                // Both scroll positions are reset so the text opens at its start.
                ScrollText.scrollBarY = 0;
                this.textScreen.setText(Config.aboutText);
                this.splash.midlet.showScreen(this.textScreen);
            }
            else if (selectedIndex == 3) {
                // More Apps
                String url = AdsBanner.moreAppsUrl;
                this.splash.midlet.requestUrl(url);
            }
            else if (selectedIndex == 4) {
                // Help
                ScrollText.scrollOffset = 0;
                ScrollText.scrollBarY = 0;
                this.textScreen.setText(" >       Heart Mania is a fun game. This game will help you to increase your Memory. In this game an image will appear on screen for some seconds at different places, and after that the image will disappear. You have to find out the correct image places.  >          >        Rules:  >        - Correct selection will move you in next Level and incorrect selection will move you in previous Level.  >        - The faster you finish the game, the higher your score.  >          >        Features:  >        -There are Ten levels and different Beautiful Images for each level.  >        -As Level increased, the numbers of boxes and images will also increased.  >         >         >       ");
                this.splash.midlet.showScreen(this.textScreen);
            }
            else if (selectedIndex == 5) {
                // Exit
            	AdsBanner.release();
                // The banners are released before the application is destroyed.
                this.splash.midlet.destroyApp(true);
            }
        }
        
        this.repaint();
    }
    
    private void startTimer() {
        // The null check keeps a single timer, since both showMenu and showNotify call this
        // method.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), 5000L, 1000L); // 5 second delay, 1 second period
        }
    }
    
    protected final void hideNotify() {
        // Stop timer when canvas is hidden
        stopTimer();
        super.hideNotify();
    }
    
    protected final void showNotify() {
        // Start timer when canvas is shown
        startTimer();
        super.showNotify();
    }
    
    public final void onTick() {
        // Increment tick count
        this.tickCount++;
        
        // After the first 50 ticks, request new ads every 45th tick
        if (this.tickCount > 50 && this.tickCount % 45 == 0) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            // With the rule above, refreshes happen at ticks 90, 135, 180 and so on.
            AdsBanner.refreshAds();
        }
        
        // Repaint to update UI if needed
        this.repaint();
    }
    
    private void stopTimer() {
        if (timer != null) {
            // The reference is cleared after cancel because a cancelled Timer cannot schedule
            // again, so the next startTimer builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    protected final void redraw() {
        // Simple redraw method that calls repaint
        this.repaint();
    }
}
