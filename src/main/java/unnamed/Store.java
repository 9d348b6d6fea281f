package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The reminders store: every Reminder kind in one RecordStore2. The prototype's read() is the
 * factory that picks the subclass by the leading type byte. Alarms are handed to AlarmScheduler,
 * repeating reminders are expanded into copies sharing one repeatSetId, and reminders with
 * notifyByPhone are exported to (or removed from) the phone calendar on a thread.
 */
public final class Store extends RecordStore2 {

    private static Store instance;

    /** Arabic edition of the program; this build is the Persian one. */
    public static boolean arabicMode = false;

    /** Exit confirmation over a backdrop instead of the hide/quit choice. */
    public static boolean hasBackground = false;

    /**
     * The restricted-edition flag: while true the limited actions show MainScreen's notice.
     * Nothing in this edition sets it.
     */
    public static boolean activated = false;

    private Store() {
        super("reminders", new BasicReminder(), false);
    }

    public static Store getInstance() {
        if (instance == null) {
            // reload creates the store only when it is missing, so no second instance is made.
            reload();
        }
        return instance;
    }

    /**
     * Loads the store once; its alarms go to AlarmScheduler.
     */
    public static void reload() {
        if (instance == null) {
            instance = new Store();
        }
    }

    public static void prepare() {
        reload();
    }

    /**
     * Every stored reminder is passed to the scheduler, not only those with hasAlarm set.
     */
    protected void onLoaded() {
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            scheduler.addAlarm((Reminder) e.nextElement());
        }
    }

    /**
     * Adds a reminder; a repeating one becomes one record per occurrence from its date up to its
     * repeat date, all sharing a repeatSetId (a single one has repeatSetId -1).
     */
    public void add(Record record) {
        Reminder r = (Reminder) record;
        // A repeatType of 0 or below means a single reminder.
        if (r.repeatType <= 0) {
            r.repeatSetId = -1;
            addOne(r);
        } else {
            boolean save = RecordStore2.autoSave;
            // Autosave is off while the copies go in, so the store is saved once after them all.
            // Its earlier value is restored.
            RecordStore2.autoSave = false;
            Vector copies = expand(r);
            int setId = -1;
            for (int i = 0; i < copies.size(); i++) {
                Reminder c = (Reminder) copies.elementAt(i);
                // The first copy goes in with -1 because its id is known only after addOne. That
                // id then becomes the set id for it and every later copy.
                c.repeatSetId = setId;
                addOne(c);
                if (setId == -1) {
                    setId = c.id;
                    c.repeatSetId = setId;
                }
            }
            RecordStore2.autoSave = save;
            if (save) {
                save();
            }
        }
        // The alarm thread is repointed after every add, single or repeating.
        reschedule();
    }

    /** The alarm thread is pointed at the (possibly changed) earliest alarm. */
    private static void reschedule() {
        AlarmScheduler.getInstance().scheduleNext();
    }

    private void addOne(Reminder r) {
        super.add(r);
        AlarmScheduler.getInstance().addAlarm(r);
        // Only reminders with both an alarm and notifyByPhone go to the phone calendar, each on
        // its own thread.
        if (r.hasAlarm && r.notifyByPhone) {
            new Thread(new CalendarExporter(this, r)).start();
        }
    }

    /**
     * The occurrences of a repeating reminder: repeatType 1 daily, 2 weekly, 3 monthly, up to and
     * including the repeat date. The first one is the reminder itself.
     */
    private static Vector expand(Reminder r) {
        Vector v = new Vector();
        v.addElement(r);
        PersianDate until = r.getRepeatDate();
        PersianDate first = r.getDate();
        // The alarm keeps its distance in days from the date. alarmBefore decides whether each
        // copy applies that distance before or after its own date.
        int alarmOffset = PersianCalendar.daysBetween(first, r.getAlarmDate());
        boolean alarmBefore = r.getAlarmDate().compareTo(first) < 0;
        PersianDate d = r.getDate();
        // There are at most 999 copies besides the original, however far off the repeat date is.
        for (int n = 1; n < 1000; n++) {
            if (r.repeatType == 3) {
                // Months count from the first date, not the previous copy. So a day clipped in a
                // short month returns to its full value in a longer one.
                d = new PersianDate(first.year, first.month + n, first.day);
                // For example, month 11 plus n 3 gives 14, which becomes month 2 of the next year.
                while (d.month > 12) {
                    d.month -= 12;
                    d.year++;
                }
                int len = PersianCalendar.daysInMonth(d.year, d.month);
                if (d.day > len) {
                    d.day = len;
                }
            } else {
                d = addDays(d, r.repeatType == 2 ? 7 : 1);
            }
            // The repeat date itself still gets a copy. A repeat date before the first date leaves
            // only the original.
            if (d.compareTo(until) > 0) {
                break;
            }
            Reminder c = r.copy();
            c.setDate(d);
            c.setAlarmDate(addDays(d, alarmBefore ? -alarmOffset : alarmOffset));
            v.addElement(c);
        }
        return v;
    }

    private static PersianDate addDays(PersianDate from, int days) {
        // This works on a copy so that from is left unchanged. It moves one day per step.
        PersianDate d = new PersianDate(from);
        while (days > 0) {
            d.day++;
            if (d.day > PersianCalendar.daysInMonth(d.year, d.month)) {
                d.day = 1;
                d.month++;
                if (d.month > 12) {
                    d.month = 1;
                    d.year++;
                }
            }
            days--;
        }
        while (days < 0) {
            d.day--;
            if (d.day < 1) {
                d.month--;
                if (d.month < 1) {
                    d.month = 12;
                    d.year--;
                }
                // Stepping back from day 1 lands on the last day of the previous month. From month
                // 1 it lands on month 12 of the year before.
                d.day = PersianCalendar.daysInMonth(d.year, d.month);
            }
            days++;
        }
        return d;
    }

    /**
     * Puts newRecord in oldRecord's place (same id); both may be the same object.
     */
    public void update(Record oldRecord, Record newRecord) {
        Reminder o = (Reminder) oldRecord;
        Reminder n = (Reminder) newRecord;
        // a list may still hold the object an earlier edit replaced: the stored one goes
        if (get(o.id) != null) o = (Reminder) get(o.id);
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        // The old alarm goes first, so the scheduler never holds both versions.
        scheduler.removeAlarm(o);
        // When o and n are the same object, the phone calendar entry is neither removed nor
        // re-added.
        if (o != n && o.hasAlarm && o.notifyByPhone) {
            new Thread(new PimEventRemover(this, o)).start();
        }
        // n takes the stored id and replaces the old record under it before super.update runs.
        n.id = o.id;
        records.put(new Integer(n.id), n);
        scheduler.addAlarm(n);
        if (o != n && n.hasAlarm && n.notifyByPhone) {
            new Thread(new CalendarExporter(this, n)).start();
        }
        super.update(n);
        reschedule();
    }

    /** Removes the record; a repeating one goes with every occurrence of its set (the delete path). */
    public void remove(Record record) {
        // Removing through this path always takes the whole repeat set.
        removeRepeating((Reminder) record);
    }

    public void removeSingle(Reminder r) {
        removeOne(r);
        reschedule();
    }

    private void removeOne(Reminder r) {
        Reminder stored = (Reminder) get(r.id);
        if (stored == null) {
            // A record that is no longer stored still has its alarm and phone entry removed
            // through the given object.
            stored = r;
        }
        AlarmScheduler.getInstance().removeAlarm(stored);
        if (stored.hasAlarm && stored.notifyByPhone) {
            new Thread(new PimEventRemover(this, stored)).start();
        }
        super.removeById(r.id);
    }

    /** Removes every occurrence sharing r's repeatSetId. */
    public void removeRepeating(Reminder r) {
        // -1 means the reminder belongs to no set.
        if (r.repeatSetId == -1) {
            removeSingle(r);
            return;
        }
        boolean save = RecordStore2.autoSave;
        RecordStore2.autoSave = false;
        Vector all = getAllRecords();
        for (int i = 0; i < all.size(); i++) {
            Reminder x = (Reminder) all.elementAt(i);
            if (x.repeatSetId == r.repeatSetId) {
                removeOne(x);
            }
        }
        RecordStore2.autoSave = save;
        if (save) {
            save();
        }
        reschedule();
    }

    /** The cheque reminders (types 3 and 4). */
    public Vector getAll() {
        Vector v = new Vector();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof TransactionScreen) {
                v.addElement(o);
            }
        }
        return v;
    }

    /** The reminders of one day, in the order they were added. */
    public Vector findItems(PersianDate d) {
        Vector v = new Vector();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            Reminder r = (Reminder) e.nextElement();
            // Only the date is compared, so time and alarm play no part.
            if (r.getDate().compareTo(d) == 0) {
                v.addElement(r);
            }
        }
        return v;
    }

    /**
     * This stops at the first reminder on that day.
     */
    public boolean hasNote(PersianDate d) {
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            if (((Reminder) e.nextElement()).getDate().compareTo(d) == 0) {
                return true;
            }
        }
        return false;
    }
}
