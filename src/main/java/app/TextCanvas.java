package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen scrolling text page with a Back soft key; it returns to the owning canvas when the
 * right soft key is used.
 */
public final class TextCanvas extends Canvas {
    private ScrollText textView;
    private GameCanvas owner;
    private int lastY = 0;

    public TextCanvas(GameCanvas gameCanvas) {
        owner = gameCanvas;
        setFullScreenMode(true);
    }

    public final void setText(String text) {
        // A text of one character or less is replaced with a fallback message.
        if (text.length() > 1) {
            this.textView = new ScrollText(text, getWidth(), getHeight());
        }
        else {
            this.textView = new ScrollText("No Help file found", getWidth(), getHeight());
        }
    }

    public final void paint(Graphics graphics) {
        // Clear background
        graphics.setFont(Config.plainSmallFont);
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        // Draw text area 
        this.textView.paint(graphics);

        // Draw bottom menu bar 
        graphics.setColor(255, 255, 255);
        graphics.setFont(Config.boldSmallFont);
        graphics.setClip(0, 0, getWidth(), this.getHeight());
        String rightLabel = "Back";
        String leftLabel = "";
        graphics.setClip(0, 0, getWidth(), getHeight());
        // Anchored bottom-right and then bottom-left at the bottom centre, the two draws put one
        // soft key image on each side of it.
        graphics.drawImage(Images.softKeyButton, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawImage(Images.softKeyButton, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(0xFFFFFF);
        graphics.setFont(Config.boldSmallFont);
        // An empty left label is skipped, so only "Back" appears.
        if (leftLabel.length() > 1) {
            graphics.drawString(leftLabel, getWidth() / 4 - Config.boldSmallFont.stringWidth(leftLabel) / 2, getHeight() - Images.softKeyButton.getHeight() / 4, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (rightLabel.length() > 1){
            graphics.drawString(rightLabel, getWidth() / 2 + getWidth() / 4 - Config.boldSmallFont.stringWidth(rightLabel) / 2, getHeight() - Images.softKeyButton.getHeight() / 4, Graphics.BOTTOM | Graphics.LEFT);
        }
        graphics.setFont(Config.plainSmallFont);
    }
    
    protected final void pointerPressed(int x, int y)
    {
        // Record initial Y position
        lastY = y;
        repaint();
    }
    
    protected final void pointerReleased(int x, int y)
    {
        // Check if release was in bottom menu area
        if (x > 0 && x < getWidth() / 2 && y > getHeight() - Images.softKeyButton.getHeight() && y < getHeight()) {
            keyPressed(-6);
        }
        else if (x > getWidth() / 2 && x < getWidth() && y > getHeight() - Images.softKeyButton.getHeight() && y < getHeight()) {
            keyPressed(-7);
        }
        repaint();
    }
    
    protected final void pointerDragged(int x, int y) {
        // Scroll text based on drag direction relative to the press position
        if (y > lastY) {
            // Dragging down - scroll down
            textView.onKey(-2);
        } else if (y < lastY) {
            // Dragging up - scroll up
            textView.onKey(-1);
        }
        
        repaint();
    }

    public final void keyPressed(int keyCode)
    {
        // Pass the key to text view for scrolling
        textView.onKey(keyCode);

        // Handle back button
        if (keyCode == -7)
        {
            owner.splash.midlet.showScreen(owner);
        }

        // Redraw
        repaint();
    }
}
