package app;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdsBanner;

/**
 * Memory game. Each level first shows the hidden cells for a few ticks, then the player taps them;
 * revealing every hidden cell moves to the next level, and finishing level 10 ends the game.
 */
public final class GameCanvas2 extends Canvas {

    /** the main menu canvas, which owns this screen */
    private GameCanvas owner;

    //-------------------------------------------------------------------------
    // Threading Objects
    //-------------------------------------------------------------------------

    

    /** the game timer object */
    private Timer timer;
    
    

    //-------------------------------------------------------------------------
    // State Variables
    //-------------------------------------------------------------------------

    /** the current state of the game */
    public GameStats state;

    /**
     * -1 means no cell. Otherwise row * columnCount + column, the order pointerPressed counts
     * cells in.
     */
    private int selectedCell = -1;
    
    /**
     * Static so the static drawGrid can read them; they keep the last level's size until
     * startLevel sets new ones.
     */
    private static int rowCount = 0;
    private static int columnCount = 0;
    

    /**
     * Pixels reserved above and below the grid. The constructor uses three bold-font lines;
     * startLevel replaces both with banner-based heights.
     */
    public static int upperY = 0;
    public static int lowerY = 0;
    
    public static int screenWidth;
    private static int screenHeight;
    
    
    private Random random;
    
    private int cellTotal =0;
    private int[] chosenCells;
    private int chosenCount =0;
    
    /**
     * board holds 1 for a hidden cell. revealed holds 1 for a correct tap, 999 for a wrong tap, 0
     * otherwise.
     */
    private static int[][] board;
    private int[][] revealed;
  
    
    private int ticksSinceStart = 0;
    
    private boolean showingIntro = false;
    private boolean alive = false;
    private boolean paused = false;
    
    private Image levelImage;
    
    private int adTicks = 0;
    
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        
    
    
    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    /**
     * Creates a new game canvas.
     * This constructor should be called by the
     * owning game screen to create and setup a new game
     * canvas.
     */
    public GameCanvas2(GameCanvas owner) {
        this.owner = owner;

        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();
        
        
        upperY = lowerY = GameCanvas.boldFont.getHeight()*3;
        
    	// Fixed seed, so every run produces the same sequence of boards.
    	random = new Random(1);
        state = new GameStats(this);
    }

    //-------------------------------------------------------------------------
    // Canvas Methods
    //-------------------------------------------------------------------------

    /**
     * Renders the scene. If the level is being displayed
     * the display is mixed ith the canvas.
     */
    public final void paint(Graphics gc)
    {
        gc.setFont(GameCanvas.smallFont);        
    	//draw background
        gc.setColor(0x990099);
        gc.fillRect(0 , 0,screenWidth,screenHeight);
        
        if(levelImage != null)
        {
        	gc.drawImage(levelImage,screenWidth/2,screenHeight/2 ,Graphics.VCENTER | Graphics.HCENTER);
        }
        
        gc.drawImage(Images.transparent,screenWidth/2,screenHeight/2 ,Graphics.VCENTER | Graphics.HCENTER);
        gc.drawImage(Images.transparent,screenWidth/2,screenHeight/2 ,Graphics.VCENTER | Graphics.HCENTER);
        
        
    	// The level is complete only when revealed matches board in every cell; a single 999 or a
    	// missing hit keeps it going.
    	boolean levelComplete = true;
        for(int  x= 0; x < rowCount; x++)
        {
        	for(int y = 0; y < columnCount; y++)
        	{
        		if(board[x][y] != revealed[x][y])
        		{
        			levelComplete = false;
        			break;
        		}
        	}
        }
    	
        if(levelComplete == true)
        {

        	//draw grid
        	drawGrid(gc);

        	//draw cells
        	drawCells(gc);
        	        	
        	// Clearing and advancing happen inside paint, so the next level starts on the first
        	// repaint after the last correct tap.
        	clearBoard();
        	GameStats.level++;

        	//level over do we continue or not?
        	if(GameStats.level > 10)
        	{
        		stopTimer();

        		// Time-based score. Example: 0 h 2 min 30 s gives 98765 - (1308 + 390) = 97067.
        		GameStats.points = 98765-(GameStats.hours * 6543 +
        				GameStats.minutes * 654 +
        				GameStats.seconds * 13);


        		owner.scoreManager.showNameEntry();
        	}
        	//draw level board
        	else
        	{
        		startLevel(GameStats.level);
        	}

        }
        else
        {
        
        GameStats.drawHud(gc);
        
        //draw grid
        drawGrid(gc);                
        
    	
        //are we showing the level
        int introTicks = 0;
        
        //the intro lasts at most 6 ticks
        if(GameStats.level > 6)
        	introTicks = 6;
        else
        	introTicks = GameStats.level;
        
        //for intro
        if(showingIntro == true  && ticksSinceStart < introTicks)
        {
        	//draw cells
        	
        	
        	
        	// Cell geometry, shared by every drawing and hit-test method: height splits the space
        	// between upperY and lowerY into rowCount rows, width splits the screen into
        	// columnCount + 1 parts, and a half-width margin centres the grid. Both sizes are at
        	// least the bold font height + 2. Example: width 360 and 3 columns give 90 px cells
        	// from x = 45 to x = 315.
        	int t_iMinSize = GameCanvas.boldFont.getHeight() + 2;
        	int t_iHeight = (screenHeight - ( upperY + lowerY)) / rowCount;
        	int t_iWidth = screenWidth / (columnCount+1);
        	int t_iHalf = t_iWidth / 2;
        	
        	 if ( t_iMinSize > t_iHeight )
             	t_iHeight = t_iMinSize;

             // Create the sructure
             if ( t_iMinSize > t_iWidth )
             	t_iWidth = t_iMinSize;	           

             for(int  x= 0; x < rowCount; x++)
             {
             	for(int y = 0; y < columnCount; y++)
             	{
             		// During the intro only hidden cells are drawn. Image set by level: 1-4 full
             		// size, 5-7 scaled, 8-10 small.
             		if(board[x][y] == 1)
             		{
             		if(GameStats.level > 0 && GameStats.level < 5)
             			gc.drawImage( Images.flower,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
        	            		                 ,Graphics.LEFT | Graphics.TOP);
             		
             		else if(GameStats.level >= 5 && GameStats.level < 8)
             			gc.drawImage( Images.scaledFlower,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
    	            		                 ,Graphics.LEFT | Graphics.TOP);        	            		   
                    
             		else if(GameStats.level >= 8 && GameStats.level <= 10)
                        gc.drawImage( Images.smallFlower,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
	            		                 ,Graphics.LEFT | Graphics.TOP);
             		}
             	}
             }        	  	
        }
        else
        {
        
	        //check if its pressed and  change pressed mode
	    	if(AdsBanner.topPressed || AdsBanner.bottomPressed)
	    	{
	    		//do nothing as advertisement banner is being clicked
	    	}
	    	else
	    	{
	        	//draw cells
	        	
	        	
	        	
	        	int t_iMinSize = GameCanvas.boldFont.getHeight() + 2;
	        	int t_iHeight = (screenHeight - ( upperY + lowerY)) / rowCount;
	        	int t_iWidth = screenWidth / (columnCount+1);
	        	int t_iHalf = t_iWidth / 2;
	        	
	        	 if ( t_iMinSize > t_iHeight )
	             	t_iHeight = t_iMinSize;

	             // Create the sructure
	             if ( t_iMinSize > t_iWidth )
	             	t_iWidth = t_iMinSize;
	        	 
	        	 
	        	 for(int  x= 0; x < rowCount; x++)
	             {
	             	for(int y = 0; y < columnCount; y++)
	             	{
	             		// Draw the selected item
	    	             if( rowCount == columnCount) // Square grid
	    	            	 if ( selectedCell != y + x*rowCount)
	    	            	 {
	    	            		 gc.setColor(0x990099);
	    		                        gc.drawRect( t_iHalf + (t_iWidth * y), upperY + ( t_iHeight  *  x),                                     
	    		                            t_iWidth , t_iHeight);
	    		                        // Skips the common outline below, because this branch
	    		                        // already drew it.
	    		                        continue;
	    	            	 }
	    	                 else
	    	                 {
	    	                     // Draw the selected item
	    	                     gc.setColor(200, 250, 250);            	 
	    	                     gc.fillRect( t_iHalf + (t_iWidth * y), upperY + ( t_iHeight  *  x),                                     
	    		                            t_iWidth -1 , t_iHeight -1);
	    	                 }
	    	             else
	    	             {
	    	            	 // startLevel never makes rowCount larger than columnCount, so this
	    	            	 // picks columnCount, the same stride pointerPressed uses.
	    	            	 int t_iStride = 0;
	    	            	 if (rowCount> columnCount)
		    	            		t_iStride = rowCount;
	    	            	 else
	    	            		 t_iStride = columnCount; 
	    	            	 if ( selectedCell == y + x*t_iStride)
	    	            	 {
	    	                     // Draw the selected item
	    	                     gc.setColor(200, 250, 250);            	 
	    	                     gc.fillRect( t_iHalf + (t_iWidth * y), upperY + ( t_iHeight  *  x),                                     
	    		                            t_iWidth -1 , t_iHeight -1);
	    	                 }
	    	             }

	                     // Draw the lines around all item
	    	             gc.setColor(0x990099);
		                        gc.drawRect( t_iHalf + (t_iWidth * y), upperY + ( t_iHeight  *  x),                                     
		                            t_iWidth , t_iHeight);
	           
	             	}
	             }      	 
	    	}
        	
        	//draw cells if we havent started
	    	if(showingIntro == false)	    		
	    		drawCells(gc);

        	//are we paused?
	    	if(paused == true)
	    	{
	    		gc.drawImage(Images.transparent,screenWidth/2,screenHeight/2 ,Graphics.VCENTER | Graphics.HCENTER);
	            gc.drawImage(Images.pauseIcon,screenWidth/2,screenHeight/2 ,Graphics.VCENTER | Graphics.HCENTER);
	    		drawSoftKeys(gc, "Continue", "Main Menu");
	    	}

	    	//softkeys showing if game is not over yet
	    	if(alive == false)
	    	{
	    		drawSoftKeys(gc, "Select", "Back");
	    	}
	    	else if(alive == true && paused == false)
	    		drawSoftKeys(gc, "", "Pause");        	
        }        
        
        //intro over: show the level image and play
        if((ticksSinceStart >= introTicks) && (showingIntro == true))
        {
        	        	
        	// Runs once, on the first paint after min(level, 6) ticks; showingIntro is then
        	// cleared. Level 3 loads "/game/images/2.jpg".
        	int level = GameStats.level;
        	//draw level intro image and change mode so it comes next

        	try
        	{
        		if(levelImage != null)
        			levelImage = null;

        		// On IOException levelImage stays null, so no level picture is drawn behind the
        		// grid.
        		levelImage = Image.createImage("/game/images/" + (level - 1) + ".jpg"); 
        	}
        	catch (IOException ex)
        	{
        		ex.printStackTrace();
        	}


        	if(levelImage != null)
        		gc.drawImage(levelImage,screenWidth/2,screenHeight/2 ,Graphics.VCENTER | Graphics.HCENTER);

        	showingIntro = false;
        }
        
        //---------------- AD location --------
        gc.setClip(0, 0, getWidth(), getHeight());
        
        // The bottom banner is placed above the soft-key buttons, with 10 px to spare.
        AdsBanner.setLayout(getWidth(), getHeight(), 2, (getHeight() - 
        		(Images.softKeyButton.getHeight() + 10 ))); 
    	AdsBanner.drawTop(gc);
    	AdsBanner.drawBottom(gc);
        }
    }


    /**
     * Returns true on a hit. A wrong cell is marked 999 and ends play until -7 restarts the level.
     * Any exception, such as a missing board, is printed and yields false.
     */
    private boolean revealCell(int tapped)
    {
    	try
    	{
    	int cell;
    	
    	if(selectedCell == -1)
    		return false;
    	
    	int x = tapped / columnCount;
    	int y = tapped % columnCount;
    	
    	cell = board[tapped / columnCount][tapped % columnCount];
    	
    	//finding a cell
    	if(cell != 1)
    	{
    		//selected a wrong cell
    		revealed[x][y] = 999;
    		alive = false;
    		return false;
    	}
    	else
    	{
    		revealed[x][y] = 1;
    		return true;
    	}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		return false;
    	}
    }
    
    /**
     * Draws tap results: correct marks for 1 and wrong marks for 999, using the same level-based
     * image size as the intro.
     */
    private void drawCells(Graphics gc)
    {
    	//draw cells
    	
    	
    	
    	int t_iMinSize = GameCanvas.boldFont.getHeight() + 2;
    	int t_iHeight = (screenHeight - ( upperY + lowerY)) / rowCount;
    	int t_iWidth = screenWidth / (columnCount+1);
    	int t_iHalf = t_iWidth / 2;
    	
    	 if ( t_iMinSize > t_iHeight )
         	t_iHeight = t_iMinSize;

         // Create the sructure
         if ( t_iMinSize > t_iWidth )
         	t_iWidth = t_iMinSize;	           

         for(int  x= 0; x < rowCount; x++)
         {
         	for(int y = 0; y < columnCount; y++)
         	{
         		if(revealed[x][y] == 1)
         		{
         			if(GameStats.level > 0 && GameStats.level < 5)
                        gc.drawImage( Images.correct,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
     	            		                 ,Graphics.LEFT | Graphics.TOP);
                  		
                  		else if(GameStats.level >= 5 && GameStats.level < 8)
                  			gc.drawImage( Images.scaledCorrect,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
             	            		                 ,Graphics.LEFT | Graphics.TOP);        	            		   
                         
                  		else if(GameStats.level >= 8 && GameStats.level <= 10)
                             gc.drawImage( Images.smallCorrect,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
     	            		                 ,Graphics.LEFT | Graphics.TOP);
         		}
         		else if(revealed[x][y] == 999)
         		{
         			if(GameStats.level > 0 && GameStats.level < 5)
                        gc.drawImage( Images.incorrect,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
     	            		                 ,Graphics.LEFT | Graphics.TOP);
                  		
                  		else if(GameStats.level >= 5 && GameStats.level < 8)
                  			gc.drawImage( Images.scaledIncorrect,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
             	            		                 ,Graphics.LEFT | Graphics.TOP);        	            		   
                         
                  		else if(GameStats.level >= 8 && GameStats.level <= 10)
                             gc.drawImage( Images.smallIncorrect,( t_iHalf + (t_iWidth * y)+2) , ( upperY + ( t_iHeight  *  x))+2 
     	            		                 ,Graphics.LEFT | Graphics.TOP);
         		}
         	}
         }      	 
    	  	
    }

    /**
     * Sets up a new board. Levels 1 to 10 go from 2x2 to 6x7, and rows never exceed columns. Any
     * other level keeps the previous grid size.
     */
    public final void startLevel(int level)
    {
    	GameStats.level = level;
    	showingIntro = true;
    	
    	selectedCell = -1;
    	ticksSinceStart = 0;
    	
    	alive = true;
    	paused = false;
    	
    	// Replaces the constructor's font-based margins now that the banner heights are included.
    	upperY = AdsBanner.topBanner.getHeight() + GameCanvas.boldFont.getHeight()*2;
    	lowerY = AdsBanner.bottomBanner.getHeight() + Images.softKeyButton.getHeight()*2;
    	
    	
    	if(level == 1 )
    	{
    		columnCount = 2;
    		rowCount = 2;    		
    	}
    	else if(level == 2)
    	{
    		rowCount = 2;
    		columnCount = 3;    		    		
    	}
    	else if(level == 3)
    	{
    		columnCount = 3;
    		rowCount = 3;    		
    	}
    	else if(level == 4)
    	{
    		rowCount = 3;
    		columnCount = 4;    		   		
    	}
    	else if(level == 5)
    	{
    		columnCount = 4;
    		rowCount = 4;    		    		
    	}
    	else if(level == 6)
    	{
    		rowCount = 4;
    		columnCount = 5;    		    		
    	}
    	else if(level == 7)
    	{
    		columnCount = 5;
    		rowCount = 5;    		    		
    	}
    	else if(level == 8)
    	{
    		rowCount = 5;
    		columnCount = 6;    		    		
    	}
    	else if(level == 9)
    	{
    		columnCount = 6;
    		rowCount = 6;    		    		
    	}
    	else if(level == 10)
    	{
    		rowCount = 6;
    		columnCount = 7;    		    		
    	}
    	
    	chosenCount = 0;
    	
    	board = new int[rowCount][columnCount];
    	revealed = new int[rowCount][columnCount];
    	
    	//we create a board so we need to choose the hidden cells
        int iSize = rowCount*columnCount;

		// Config.hiddenCellCounts is indexed by level - 1 and gives how many cells to hide.
		this.cellTotal = Config.hiddenCellCounts[level - 1];	
		
		
		//pick distinct random cells
		this.chosenCells = new int[this.cellTotal];
		boolean taken = false;

		// Draws go on until cellTotal distinct cells are chosen; a repeat is dropped and drawn
		// again. Only the filled slots are compared, so cell 0 can be drawn like any other.
		for (int i=0; this.chosenCount < this.cellTotal; i++)
		{
			int t_iCell = this.random.nextInt(iSize);
			for ( int j=0; j<this.chosenCount; j++ )
			{
				if ( this.chosenCells[j] == t_iCell )
				{
					taken = true;
					break;
				}
				else
					taken = false;
			}
	
	
			if ( !taken )
			{
				this.chosenCells[this.chosenCount] = t_iCell;
				this.chosenCount++;
			}
		}
			

		//mark the chosen cells on the board
		for(int i = 0; i < this.chosenCells.length; i++)
		{
			int x = this.chosenCells[i]/columnCount;
			int y = this.chosenCells[i] % columnCount;
			
			if(x > rowCount-1)
				x = rowCount-1;
			if(y > columnCount-1)
				y = columnCount-1;
			
			board[x][y] = 1;		
		}
		
		for(int i = 0; i < this.cellTotal; i++)
			System.out.println("Number:="+ chosenCells[i]);
           
    }

   
    /**
     * One game second, called from TickTask. Rollover is checked after the increment: seconds at
     * 59 gives minutes + 1 and seconds 0.
     */
    public final void tick()
    {
    	GameStats.seconds++;

    	if(GameStats.seconds >= 60)
    	{
            GameStats.minutes++;
            GameStats.seconds = 0;
    	}

    	if(GameStats.minutes >= 60)
    	{
            GameStats.hours++;
            GameStats.minutes = 0;
    	}

        ticksSinceStart++;
        adTicks++;
        
        // Ads refresh every 60 ticks. adTicks is never reset, so the count runs on across levels.
        if((adTicks%60)==0)
        {
        	System.out.println("-------Requestinf for updated Ads-------------");
        	AdsBanner.refreshAds();
        	
        	
        }
        refresh();
    }

    
    /**
     * Nothing is saved for level 1. Called before leaving the game for the menu or an ad.
     */
    private void submitScore()
    {
    	if(GameStats.level > 1)
    	{
    		//but we want to save the rounds the user has finished first
        	owner.scoreManager.saveSettings(true,GameStats.level,GameStats.hours,GameStats.minutes,GameStats.seconds);
    		
    	}
    }
    
    
    /**
     * Needs a prior startLevel: with rowCount 0 the row-height division throws.
     */
    private static void drawGrid(Graphics gc)
    {
    	//mark the cells


        int t_iMinSize = GameCanvas.boldFont.getHeight() + 2;
        int t_iHeight = (screenHeight - (upperY + lowerY)) / rowCount;
        int t_iWidth = screenWidth / (columnCount+1);
        int t_iHalf = t_iWidth / 2;

        if ( t_iMinSize > t_iHeight )
            t_iHeight = t_iMinSize;

        // Create the sructure
        if ( t_iMinSize > t_iWidth )
            t_iWidth = t_iMinSize;
    	
        for( int  x= 0; x < rowCount; x++)
        {
               for( int  y = 0; y < columnCount; y++)
               {

                    gc.setColor(0x990099);
                    gc.drawRect((t_iHalf + ( t_iWidth * y)),(upperY + ( t_iHeight  *  x)),
                          t_iWidth, t_iHeight);
               }
        }    	
    }
    
    /**
     * Draws the soft key labels at the bottom
     * of the screen.
     *
     * @gc      the graphics object to draw to
     * @leftCmd  the left command
     * @rightCmd the right command
     */

    private void drawSoftKeys(Graphics gc, String leftCmd, String rightCmd) {
        // When both labels are empty nothing is drawn; one non-empty label still draws both
        // buttons.
        if(leftCmd.length() > 0 || rightCmd.length() > 0)
        {
            gc.drawImage(Images.softKeyButton, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            gc.drawImage(Images.softKeyButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

            gc.setColor(0xffffff);
            gc.setFont(font);

            if(leftCmd.length() > 0)
            {
                // Labels are centred at one quarter and three quarters of the width, and
                // vertically within the button.
                gc.drawString(leftCmd, (getWidth()/4) - font.stringWidth(leftCmd)/2, getHeight() - Images.softKeyButton.getHeight()/2 - font.getHeight()/2, Graphics.TOP | Graphics.LEFT);
            }

            if(rightCmd.length() > 0)
            {
                gc.drawString(rightCmd, (getWidth()/2) + (getWidth()/4) - font.stringWidth(rightCmd)/2, getHeight() - Images.softKeyButton.getHeight()/2 - font.getHeight()/2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    
    /**
     * Handles events when pointers have been pressed.
     *
     * @param x the x position of the pointer pressed
     * @param y the y position of the pointer pressed
     */

    protected final void pointerPressed(int x, int y) {

	    	System.out.println("UpperY="+upperY);
	    	System.out.println("LowerY="+lowerY);
	        // Same geometry as the drawing code, so taps match the drawn cells. Comparisons are
	        // strict, so a tap on a grid line leaves selectedCell at -1.
	        int t_iMinSize = GameCanvas.boldFont.getHeight() + 2;
	        int t_iHeight = (screenHeight - ( upperY + lowerY)) / rowCount;
	        int t_iWidth = screenWidth / (columnCount +1);
	        int t_iHalf = t_iWidth / 2;

	        if ( t_iMinSize > t_iHeight )
	            t_iHeight = t_iMinSize;

	        // Create the sructure
	        if ( t_iMinSize > t_iWidth )
	            t_iWidth = t_iMinSize;
	
	        int counter = 0;
	        selectedCell = -1;
	
	        // Find the cell under the pointer
	        for( int x1= 0; x1 < rowCount; x1++)
	        {
	               for( int y1 = 0; y1 < columnCount; y1++)
	               {
	                    if(( x > ( t_iHalf + ( t_iWidth  * y1))) && ( x < ( t_iHalf + ( t_iWidth  * y1) + t_iWidth)) 
	                       && ( y > ( upperY + ( t_iHeight  *  x1))) && ( y < (  upperY + (t_iHeight  *  x1)                              
	                            		  + t_iHeight)))
	                    {
	                    	selectedCell = counter;  // We know this is the selected cell (or group of)
	                    }

	                    counter++;   // We keep track of which item by incrementing the counter
	               }
	        }
	    //check if ads banner was pressed
		if(y > 0 && y < AdsBanner.topBanner.getHeight())
		{
				//it was pressed
			if(AdsBanner.isTopTappable())
			{
				// The bottom banner zone sits just above the soft keys and adds 10 px to the
				// banner height.
				AdsBanner.setTopPressed(true);
				AdsBanner.setBottomPressed(false);
			}
		}
		else if(y > getHeight() - Images.softKeyButton.getHeight() - 
						AdsBanner.bottomBanner.getHeight() - 10 && y < getHeight() - Images.softKeyButton.getHeight() )
		{
			//it was pressed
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
		    	
        refresh();
    }

    /**
     * Handles events when pointers have been released.
     *
     * @param x the x position of the pointer released
     */
    protected final void pointerReleased(int x, int y) {
        // Check if its one of the keys
        if((x > 0 && x < getWidth()/2) && (y > getHeight() - Images.softKeyButton.getHeight() && y < getHeight()))
        {
            // Left soft key: resume
            keyPressed(-6);
        }
        else if((x > getWidth()/2 && x < getWidth()) && (y > getHeight() - Images.softKeyButton.getHeight() && y < getHeight()))
        {
            // Right soft key: pause or back to menu
            keyPressed(-7);
        }
        else if((y > upperY && y < (getHeight() - lowerY)))
        {
            // [Fire (5) key]
            keyPressed(-5);
        }//check if ads banner was pressed
		else if(y > 0 && y < AdsBanner.topBanner.getHeight())
		{
				//it was pressed
			if(AdsBanner.topPressed)
			{
				// Progress is saved before the ad is opened.
				submitScore();
				AdsBanner.openTop();
				AdsBanner.setTopPressed(false);
			}
		}
		else if(y > getHeight() - Images.softKeyButton.getHeight() - 
						AdsBanner.bottomBanner.getHeight() - 10 && y < getHeight() - Images.softKeyButton.getHeight() )
		{
			//it was pressed
			if(AdsBanner.bottomPressed)
			{
				submitScore();
				AdsBanner.openBottom();
				AdsBanner.setBottomPressed(false);
			}
		}
        
        refresh();
    }

    //-------------------------------------------------------------------------
    // Screen Events
    //-------------------------------------------------------------------------

    /**
     * Event triggered when a particular key has been pressed.
     */
    public final void keyPressed(int keyCode)
    {
    	// -6, -7 and -5 are also what pointerReleased sends for the left soft key, the right soft
    	// key and a tap in the grid band.
    	switch (keyCode)
    	{
    	case -6://resume if paused
    		//------------- on PAUSED ----------
    		if(paused == true)
    		{
    			
    			paused = false;
    			
    			//-- RESUME selected starts timer again and plays game --
    			startTimer();
    		}

    		break;
    	// Ignored during the intro. While playing, the first press pauses and the second saves and
    	// returns to the menu. After a wrong tap, the player drops one level (never below 1) and
    	// gets a new board.
    	case -7://pause, leave to the menu, or go back a level
    		if(showingIntro == false)
    		{
    		if(alive == true)
    		{
	    		if(paused == false)
	    		{

	    		paused = true;

	    			stopTimer();
	    		}
	    		else if(paused == true)
	    		{
	    			submitScore();

	    			restartGame();
	    		}
	
    		}
    		else if(alive == false)
    		{
    			//level down and reset board
    			clearBoard();
    			GameStats.level -=1;
    			if(GameStats.level <= 0)
    				GameStats.level = 1;
    			startLevel(GameStats.level);
    		}
    		}

    		break;
    	case -5://pick a cell and reveal tapped numer
    		
    		// Ignored during the intro and while paused; with no selected cell, revealCell returns
    		// without changes.
    		if(showingIntro == false && paused == false)
    		{
    			revealCell(selectedCell);//reveal cell
    			
    		}
    			
    		break;
    	}
    	refresh();
    }

    
    public final void restartGame()
    {
    	// Stopped before the board is cleared, so no further ticks repaint it.
    	stopTimer();

    	clearBoard();
    	
    	
    	AdsBanner.setTopPressed(false);
		AdsBanner.setBottomPressed(false);
    
    	
    	owner.showMenu();
    }
    
    /**
     * rowCount and columnCount are kept while the arrays are dropped, so startLevel must run
     * before this canvas paints a board again.
     */
    private void clearBoard()
    {
    	//eliminate board
    	board = null;
    	revealed = null;
    	
    	ticksSinceStart = 0;
    	selectedCell = -1;
    	
    	alive = true;
    	paused = false;
    }

    //-------------------------------------------------------------------------
    // Timer Events
    //-------------------------------------------------------------------------

    /**
     * This method creates a new game timer and sets it
     * to send a tick to this game screen every second,
     * starting after half a second.
     */
    public final void startTimer() {
        // Only one timer at a time; calls while it runs do nothing. A cancelled Timer cannot be
        // rescheduled, so stopTimer drops it and this creates a new one.
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new TickTask(this), 500, 1000);
        }
    }

    /**
     * This method stops the game timer
     */
    protected final void hideNotify() {
        // Game time stops while the screen is hidden, and showNotify restarts the timer unless
        // the game is paused.
        stopTimer();
        super.hideNotify();
    }

    protected final void showNotify()
    {
        if(paused == false)
            startTimer();
        super.showNotify();
    }

    public final void stopTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

       
    /**
     * Repaints the game screen.
     * Just calls the method <code>repaint()</code>.
     */
    public final void refresh() {
    	repaint();
    }
}
