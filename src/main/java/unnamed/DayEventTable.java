package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fixed-date events of one calendar: 'j' Jalali, 'i' Hijri, 'g' Gregorian, read from the resource
 * /cal/<calendar>.txt. Entries are keyed by month * 100 + day of a date in that calendar; every
 * event of the table has the given priority.
 */
public final class DayEventTable {
    private final char calendar;
    private final int priority;
    private final Hashtable events = new Hashtable();

    public DayEventTable(char calendar, int priority) {
        this.calendar = calendar;
        this.priority = priority;
        load();
    }

    /**
     * One event a line: "month day holiday text", holiday 1 for a day off. A missing resource
     * leaves the table empty.
     */
    private void load() {
        StringBuffer data = new StringBuffer();
        try {
            // A missing resource gives a null stream, so the reader constructor throws and the
            // table stays empty.
            InputStream in = getClass().getResourceAsStream("/cal/" + calendar + ".txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                data.append((char) c);
            }
            reader.close();
        } catch (Exception e) {
            return;
        }
        String[] lines = AmountFormatter.split(data.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            // trim also drops the carriage return of a CRLF line.
            String line = lines[i].trim();
            int monthEnd = line.indexOf(' ');
            int dayEnd = line.indexOf(' ', monthEnd + 1);
            int holidayEnd = line.indexOf(' ', dayEnd + 1);
            // Lines with fewer than three spaces, blank ones included, are skipped.
            if (monthEnd < 0 || dayEnd < 0 || holidayEnd < 0) {
                continue;
            }
            // Month 7, day 15 gives key 715. A non-numeric month or day throws
            // NumberFormatException out of the constructor.
            Integer key = new Integer(Integer.parseInt(line.substring(0, monthEnd)) * 100
                    + Integer.parseInt(line.substring(monthEnd + 1, dayEnd)));
            Vector list = (Vector) events.get(key);
            if (list == null) {
                events.put(key, list = new Vector());
            }
            // Only the character after the day decides a holiday. The id is the line index, so it
            // is unique within the file. Events on one date keep file order.
            list.addElement(new DayEvent(i, new StringBuffer(line.substring(holidayEnd + 1)),
                    line.charAt(dayEnd + 1) == '1', priority, true));
        }
    }

    /**
     * Events on the given date (in this table's calendar); never null.
     */
    public final Vector eventsOn(PersianDate date) {
        // Returns a copy, so callers may change it without touching the table.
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
