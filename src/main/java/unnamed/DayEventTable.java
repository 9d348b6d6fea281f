package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fixed-date events of one calendar: 'j' Jalali, 'i' Hijri, 'g' Gregorian, read from the resource
 * /cal/<calendar>.txt. Entries are keyed by month * 100 + day of a date in that calendar; kind is
 * the priority of the table's events.
 */
public final class DayEventTable {
    private final char calendar;
    private final int kind;
    private final Hashtable events = new Hashtable();

    public DayEventTable(char calendar, int kind) {
        this.calendar = calendar;
        this.kind = kind;
        load();
    }

    /**
     * One event a line: "month day holiday text", holiday 1 for a day off. A missing resource
     * leaves the table empty.
     */
    private void load() {
        StringBuffer data = new StringBuffer();
        try {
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
            String line = lines[i].trim();
            int month = line.indexOf(' ');
            int day = line.indexOf(' ', month + 1);
            int holiday = line.indexOf(' ', day + 1);
            if (month < 0 || day < 0 || holiday < 0) {
                continue;
            }
            Integer key = new Integer(Integer.parseInt(line.substring(0, month)) * 100
                    + Integer.parseInt(line.substring(month + 1, day)));
            Vector list = (Vector) events.get(key);
            if (list == null) {
                events.put(key, list = new Vector());
            }
            list.addElement(new DayEvent(i, new StringBuffer(line.substring(holiday + 1)),
                    line.charAt(day + 1) == '1', kind, true));
        }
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
