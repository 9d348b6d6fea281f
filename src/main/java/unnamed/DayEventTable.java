package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Fixed-date events of one calendar: 'j' Jalali, 'i' Hijri, 'g' Gregorian. Entries are keyed by
 * month * 100 + day of a date in that calendar. The event texts are not part of this tree, so the
 * tables start empty.
 */
public final class DayEventTable {
    private final char calendar;
    private final int kind;
    private final Hashtable events = new Hashtable();

    public DayEventTable(char calendar, int kind) {
        this.calendar = calendar;
        this.kind = kind;
    }

    /**
     * Events on the given date (in this table's calendar); never null.
     */
    public final Vector eventsOn(PersianDate date) {
        Vector result = new Vector();
        Vector day = (Vector) events.get(new Integer(date.month * 100 + date.day));
        if (day != null) {
            for (int i = 0; i < day.size(); i++) {
                result.addElement(day.elementAt(i));
            }
        }
        return result;
    }
}
