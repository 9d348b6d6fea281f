package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar tables and the conversions between the Persian (Jalali), Gregorian and Hijri
 * calendars. Dates of every calendar travel in a PersianDate (year/month/day, month 1-based).
 */
public final class CalendarConstants {
    /** Persian month lengths; month 12 has 30 days only in a leap year. */
    public static final int[] monthDays = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
    /**
     * The same array under a second name; a change through either name shows in both.
     */
    public static final int[] monthLengths = monthDays;

    /** Day abbreviations in the order of Date.toString(), Sunday first. */
    public static final String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    /** Month abbreviations in the order of Date.toString(). */
    public static final String[] monthAbbreviations = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    // Weekday name tables, index 0 = Saturday. The texts are not in this tree: they ship empty.
    public static final String[] weekdayNames = { "", "", "", "", "", "", "" };
    public static final String[] weekdayAbbrs = { "", "", "", "", "", "", "" };
    public static final short[][] weekdayGlyphs = emptyGlyphs(7);
    public static final short[][] dayGlyphs = emptyGlyphs(7);

    // Month name tables (Persian, Hijri, Gregorian). The texts are not in this tree: they ship empty.
    public static final String[] monthNames = emptyNames(12);
    public static final String[] monthAbbrs = emptyNames(12);
    public static final String[] jalaliMonthNames = emptyNames(12);
    public static final String[] persianMonthNames = emptyNames(12);
    public static final String[] gregorianMonthNames = emptyNames(12);
    public static final short[][] hijriMonthGlyphs = emptyGlyphs(12);

    /** OptionScreen's rows: the twelve month names (row id = month); their text is not in this tree. */
    public static final short[][] optionLabels = emptyGlyphs(12);

    public static boolean enforceRange = false;
    public static boolean fixedYear = false;
    public static boolean soundEnabled = true;
    public static boolean useArabic = false;
    public static boolean useJalali = false;

    /** 1 Farvardin 1390 fell on 2011-03-21. */
    private static final int PERSIAN_ANCHOR_YEAR = 1390;
    /**
     * 2011-03-21 is day 15054 (14975 days to 2011-01-01 plus 79).
     */
    private static final int PERSIAN_ANCHOR_DAY = dayNumber(2011, 3, 21);

    private CalendarConstants() {
    }

    private static String[] emptyNames(int n) {
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            names[i] = "";
        }
        return names;
    }

    private static short[][] emptyGlyphs(int n) {
        short[][] glyphs = new short[n][];
        for (int i = 0; i < n; i++) {
            glyphs[i] = new short[0];
        }
        return glyphs;
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date. */
    private static int dayNumber(int y, int m, int d) {
        // Years are counted from March, so the leap day falls at the end of the year and January
        // and February belong to the year before.
        if (m <= 2) {
            y--;
        }
        // Floors the division for negative years, since Java division rounds toward zero.
        int era = (y >= 0 ? y : y - 399) / 400;
        int yoe = y - era * 400;
        // Day of the year counted from 1 March. For example, 21 March gives (0 + 2) / 5 + 20 = 20.
        int doy = (153 * (m > 2 ? m - 3 : m + 9) + 2) / 5 + d - 1;
        int doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // Shifts the count so 1970-01-01 is day 0.
        return era * 146097 + doe - 719468;
    }

    /** Gregorian date of a day number (days since 1970-01-01). */
    private static PersianDate fromDayNumber(int z) {
        z += 719468;
        // Floors the division for negative day numbers.
        int era = (z >= 0 ? z : z - 146096) / 146097;
        int doe = z - era * 146097;
        int yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        int y = yoe + era * 400;
        int doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        int mp = (5 * doy + 2) / 153;
        int d = doy - (153 * mp + 2) / 5 + 1;
        int m = mp < 10 ? mp + 3 : mp - 9;
        if (m <= 2) {
            y++;
        }
        return new PersianDate(y, m, d);
    }

    private static int persianYearLength(int year) {
        return PersianCalendar.isLeapYear(year) ? 366 : 365;
    }

    /** Day number (days since 1970-01-01) of a Persian date. */
    private static int persianDayNumber(PersianDate date) {
        int days = PERSIAN_ANCHOR_DAY;
        // Walks year by year from 1390, so the cost grows with the distance in years; leap years
        // come from PersianCalendar.isLeapYear.
        for (int y = PERSIAN_ANCHOR_YEAR; y < date.year; y++) {
            days += persianYearLength(y);
        }
        for (int y = date.year; y < PERSIAN_ANCHOR_YEAR; y++) {
            days -= persianYearLength(y);
        }
        // Month 12 is never added here, so the short table entry for month 12 does not matter;
        // leap years count through the year length.
        for (int i = 0; i < date.month - 1; i++) {
            days += monthDays[i];
        }
        return days + date.day - 1;
    }

    /** Persian date of a day number (days since 1970-01-01). */
    private static PersianDate persianFromDayNumber(int dayNumber) {
        int year = PERSIAN_ANCHOR_YEAR;
        int days = dayNumber - PERSIAN_ANCHOR_DAY;
        while (days < 0) {
            year--;
            days += persianYearLength(year);
        }
        // Each year's length includes its leap day, so the walk stays aligned with
        // persianDayNumber.
        while (days >= persianYearLength(year)) {
            days -= persianYearLength(year);
            year++;
        }
        int month = 1;
        // Capped at month 12, so the extra day of a leap year becomes day 30. For example, 365
        // days in gives 365 − 336 = 29, which is 12/30.
        while (month < 12 && days >= monthDays[month - 1]) {
            days -= monthDays[month - 1];
            month++;
        }
        return new PersianDate(year, month, days + 1);
    }

    /** Gregorian date to Persian date. */
    public static PersianDate normalize(PersianDate greg) {
        return persianFromDayNumber(dayNumber(greg.year, greg.month, greg.day));
    }

    public static PersianDate convertForward(PersianDate greg) {
        return normalize(greg);
    }

    /** Persian date to Gregorian date. */
    public static PersianDate toGregorian(PersianDate date) {
        return fromDayNumber(persianDayNumber(date));
    }

    public static PersianDate convertBackward(PersianDate date) {
        return toGregorian(date);
    }

    public static PersianDate convertDate(PersianDate date) {
        return toGregorian(date);
    }

    /**
     * Persian date to Hijri date by the tabular (arithmetic) Islamic calendar, for dates the
     * stored month table does not cover.
     */
    public static PersianDate convert(PersianDate date) {
        // Julian day number of the date
        int l = persianDayNumber(date) + 2440588 - 1948440 + 10632;
        // This is the integer-only tabular algorithm. Every division truncates, so the terms must
        // keep this exact grouping and order.
        int n = (l - 1) / 10631;
        l = l - 10631 * n + 354;
        int j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
        int m = (24 * l) / 709;
        int d = l - (709 * m) / 24;
        int y = 30 * n + j - 30;
        return new PersianDate(y, m, d);
    }

    /** Epoch milliseconds of a Persian date and a time of day, in the device's time zone. */
    public static long toCalendar(PersianDate date, ClockTime time) {
        PersianDate greg = toGregorian(date);
        ClockTime t = new ClockTime(time);
        Calendar cal = Calendar.getInstance();
        // Starts from now, then overwrites every field down to the millisecond, so the result
        // depends only on the date, the time and the default time zone.
        cal.setTime(new Date());
        cal.set(Calendar.YEAR, greg.year);
        // Calendar months are 0-based, while PersianDate months are 1-based.
        cal.set(Calendar.MONTH, Calendar.JANUARY + greg.month - 1);
        cal.set(Calendar.DAY_OF_MONTH, greg.day);
        cal.set(Calendar.HOUR_OF_DAY, t.hour);
        cal.set(Calendar.MINUTE, t.minute);
        cal.set(Calendar.SECOND, t.second);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    public static long toDate(PersianDate date, ClockTime time) {
        return toCalendar(date, time);
    }
}
