/*
 * Exercises the reminders Store through the running program's shared instance. Each test adds
 * reminders and checks four views of them: day lookups, the alarm scheduler's live list, the
 * phone's PIM event list and a second Store that reloaded() builds from RMS. reloaded swaps the
 * private singleton field out and back by reflection, so the running program keeps its instance
 * and its in-memory state. It also restores the scheduler's alarm vector, which the fresh load
 * fills as well. Each test removes what it added before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

import org.junit.BeforeClass;
import org.junit.Test;

/** The reminders Store: records that survive a reload, day lookups, alarms, phone calendar, repeats. */
public class StoreTest {

    /**
     * Runs once before any test, so the host is up before Store.getInstance or the PIM list is
     * first used.
     */
    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    /**
     * Short factory for PersianDate(year, month, day), which keeps the test dates compact.
     */
    private static PersianDate p(int y, int m, int d) {
        return new PersianDate(y, m, d);
    }

    /** The store as a fresh start reads it from RMS; the running program keeps its own instance. */
    private static Store reloaded() throws Exception {
        // The singleton field is reached by reflection; clearing it makes the next getInstance
        // build a new Store that reads from RMS.
        Field f = Store.class.getDeclaredField("instance");
        f.setAccessible(true);
        Vector alarms = alarms();
        // The shallow copy is taken before the fresh load, because once that load has appended to
        // the vector this copy is the only record of the running list.
        Vector kept = (Vector) alarms.clone();
        // Captured before the field is cleared so it can be put back.
        Store running = Store.getInstance();
        f.set(null, null);
        Store fresh = Store.getInstance();
        // Put back at once, so later getInstance calls still return the running store with its
        // in-memory state.
        f.set(null, running);
        // the fresh load handed its alarms to the scheduler too: put the running list back
        alarms.removeAllElements();
        // Restores the saved elements in their original order.
        for (int i = 0; i < kept.size(); i++) {
            alarms.addElement(kept.elementAt(i));
        }
        // If the swap had not built a new object, the test would be comparing the store with
        // itself.
        assertNotSame(running, fresh);
        return fresh;
    }

    private static Vector alarms() throws Exception {
        // Field.get returns the scheduler's live vector, not a copy, so callers see later adds and
        // removes.
        Field f = AlarmScheduler.class.getDeclaredField("alarms");
        f.setAccessible(true);
        return (Vector) f.get(AlarmScheduler.getInstance());
    }

    /**
     * Maps reminders to their subjects, so contains() can find a test subject whichever Reminder
     * object a lookup returned.
     */
    private static Vector subjects(Vector reminders) {
        Vector v = new Vector();
        for (int i = 0; i < reminders.size(); i++) {
            v.addElement(((Reminder) reminders.elementAt(i)).subject);
        }
        return v;
    }

    private static int phoneEvents(String subject) throws Exception {
        // Opens the phone event list read-only, counts events whose first SUMMARY value equals the
        // subject, and closes the list before returning.
        EventList list = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
        int n = 0;
        for (Enumeration e = list.items(); e.hasMoreElements();) {
            if (subject.equals(((Event) e.nextElement()).getString(Event.SUMMARY, 0))) {
                n++;
            }
        }
        list.close();
        return n;
    }

    private static void waitPhoneEvents(String subject, int n) throws Exception {
        // Polls up to 60 times, 50 ms apart (about 3 s), because the phone count can change after
        // the store call returns; the final assert reports the last count seen.
        for (int i = 0; i < 60 && phoneEvents(subject) != n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, phoneEvents(subject));
    }

    @Test
    public void anAddedReminderSurvivesAReloadOnItsDayAndARemovedOneIsGone() throws Exception {
        Store store = Store.getInstance();
        PersianDate day = p(1398, 7, 13);
        Reminder r = new BasicReminder(0, -1, day, "h4-store", true, true, day, new ClockTime(7, 45), 0, -1, day);
        store.add(r);

        // add gives the reminder an id other than the -1 it was built with.
        assertTrue(r.id != -1);
        assertTrue(subjects(store.findItems(day)).contains("h4-store"));
        assertTrue(store.hasNote(day));
        assertTrue(alarms().contains(r));
        waitPhoneEvents("h4-store", 1);

        // The reloaded store reads from RMS, so the lines below check what was persisted, not the
        // in-memory list.
        Store fresh = reloaded();
        Vector found = fresh.findItems(day);
        assertEquals(1, found.size());
        Reminder back = (Reminder) found.elementAt(0);
        // Each record must rebuild the same Reminder subclass, not just the same fields.
        assertEquals(BasicReminder.class, back.getClass());
        assertEquals(r.id, back.id);
        assertEquals("h4-store", back.subject);
        assertTrue(back.hasAlarm && back.notifyByPhone);
        // The alarm date prints as year/month/day, with the month and day padded to two digits.
        assertEquals("1398/07/13", back.getAlarmDate().toString());
        assertEquals(0, back.getAlarmTime().compareTo(new ClockTime(7, 45)));
        // hasNote is per day: the following day, with no reminder of its own, reports none.
        assertFalse(fresh.hasNote(p(1398, 7, 14)));

        // Removal on the running store must undo every effect of the add: the day list, the note
        // flag, the scheduled alarm, the phone event and the stored record.
        store.remove(r);
        assertEquals(0, store.findItems(day).size());
        assertFalse(store.hasNote(day));
        assertFalse(alarms().contains(r));
        waitPhoneEvents("h4-store", 0);
        assertEquals(0, reloaded().findItems(day).size());
    }

    @Test
    public void everyReminderTypeReadsBackAsItsKindAndTypes3And4AreTheCheques() throws Exception {
        Store store = Store.getInstance();
        // The array index is the type number, so each class must read back for type t: 0 and 7 are
        // BasicReminder, 3 and 4 TransactionScreen, 5 and 6 SavedValueItem.
        Reminder[] kinds = {new BasicReminder(), new Transaction2(), new TodoItem(), new TransactionScreen(),
                new TransactionScreen(), new SavedValueItem(), new SavedValueItem(), new BasicReminder(),
                new EntryEditScreen2(), new SettingsItem()};
        for (int t = 0; t < kinds.length; t++) {
            kinds[t].type = t;
            // Each type gets its own day, 1397/02/01 to 1397/02/10, so each day lookup below must
            // return exactly one reminder.
            kinds[t].setDate(p(1397, 2, 1 + t));
            kinds[t].subject = "h4-type" + t;
            store.add(kinds[t]);
        }
        Store fresh = reloaded();
        // After the reload, getAll should hold the reminders of types 3 and 4 and none of the
        // other types added here, as the loop's check shows.
        Vector cheques = fresh.getAll();
        for (int t = 0; t < kinds.length; t++) {
            Vector v = fresh.findItems(p(1397, 2, 1 + t));
            assertEquals(1, v.size());
            Reminder back = (Reminder) v.elementAt(0);
            assertEquals(kinds[t].getClass(), back.getClass());
            assertEquals(t, back.type);
            assertEquals("h4-type" + t, back.subject);
            assertEquals(t == 3 || t == 4, cheques.contains(back));
            // The original objects are removed from the running store as the loop goes.
            store.remove(kinds[t]);
        }
        assertFalse(reloaded().hasNote(p(1397, 2, 1)));
    }

    @Test
    public void repeatsExpandIntoOneSetThatIsEditedAndRemovedTogether() throws Exception {
        Store store = Store.getInstance();
        // weekly from 1398/08/01 up to 1398/08/20, alarm one day before each
        Reminder weekly = new BasicReminder(0, -1, p(1398, 8, 1), "h4-weekly", true, false, p(1398, 7, 30),
                new ClockTime(9, 0), 2, -1, p(1398, 8, 20));
        // Adding a repeating reminder expands it into one reminder per occurrence, each with
        // weekly.id as its repeatSetId. With repeat code 2 these fall on 8/01, 8/08 and 8/15.
        store.add(weekly);
        Vector set = new Vector();
        int[] days = {1, 8, 15};
        // Each alarm keeps the one-day offset: the 8/08 occurrence alarms on 8/07.
        String[] alarmDays = {"1398/07/30", "1398/08/07", "1398/08/14"};
        for (int i = 0; i < days.length; i++) {
            Vector v = store.findItems(p(1398, 8, days[i]));
            assertEquals(1, v.size());
            Reminder r = (Reminder) v.elementAt(0);
            assertEquals(weekly.id, r.repeatSetId);
            assertEquals(alarmDays[i], r.getAlarmDate().toString());
            assertTrue(alarms().contains(r));
            set.addElement(r);
        }
        // 8/22 would be the next weekly date, but it lies past the end date 8/20.
        assertFalse(store.hasNote(p(1398, 8, 22)));

        // monthly from the 31st of a 31-day month: shorter months take their last day
        Reminder monthly = new BasicReminder(0, -1, p(1398, 6, 31), "h4-monthly", false, false, p(1398, 6, 31),
                new ClockTime(9, 0), 3, -1, p(1398, 9, 5));
        store.add(monthly);
        // With repeat code 3 the months after the start fall on 7/30 and 8/30, the last day of
        // those 30-day months; 9/30 is past the end date 9/05.
        assertTrue(store.hasNote(p(1398, 7, 30)));
        assertTrue(store.hasNote(p(1398, 8, 30)));
        assertFalse(store.hasNote(p(1398, 9, 30)));

        // one occurrence edited in place keeps its id and set
        Reminder second = (Reminder) set.elementAt(1);
        // A copy is edited, so update receives both the old and the new reminder.
        Reminder edited = second.copy();
        edited.subject = "h4-weekly-edited";
        store.update(second, edited);
        // update gives the new object the old one's id.
        assertEquals(second.id, edited.id);
        Reminder back = (Reminder) reloaded().findItems(p(1398, 8, 8)).elementAt(0);
        assertEquals("h4-weekly-edited", back.subject);
        assertEquals(weekly.id, back.repeatSetId);

        // Removing any member removes the whole set: here the third occurrence is passed, yet the
        // edited second one goes too.
        store.removeRepeating((Reminder) set.elementAt(2));
        store.removeRepeating(monthly);
        Store fresh = reloaded();
        for (int i = 0; i < days.length; i++) {
            // Checked on both the running store and the reloaded one.
            assertEquals(0, store.findItems(p(1398, 8, days[i])).size());
            assertEquals(0, fresh.findItems(p(1398, 8, days[i])).size());
        }
        assertFalse(fresh.hasNote(p(1398, 6, 31)) || fresh.hasNote(p(1398, 7, 30)));
        // Neither the edited copy nor the original stays scheduled.
        assertFalse(alarms().contains(edited) || alarms().contains(weekly));
    }
}
