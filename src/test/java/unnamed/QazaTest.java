/*
 * Tests the qaza tracker SettingsMenuScreen over SavedHistory, which holds a total and a list of
 * kept dates, and over ProgressStore's six counters. Each test empties or changes the stores,
 * drives the screens with keys and commands, and checks the result through fresh instances that
 * read what was saved. The original values are put back in finally. The numbers show that the
 * remaining count is the total minus the kept dates, and that setting it stores the remaining
 * count plus the kept dates as the total.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;
import sama.framework.app.Host;

/** The qaza tracker (home wheel id 4): remaining count, kept dates, set remaining, counters. */
public class QazaTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static BaseScreen current() {
        return AppCanvas.getScreen();
    }

    static MenuEntry cmd(int id) {
        return new MenuEntry(id, new short[0]);
    }

    /** The remaining count the tracker shows. */
    static int shown(SettingsMenuScreen tracker) throws Exception {
        // The tracker's remaining count is held in the private inputItem field, a TimeLabel.
        Field f = SettingsMenuScreen.class.getDeclaredField("inputItem");
        f.setAccessible(true);
        return ((TimeLabel) f.get(tracker)).getIntValue();
    }

    @Test
    public void keptDatesAndTheSetRemainingCountChangeWhatIsLeft() throws Exception {
        SavedHistory h = SavedHistory.getInstance();
        int total = h.total;
        // A clone is taken because removeAllElements below empties the live list.
        Vector dates = (Vector) h.items.clone();
        try {
            h.items.removeAllElements();
            h.total = 0;
            // Saving the empty state first makes fresh SavedHistory instances start from zero as
            // well.
            h.save();
            // The tracker's exit at the end must return to this recording screen.
            BaseScreen home = new Host.RecordingScreen();
            SettingsMenuScreen tracker = new SettingsMenuScreen(home);
            Host.show(tracker);
            assertEquals(0, shown(tracker));

            // Set remaining: 12 left.
            tracker.onCommand(cmd(3));
            assertEquals(ImageScreen.class, current().getClass());
            key('1'); key('2');
            key(-5);
            assertTrue(current() == tracker);
            assertEquals(12, h.remaining());
            assertEquals(12, new SavedHistory().remaining());
            assertEquals(12, shown(tracker));

            // Kept dates: a new date (today) leaves 11.
            key(-5);
            assertEquals(SelectionListScreen.class, current().getClass());
            SelectionListScreen list = (SelectionListScreen) current();
            // Command 2 opens the add form, and -5 confirms it. The stored date is then checked to
            // be today.
            list.onCommand(cmd(2));
            assertEquals(AddItemScreen.class, current().getClass());
            key(-5);
            assertTrue(current() == list);
            assertEquals(1, list.list.itemCount());
            SavedHistory stored = new SavedHistory();
            // A total of 12 minus one kept date leaves 11.
            assertEquals(11, stored.remaining());
            assertEquals(0, ((PersianDate) stored.items.elementAt(0)).compareTo(PersianCalendar.today()));

            // Setting the count again counts the kept dates: 5 left means a total of 6.
            list.onCommand(cmd(1));
            assertEquals(11, shown(tracker));
            tracker.onCommand(cmd(3));
            key('5');
            key(-5);
            assertEquals(6, new SavedHistory().total);
            assertEquals(5, shown(tracker));

            // Delete asks first; declining keeps the date, confirming removes it.
            tracker.onCommand(cmd(2));
            list = (SelectionListScreen) current();
            // Command 3 asks first: -6 declines and keeps the date, while -7 confirms and removes
            // it.
            list.onCommand(cmd(3));
            assertTrue(current() != list);
            key(-6);
            assertTrue(current() == list);
            assertEquals(1, new SavedHistory().items.size());
            list.onCommand(cmd(3));
            key(-7);
            assertTrue(current() == list);
            assertEquals(0, list.list.itemCount());
            // With no kept dates left, the remaining count equals the total of 6.
            assertEquals(6, new SavedHistory().remaining());
            list.onCommand(cmd(1));
            assertEquals(6, shown(tracker));

            tracker.onCommand(cmd(1));
            assertTrue(current() == home);
        } finally {
            h.total = total;
            h.items = dates;
            h.save();
        }
    }

    @Test
    public void theSixCountersAreSaved() throws Exception {
        ProgressStore p = ProgressStore.getInstance();
        int[] old = {p.first, p.second, p.third, p.fourth, p.fifth, p.sixth};
        try {
            SettingsMenuScreen tracker = new SettingsMenuScreen(new Host.RecordingScreen());
            Host.show(tracker);
            // Command 7 opens the form with the six counter fields.
            tracker.onCommand(cmd(7));
            assertEquals(SearchFilterForm.class, current().getClass());
            for (int i = 0; i < 6; i++) {
                if (i > 0) {
                    // Key -2 moves to the next field before each one after the first.
                    key(-2);
                }
                // Replace the field's text with i+1.
                for (int j = 0; j < 6; j++) {
                    key(-8);
                }
                // The char '1' + i is the digit i + 1, so the fields get 1 to 6.
                key('1' + i);
            }
            // Key -7 saves the counters and returns to the tracker. A fresh ProgressStore then
            // reads the saved values.
            key(-7);
            assertTrue(current() == tracker);
            ProgressStore stored = new ProgressStore();
            assertEquals(1, stored.first);
            assertEquals(2, stored.second);
            assertEquals(3, stored.third);
            assertEquals(4, stored.fourth);
            assertEquals(5, stored.fifth);
            assertEquals(6, stored.sixth);
        } finally {
            p.first = old[0]; p.second = old[1]; p.third = old[2];
            p.fourth = old[3]; p.fifth = old[4]; p.sixth = old[5];
            p.save();
        }
    }
}
