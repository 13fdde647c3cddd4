/*
 * Runs the menu's ad bands against an HTTP server in this JVM that answers ads.xml from the
 * volatile xml string and other paths from files under stubs/ads, counting every request. start
 * points the MIDlet at it through a temporary JAD. Each test swaps the answer through serve, which
 * calls AdsBanner.refreshAds and polls until enough requests have arrived, both bands are ready
 * and sampled pixels match. Pixels at y 20 lie in the top band and pixels at y 620 in the bottom
 * band. Opened links are counted from lines of printed output.
 */
package app;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.AdsBanner;

/** The ad banners against a local stand-in of the ad server, pointed at by the JAD setting. */
public class AdsTest {

    /**
     * The colours the checks expect at the band pixels, for the served top and bottom images and
     * for the bottom default art.
     */
    static final int TOP = 0x228B22, BOTTOM = 0xFF8C00, DEFAULT_BOTTOM = 0xCC9900;

    private static HttpServer server;
    private static String base;
    private static volatile String xml;
    private static final AtomicInteger requests = new AtomicInteger();
    private static GameCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            requests.incrementAndGet();
            Path file = Paths.get("stubs/ads", name);
            // ads.xml is read from xml at each request, so a test can change the answer while the
            // server runs. A name with no file gets a null body and a 404.
            byte[] body = name.equals("ads.xml") ? xml.getBytes(StandardCharsets.UTF_8)
                    : Files.exists(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            exchange.close();
        });
        server.start();
        // The answer must be set before the MIDlet starts, because a null xml would make the
        // handler fail on an early fetch.
        xml = ads(base + "top.png", base + "bottom.png");
        File jad = File.createTempFile("ads", ".jad");
        jad.deleteOnExit();
        // AdsBanner.run reads Ads-Url and returns without fetching when it is absent, so this line
        // turns fetching on.
        Files.write(jad.toPath(), ("Ads-Url: " + base + "ads.xml\n").getBytes(StandardCharsets.UTF_8));
        Phone.start("--propertiesjad", jad.getPath());
        menu = Phone.menu();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /** The ad server's answer: top then bottom ad, each image or text, link, agent, click, id. */
    private static String ads(String top, String bottom) {
        // StatusHandler passes on each leaf's text in order, so the first ad becomes items 0-4 and
        // the second items 5-9. The empty ua element still counts, which keeps the items aligned.
        return "<?xml version=\"1.0\"?><ads>"
                + "<ad><image>" + top + "</image><link>" + base + "top.html</link><ua/><click>0</click><id>1</id></ad>"
                + "<ad><image>" + bottom + "</image><link>" + base + "bottom.html</link><ua/><click>0</click><id>2</id></ad>"
                + "</ads>";
    }

    /**
     * Serves the answer, asks for ads as the menu's tick does, and waits until its requests are
     * made, both bands are ready and the screen shows them.
     */
    private static void serve(String answer, int requestCount, String what, Phone.Check shown) throws Exception {
        // Taken before the answer changes, so only this call's requests count. Two image items
        // give 3 requests: the XML plus one per image, a 404 included. When neither item is an
        // image URL there is only 1.
        int before = requests.get();
        xml = answer;
        AdsBanner.refreshAds();
        Phone.waitUntil(what, 10000, () -> requests.get() >= before + requestCount
                && AdsBanner.topReady && AdsBanner.bottomReady && shown.holds());
    }

    private static void serveImages() throws Exception {
        serve(ads(base + "top.png", base + "bottom.png"), 3, "both ads show",
                () -> Phone.pixel(180, 20) == TOP && Phone.pixel(180, 620) == BOTTOM);
    }

    @Test
    public void servedImagesFillBothBands() throws Exception {
        Phone.menu();
        serveImages();
    }

    @Test
    public void aTextItemIsShownAsTextAndAnEmptyItemGivesTheDefaultArt() throws Exception {
        Phone.menu();
        // The top item is plain text and the bottom item is empty. x 5 lies on the band's black
        // fill, clear of the centred white text.
        serve(ads("PLAY MORE GAMES", ""), 1, "text on top, default art below",
                () -> "PLAY MORE GAMES".equals(AdsBanner.topText) && AdsBanner.topImage == null
                        && Phone.pixel(5, 20) == 0x000000 && Phone.pixel(180, 620) == DEFAULT_BOTTOM);
        assertEquals(AdsBanner.defaultLabel, AdsBanner.bottomLabel);
    }

    @Test
    public void anImageThatFailsToLoadShowsViewAds() throws Exception {
        Phone.menu();
        serve(ads(base + "missing.png", base + "bottom.png"), 3, "the top band turns to text",
                () -> "VIEW ADS".equals(AdsBanner.topText) && AdsBanner.topImage == null
                        && Phone.pixel(5, 20) == 0x000000 && Phone.pixel(180, 620) == BOTTOM);
        assertEquals(base + "top.html", AdsBanner.topLabel);
    }

    @Test
    public void pressAndReleaseOnABannerOpensItsLinkAndAReleaseElsewhereDoesNot() throws Exception {
        Phone.menu();
        serveImages();
        int from = Phone.printed.length();
        // A press on the top band that is released outside the bands opens nothing.
        Phone.press(180, 20);
        Phone.release(180, 560);
        Phone.press(180, 620);
        Phone.release(180, 620);
        Phone.waitUntil("the bottom link opens", 2000, () -> Phone.opened(base + "bottom.html", from) == 1);
        assertEquals("no top link", 0, Phone.opened(base + "top.html", from));

        Phone.pickMenu(1);
        Phone.waitFor(MainCanvas.class, 2000);
        // On the Scores screen, y 560 is inside the bottom band, as the expected count of 2 shows.
        // Key -6 then opens the pressed band.
        Phone.press(180, 560);
        Phone.key(-6);
        Phone.waitUntil("Ok opens the pressed banner", 2000, () -> Phone.opened(base + "bottom.html", from) == 2);
        assertEquals("no top link", 0, Phone.opened(base + "top.html", from));
        Phone.key(-7);
    }

    @Test
    public void openingAnAdDuringAGameSavesTheLevelFirst() throws Exception {
        Phone.menu();
        serveImages();
        // Clears any save, so the check below sees only what the tap wrote.
        menu.scoreManager.saveSettings(false, 1, 0, 0, 0);
        Phone.pickMenu(0);
        Phone.finishLevel();
        assertEquals(2, GameStats.level);
        int from = Phone.printed.length();
        Phone.tap(180, 20);
        Phone.waitUntil("the top link opens", 2000, () -> Phone.opened(base + "top.html", from) == 1);
        // Reloads from storage, so the static fields show what was saved and not what stayed in
        // memory.
        menu.scoreManager.loadSettings();
        assertTrue(ScoreManager.hasSavedGame);
        assertEquals(2, ScoreManager.savedLevel);
        menu.showMenu();
    }
}
