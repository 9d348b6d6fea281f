/*
 * Checks the qibla direction the app computes for several cities against a great-circle bearing
 * computed here. It also checks that two category tiles open the direction dial in different modes
 * once a city is set. Both tests change cityIndex on the shared Settings singleton. The value read
 * when the test instance is built is written back after each test, so later tests see the city
 * they started with.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Host;

public class QiblaTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    private final Settings s = Settings.getInstance();
    /**
     * JUnit builds a new test instance for each test method, so this captures the city from just
     * before that test, and restore() puts it back.
     */
    private final byte city = s.cityIndex;

    @After
    public void restore() throws Exception {
        s.cityIndex = city;
    }

    /** Great-circle initial bearing, degrees clockwise from north. */
    static double bearing(double lat, double lon) {
        // The standard initial-bearing formula, aimed at a fixed destination latitude and
        // longitude. dl is the longitude difference measured from the given point.
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(21.4225), dl = Math.toRadians(39.8262 - lon);
        double b = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        // atan2 returns -180 to 180 degrees. Adding 360 and taking the remainder maps that to 0 up
        // to 360, so -30 becomes 330.
        return (b + 360) % 360;
    }

    @Test
    public void theBearingOfACityIsTheGreatCircleBearingToTheKaaba() {
        // city index (0 = the default table, Mashhad; n = cityNames[n - 1]) and its coordinates
        Object[][] cities = {
            {0, 36.2972, 59.6067}, {11, 35.6892, 51.3890}, {20, 29.5918, 52.5837},
            {3, 37.5527, 45.0761}, {27, 27.1832, 56.2666}, {14, 29.4963, 60.8629}};
        assertEquals("tehran", Settings.cityNames[10]);
        assertEquals("shiraz", Settings.cityNames[19]);
        assertEquals("orumiyeh", Settings.cityNames[2]);
        for (int i = 0; i < cities.length; i++) {
            // The table holds boxed Integer and Double values, hence the casts back to primitives.
            s.cityIndex = (byte) ((Integer) cities[i][0]).intValue();
            double want = bearing(((Double) cities[i][1]).doubleValue(), ((Double) cities[i][2]).doubleValue());
            // the screen draws its needle at 360 minus the value
            double drawn = 360 - QiblaCalc.getInstance().qiblaBearing();
            // Folds the difference across north. Drawn 359.5 against want 0.3 gives diff 359.2,
            // and min(359.2, 0.8) = 0.8 passes the one-degree tolerance.
            double diff = Math.abs(drawn - want) % 360;
            assertTrue("city " + s.cityIndex + ": " + drawn + " vs " + want, Math.min(diff, 360 - diff) < 1);
        }
    }

    @Test
    public void contentTilesThreeAndFourOpenTheDialsOnceAPrayerCityIsChosen() throws Exception {
        int[][] expect = {{3, 1}, {4, 2}};
        for (int i = 0; i < expect.length; i++) {
            CategoryMenuScreen menu = new CategoryMenuScreen(new Host.RecordingScreen());
            Host.show(menu);
            // Pressing key -2 k times leaves tile k selected, which the next assertion confirms by
            // item id.
            for (int k = 0; k < expect[i][0]; k++) {
                AppCanvas.instance.keyPressed(-2);
            }
            assertEquals(expect[i][0], menu.scene.getSelectedItem().id);
            // With city index 0 the same command opens a per-tile screen class instead of the
            // dial.
            s.cityIndex = 0;
            menu.onCommand(new MenuEntry(1, new short[0]));
            assertSame(i == 0 ? MissingFileScreen.class : MissingFileScreen2.class, AppCanvas.getScreen().getClass());
            s.cityIndex = 11; // tehran
            menu.onCommand(new MenuEntry(1, new short[0]));
            QiblaScreen dial = (QiblaScreen) AppCanvas.getScreen();
            // mode is not public, so the test reads it through reflection.
            Field mode = QiblaScreen.class.getDeclaredField("mode");
            mode.setAccessible(true);
            assertEquals(expect[i][1], mode.getInt(dial));
            dial.paint();
            AppCanvas.instance.keyPressed(-6);
            assertSame(menu, AppCanvas.getScreen());
        }
    }
}
