/*
 * Tests the tools menu's search screens. The reminder test enters reminders straight into the
 * Store and searches them through the form, then removes them. The event test searches one day of
 * holiday text, and the last test checks which screen each tools tile opens. tile(n) builds a
 * fresh tools menu for each call and returns whatever screen the selection opens. Helpers such as
 * field, type, get and cmd come from ReminderFormTest.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.*;
import static unnamed.ReminderFormTest.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;

/** The tools menu's reminder search: by subject, within a date range. */
public class ReminderSearchTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static Object tile(int n) {
        MainMenuScreen tools = new MainMenuScreen(screen());
        Host.show(tools);
        // Pressing key -2 n times moves to tile n, and key -5 opens it.
        for (int i = 0; i < n; i++) AppCanvas.instance.keyPressed(-2);
        AppCanvas.instance.keyPressed(-5);
        return screen();
    }

    static Reminder add(PersianDate d, String subject) {
        // Kind 0 reminder added directly to the Store, bypassing the form, so the search sees it
        // without any save command.
        Reminder r = Reminder.create(0, d);
        r.subject = subject;
        Store.getInstance().add(r);
        return r;
    }

    @Test
    public void theReminderSearchFindsBySubjectOnlyWithinItsDates() throws Exception {
        int year = PersianCalendar.today().year;
        // 2/31 is day 62 of the year, the last day of its month
        Reminder inside = add(new PersianDate(year, 2, 31), "8061 a");
        // Contains the term without starting with it, and falls on the range's first day. It must
        // be found, so the match is a substring and the start date is inclusive.
        Reminder first = add(new PersianDate(year, 2, 20), "x 8061");
        // Differs by one digit and is inside the range, so it must not match.
        Reminder other = add(new PersianDate(year, 2, 25), "8062");
        // 3/5 is one day past the range end of 3/4.
        Reminder outside = add(new PersianDate(year, 3, 5), "8061 b");

        FrameItem search = (FrameItem) tile(1);
        assertTrue(search instanceof SearchScreen2);
        // an empty subject does not search
        search.onCommand(cmd(1));
        assertSame(search, screen());

        type((TextField) field(search, Icons.class, 0), "8061");
        ((MarkerItem) field(search, MarkerItem.class, 0)).setDate(new PersianDate(year, 2, 20));
        ((MarkerItem) field(search, MarkerItem.class, 1)).setDate(new PersianDate(year, 3, 4));
        search.onCommand(cmd(1));
        assertTrue(screen() instanceof MenuScreen3);
        MenuScreen3 found = (MenuScreen3) screen();
        Vector rows = (Vector) get(found, "menuItems");
        // Exactly the two in-range matches, with inside and first.
        assertEquals(2, rows.size());
        assertTrue(rows.contains(inside));
        assertTrue(rows.contains(first));

        // a result opens in a form without a save command
        AppCanvas.instance.keyPressed(-5);
        assertTrue(screen() instanceof ActivationScreen);
        ActivationScreen view = (ActivationScreen) screen();
        // Key -7 leaves the result form in place, which shows it has no save command.
        AppCanvas.instance.keyPressed(-7);
        assertSame(view, screen());

        // a range in another year searches that year's reminders
        Reminder old = add(new PersianDate(year - 1, 2, 22), "8061 c");
        // Returns to the same search screen, whose fields are refilled below for the previous
        // year.
        Host.show(search);
        type((TextField) field(search, Icons.class, 0), "8061");
        ((MarkerItem) field(search, MarkerItem.class, 0)).setDate(new PersianDate(year - 1, 2, 20));
        ((MarkerItem) field(search, MarkerItem.class, 1)).setDate(new PersianDate(year - 1, 3, 4));
        search.onCommand(cmd(1));
        rows = (Vector) get(screen(), "menuItems");
        assertEquals(1, rows.size());
        assertTrue(rows.contains(old));
        // The added reminders are removed from the Store so that other tests searching these dates
        // find none of them.
        Store.getInstance().remove(old);
        Store.getInstance().remove(inside);
        Store.getInstance().remove(first);
        Store.getInstance().remove(other);
        Store.getInstance().remove(outside);
    }

    @Test
    public void theEventSearchOnItsOneDayDefaultRangeFindsThatDayOnly() throws Exception {
        FrameItem search = (FrameItem) tile(2);
        PersianDate day = new PersianDate(PersianCalendar.today().year, 1, 1);
        // The holiday text shown for the first day of the current year. Its first three characters
        // are used as a search word.
        String text = HolidayCalendar.getInstance().getDisplayText(day).toString();
        ((MarkerItem) field(search, MarkerItem.class, 0)).setDate(day);
        ((MarkerItem) field(search, MarkerItem.class, 1)).setDate(day);
        // The second word is expected to match nothing in that day's text.
        String[] words = {text.substring(0, 3), "\u0698\u0698\u0698"};
        for (int i = 0; i < words.length; i++) {
            type((TextField) field(search, Icons.class, 0), words[i]);
            search.onCommand(cmd(1));
            Vector found = (Vector) get(screen(), "results");
            // 1 - i expects one result for the first word and none for the second.
            assertEquals(words[i], 1 - i, found.size());
            if (i == 0) {
                ListItem2 row = (ListItem2) found.elementAt(0);
                // The row keeps the year in id, along with month and day, and together these must
                // rebuild the searched date.
                assertEquals(day.toString(), new PersianDate(row.id, row.month, row.day).toString());
            }
            // Reopens the search screen so the next word is typed into the same form.
            Host.show(search);
        }
    }

    @Test
    public void theToolsTilesOpenTheirScreens() {
        // Tile 0 opens a different calendar screen depending on this flag. The finally block puts
        // the original value back.
        boolean jalali = CalendarConstants.useJalali;
        try {
            CalendarConstants.useJalali = true;
            assertTrue(tile(0) instanceof JalaliDayScreen);
            CalendarConstants.useJalali = false;
            assertTrue(tile(0) instanceof GregorianCalendarScreen);
        } finally {
            CalendarConstants.useJalali = jalali;
        }
        assertTrue(tile(2) instanceof SearchScreen);
        assertTrue(tile(3) instanceof ConvertResultScreen);
    }
}
