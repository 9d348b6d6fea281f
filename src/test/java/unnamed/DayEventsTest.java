/*
 * Checks what a month grid date opens: its event list and the amal list of a Hijri day. Each check
 * shows CalendarScreen2 on a date, runs a wheel item and takes the screen that comes up. Item 2
 * gives a ReceiptScreen, measured by its rendered glyph count, and item 3 gives a CalendarForm,
 * whose private events vector is read by reflection. HolidayCalendar and CalendarStore are also
 * asked directly whether a date is a day off and what event text it has.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;

/** The day's events (ReceiptScreen) and amal (CalendarForm, CalendarScreen4) of a grid's date. */
public class DayEventsTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /** Opens the month grid on the date and runs its wheel item. */
    static Object fromGrid(PersianDate date, int item) {
        Host.show(new CalendarScreen2(date));
        // Leaves current the screen the wheel item opened, which the caller casts to the type it
        // expects.
        MonthGridTest.wheel(item);
        return AppCanvas.getScreen();
    }

    static int glyphs(ContentItem screen) {
        // Zero means the renderer has nothing to draw, which the tests read as no events that day.
        return screen.scrollList.renderer.cursor.length;
    }

    @Test
    public void theDayEventsListTheHolidayOfThatDay() {
        // 1390/11/04 is 30 Safar 1433 (by the stored month table), a holiday.
        PersianDate holiday = new PersianDate(1390, 11, 4);
        assertTrue(CalendarStore.getInstance().hasHoliday(holiday, PersianCalendar.weekdayOf(holiday)));
        assertTrue(glyphs((ReceiptScreen) fromGrid(holiday, 2)) > 0);
        // The day after the holiday has no events, so its list draws nothing.
        assertEquals(0, glyphs((ReceiptScreen) fromGrid(new PersianDate(1390, 11, 5), 2)));
    }

    @Test
    public void fixedDateEventsComeFromTheJalaliLunarAndGregorianTables() {
        HolidayCalendar events = HolidayCalendar.getInstance();
        // Nowruz 1405 and 22 Bahman 1404 (Jalali table), 10 Muharram 1448 (lunar table)
        PersianDate[] off = {new PersianDate(1405, 1, 1), new PersianDate(1404, 11, 22), new PersianDate(1405, 4, 5)};
        String[] texts = {"\u0639\u064a\u062f \u0646\u0648\u0631\u0648\u0632", "\u067e\u064a\u0631\u0648\u0632\u064a \u0627\u0646\u0642\u0644\u0627\u0628", "\u0639\u0627\u0634\u0648\u0631\u0627\u064a \u062d\u0633\u064a\u0646\u064a"};
        for (int i = 0; i < off.length; i++) {
            assertTrue(off[i].toString(), CalendarStore.getInstance().hasHoliday(off[i], PersianCalendar.weekdayOf(off[i])));
            // indexOf must be above 0, not merely found, so each event text comes after something
            // at the start of the built text.
            assertTrue(off[i].toString(), events.buildEventText(off[i]).toString().indexOf(texts[i]) > 0);
        }
        assertTrue(glyphs((ReceiptScreen) fromGrid(off[0], 2)) > 0);
        // 25 December 2026 (Gregorian table) is listed but is no day off
        PersianDate christmas = new PersianDate(1405, 10, 4);
        assertTrue(events.buildEventText(christmas).toString().indexOf("\u0639\u064a\u0633\u064a \u0645\u0633\u064a\u062d") > 0);
        assertFalse(CalendarStore.getInstance().hasHoliday(christmas, PersianCalendar.weekdayOf(christmas)));
        // a day with no fixed event shows only the computed ones: none on 1405/01/05
        assertEquals("", events.buildEventText(new PersianDate(1405, 1, 5)).toString());
    }

    static Vector amal(CalendarForm form) throws Exception {
        Field f = CalendarForm.class.getDeclaredField("events");
        f.setAccessible(true);
        return (Vector) f.get(form);
    }

    static boolean hasKey(Vector events, String key) {
        for (int i = 0; i < events.size(); i++) {
            // Null slots are skipped; every other slot is cast to NameTitle and matched on its
            // name.
            if (events.elementAt(i) != null && key.equals(((NameTitle) events.elementAt(i)).name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAmalListOfAHijriDayWithAmalOpensItsText() throws Exception {
        // 1390/09/14 and 15 are 9 and 10 Muharram 1433 (Tasua, Ashura).
        CalendarForm tasua = (CalendarForm) fromGrid(new PersianDate(1390, 9, 14), 3);
        assertTrue(tasua.list.itemCount() > 0);
        assertTrue(hasKey(amal(tasua), "0109"));
        // The Tasua day holds only its own key, not the next day's.
        assertTrue(!hasKey(amal(tasua), "0110"));
        CalendarForm ashura = (CalendarForm) fromGrid(new PersianDate(1390, 9, 15), 3);
        assertTrue(hasKey(amal(ashura), "0110"));

        AppCanvas.instance.keyPressed(-5);
        // Selecting the focused amal row opens its text page, and command 1 on that page leads
        // back to the same form.
        assertEquals(CachedScreen.class, AppCanvas.getScreen().getClass());
        ((CachedScreen) AppCanvas.getScreen()).onCommand(new MenuEntry(1, new short[0]));
        assertEquals(ashura, AppCanvas.getScreen());
    }
}
