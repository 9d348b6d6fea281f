/*
 * Tests the prayer times shown by ClockScreen opened from the month grid's wheel, the city chooser
 * opened from the clock, and the low-memory PrayerTimesScreen. fromFile and times both format six
 * times as "h:m " strings, so the table bytes and the screen's DailyTimes can be compared as
 * strings. ClockScreen's private prayerTimes field is read by reflection.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;

/** Prayer times with the clock (ClockScreen), the low-memory PrayerTimesScreen, the city chooser. */
public class PrayerTimesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /** The six times of a day of the year (1-based) as the city's table file holds them. */
    static String fromFile(int city, int dayOfYear) throws Exception {
        // Index 0 is the default table, and index n uses cityNames[n - 1].
        String path = city == 0 ? "/cal/pt.bin" : "/cal/p/" + Settings.cityNames[city - 1] + ".bin";
        DataInputStream in = new DataInputStream(PrayerTimesTest.class.getResourceAsStream(path));
        in.skipBytes((dayOfYear - 1) * 12);
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            int hour = in.readByte(), minute = in.readByte();
            // A stored hour of 24 is written as 0.
            times.append(hour == 24 ? 0 : hour).append(':').append(minute).append(' ');
        }
        in.close();
        return times.toString();
    }

    static String times(DailyTimes t) {
        ClockTime[] all = {t.fajr, t.sunrise, t.zohr, t.sunset, t.maghrib, t.midnight};
        StringBuilder times = new StringBuilder();
        for (ClockTime c : all) {
            times.append(c.hour).append(':').append(c.minute).append(' ');
        }
        return times.toString();
    }

    static DailyTimes shown(ClockScreen screen) throws Exception {
        Field f = ClockScreen.class.getDeclaredField("prayerTimes");
        f.setAccessible(true);
        return (DailyTimes) f.get(screen);
    }

    @Test
    public void theClockShowsTheTableTimesOfTheDayAndCity() throws Exception {
        int city = Settings.getInstance().cityIndex;
        Host.show(new CalendarScreen2(new PersianDate(1392, 7, 3)));
        MonthGridTest.wheel(1);
        ClockScreen clock = (ClockScreen) AppCanvas.getScreen();
        // Mehr 3 is day 6 * 31 + 3 = 189 of the year, and fromFile counts days from 1.
        assertEquals(fromFile(city, 6 * 31 + 3), times(shown(clock)));
        // Command 1 on the clock goes back to the grid it came from.
        clock.onCommand(new MenuEntry(1, new short[0]));
        assertEquals(CalendarScreen2.class, AppCanvas.getScreen().getClass());
    }

    @Test
    public void theCityChooserSavesTheChosenCity() throws Exception {
        Settings settings = Settings.getInstance();
        int city = settings.cityIndex;
        boolean menuShown = MainMenuScreen2.menuShown;
        MainMenuScreen2.menuShown = true; // else the restart notice ends the program
        try {
            BaseScreen clock = new ClockScreen(CalendarScreen3.getInstance(), PersianCalendar.today());
            Host.show(clock);
            clock.onCommand(new MenuEntry(3, new short[0]));
            assertEquals(CalendarScreen.class, AppCanvas.getScreen().getClass());
            // The direction depends on the current city: three presses of -2 raise the index by 3,
            // and three presses of -1 lower it by 3. For example, city 2 ends at 5.
            int moves = city < 5 ? 3 : -3;
            for (int i = 0; i < Math.abs(moves); i++) {
                AppCanvas.instance.keyPressed(moves > 0 ? -2 : -1);
            }
            AppCanvas.instance.keyPressed(-5);
            assertEquals(clock, AppCanvas.getScreen());
            assertEquals(city + moves, settings.cityIndex);
            // A new Settings reads what was saved, so this checks that the change was stored and
            // not only held in memory.
            assertEquals(city + moves, new Settings().cityIndex);
        } finally {
            MainMenuScreen2.menuShown = menuShown;
            settings.cityIndex = (byte) city;
            settings.save();
        }
    }

    @Test
    public void theLowMemoryGridOpensTheTimesOfItsDate() {
        // goTo opens the CalendarScreen3 singleton on the date, and key '2' opens its prayer times
        // for that date.
        LowMemoryGridTest.goTo("13920703");
        AppCanvas.instance.keyPressed('2');
        PrayerTimesScreen times = (PrayerTimesScreen) AppCanvas.getScreen();
        assertEquals("1392/07/03", times.date.toString());
        // Command 3 opens the city chooser, and command 1 on the chooser returns to the same times
        // screen.
        times.onCommand(new MenuEntry(3, new short[0]));
        assertEquals(CalendarScreen.class, AppCanvas.getScreen().getClass());
        ((BaseScreen) AppCanvas.getScreen()).onCommand(new MenuEntry(1, new short[0]));
        assertEquals(times, AppCanvas.getScreen());
    }
}
