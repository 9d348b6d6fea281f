/*
 * Tests the low-memory month grid CalendarScreen3 by pressing keys and sending menu commands
 * through the shared AppCanvas. The grid does not expose its date, so shownDate reads it from the
 * day-events screen that key '3' opens and then shows the grid again. goTo opens the go-to-date
 * form with command 9, types the digits and confirms with key -5. Because the grid is a singleton,
 * each test starts on whatever date the last one left it.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;

/** The low-memory month grid CalendarScreen3 and its go-to-date form ResultScreen. */
public class LowMemoryGridTest {

    @BeforeClass
    public static void boot() throws Exception {
        // The host is started once per class, and all later key presses go to AppCanvas.instance.
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static BaseScreen grid() {
        // getInstance returns the same grid each time, so showing it again keeps its current date.
        BaseScreen grid = CalendarScreen3.getInstance();
        Host.show(grid);
        return grid;
    }

    /** The grid's date, as the day-events screen (key '3') is given it. */
    static String shownDate() {
        key('3');
        // The day-events screen keeps the date it was given in frameStyle, which prints as
        // year/month/day.
        String date = ((ReceiptScreen) AppCanvas.getScreen()).frameStyle.toString();
        // The grid is shown again so that later key presses act on it and not on the events
        // screen.
        grid();
        return date;
    }

    static void goTo(String digits) {
        grid().onCommand(new MenuEntry(9, new short[0]));
        // The test checks that the form opened before typing, because on the grid keys such as '3'
        // and '7' open other screens.
        assertEquals(ResultScreen.class, AppCanvas.getScreen().getClass());
        for (char c : digits.toCharArray()) {
            key(c);
        }
        key(-5);
    }

    @Test
    public void goToDateThenKeysMoveFromIt() {
        BaseScreen grid = grid();
        goTo("13920630");
        assertSame(grid, AppCanvas.getScreen());
        assertEquals("1392/06/30", shownDate());
        // From 1392/06/30, two next-day presses pass 06/31, because Shahrivar has 31 days, and
        // land on 07/01.
        key(-3);
        key(-3);
        assertEquals("1392/07/01", shownDate());
        // Key -2 adds a week: 07/01 + 7 = 07/08.
        key(-2);
        assertEquals("1392/07/08", shownDate());
        // Key -4 goes back a day to 07/07, then key -1 goes back a week, and 07/07 - 7 crosses
        // into Shahrivar at 06/31.
        key(-4);
        key(-1);
        assertEquals("1392/06/31", shownDate());

        goTo("13911230"); // Esfand 30 of the leap year 1391
        key(-3);
        assertEquals("1392/01/01", shownDate());

        key('7'); // today
        assertEquals(PersianCalendar.today().toString(), shownDate());
    }

    /** Go-to-today from the menu restarts the clock and the day panel, on today. */
    @Test
    public void goToTodayRestartsThePanels() throws Exception {
        BaseScreen grid = grid();
        goTo("13920630");
        // Command 10 is go-to-today. The next lines read private fields by reflection to check the
        // day panel's query and the clock's stop flag.
        grid.onCommand(new MenuEntry(10, new short[0]));
        Object panel = DateConverterTest.field(grid, CalendarScreen3.class, "monthView");
        assertEquals(PersianCalendar.today().toString(), DateConverterTest.field(panel, HistoryPanel.class, "query").toString());
        Object clock = DateConverterTest.field(grid, CalendarScreen3.class, "headerBar");
        assertEquals(Boolean.FALSE, DateConverterTest.field(clock, EventPanel.class, "stopRequested"));
    }

    @Test
    public void eachMenuCommandOpensWhatItsDigitKeyOpens() {
        // Each pair is {menu command id, digit key}. The screen class opened by the command must
        // match the one opened by the key from a freshly shown grid.
        int[][] pairs = {{5, '1'}, {6, '2'}, {12, '3'}, {7, '4'}, {8, '5'}, {9, '6'}, {11, '8'}};
        for (int[] pair : pairs) {
            grid().onCommand(new MenuEntry(pair[0], new short[0]));
            Class byCommand = AppCanvas.getScreen().getClass();
            grid();
            key(pair[1]);
            assertEquals("command " + pair[0], byCommand, AppCanvas.getScreen().getClass());
        }
        // Command 0 leaves the grid for the MainMenu2 singleton.
        grid().onCommand(new MenuEntry(0, new short[0]));
        assertSame(MainMenu2.getInstance(), AppCanvas.getScreen());
    }
}
