package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Gregorian/Persian/Hijri arithmetic, holidays and amal, and the calendar data resources. */
public class CalendarMathTest {

    /**
     * Runs once before the first test, so all tests of the class share one started host and
     * whatever state earlier tests left in it.
     */
    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    /**
     * Also carries a Gregorian year, month and day, as the input of normalize and in greg below.
     */
    private static PersianDate p(int y, int m, int d) {
        return new PersianDate(y, m, d);
    }

    /**
     * Steps one day. A day past the month's end is left for advanceDay to carry into the next
     * month or year, as 1404/12/30 becomes 1405/01/01 below.
     */
    private static PersianDate next(PersianDate d) {
        PersianDate n = new PersianDate(d);
        n.day++;
        PersianCalendar.advanceDay(n);
        return n;
    }

    /**
     * Formats a Gregorian date the way toGregorian's result prints, e.g. "2026/03/21", so the two
     * compare as strings.
     */
    private static String greg(LocalDate g) {
        return p(g.getYear(), g.getMonthValue(), g.getDayOfMonth()).toString();
    }

    @Test
    public void gregorianToPersianAndBackRoundTripsAndEsfand30OnlyInLeapYears() {
        assertEquals("1405/01/01", CalendarConstants.normalize(p(2026, 3, 21)).toString());
        assertEquals("2026/03/21", CalendarConstants.toGregorian(p(1405, 1, 1)).toString());

        // Eleven years of consecutive days: the Persian day steps with the Gregorian one and
        // converts back to it; PersianCalendar counts the same days between them.
        LocalDate g = LocalDate.of(2016, 1, 1);
        // 4018 days run from 2016-01-01 through 2026-12-31: eleven years of 365 days plus the leap
        // days of 2016, 2020 and 2024.
        PersianDate first = CalendarConstants.normalize(p(2016, 1, 1));
        PersianDate expected = first;
        // g and expected both advance in the update clause. A single skipped or doubled day in
        // either calendar therefore fails every later day as well.
        for (int i = 0; i < 4018; i++, g = g.plusDays(1), expected = next(expected)) {
            PersianDate pd = CalendarConstants.normalize(p(g.getYear(), g.getMonthValue(), g.getDayOfMonth()));
            // The message names the Gregorian day, so a failure shows which date went wrong.
            assertEquals(greg(g), expected.toString(), pd.toString());
            assertEquals(pd.toString(), greg(g), CalendarConstants.toGregorian(pd).toString());
        }
        // 4017 is one less than the loop's 4018 days, since daysBetween counts the steps between
        // the first and last day.
        assertEquals(4017, PersianCalendar.daysBetween(first, CalendarConstants.normalize(p(2026, 12, 31))));

        // 1403 is a leap year, 1404 is not.
        assertEquals(30, PersianCalendar.daysInMonth(1403, 12));
        assertEquals(29, PersianCalendar.daysInMonth(1404, 12));
        assertEquals("2025/03/20", CalendarConstants.toGregorian(p(1403, 12, 30)).toString());
        assertEquals("1404/01/01", CalendarConstants.normalize(p(2025, 3, 21)).toString());
        assertEquals("1404/12/29", CalendarConstants.normalize(p(2026, 3, 20)).toString());
        PersianDate noEsfand30 = p(1404, 12, 30);
        // An Esfand 30 in a common year is carried into Nowruz of the next year, and advanceDay
        // returns 1 for it.
        assertEquals(1, PersianCalendar.advanceDay(noEsfand30));
        assertEquals("1405/01/01", noEsfand30.toString());
        assertEquals(366, PersianCalendar.daysBetween(p(1403, 1, 1), p(1404, 1, 1)));
        // Arguments in reverse order still give a positive count: 365, the length of the common
        // year 1404.
        assertEquals(365, PersianCalendar.daysBetween(p(1405, 1, 1), p(1404, 1, 1)));

        // 0 = Saturday ... 6 = Friday; 2026-03-21 was a Saturday, 2027-01-01 is a Friday.
        assertEquals(0, PersianCalendar.weekdayOf(p(1405, 1, 1)));
        assertEquals(6, PersianCalendar.weekdayOf(p(1405, 10, 11)));
        // A Friday in another year, so the weekday rule is not checked against 1405 alone.
        assertEquals(6, PersianCalendar.weekdayOf(p(1399, 1, 8)));

        // The prayer table holds 365 days: the leap day 366 reads the last one.
        PrayerTimes times = PrayerTimes.getInstance();
        // assertSame: day 366 of a leap year gets the very entry object of day 365.
        assertSame(times.entryFor(p(1403, 12, 29)), times.entryFor(p(1403, 12, 30)));
    }

    @Test
    public void persianToHijriUsesTheMonthTableInsideItAndTheFallbackOutside() {
        // The seeded table starts on 1389/09/16 = 1 Muharram 1432.
        assertEquals("1432/01/01", JalaliCalendar.parseDate(p(1389, 9, 16)).toString());
        assertEquals("1432/04/16", JalaliCalendar.parseDate(p(1390, 1, 1)).toString());
        // 1390/09/06 is 355 days after 1389/09/16, which is the length of 1432 summed below.
        assertEquals("1433/01/01", JalaliCalendar.parseDate(p(1390, 9, 6)).toString());
        assertTrue(JalaliCalendar.isValidDate(p(1390, 1, 1)));
        // the seeded month table was stored and reads back
        MonthLengthRecord y1432 = new IslamicCalendarData().findByYear(1432);
        int days = 0;
        for (int i = 0; i < 12; i++) {
            days += y1432.monthDays[i];
        }
        assertEquals(355, days);

        // Before the table and long after it the arithmetic calendar answers.
        PersianDate before = p(1389, 9, 15);
        // isValidDate is true only for dates the month table covers, and the day before its first
        // day is not one of them.
        assertFalse(JalaliCalendar.isValidDate(before));
        // Outside the table, parseDate gives what CalendarConstants.convert gives.
        assertEquals(CalendarConstants.convert(before).toString(), JalaliCalendar.parseDate(before).toString());
        // These 1405 dates lie past the seeded table, so the arithmetic calendar supplies them.
        // The holiday test relies on 1405/03/27 being 1 Muharram 1448.
        assertEquals("1447/10/02", JalaliCalendar.parseDate(p(1405, 1, 1)).toString());
        assertEquals("1448/01/01", JalaliCalendar.parseDate(p(1405, 3, 27)).toString());
        // Holds only while the month table ends before the run date; a table reaching the present
        // day would make this fail.
        assertFalse(JalaliCalendar.isValidDate(PersianCalendar.today()));
    }

    /**
     * Each event adds one '\r' to buildEventText, so this counts events, and an empty buffer gives
     * 0.
     */
    private static int entries(StringBuffer eventText) {
        int n = 0;
        for (int i = 0; i < eventText.length(); i++) {
            if (eventText.charAt(i) == '\r') {
                n++;
            }
        }
        return n;
    }

    @Test
    public void holidayTextOfFridaysAndOfComputedEvents() {
        HolidayCalendar h = HolidayCalendar.getInstance();
        // A plain Friday: no table or computed event, so no text and no holiday of its own
        // (the screens mark Fridays by their weekday).
        PersianDate friday = p(1405, 9, 27);
        assertEquals(6, PersianCalendar.weekdayOf(friday));
        assertEquals(0, h.getDisplayText(friday).length());
        // Passing Friday's weekday, 6, does not by itself make hasHoliday true.
        assertFalse(CalendarStore.getInstance().hasHoliday(friday, 6));

        // 2027-01-01 is a Friday and the first of the Gregorian year.
        PersianDate newYear = p(1405, 10, 11);
        assertEquals(1, entries(h.buildEventText(newYear)));
        assertTrue(h.getDisplayText(newYear).toString().indexOf("2027") >= 0);
        // isHoliday stays false on this Friday: a listed event is not a day off, and the weekday
        // alone does not count.
        assertFalse(h.isHoliday(newYear));

        // 1 Muharram 1448 opens the Hijri year.
        assertTrue(h.getDisplayText(p(1405, 3, 27)).toString().indexOf("1448") >= 0);

        // The last day of Safar 1448 is a holiday with two events, and 27 Safar is not.
        PersianDate safarEnd = p(1405, 5, 23);
        assertEquals(2, entries(h.buildEventText(safarEnd)));
        assertTrue(h.isHoliday(safarEnd));
        // CalendarStore agrees with HolidayCalendar on this day.
        assertTrue(CalendarStore.getInstance().isHoliday(safarEnd));
        assertTrue(CalendarStore.getInstance().hasHoliday(safarEnd, PersianCalendar.weekdayOf(safarEnd)));
        assertFalse(h.isHoliday(p(1405, 5, 21)));

        // The last Friday of Ramadan 1447, a week before Shawwal.
        PersianDate quds = p(1404, 12, 22);
        assertEquals(1, entries(h.buildEventText(quds)));
        // 1404/12/15 is also a Friday of Ramadan, a week earlier, so only the last one gets the
        // event.
        assertEquals(0, entries(h.buildEventText(p(1404, 12, 15))));
    }

    /**
     * Null entries are skipped, and names must match exactly, so "0110" does not match "0110-1".
     */
    private static boolean hasKey(Vector events, String key) {
        for (int i = 0; i < events.size(); i++) {
            NameTitle t = (NameTitle) events.elementAt(i);
            if (t != null && t.name.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path goes into the failure message. A resource that exists but holds no readable string
     * fails at readString.
     */
    private static void assertReadableText(String path) throws Exception {
        InputStream in = CalendarMathTest.class.getResourceAsStream(path);
        assertNotNull(path, in);
        assertNotNull(ListEntry.readString(new DataInputStream(in)));
        in.close();
    }

    @Test
    public void amalLandOnTheirHijriDaysAndEveryTextResourceReads() throws Exception {
        IslamicEventCalendar cal = IslamicEventCalendar.getInstance();
        // 1389/09/25 = 10 Muharram 1432 (Ashura), 1389/09/24 = 9 Muharram.
        assertTrue(hasKey(cal.getEvents(p(1389, 9, 25), false), "0110"));
        assertFalse(hasKey(cal.getEvents(p(1389, 9, 24), false), "0110"));
        assertTrue(hasKey(cal.getEvents(p(1389, 9, 24), false), "0109"));
        // 1390/05/10 = 1 Ramadan 1432: the day's and the month's amal.
        assertEquals("1432/09/01", JalaliCalendar.parseDate(p(1390, 5, 10)).toString());
        // With true, the month-wide entry "0900" comes beside the day's own "0901-1".
        Vector ramadan = cal.getEvents(p(1390, 5, 10), true);
        assertTrue(hasKey(ramadan, "0900"));
        assertTrue(hasKey(ramadan, "0901-1"));
        assertTrue(cal.hasEvents(p(1390, 5, 10)));

        // Every amal of a whole Hijri-table year has its text resource, and so has its day page.
        for (PersianDate d = p(1389, 9, 16); d.compareTo(p(1390, 9, 16)) < 0; d = next(d)) {
            // The loop covers 365 Persian days from the table's first day, passing 1 Muharram 1433
            // on 1390/09/06.
            Vector events = cal.getEvents(d, true);
            for (int i = 0; i < events.size(); i++) {
                NameTitle t = (NameTitle) events.elementAt(i);
                if (t != null) {
                    // Each amal name maps to "/cal/a/<name>.bin", e.g. "/cal/a/0110.bin".
                    assertReadableText("/cal/a/" + t.name + ".bin");
                }
            }
            if (cal.hasEvents(d)) {
                PersianDate h = JalaliCalendar.parseDate(d);
                // Day and month are joined without padding: 10 Muharram reads "/cal/a10_1.c".
                assertReadableText("/cal/a" + h.day + "_" + h.month + ".c");
            }
        }
        // Header files 1.h through 26.h must each hold two readable strings in a row.
        for (int i = 1; i <= 26; i++) {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/cal/" + i + ".h"));
            ListEntry.readString(in);
            ListEntry.readString(in);
        }
        // Besides reading, the random calendar text must fill both its current and its previous
        // entry.
        TextState header = DataManager.getInstance().loadRandomCalendar();
        assertNotNull(header.current);
        assertNotNull(header.previous);
    }
}
