package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the ad XML. The text of each leaf element, empty ones included, goes to
 * AdsLoader.addItem in document order, so items 0-4 are the top ad and 5-9 the bottom ad.
 */
final class StatusHandler extends DefaultHandler {

   private AdsLoader loader;
   private StringBuffer text = new StringBuffer();
   // true from an element's start until it or a child of it ends
   private boolean leaf = false;

   StatusHandler(AdsLoader loader){
	this.loader = loader;
   }

   public void startElement(String uri, String localName, String qName, Attributes attributes) {
	// Text gathered between elements is dropped at each start.
	text.setLength(0);
	leaf = true;
   }

   public void characters(char[] ch, int start, int length) {
	text.append(ch, start, length);
   }

   public void endElement(String uri, String localName, String qName) {
	// Only an element with no child reaches here with leaf still set; a parent ends after its last
	// child cleared it, so wrapper elements add no item.
	if (leaf)
		loader.addItem(text.toString().trim());
	leaf = false;
   }
}
