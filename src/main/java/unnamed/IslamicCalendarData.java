package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class IslamicCalendarData extends RecordStore2 {
    private static IslamicCalendarData instance = null;

    public static IslamicCalendarData getInstance() {
        if (instance == null) {
            instance = new IslamicCalendarData();
        }
        return instance;
    }

    public IslamicCalendarData() {
        super("islamic_year_detail", new MonthLengthRecord(-1, 1300, null),
                true);
    }

    /**
     * Defaults are seeded only when the store is still empty after loading.
     */
    protected final void load() {
        super.load();

        // seed default month lengths when the store is empty
        if (records.isEmpty()) {
            add(new MonthLengthRecord(-1, 1432, new int[] { 30, 30, 29, 30, 30,
                    30, 29, 29, 30, 29, 30, 29 }));
            // Zero marks months whose length is not yet set.
            add(new MonthLengthRecord(-1, 1433, new int[] { 29, 30, 29, 0, 0, 0,
                    0, 0, 0, 0, 0, 0 }));
        }
    }

    /**
     * Linear scan that returns the first record whose year matches, or null.
     */
    public final MonthLengthRecord findByYear(int year) {
        Enumeration e = records.elements();
        MonthLengthRecord result = null;
        while (e.hasMoreElements()) {
            result = (MonthLengthRecord) e.nextElement();
            if (result.year == year) {
                return result;
            }
        }
        return null;
    }

    /**
     * All records in Hijri-year order, as the month table is walked from its first year on.
     */
    public final Vector getRecords() {
        Vector all = getAllRecords();
        Vector sorted = new Vector();
        for (int i = 0; i < all.size(); i++) {
            MonthLengthRecord record = (MonthLengthRecord) all.elementAt(i);
            int pos = sorted.size();
            while (pos > 0 && ((MonthLengthRecord) sorted.elementAt(pos - 1)).year > record.year) {
                pos--;
            }
            sorted.insertElementAt(record, pos);
        }
        return sorted;
    }
}
