package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.StartMidlet;

/**
 * The top and bottom ad banners shared by every canvas. Ads are fetched from the URL in the JAD
 * property Ads-Url and applied by AdsLoader; until then, and for an empty item, each band shows
 * its default art, which links to the publisher's page.
 */
public final class AdsBanner implements AdsListener, Runnable {

   /** the publisher's page: the default art's link and the More Apps page */
   public static String defaultLabel = "http://www.samplegames.example";
   public static String moreAppsUrl = "http://www.samplegames.example";

   /** default art; its heights are the heights of the two bands */
   public static Image topBanner;
   public static Image bottomBanner;

   /** what each band shows: the image, or else the text, and the link it opens */
   public static Image topImage;
   public static Image bottomImage;
   public static String topText;
   public static String bottomText;
   public static String topLabel;
   public static String bottomLabel;

   /** a band is ready, and can be tapped, while it holds an ad */
   public static boolean topReady = false;
   public static boolean bottomReady = false;
   /** true until an answer from the ad server has been applied to the band */
   public static boolean topDirty = true;
   public static boolean bottomDirty = true;
   /** the band under a press, opened by a release over the same band */
   public static boolean topPressed = false;
   public static boolean bottomPressed = false;

   /** the layout width; wider ad images are narrowed to it */
   public static int maxWidth = 0;
   private static int topY = 0;
   private static int bottomY = 0;

   /** the banner that fetches; null once released */
   private static AdsBanner banner;
   private StartMidlet midlet;
   private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

   public AdsBanner(StartMidlet midlet) {
	this.midlet = midlet;
	try {
		topBanner = Image.createImage("/ads/default_top.png");
		bottomBanner = Image.createImage("/ads/default_bottom.png");
	} catch (IOException ex) {
		ex.printStackTrace();
	}
	topImage = topBanner;
	bottomImage = bottomBanner;
	// The default art counts as a ready ad, so both bands can be tapped before any answer and open
	// the publisher's page.
	topLabel = bottomLabel = defaultLabel;
	topReady = bottomReady = true;
	banner = this;
   }

   /**
    * The top band starts at topY; bottomY is the bottom edge of the bottom band.
    */
   public static void setLayout(int width, int height, int topY, int bottomY) {
	maxWidth = width;
	AdsBanner.topY = topY;
	AdsBanner.bottomY = bottomY;
   }

   /**
    * Fetches the ads off the UI thread. With no Ads-Url or a failed fetch the bands keep what they
    * show.
    */
   public static void refreshAds() {
	// Each call starts a new thread; after release() nothing is fetched.
	if (banner != null)
		new Thread(banner).start();
   }

   public void run() {
	String url = midlet.getAppProperty("Ads-Url");
	if (url == null)
		return;
	InputConnection connection = null;
	InputStream in = null;
	try {
		connection = (InputConnection) Connector.open(url);
		in = connection.openInputStream();
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int read;
		// The whole answer is read into memory before parsing, then decoded as UTF-8.
		while ((read = in.read(chunk, 0, chunk.length)) != -1)
			xml.write(chunk, 0, read);
		// release() clears banner while a fetch may still run; an answer that arrives after that,
		// or for a banner since replaced, is dropped unparsed.
		if (banner == this)
			new AdsLoader(new String(xml.toByteArray(), "UTF-8"), this, this).parseXml();
	} catch (Exception e) {
		// Any failure, parsing included, is only printed; the bands keep what they already show.
		System.out.println("Exception in ads request = " + e);
	} finally {
		// The stream is closed before its connection; a failed close is ignored.
		try {
			if (in != null) in.close();
			if (connection != null) connection.close();
		} catch (IOException e) {
		}
	}
   }

   public static void drawTop(Graphics g) {
	// The band height always comes from the default art, even while an ad image or text shows.
	drawBand(g, topImage, topText, topY, topBanner.getHeight());
   }

   public static void drawBottom(Graphics g) {
	// bottomY is the band's bottom edge: with bottomY 640 and 50 px high art the band starts at y
	// 590.
	drawBand(g, bottomImage, bottomText, bottomY - bottomBanner.getHeight(), bottomBanner.getHeight());
   }

   /**
    * The image is drawn centred from the band's top; a text is drawn white on a black band.
    */
   private static void drawBand(Graphics g, Image image, String text, int y, int height) {
	if (image != null) {
		g.drawImage(image, maxWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
	} else if (text != null) {
		g.setColor(0x000000);
		g.fillRect(0, y, maxWidth, height);
		g.setColor(0xFFFFFF);
		g.setFont(font);
		// The text is centred vertically: a 50 px band and a 20 px font draw it at y + 15.
		g.drawString(text, maxWidth / 2, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}
   }

   public static boolean isTopTappable() {
	return topReady;
   }

   public static boolean isBottomTappable() {
	return bottomReady;
   }

   public static void setTopPressed(boolean pressed) {
	topPressed = pressed;
   }

   public static void setBottomPressed(boolean pressed) {
	bottomPressed = pressed;
   }

   public static void openTop() {
	// Call only before release(): the midlet is reached through banner, which release() sets to
	// null.
	banner.midlet.requestUrl(topLabel);
   }

   public static void openBottom() {
	banner.midlet.requestUrl(bottomLabel);
   }

   /**
    * Stops the fetching and drops the ads; the default art stays, as the canvases measure their
    * bands with it.
    */
   public static void release() {
	banner = null;
	// topBanner and bottomBanner stay for measuring; with image and text both null a band draws
	// nothing.
	topImage = bottomImage = null;
	topText = bottomText = null;
	topReady = bottomReady = false;
   }
}
