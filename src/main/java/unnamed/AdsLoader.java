/*
 * Turns an ads XML string into the state that AdsBanner draws from. parseXml runs a SAX parse with
 * a StatusHandler built on this loader, and values passed to addItem are appended in arrival order
 * to itemsVector. Positions 0 to 4 describe the top ad and 5 to 9 the bottom ad, each as image URL
 * or text, label, user agent, force-click value and ad id. applyTopAd and applyBottomAd then copy
 * these into AdsBanner's static fields, downloading and scaling any image.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import app.Images;

final class AdsLoader {
  
   /**
    * Metadata from the latest parse: applyTopAd overwrites the top three from items 2 to 4 and
    * applyBottomAd the bottom three from items 7 to 9. Each keeps its starting value until a parse
    * yields enough items.
    */
   protected static String topUserAgent = "";
   protected static String topAdsId = "1111";
   protected static String topForceClick = "";
   protected static String bottomUserAgent = ""; 
   protected static String bottomForceClick = "";
   protected static String bottomAdsId = "1111";  
    
   /**
    * These are loader-side flags, separate from AdsBanner.topReady and bottomReady; parseXml
    * clears them and only the setters raise them.
    */
   private boolean bottomReady = false;
   private boolean topReady = false;
   private String xmlData;
   private Vector itemsVector = new Vector();
   /**
    * When true, addItem sends every item through resolveRedirect, which opens a connection for
    * each item beginning with "http".
    */
   private boolean resolveUrls = false;
   private boolean topEnabled;
   private boolean bottomEnabled;
   private boolean autoRefresh;

   AdsLoader(String xmlString,AdsListener adsListen,AdsBanner adsbanner){
	xmlData = xmlString;
   }

   /**
    * Follows a temporary redirect once to get the actual image URL.
    */
   private static String resolveRedirect( String url) 
   {
      // Only a 302 (HTTP_MOVED_TEMP) is followed, and for one hop only; any other code, a string
      // not starting with "http", or an exception gives back the original url. A 302 with no
      // location header yields null, since getHeaderField returns null for an absent field.
      String strRet=url;
      HttpConnection con = null;

      try
      {
            System.out.println("");
            System.out.println("Hit for Actual Ads Image URL: " + url);
            if (!url.startsWith("http"))
                  return url;
            con = (HttpConnection) Connector.open(url);

            System.out.println("Response code of Image URL:" + con.getResponseCode());
            if (con.getResponseCode() == HttpConnection.HTTP_MOVED_TEMP) 
            {
                  strRet = con.getHeaderField("location");
                  con.close();
                  System.out.println("New Ads Image URL: " + strRet);
                  return strRet;
            }
            con.close();
      }
      catch (Exception ex)
      {
            strRet = url;
            System.out.println("Exception in getActualUrlForAdsImage = "+ex);
            // the connection opened before the failure is closed too
            try { if (con != null) con.close(); } catch (IOException e) { }
      }

      return strRet;
   }

    /**
     * Parses the ads XML and applies the top and bottom ads.
     */
  protected final synchronized void parseXml() {
   try {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		// Items and ready flags are reset first, so each call starts from an empty list;
		// synchronized keeps two calls on one loader from interleaving.
		itemsVector.removeAllElements();
		topReady = false;
		bottomReady = false;
			
		StatusHandler statusHandler = new StatusHandler( this);
		byte [] in = xmlData.getBytes();
		ByteArrayInputStream byteArray = new ByteArrayInputStream(in);
		parser.parse(new  InputSource(byteArray),statusHandler);
		// The apply steps run only if the parse completed without throwing, so a failed parse
		// leaves AdsBanner as it was.
		applyTopAd();
		applyBottomAd();
  	}catch (Exception e) {
  	   	System.out.println("Exception in characters Stautus parser "+e);
		System.out.println(e.getMessage());
		e.printStackTrace();
  	}
  }
  private void applyTopAd()
   {
    try{
        // With fewer than five items, the top ad fields and topDirty stay untouched.
        if (itemsVector.size() < 5)
        {
        	return;
        }
        String imageOrText = itemsVector.elementAt(0).toString();
	
	AdsBanner.topDirty = false;
	
	topUserAgent = itemsVector.elementAt(2).toString();		
        topForceClick = itemsVector.elementAt(3).toString();	
	topAdsId = itemsVector.elementAt(4).toString();
	
	System.out.println("topUserAgent="+topUserAgent+" \n topForceClick="+topForceClick+" \n topAdsID="+topAdsId);
			
        // Item 0 picks one of three cases. A string starting "http:" is downloaded, with the text
        // "VIEW ADS" used if the download fails. Other non-empty text is shown as text. An empty
        // string falls back to topBanner and defaultLabel. All three set AdsBanner.topReady to
        // true.
        AdsBanner.topReady = false;
        if (imageOrText != null && imageOrText.startsWith("http:")) 
        {
              Image img;
              if ((img = loadImage(imageOrText)) != null)
              {
                    AdsBanner.topImage = img;
                    AdsBanner.topReady = true;
                    AdsBanner.topLabel = itemsVector.elementAt(1).toString();
              }
              else
              {
                    AdsBanner.topImage = null;
                    AdsBanner.topText = "VIEW ADS";
                    AdsBanner.topReady = true;
                    AdsBanner.topLabel = itemsVector.elementAt(1).toString();
              }
        }
        else if (imageOrText != null && !imageOrText.startsWith("http:") && imageOrText.length() > 0) 
        {
              AdsBanner.topImage = null;
              AdsBanner.topText = imageOrText;
              AdsBanner.topReady = true;
              AdsBanner.topLabel = itemsVector.elementAt(1).toString();
        }
        else
        {
            AdsBanner.topImage = AdsBanner.topBanner;
            AdsBanner.topLabel = AdsBanner.defaultLabel;
            AdsBanner.topReady = true;
        }
        if (AdsBanner.topImage != null) 
        {
            try
                  {
                                // An image shorter than topBanner is stretched to the banner's
                                // full size; otherwise one wider than maxWidth is narrowed to
                                // maxWidth at its own height. With a 240x30 banner and maxWidth
                                // 240, a 200x20 image becomes 240x30, a 400x40 image becomes
                                // 240x40, and a 240x40 image is kept.
                                if (AdsBanner.topImage.getHeight() < AdsBanner.topBanner.getHeight())
                                                {        
                                                                AdsBanner.topImage = Images.scaleImage(AdsBanner.topImage, AdsBanner.topBanner.getWidth(), AdsBanner.topBanner.getHeight());                              
                                                }
                                                else if(AdsBanner.topImage.getWidth() > AdsBanner.maxWidth)
                                                {
                                                                AdsBanner.topImage = Images.scaleImage(AdsBanner.topImage, AdsBanner.maxWidth, AdsBanner.topImage.getHeight());
                                                }
                  } catch (Exception ex)
                  {
                                ex.printStackTrace();
                  }
        }
	}catch(Exception e){System.out.println("Exception in setTopAdd="+e.toString());}
  }
  
  private void applyBottomAd()
   {
    try{
        // Reading items 5 to 9 needs at least ten items, so with five to nine items only the top
        // ad changes; the cases and scaling match applyTopAd, using bottomBanner.
        if (itemsVector.size() <10)
        {
        	return;
        }
        String imageOrText = itemsVector.elementAt(5).toString();
        
	AdsBanner.bottomDirty = false;
	
	bottomUserAgent = itemsVector.elementAt(7).toString();		
        bottomForceClick = itemsVector.elementAt(8).toString();	
	bottomAdsId = itemsVector.elementAt(9).toString();
	
	
	System.out.println("bottomUserAgent="+bottomUserAgent+" \n bottomForceClick="+bottomForceClick+" \n bottomAdsID="+bottomAdsId);

        AdsBanner.bottomReady = false;
        if (imageOrText != null && imageOrText.startsWith("http:")) {
                Image img;
                if ((img = loadImage(imageOrText)) != null) { 
                      AdsBanner.bottomImage = img;
                      AdsBanner.bottomReady = true;
                      AdsBanner.bottomLabel = itemsVector.elementAt(6).toString();
                } 
                else {
                	AdsBanner.bottomImage = null;
                	AdsBanner.bottomText = "VIEW ADS";
                	AdsBanner.bottomReady = true;
                	AdsBanner.bottomLabel = itemsVector.elementAt(6).toString();
                }
        }
        else if (imageOrText != null && !imageOrText.startsWith("http:") && imageOrText.length() > 0) {
              AdsBanner.bottomImage = null;
              AdsBanner.bottomText = imageOrText;
              AdsBanner.bottomReady = true;
              AdsBanner.bottomLabel = itemsVector.elementAt(6).toString();
        }
        else {
            AdsBanner.bottomImage = AdsBanner.bottomBanner;
            AdsBanner.bottomLabel = AdsBanner.defaultLabel;
            AdsBanner.bottomReady = true;
        }

        if (AdsBanner.bottomImage != null) {
            try {
                  if (AdsBanner.bottomImage.getHeight() < AdsBanner.bottomBanner.getHeight())
                  {                                
                                AdsBanner.bottomImage = Images.scaleImage(AdsBanner.bottomImage, AdsBanner.bottomBanner.getWidth(), AdsBanner.bottomBanner.getHeight());
                  }
                  else if (AdsBanner.bottomImage.getWidth() > AdsBanner.maxWidth)
                  {
                                AdsBanner.bottomImage = Images.scaleImage(AdsBanner.bottomImage, AdsBanner.maxWidth, AdsBanner.bottomImage.getHeight());
                  }
            }
            catch (Exception ex)
            {
                  ex.printStackTrace();
            }
        }
	}catch (Exception e){System.out.println("Exception in setBottomAdd ="+e.toString());}
  }

 /**
  * Returns the decoded image, or null after any IOException, other exception or OutOfMemoryError,
  * including a URL that does not open as a ContentConnection.
  */
 private static Image loadImage(String url) {
  try {
   	DataInputStream imgstream = null;
   	ContentConnection connection= null ;
   	Image im = null;

   connection= (ContentConnection) Connector.open(url);
	ByteArrayOutputStream baos = null;
	try {
		imgstream = connection.openDataInputStream();
    		byte[] imageData;
    		int read;
    		int len = (int) connection.getLength();
    		byte[] chunk = new byte[1024];
    		baos = new ByteArrayOutputStream();
    		// the buffer grows with the data actually received; a missing content length reads to the end
    		while (len < 0 || baos.size() < len) {
    			// With a known length, no read asks for more than remains, so 2500 bytes arrive as
    			// 1024, 1024 and 452.
    			int want = (len < 0) ? chunk.length : Math.min(chunk.length, len - baos.size());
    			if ((read = imgstream.read(chunk, 0, want)) == -1) {
    				break;
    			}
    			baos.write(chunk, 0, read);
    		}
    		// A stream that ends before the stated length throws EOFException here, which the
    		// outer handler turns into a null result.
    		if (len >= 0 && baos.size() < len) {
    			throw new EOFException();
    		}
    		imageData = baos.toByteArray();
    		baos.close();
    		im = Image.createImage(imageData, 0, imageData.length);
        } 
        finally 
        {
    		// The stream, connection and buffer are closed whether or not decoding worked, and
    		// garbage collection is then requested.
    		if (imgstream != null) imgstream.close();
    		if (connection != null) connection.close();
    		if (baos != null) baos.close();
    		System.gc();
        }
		
		
    	return im;
 	 }catch (IOException ex) {
  		ex.printStackTrace();
 	}
    	catch (Exception ex) {
  		ex.printStackTrace();
    	}
    	catch (OutOfMemoryError err) {
  		err.printStackTrace();
    	}
	return null;
 }

	protected void setTopReady(boolean flag)
	{
		topReady = flag;
	}
	protected void setBottomReady(boolean flag)
	{
		bottomReady = flag;
	}
	
	protected void setBottomEnabled(boolean flag)
	{
		bottomEnabled = flag;
	}
	protected void setAutoRefresh(boolean flag)
	{
		autoRefresh = flag;
	}
	protected void setTopEnabled(boolean flag)
	{
		topEnabled = flag;
	}	
	protected boolean isTopReady()
	{
		return topReady;
	}
	
	protected void setResolveUrls(boolean resolveUrls){
	   this.resolveUrls = resolveUrls;	
	}
		
    /**
     * Controller call back from XML parser.
     */

    protected void addItem(String item)
    {
        try{
                // Characters are swapped one for one, so "a*b^c" is stored as "a?b@c".
                item = item.replace('*','?');
                item = item.replace('^','@');
                if(resolveUrls)
                        item = resolveRedirect(item);

                System.out.println("Data into Vector at:"+itemsVector.size()+" :: "+item);
                // Position in itemsVector decides meaning, because the apply methods read fixed
                // indexes.
                itemsVector.addElement(item);
        }catch(Exception e){
                System.out.println("Exception in  addInVector ------------------    = "+e);
        }
	
    }

    
    
	
	protected boolean isBottomReady()
	{
		return bottomReady;
	}
	
	protected boolean isBottomEnabled()
	{
		return bottomEnabled;
	}
	
	protected boolean isAutoRefresh()
	{
		return autoRefresh;
	}
	
	protected boolean isTopEnabled()
	{
		return topEnabled;
	}
}
