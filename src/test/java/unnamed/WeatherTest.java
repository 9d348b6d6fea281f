package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;

/**
 * The weather screen (home wheel id 3) against the stand-in weather server: its city chooser, the
 * update over HTTP and what is kept in the "wse" store.
 */
public class WeatherTest {

    private static HttpServer server;
    private static String oldServer;
    private static byte[] oldRecord;

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
        // Port 0 lets the system pick a free port; the screen finds it through the property set
        // below.
        server = standin.WeatherServer.start(0, csv().getPath());
        // The earlier value and the stored record are kept so restore() can put both back for
        // other tests.
        oldServer = System.getProperty("negar.weather.server");
        System.setProperty("negar.weather.server", "http://localhost:" + server.getAddress().getPort());
        oldRecord = record();
    }

    @AfterClass
    public static void restore() throws Exception {
        server.stop(0);
        if (oldServer == null) {
            System.clearProperty("negar.weather.server");
        } else {
            System.setProperty("negar.weather.server", oldServer);
        }
        try {
            // Deleted first, so a record the tests added is not left beside the restored one.
            RecordStore.deleteRecordStore("wse");
        } catch (Exception e) {
            // was absent
        }
        if (oldRecord != null) {
            RecordStore rs = RecordStore.openRecordStore("wse", true);
            rs.addRecord(oldRecord, 0, oldRecord.length);
            rs.closeRecordStore();
        }
        // Clears the cached readings so later code reads the restored store.
        restart();
    }

    /** The readings file, found from the working directory or from where the resources are. */
    static File csv() throws Exception {
        // Tests may run from the project folder or elsewhere; each start is searched upward to the
        // file system root.
        String[] starts = {new File(".").getAbsolutePath(),
            new File(WeatherTest.class.getResource("/n.bin").toURI()).getParent()};
        for (int i = 0; i < starts.length; i++) {
            for (File dir = new File(starts[i]); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/standin/weather.csv");
                if (f.isFile()) {
                    return f;
                }
            }
        }
        throw new IllegalStateException("stubs/standin/weather.csv not found");
    }

    /** The "wse" record as stored, or null. */
    static byte[] record() {
        try {
            RecordStore rs = RecordStore.openRecordStore("wse", false);
            try {
                // The first record added to a record store gets id 1.
                return rs.getRecord(1);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // A missing store or record counts as null, which update() compares like any other
            // value.
            return null;
        }
    }

    /** Forgets the readings held in memory, as a new start of the program does. */
    static void restart() throws Exception {
        // Nulls the singleton through reflection; the next getInstance() builds a new one from the
        // store.
        Field f = SettingsData.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void command(BaseScreen s, int id) {
        s.onCommand(new MenuEntry(id, new short[0]));
    }

    /**
     * Picks a city in the chooser the weather screen opens: row i is city index i, and the chooser
     * opens on the stored city.
     */
    static void chooseCity(WeatherScreen weather, int city) {
        int from = SettingsData.getInstance().cityIndex;
        command(weather, 4);
        assertTrue(AppCanvas.getScreen() instanceof MainMenuScreen3);
        // One key per row from the stored city to the target, none when they are equal; from 4 to
        // 23 that is 19 presses of -2.
        for (int i = from; i != city; i += city > from ? 1 : -1) {
            AppCanvas.instance.keyPressed(city > from ? -2 : -1);
        }
        AppCanvas.instance.keyPressed(-5);
        assertSame(weather, AppCanvas.getScreen());
    }

    /** Runs the update command and waits (bounded) until the stored record changes. */
    static SettingsData update(WeatherScreen weather) throws Exception {
        byte[] before = record();
        command(weather, 3);
        // Bounded at 100 × 50 ms; if the record never changes, the asserts that follow see the old
        // readings.
        for (int i = 0; i < 100 && java.util.Arrays.equals(before, record()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        // A new instance reads the store rather than the cached singleton.
        return new SettingsData();
    }

    @Test
    public void anUpdateStoresTheChosenCitysReadingsAndARestartShowsThem() throws Exception {
        WeatherScreen weather = new WeatherScreen();
        Host.show(weather);
        chooseCity(weather, 11); // tehran
        SettingsData stored = update(weather);

        assertEquals(11, stored.cityIndex);
        assertEquals(PersianCalendar.today().toString(), stored.updateDate.toString());
        // tehran;Sunny;21;19;NW;5.5;30;1013;0;1;12;24;1;11;23;2;10;22;0;12;25
        String[] texts = {stored.reading, stored.feelsLike, stored.windSpeed, stored.humidity, stored.pressure,
            stored.temperature, stored.forecastRange1, stored.forecastRange2, stored.forecastRange3, stored.forecastRange4};
        // Formatting of the row above: 5.5 becomes "m/s   5/5", 30 becomes "30   %", 1013 becomes
        // "hPa   1013", the temperature 21 gets one leading character, and each forecast pair such
        // as 12;24 becomes "12/24".
        String[] expected = {"Sunny", "19", "m/s   5/5", "30   %", "hPa   1013", "\u065221", "12/24", "11/23",
            "10/22", "12/25"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals("field " + i, expected[i], texts[i]);
        }
        byte[] codes = {stored.currentIcon, stored.forecastIcon1, stored.forecastIcon2, stored.forecastIcon3, stored.forecastIcon4};
        // The icon codes are the field after the pressure and the one before each forecast pair:
        // 0, then 1, 1, 2, 0.
        assertEquals("0 1 1 2 0", codes[0] + " " + codes[1] + " " + codes[2] + " " + codes[3] + " " + codes[4]);
        assertSame(weather, AppCanvas.getScreen());

        // After a restart the screen reads the stored readings.
        restart();
        WeatherScreen again = new WeatherScreen();
        Host.show(again);
        SettingsData shown = SettingsData.getInstance();
        assertEquals("Sunny", shown.reading);
        assertEquals("12/25", shown.forecastRange4);
        assertEquals(2, shown.forecastIcon3);
        command(again, 1);
        assertTrue(AppCanvas.getScreen() instanceof MainMenu2);
    }

    @Test
    public void aCityChangeResetsTheReadingsAndAFailedUpdateKeepsThem() throws Exception {
        WeatherScreen weather = new WeatherScreen();
        Host.show(weather);
        chooseCity(weather, 4); // esfahan
        assertEquals("Clear", update(weather).reading);
        chooseCity(weather, 23); // kerman: a humidity of one digit
        // A one-digit humidity keeps the same three spaces before the sign.
        assertEquals("8   %", update(weather).humidity);

        // Choosing a city without updating resets the stored readings to placeholders at once,
        // keeping the new city index.
        chooseCity(weather, 10); // tabriz
        SettingsData stored = new SettingsData();
        assertEquals(10, stored.cityIndex);
        assertEquals("--/--", stored.reading);
        assertEquals("% --", stored.humidity);
        assertEquals("--/--", stored.forecastRange4);
        assertEquals(0, stored.forecastIcon1);

        // A city the server does not know (404) leaves the store as it was.
        chooseCity(weather, 1); // arak
        command(weather, 3);
        // A failed update leaves the record as it was, so the record-watching wait cannot tell
        // when it ends; a fixed second is given instead.
        Thread.sleep(1000);
        stored = new SettingsData();
        assertEquals(1, stored.cityIndex);
        assertEquals("--/--", stored.reading);
        // The date of the earlier update is kept.
        assertNotNull(stored.updateDate);
        assertTrue(AppCanvas.getScreen() instanceof MenuIntroScreen); // the error dialog
    }
}
