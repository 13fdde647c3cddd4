/*
 * Lays out a vertical column of image buttons centred across the given width and paints them,
 * highlighting the row under the last recorded touch point. setup fixes the row height and the top
 * edge, then clears the selection and the touch point. draw both paints the rows and sets
 * selectedIndex, so a caller reads selectedIndex only after a paint that follows recordPress or
 * recordRelease. The two record methods only store coordinates.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdsBanner;

public final class ButtonList
{
    private String[] labels;
    private Image selectedImage;
    private Image normalImage;
    private int top = 0;
    private int bottom = 0;
    private int left;
    private int width;
    private int itemHeight = 0;
    private Font selectedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private int touchX;
    private int touchY;
    /**
     * Holds -1 when no row contains the touch point, otherwise the row index, as written by the
     * last draw.
     */
    public int selectedIndex;

    public final void setup(String[] labels, Image selectedImage, Image normalImage, int left, int width, int top, int bottom) {
        this.labels = labels;
        this.selectedImage = selectedImage;
        this.normalImage = normalImage;
        this.top = 0;
        this.width = width;
        this.bottom = bottom;
        this.left = 0;
        // The row pitch is the button image height plus a 15-pixel gap.
        this.itemHeight = this.selectedImage.getHeight() + 15;
        // Centring example: bottom 320 and an image height of 45 give itemHeight 60; five labels
        // give 160 - 2 * 60 = 40, which is kept because it is not above top 0, and the odd-count
        // step below takes it to 10. With six labels the value is -20 and top stays 0.
        int computedTop = (this.bottom - this.top) / 2 - (labels.length / 2) * this.itemHeight;
        if (computedTop >= this.top) {
            this.top = computedTop;
        }
        // An odd count moves the list up half a row more, since labels.length / 2 dropped half
        // of the middle row.
        if (labels.length % 2 != 0) {
            this.top -= this.itemHeight / 2;
        }
        // Keep the list below the top banner
        if (this.top < AdsBanner.topBanner.getHeight() + 10) {
            this.top = AdsBanner.topBanner.getHeight() + 10;
        }
        
        // The point (-50, -50) lies above every row, because top is at least the banner height
        // plus 10, so the next draw highlights no row.
        this.selectedIndex = -1;
        this.touchX = -50;
        this.touchY = -50;
    }

    public final void draw(Graphics g) {
        if (SplashCanvas.background != null) {
            g.drawImage(SplashCanvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(this.left, this.top, this.width, this.bottom - this.top);
        // Cleared on every paint, so selectedIndex only names a row hit by the current touch
        // point.
        this.selectedIndex = -1;
        for (int i = 0; i < this.labels.length; ++i) {
            // The hit test uses strict bounds on the selected image at row i, so a point on an
            // image edge or in the 15-pixel gap below it selects nothing.
            if (this.touchX > (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2 && this.touchX < (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2 + this.selectedImage.getWidth() && this.touchY > this.top + this.itemHeight * i && this.touchY < this.top + this.itemHeight * i + this.selectedImage.getHeight()) {
                this.selectedIndex = i;
                g.drawImage(this.selectedImage, (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2, this.top + this.itemHeight * i, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(this.selectedFont);
                // The label sits at the row top plus half a row, minus half the font height, minus
                // 10: with itemHeight 60 and a 16-pixel font that is 12 pixels below the row top.
                g.drawString(this.labels[i], (this.left + this.width) / 2 - this.selectedFont.stringWidth(this.labels[i]) / 2, this.top + this.itemHeight * i + this.itemHeight / 2 - this.selectedFont.getHeight() / 2 - 10, Graphics.TOP | Graphics.LEFT);
            }
            else {
                g.drawImage(this.normalImage, (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2, this.top + this.itemHeight * i, Graphics.TOP | Graphics.LEFT);
                g.setFont(this.normalFont);
                g.setColor(255, 255, 255);
                g.drawString(this.labels[i], (this.left + this.width) / 2 - this.normalFont.stringWidth(this.labels[i]) / 2, this.top + this.itemHeight * i + this.itemHeight / 2 - this.normalFont.getHeight() / 2 - 10, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Restores a full-screen clip so drawing after the list, such as the banners, is not cut
        // to the list area.
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
    }

    public final void recordPress(int x, int y) {
        this.touchX = x;
        this.touchY = y;
    }

    public final void recordRelease(int x, int y) {
        this.touchX = x;
        this.touchY = y;
    }
}
