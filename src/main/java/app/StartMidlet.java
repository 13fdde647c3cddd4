/*
 * Application entry point: the constructor puts the splash screen on the display, and startApp
 * sets up the ad banner and asks it for ads. showScreen switches the current displayable for the
 * other screens, and requestUrl hands a link to the platform.
 */
package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdsBanner;

public class StartMidlet extends MIDlet {

    public Display display = Display.getDisplay(this);
    private SplashCanvas controller = new SplashCanvas(this);
    
    public StartMidlet() {
        showScreen(controller);  // show the startup screen
    }

    public void startApp() {
        try {
            System.gc();
       
        	new AdsBanner(this);
        	// A fixed layout is set before any canvas paints, and each canvas sets its own layout
        	// on every paint.
        	AdsBanner.setLayout(360,640, 2, 580);
        	AdsBanner.refreshAds();
            
        	
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        try {
            notifyDestroyed();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void showScreen(Displayable controller) {
        display.setCurrent(controller);
    }

    public final void requestUrl(String theUrl) {
        try {
            System.out.println(theUrl);
            // platformRequest returns true when the MIDlet must exit before the request can be
            // served, so the app is shut down only in that case.
            if (!platformRequest(theUrl))
                return;
            destroyApp(true);
        } catch(ConnectionNotFoundException ex) {

            // Every failure shows the same alert over the current screen for two seconds.
            Alert alert = new Alert("Error Found");
            alert.setString("Please check your GPRS connection settings...");
            alert.setTimeout(2000);
            showScreen(alert);

        } catch(SecurityException se) {

            Alert alert = new Alert("Error Found");
            alert.setString("Please check your GPRS connection settings...");
            alert.setTimeout(2000);
            showScreen(alert);

        } catch(Exception e) {
            Alert alert = new Alert("Error Found");
            alert.setString("Please check your GPRS connection settings...");
            alert.setTimeout(2000);
            showScreen(alert);
        }
    }
}
