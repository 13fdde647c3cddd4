package app;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread and only asks the splash canvas to repaint; all drawing
 * stays in the canvas.
 */
final class RepaintTask extends TimerTask {

    //-------------------------------------------------------------------------
    // Local reference
    //-------------------------------------------------------------------------

    /** the main splash screen */
    private SplashCanvas controller;

    /**
     * Creates a new RepaintTask.
     *
     * @param controller the parent of this task
     */
    public RepaintTask(SplashCanvas controller) {
        super();
        this.controller = controller;
    }

    /**
     * This TimerTask asks the splash screen
     * to repaint.
     */
    public final void run() {
        controller.requestRepaint();
    }

}
