/*
 * Loads the game's bitmaps from the application's resources into static fields and derives smaller
 * copies with nearest-neighbour scaling. The fields stay null until an Images object is
 * constructed. Every load sits in one try block, so an IOException stops the remaining loads and
 * leaves those fields null. scaleImage is public and static, so other callers can use it without
 * an instance.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images 
{
    // Menu images
    public static Image menuBar1;
    public static Image menuBar;
    
    // UI images
    public static Image transparent;
    public static Image pauseIcon;
    public static Image icon;
    public static Image softKeyButton;
    
    // Game images
    public static Image flower;
    public static Image incorrect;
    public static Image correct;
    
    // Scaled game images
    public static Image scaledFlower;
    public static Image scaledIncorrect;
    public static Image scaledCorrect;
    public static Image smallFlower;
    public static Image smallIncorrect;
    public static Image smallCorrect;

    public Images() {
        try {
            menuBar1 = Image.createImage("/menubar1.png");
            menuBar = Image.createImage("/menubar.png");
            softKeyButton = Image.createImage("/LSK_RSK_Button.png");
            transparent = Image.createImage("/trans.png");
            icon = Image.createImage("/icon.png");
            // The stored icon is replaced by a 30 by 25 copy.
            icon = scaleImage(icon, 30, 25);
            Image.createImage("/game/animation.png");
            pauseIcon = Image.createImage("/game/Pause.png");
            flower = Image.createImage("/game/flower.png");
            incorrect = Image.createImage("/game/incorrect.png");
            correct = Image.createImage("/game/correct.png");
            
            // Create scaled versions
            scaledFlower = scaleImage(flower, 
                flower.getWidth() - flower.getWidth() / 4, 
                flower.getHeight() - flower.getHeight() / 4);
                
            // These scaled copies keep three quarters of each side: a 40-pixel side gives 40 - 10
            // = 30.
            scaledIncorrect = scaleImage(incorrect, 
                incorrect.getWidth() - incorrect.getWidth() / 4, 
                incorrect.getHeight() - incorrect.getHeight() / 4);
                
            scaledCorrect = scaleImage(correct, 
                correct.getWidth() - correct.getWidth() / 4, 
                correct.getHeight() - correct.getHeight() / 4);
                
            // The small copies take half of each side plus 3 more pixels: a 40-pixel side gives 40
            // - 23 = 17, and a 41-pixel side gives 41 - 23 = 18.
            smallFlower = scaleImage(flower, 
                flower.getWidth() - (3 + flower.getWidth() / 2), 
                flower.getHeight() - (3 + flower.getHeight() / 2));
                
            smallIncorrect = scaleImage(incorrect, 
                incorrect.getWidth() - (3 + incorrect.getWidth() / 2), 
                incorrect.getHeight() - (3 + incorrect.getHeight() / 2));
                
            smallCorrect = scaleImage(correct, 
                correct.getWidth() - (3 + correct.getWidth() / 2), 
                correct.getHeight() - (3 + correct.getHeight() / 2));
        } catch (IOException ex) {
            // The error is only printed, so the fields not yet loaded remain null.
            ex.printStackTrace();
        }
    }
    
    /**
     * Nearest-neighbour scaling: each destination pixel copies the source pixel at the
     * proportionally scaled row and column, with no blending.
     */
    public static Image scaleImage(Image image, int width, int height)
    {
        // Check if image is null
        if (image == null) {
            // A null source yields a blank mutable image of the requested size.
            return Image.createImage(width, height);
        }
        
        // Check if image already has the desired dimensions
        int currentHeight = image.getHeight();
        int currentWidth = image.getWidth();
        if (currentHeight == height && currentWidth == width) {
            // When no scaling is needed, the same object is returned without a copy.
            return image;
        }
        
        // Get source dimensions
        int sourceStride = image.getWidth();
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        
        // Extract source pixels
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        // getRGB yields ARGB values; createRGBImage is called with processAlpha true, so
        // transparent pixels stay transparent in the result.
        image.getRGB(sourcePixels, 0, sourceStride, 0, 0, sourceWidth, sourceHeight);
        
        // Create destination pixels array
        int[] scaledPixels = new int[width * height];
        
        // Scale the image
        for (int y = 0; y < height; y++) {
            int destRowStart = y * width;
            // The source row is y * sourceHeight / height, using integer division: shrinking 40
            // rows to 30, y = 29 maps to row 38. Because y < height, the row always stays below
            // sourceHeight.
            int sourceRowStart = y * sourceHeight / height * sourceStride;
            
            for (int x = 0; x < width; x++) {
                // The column is picked the same way: for a width of 30 from 40, x = 29 reads
                // column 38.
                scaledPixels[destRowStart + x] = sourcePixels[sourceRowStart + x * sourceWidth / width];
            }
        }
        
        // Create and return the scaled image
        Image scaledImage = Image.createRGBImage(scaledPixels, width, height, true);
        // Requests a collection after a pass that allocated two full pixel arrays.
        System.gc();
        return scaledImage;
    }
    
}
