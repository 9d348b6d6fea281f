/*
 * Tests the month grid CalendarScreen2 built directly on a date. Its state is read through static
 * accessors for the date, the first-week column, the grid rectangle and the cell size. In-month
 * moves end on a separate thread, so assertAt polls until the expected date appears before it
 * asserts. wheel drives the right-soft-key wheel to an item, counted from 0. The tests cover key
 * moves across month and year ends, the go-to-date form, startup mode 2, going to today, the
 * wheel's targets, swipes, and the corner marks painted into bufferImage.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/** The month grid CalendarScreen2, as the home wheel (id 0) opens it. */
public class MonthGridTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static CalendarScreen2 open(PersianDate date) {
        CalendarScreen2 grid = new CalendarScreen2(date);
        Host.show(grid);
        return grid;
    }

    /** Opens the grid's wheel (right soft key), turns it to the item and runs it. */
    static void wheel(int item) {
        // The first -7 opens the wheel, each -4 turns it one item, and the second -7 runs the
        // selected item.
        key(-7);
        for (int i = 0; i < item; i++) {
            key(-4);
        }
        key(-7);
    }

    /** Column of a weekday in the grid: 0 = Saturday ... 6 = Friday. */
    static int column(LocalDate gregorian) {
        // getDayOfWeek counts Monday = 1 to Sunday = 7, and adding 1 mod 7 maps Saturday 6 to 0
        // and Friday 5 to 6. For example, 2013-08-23 (Shahrivar 1, 1392) was a Friday, so it falls
        // in column 6.
        return (gregorian.getDayOfWeek().getValue() + 1) % 7;
    }

    /** In-month moves slide the marker on a thread that sets the date when it ends. */
    static void assertAt(CalendarScreen2 grid, String date, LocalDate firstOfMonth) {
        // The test polls up to 60 times at 50 ms, about three seconds. If the date never arrives,
        // the assert below fails and shows the last date.
        for (int i = 0; i < 60 && !date.equals(CalendarScreen2.getDate(grid).toString()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(date, CalendarScreen2.getDate(grid).toString());
        // Checking the column of the month's first day confirms that the grid was laid out for the
        // month it landed in.
        assertEquals(column(firstOfMonth), CalendarScreen2.getFirstWeekOffset(grid));
    }

    @Test
    public void keysMoveByDayAndWeekAcrossMonthsOfTheirLength() {
        CalendarScreen2 grid = open(new PersianDate(1392, 6, 30));
        assertAt(grid, "1392/06/30", LocalDate.of(2013, 8, 23));
        key(-3); // next day: Shahrivar has 31 days
        assertAt(grid, "1392/06/31", LocalDate.of(2013, 8, 23));
        key(-3);
        assertAt(grid, "1392/07/01", LocalDate.of(2013, 9, 23));
        key(-4); // previous day, back over the month's edge
        assertAt(grid, "1392/06/31", LocalDate.of(2013, 8, 23));
        key(-2); // a week on: 31 + 7 - 31
        assertAt(grid, "1392/07/07", LocalDate.of(2013, 9, 23));
        key(-1);
        assertAt(grid, "1392/06/31", LocalDate.of(2013, 8, 23));

        // Mehr has 30 days, Esfand 30 only in a leap year (1391), else 29.
        grid = open(new PersianDate(1392, 7, 28));
        // Mehr has 30 days, so 07/28 + 7 = 35 - 30 = Aban 5.
        key(-2);
        assertAt(grid, "1392/08/05", LocalDate.of(2013, 10, 23));
        grid = open(new PersianDate(1391, 12, 29));
        assertAt(grid, "1391/12/29", LocalDate.of(2013, 2, 19));
        key(-3);
        assertAt(grid, "1391/12/30", LocalDate.of(2013, 2, 19));
        key(-3);
        assertAt(grid, "1392/01/01", LocalDate.of(2013, 3, 21));
        // 1392 is not a leap year, so Esfand 29 is its last day and a week later is 1393/01/07.
        grid = open(new PersianDate(1392, 12, 29));
        key(56); // '8' moves a week on like the down key
        assertAt(grid, "1393/01/07", LocalDate.of(2014, 3, 21));
    }

    @Test
    public void goToDateLandsOnTheTypedDate() {
        CalendarScreen2 grid = open(new PersianDate(1392, 5, 10));
        // Wheel item 4 opens the go-to-date form. The typed digits are year, month and day, and
        // key -5 returns to the same grid instance.
        wheel(4);
        assertTrue(AppCanvas.getScreen() instanceof MenuIntroScreen);
        for (char c : "13931122".toCharArray()) {
            key(c);
        }
        key(-5);
        assertSame(grid, AppCanvas.getScreen());
        assertAt(grid, "1393/11/22", LocalDate.of(2015, 1, 21));
    }

    @Test
    public void theGridIsTheFirstPageInStartupMode2AndShowsToday() {
        Settings settings = Settings.getInstance();
        int mode = settings.startupMode;
        boolean first = settings.firstLaunchPending;
        // Mode 2 with no first launch pending makes getFirstPage return the grid. Settings is a
        // shared singleton, so both values are put back in finally.
        settings.startupMode = 2;
        settings.firstLaunchPending = false;
        try {
            CalendarScreen2 grid = (CalendarScreen2) ((app.NegarApp) Application.instance).getFirstPage();
            Host.show(grid);
            assertEquals(PersianCalendar.today().toString(), CalendarScreen2.getDate(grid).toString());
        } finally {
            settings.startupMode = mode;
            settings.firstLaunchPending = first;
        }
    }

    @Test
    public void todayLeavesTheSameMonthOfAnotherYear() {
        PersianDate today = PersianCalendar.today();
        // The grid starts in the same month of last year, on a day that differs from today's.
        // Wheel item 5 must move it to today in place and recompute the first-week column.
        CalendarScreen2 grid = open(new PersianDate(today.year - 1, today.month, today.day == 1 ? 2 : 1));
        wheel(5);
        assertSame(grid, AppCanvas.getScreen());
        assertEquals(today.toString(), CalendarScreen2.getDate(grid).toString());
        assertEquals(PersianCalendar.firstWeekday(today.year, today.month), CalendarScreen2.getFirstWeekOffset(grid));
    }

    @Test
    public void theWheelOpensTheDaysScreens() {
        PersianDate day = new PersianDate(1392, 5, 10);
        open(day);
        // The wheel leaves the grid each time, so the grid is reopened on the same day before each
        // item. Items 2 and 3 pass that day on to the screen they open.
        wheel(1);
        assertTrue(AppCanvas.getScreen() instanceof ClockScreen);
        open(day);
        wheel(2);
        assertEquals(day.toString(), ((ReceiptScreen) AppCanvas.getScreen()).frameStyle.toString());
        open(day);
        wheel(3);
        assertEquals(day.toString(), ((CalendarForm) AppCanvas.getScreen()).formDate.toString());
        open(day);
        wheel(0);
        assertTrue(AppCanvas.getScreen() instanceof ItemEditScreen2);
        open(day);
        wheel(6);
        assertTrue(AppCanvas.getScreen() instanceof MainMenuScreen);
        open(day);
        wheel(7);
        assertSame(MainMenu2.getInstance(), AppCanvas.getScreen());
    }

    @Test
    public void aSwipeAcrossTheGridTurnsTheMonth() {
        CalendarScreen2 grid = open(new PersianDate(1392, 6, 20));
        Rect area = CalendarScreen2.getGrid(grid);
        // The touch point is the horizontal middle of the grid, halfway down its first row of
        // cells.
        int x = area.x + area.width / 2, y = area.y + CalendarScreen2.getCellHeight(grid) / 2;
        // finger moves right to left: the next month
        grid.handlePointerDown(x + 40, y);
        grid.handlePointerDrag(x - 40, y);
        assertAt(grid, "1392/07/01", LocalDate.of(2013, 9, 23));
        grid.handlePointerUp(x - 40, y);
        // and back
        grid.handlePointerDown(x - 40, y);
        grid.handlePointerDrag(x + 40, y);
        assertEquals(6, CalendarScreen2.getDate(grid).month);
    }

    /** Colour of the grid's pixel at the given offset inside the day's cell. */
    static int pixel(CalendarScreen2 grid, int day, int dx, int dy) {
        // The cell index counts days in rows of seven after the leading offset. The columns are
        // mirrored (6 - cell % 7), so column 0 is at the right; a 2-pixel inset moves the point
        // inside the cell. Example: with offset 6, day 1 is cell 6, which is the leftmost column
        // of row 0.
        int offset = CalendarScreen2.getFirstWeekOffset(grid), cell = day - 1 + offset;
        int x = CalendarScreen2.getGrid(grid).x + (6 - cell % 7) * CalendarScreen2.getCellWidth(grid) + 2 + dx;
        int y = CalendarScreen2.getGrid(grid).y + cell / 7 * CalendarScreen2.getCellHeight(grid) + 2 + dy;
        int[] rgb = new int[1];
        grid.bufferImage.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so only RGB is compared.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theGridMarksTheDaysWithAmalAndWithReminders() {
        // A reminder is stored on 1390/09/02 for the test and removed in finally, so the store is
        // left as it was.
        Reminder note = Reminder.create(0, new PersianDate(1390, 9, 2));
        Store.getInstance().add(note);
        try {
            CalendarScreen2 grid = open(new PersianDate(1390, 9, 1));
            int cellWidth = CalendarScreen2.getCellWidth(grid), cellHeight = CalendarScreen2.getCellHeight(grid);
            for (int day = 1; day <= 30; day++) {
                PersianDate date = new PersianDate(1390, 9, day);
                // amal: top right corner; reminders: bottom left corner
                assertEquals("amal " + day, IslamicEventCalendar.getInstance().hasEvents(date),
                        pixel(grid, day, cellWidth - 4, 0) == 0xEDF8FF);
                // Only day 2 may carry the reminder mark. The check below shows day 2 has no amal,
                // so the two marks are tested separately there.
                assertEquals("reminder " + day, day == 2, pixel(grid, day, 0, cellHeight - 3) == 0xEDF8FF);
            }
            assertTrue(!IslamicEventCalendar.getInstance().hasEvents(new PersianDate(1390, 9, 2)));
        } finally {
            Store.getInstance().remove(note);
        }
    }
}
