/*
 * Tests PrayerTimes against the raw table files: cityIndex 0 reads /cal/pt.bin and other indices
 * read /cal/p/<name>.bin. The test sets the simulated clock through AzanAlarmTest.setClock and
 * checks which of the day's times compute picks as the next event. The city index and the alarm
 * clock are captured when each test instance is built and restored after each test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.Host;

/** The PrayerTimes service: a day's row of the chosen city's table, and the next event. */
public class PrayerTableTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * JUnit builds a new instance for each test method, so these fields hold the values from
     * before that test.
     */
    private final byte city = Settings.getInstance().cityIndex;
    private final long clock = ReminderScreen.alarmTime;

    @After
    public void restore() {
        Settings.getInstance().cityIndex = city;
        ReminderScreen.alarmTime = clock;
    }

    /** Row k of a table file: six (hour, minute) pairs. */
    static int[] row(String file, int k) throws Exception {
        DataInputStream in = new DataInputStream(PrayerTableTest.class.getResourceAsStream(file));
        // A row is 12 bytes, six hour/minute pairs, and k counts from 0, so day of year 103 is row
        // 102.
        in.skipBytes(12 * k);
        int[] r = new int[12];
        for (int i = 0; i < 12; i++) {
            r[i] = in.readByte();
        }
        in.close();
        // Byte 10 is the hour of the sixth time, midnight. A stored 24 is compared as 0 to match
        // what entryFor returns.
        if (r[10] == 24) {
            r[10] = 0;
        }
        return r;
    }

    static int[] times(DailyTimes d) {
        ClockTime[] t = {d.fajr, d.sunrise, d.zohr, d.sunset, d.maghrib, d.midnight};
        int[] r = new int[12];
        for (int i = 0; i < 6; i++) {
            r[2 * i] = t[i].hour;
            r[2 * i + 1] = t[i].minute;
        }
        return r;
    }

    @Test
    public void aDayHasItsOwnRowOfTheChosenCitysTable() throws Exception {
        Settings.getInstance().cityIndex = 0;
        PrayerTimes pt = new PrayerTimes();
        // Tir 10 is day 3 * 31 + 10 = 103 of the year
        assertArrayEquals(row("/cal/pt.bin", 102), times(pt.entryFor(new PersianDate(1403, 4, 10))));
        assertArrayEquals(row("/cal/pt.bin", 0), times(pt.entryFor(new PersianDate(1403, 1, 1))));
        // the leap day Esfand 30 (day 366) falls back to the last row
        assertArrayEquals(row("/cal/pt.bin", 364), times(pt.entryFor(new PersianDate(1403, 12, 30))));
        assertTrue(pt.getNames().length() > 0);

        // city 11 is cityNames[10]
        Settings.getInstance().cityIndex = 11;
        pt = new PrayerTimes();
        String file = "/cal/p/" + Settings.cityNames[10] + ".bin";
        assertArrayEquals(row(file, 200), times(pt.entryFor(new PersianDate(1402, 7, 15))));
        // The test checks that the city file differs from the default table on this row, so
        // passing the test shows the city's own table was read.
        assertFalse(java.util.Arrays.equals(row(file, 200), row("/cal/pt.bin", 200)));
    }

    @Test
    public void theNextEventFollowsTheTimeOfDay() throws Exception {
        PrayerTimes pt = PrayerTimes.getInstance();
        DailyTimes d = pt.entryFor(PersianCalendar.today());
        int zohr = AzanAlarmTest.mins(d.zohr);
        // Each case is {minute of day, index into expected}. Thirty minutes before zohr gives
        // zohr, thirty after gives maghrib, and both 23:00 and 01:00 give fajr.
        int[][] cases = {{zohr - 30, 0}, {zohr + 30, 1}, {23 * 60, 2}, {60, 2}};
        ClockTime[] expected = {d.zohr, d.maghrib, d.fajr};
        for (int i = 0; i < cases.length; i++) {
            AzanAlarmTest.setClock(cases[i][0] / 60, cases[i][0] % 60);
            pt.compute();
            // assertSame requires eventTime to be the same ClockTime object as the one in today's
            // entry, not just an equal time.
            assertSame("at minute " + cases[i][0], expected[cases[i][1]], pt.eventTime);
            assertTrue(pt.dayFraction >= 0 && pt.dayFraction <= 1);
        }
    }
}
