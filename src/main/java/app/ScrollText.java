package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text viewer with a scroll bar. scrollOffset and scrollBarY are static, so every
 * instance shares one scroll position.
 */
final class ScrollText {
   //params
    private int scrollBarWidth = 4;              //scrollbar width
    private int scrollBarHeight = 0;             //scrollbar height

    public static int scrollBarY = 0;                   //scrollbar position

    private int padding = 1;                    //outline padding

    private Font font;                       //font
    private int margin = 1;                     //margin around text
    private int lineSpacing = 2;                //line spacing


    private int width = 0;           //display size
    private int height= 0;         //display size

    //calculated height/width
    private int textWidth = 0;                         //displayed text width
    private int viewHeight = 0;                        //slide-able text frame height

    public static int scrollOffset = 0;          //offset of text

    //variables
    private int contentHeight = 0;     //collective content height
    private int scrollStart = 0;       //for scrolling long texts


    //text
    private String[] lines = null;

    /**
     * Scroll state is reset here. If wrapping throws, lines stays null and paint draws only the
     * frame.
     */
    public ScrollText(String text,int widthValue,int heightValue)
    {
        //initialize display variables
        this.width = widthValue;
        this.height= heightValue;

        //set font and layout variables
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        padding=0;
        scrollStart=0;

        textWidth = width - 5;
        // Two font heights are kept back from the view height. Scrolling then stops with the last
        // line two font heights above the frame bottom.
        viewHeight =  height - (font.getHeight()+ (font.getHeight()));

          // try to wrap the text
          try{
                //format text to fit width
                lines = wrapText(text, font, textWidth);

                //calculate content height
                contentHeight = lines.length * (lineSpacing + font.getHeight());

                //set scroller height; an empty text gets a full bar, as a short one does
                scrollBarHeight = (contentHeight > 0) ? Math.min(viewHeight, (viewHeight * viewHeight) / contentHeight) : viewHeight;
                scrollBarY=0;
                scrollOffset=0;
            }
            catch(Exception e){
                System.out.println("Exception in SetText = "+e);
            }


    }

 /**
  * scrollOffset is clamped to 0..max(0, contentHeight - viewHeight). When the content fits, every
  * scroll resolves to 0.
  */
 private void adjustScroll( int amount)
    {
        scrollOffset += amount;

        if (scrollOffset < 0)
        {
            scrollOffset=0;
        }
        else if (scrollOffset > contentHeight - viewHeight)
        {
            scrollOffset = Math.max(0, contentHeight - viewHeight);
        }

        // reposition scrolling bar; an empty text has no height and keeps the bar at the top
        scrollBarY = (contentHeight > 0) ? (viewHeight * scrollOffset) / contentHeight : 0;
    }
    /**
     * Wrap the given text to fit the given width
     */
    private static String[] wrapText(String source, Font f, int width) {
        Vector result = new Vector();
        int END_OF_STRING = source.length();
        int pos = 0;
        StringBuffer tokenBuffer = new StringBuffer();

        int next = source.indexOf(' ');
        if (next == -1) next = END_OF_STRING;

        int tokenWidth = 0;
        int spaceWidth = f.stringWidth(" ");

        while (next != -1) {
            String token = source.substring(pos, next);
            int nextWidth = f.stringWidth(token);

            if (token.equals(">")) {
               token = source.substring(pos+1,next);
               // skips three more characters after the marker, but not past the end of the text
               next = Math.min(next + 3, END_OF_STRING);

               result.addElement(tokenBuffer.toString());
               tokenBuffer.delete(0, tokenBuffer.length());
               tokenBuffer.setLength(0);
               tokenWidth = 0;
            }

            tokenWidth += nextWidth;
            if (tokenBuffer.length() > 0) {
                tokenWidth += spaceWidth;
            }

            if (tokenBuffer.length() > 0 && tokenWidth > width) {
                result.addElement(tokenBuffer.toString());
                tokenBuffer.setLength(0);
                tokenBuffer.append(token);
                tokenWidth = nextWidth;
            } else {
                if (tokenBuffer.length() > 0) {
                    tokenBuffer.append(' ');
                }
                tokenBuffer.append(token);
            }

            // Stops once the last word has been read, because next equals the length only when no
            // further space was found.
            if (next == source.length()) break;

            pos = next + 1;

            // find the next word
            next = source.indexOf(' ', pos);
            if (next == -1) next = END_OF_STRING;
        }
        if (tokenBuffer.length() > 0) {
            result.addElement(tokenBuffer.toString());
        }

        String[] lines = new String[result.size()];
        result.copyInto(lines);
        return lines;
    }

    public final void paint(Graphics g) {

        //paint the frame
        g.setColor(0xCC9900);
        g.fillRect(0, 0, this.width, this.height);

        g.setColor(0,0,0);
        g.fillRect(padding, padding, this.width - (2 * padding), this.height - (2 * padding));

        //paint text in white
        g.setColor(0xFFFFFF);
        g.setFont(font);

		g.translate(padding + margin , padding + margin );
        // Text is clipped to the view height so lines scrolled past either edge are not drawn.
        g.setClip(0, 0, textWidth + 5, viewHeight);

        //display lines (check null)
        if(lines!=null)
        {
            // Display text lines
            for (int i=0;i<lines.length;i++)
            {
                g.drawString(lines[i], 0, (i * (font.getHeight() + lineSpacing)) - scrollOffset, Graphics.TOP|Graphics.LEFT);
            }
        }

        //draw scrollbar
        g.setClip(0, 0, this.width, this.height);

		g.setColor(0x3090C7);
		g.fillRect(this.width - scrollBarWidth - margin, scrollBarY, scrollBarWidth, scrollBarHeight);

		g.translate(-(padding + margin), -(padding + margin));
    }

    /**
     * Up and down move the text by 25 pixels and the thumb follows.
     */
    protected final void onKey(int keyCode) {
		switch (keyCode) {
			case -1: // up
				adjustScroll(-25);
				return;

			case -2: // down
				adjustScroll(+25);
				return;
		};
        return;
    }
}
