package app;

import java.util.TimerTask;

/**
 * One menu tick: runs on the Timer thread every 1000 ms after a 5000 ms delay, as scheduled by
 * GameCanvas.startTimer.
 */
final class RefreshTask extends TimerTask {

    //-------------------------------------------------------------------------
    // Local reference
    //-------------------------------------------------------------------------

    /** the main menu canvas */
    private GameCanvas menu;

    /**
     * Creates a new RefreshTask.
     *
     * @param menu the parent of this task
     */
    public RefreshTask(GameCanvas menu) {
        super();

        this.menu = menu;
    }

    /**
     * This TimerTask sends ticks to the main menu canvas.
     */
    public final void run() {
        // onTick is called on the Timer thread, not on the display's event thread where the canvas
        // paints and takes input.
        menu.onTick();
    }

}
