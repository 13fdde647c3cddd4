package app;

import java.util.TimerTask;

/**
 * One game second: runs on the Timer thread every 1000 ms after a 500 ms delay, as scheduled by
 * GameCanvas2.startTimer.
 */
final class TickTask extends TimerTask {
    
    //-------------------------------------------------------------------------
    // Local reference
    //-------------------------------------------------------------------------

    /** the main game canvas */
    private GameCanvas2 game;

    /**
     * Creates a new TickTask.
     *
     * @param game the parent of this task
     */
    public TickTask(GameCanvas2 game) {
        super();
        
        this.game = game;
    }

    /**
     * This TimerTask handles sending ticks to the
     * main game canvas.
     */
    public final void run() {        
        game.tick();
        game.refresh();
    }

}
