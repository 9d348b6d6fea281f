/*
 * Mutable year, month and day triple that PersianCalendar reads and adjusts in place, with
 * copying, slash-separated text parsing and printing, and calendar-order comparison.
 */
package unnamed;

public final class PersianDate {
    public int year;
    public int month;
    public int day;

    public PersianDate(PersianDate given) {
        // A null source gives 1390/1/1, the same starting fields as the no-argument constructor.
        if (given == null) {
            year = 1390;
            month = 1;
            day = 1;
            return;
        }
        year = given.year;
        month = given.month;
        day = given.day;
    }

    public PersianDate() {
        year = 1390;
        month = 1;
        day = 1;
        if (CalendarConstants.enforceRange) {
            PersianCalendar.advanceDay(this);
        }
    }

    public PersianDate(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
    }

    public PersianDate(String text) {
        // Expects "year/month/day"; a non-numeric part makes Integer.valueOf throw
        // NumberFormatException.
        String[] parts = AmountFormatter.split(text, "/");
        year = Integer.valueOf(parts[0]);
        month = Integer.valueOf(parts[1]);
        day = Integer.valueOf(parts[2]);
    }

    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(year + "/");
        // Month and day are zero-padded to two digits, so 1390/1/5 prints as "1390/01/05".
        if (month < 10) {
            buf.append(0);
        }
        buf.append(month + "/");
        if (day < 10) {
            buf.append("0");
        }
        buf.append(day);
        return buf.toString();
    }

    public final int compareTo(PersianDate other) {
        if (year == other.year && month == other.month && day == other.day) {
            return 0;
        }
        // Orders by year, then month, then day, returning only -1, 0 or 1.
        if (year > other.year || (year == other.year && month > other.month) || (year == other.year && month == other.month && day > other.day)) {
            return 1;
        }
        return -1;
    }

    public final String getYearText() {
        // Years 1301 to 1399 drop the century without padding: 1390 gives "90" and 1305 gives "5".
        if ((year > 1300) && (year < 1400)) {
            return String.valueOf(year - 1300);
        }
        return String.valueOf(year);
    }
}
