/*
 * Drives the Hijri month-length table through the screens by pressing keys on AppCanvas, then
 * checks what IslamicCalendarData holds. The path runs from StartForm through DuaMenuScreen to
 * DailyCalendarScreen. The two tests that write to the shared table singleton undo their change in
 * a finally block. A freshly built IslamicCalendarData is used to confirm that an edit is seen
 * outside the singleton. The last test checks that JalaliCalendar conversions use the edited
 * length straight away.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;

/**
 * A date outside the Hijri month table: StartForm, its info command (id 2), the DuaMenuScreen row
 * that opens DailyCalendarScreen on a Hijri year's twelve month lengths.
 */
public class HijriMonthTableTest {

    @BeforeClass
    public static void boot() throws Exception {
        // Runs once for the whole class, and every test then sends its keys to the same AppCanvas.
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    /** Moves down to the month's row, turns its length by the given steps and saves (right soft key). */
    static void setMonth(int month, int steps) {
        // Focus starts on the first month, so month m takes m-1 presses of key -2: one for month
        // 2, three for month 4.
        for (int i = 1; i < month; i++) {
            key(-2);
        }
        for (int i = 0; i < steps; i++) {
            key(-3);
        }
        key(-7);
    }

    @Test
    public void theStartFormOpensTodaysHijriYearAndSavesItsLengths() {
        IslamicCalendarData table = IslamicCalendarData.getInstance();
        int year = JalaliCalendar.parseDate(PersianCalendar.today()).year;
        // Today's Hijri year has no record yet, so the record read back below can only have been
        // made by this test.
        assertNull(table.findByYear(year));
        Host.show(new StartForm());
        // Key -7 on the start form leads to DuaMenuScreen, and key -5 there opens the selected
        // row.
        key(-7);
        BaseScreen menu = AppCanvas.getScreen();
        assertEquals(DuaMenuScreen.class, menu.getClass());
        key(-5);
        assertEquals(DailyCalendarScreen.class, AppCanvas.getScreen().getClass());
        // One press of -3 on an empty month gives it 29 days, and every other month stays 0.
        setMonth(2, 1);
        assertSame(menu, AppCanvas.getScreen());
        MonthLengthRecord saved = table.findByYear(year);
        // Removing the record in finally keeps the year absent, so the assertNull above holds on
        // the next run.
        try {
            assertArrayEquals(new int[] {0, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, saved.monthDays);
            assertArrayEquals(saved.monthDays, new IslamicCalendarData().findByYear(year).monthDays);
        } finally {
            table.remove(saved);
        }
    }

    @Test
    public void theMenuMadeWithoutTheDailyFlagOpensTheDuaPage() {
        // With the daily flag false, the same row opens DoaScreen instead of DailyCalendarScreen.
        Host.show(new DuaMenuScreen(null, false));
        key(-5);
        assertEquals(DoaScreen.class, AppCanvas.getScreen().getClass());
    }

    @Test
    public void anEditedMonthLengthIsUsedByTheNextConversion() {
        IslamicCalendarData table = IslamicCalendarData.getInstance();
        MonthLengthRecord y1433 = table.findByYear(1433);
        int[] before = y1433.monthDays;
        // The table ends after Rabi I 1433: 1390/12/04 (2012-02-23) is past it.
        PersianDate firstOfRabi2 = new PersianDate(1390, 12, 4), day30 = new PersianDate(1391, 1, 4);
        // Before the edit, the start of Rabi II lies past the end of the table.
        assertFalse(JalaliCalendar.isValidDate(firstOfRabi2));
        BaseScreen menu = new DuaMenuScreen(null, true);
        Host.show(new DailyCalendarScreen(menu, y1433, 1433, true));
        try {
            // Two steps turn 0 into 30, where one step gave 29 in the first test.
            setMonth(4, 2); // Rabi II: 30 days
            // Months 1 to 3 keep their stored lengths, and the months after Rabi II stay 0.
            assertArrayEquals(new int[] {29, 30, 29, 30, 0, 0, 0, 0, 0, 0, 0, 0},
                    new IslamicCalendarData().findByYear(1433).monthDays);
            assertTrue(JalaliCalendar.isValidDate(day30));
            assertEquals("1433/04/01", JalaliCalendar.parseDate(firstOfRabi2).toString());
            assertEquals("1433/04/30", JalaliCalendar.parseDate(day30).toString());
            assertFalse(JalaliCalendar.isValidDate(new PersianDate(1391, 1, 5)));
        } finally {
            y1433.monthDays = before;
            table.update(y1433);
        }
    }
}
