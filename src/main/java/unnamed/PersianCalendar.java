/*
 * Static calendar arithmetic over mutable PersianDate values. Months 1 to 11 take their lengths
 * from CalendarConstants.monthDays and month 12 has 30 days in a leap year, else 29; daysBetween
 * and dayOfYear build on that table. advanceDay moves a day that ran past either end of its month
 * into the neighbouring month, and weekdays are counted from today as read from the device clock.
 * With CalendarConstants.enforceRange set, today and advanceDay keep dates inside year 1390.
 */
package unnamed;

import java.util.Date;

import sama.framework.app.DateTimeScreen;

public class PersianCalendar {
    public static int firstWeekday(int year, int month) {
        return weekdayOf(new PersianDate(year, month, 1));
    }

    public static int daysInMonth(int year, int month) {
        if (month < 12) {
            return CalendarConstants.monthDays[month - 1];
        }
        if (isLeapYear(year)) {
            return 30;
        }
        return 29;
    }

    public static PersianDate today() {
        // Under enforceRange the clock date passes through advanceDay, which pulls it into year
        // 1390.
        PersianDate today = CalendarConstants.normalize(DateTimeScreen.buildDateRecord());
        if (CalendarConstants.enforceRange) {
            advanceDay(today);
        }
        return today;
    }

    public static int weekdayOf(PersianDate date) {

        int todayWeekday;
        PersianDate todayDate = CalendarConstants.normalize(DateTimeScreen.buildDateRecord());
        // The first three letters of the current Date string give the device weekday, matched
        // against the day-name table; if none match, todayWeekday ends at 7.
        String dayName = new Date().toString().substring(0, 3);
        for (todayWeekday = 0; todayWeekday < 7; todayWeekday++) {
            if (CalendarConstants.dayNames[todayWeekday].compareTo(dayName) == 0) {
                break;
            }
        }
        // diff is the unsigned day count and direction the sign of the date against today, so the
        // result moves forward or back by diff mod 7 from todayWeekday + 1. With todayWeekday 2, a
        // date 10 days ahead gives (3 + 3) mod 7 = 6, and one 10 days back gives -3 + 3 = 0.
        int diff = daysBetween(date, todayDate);
        int weekday = diff % 7;
        int direction = date.compareTo(todayDate);
        weekday = weekday * direction + (todayWeekday + 1);
        weekday %= 7;
        // Java's % keeps the dividend's sign, so a negative result is shifted into 0..6.
        if (weekday < 0) {
            weekday += 7;
        }
        return weekday;
    }

    // leap rule of the 33-year cycle, which follows the observed calendar (1399, 1403, 1408 leap)
    public static boolean isLeapYear(int y) {
        // Years up to 0 keep the 2820-year rule with an offset of 473, since there is no year zero.
        if (y > 0) {
            if ((25 * y + 11) % 33 < 8) {
                return true;
            }
            return false;
        }
        if (((y - 473) % 2820 + 474 + 38) * 682 % 2816 < 682) {
            return true;
        }
        return false;
    }

    public static int daysBetween(PersianDate d1, PersianDate d2) {
        PersianDate later, earlier;
        // Orders the two dates so later is the later one; the result is always zero or positive.
        if (d1.compareTo(d2) == -1) {
            later = d2;
            earlier = d1;
        } else {
            later = d1;
            earlier = d2;
        }

        int days = 0;
        // Adds 365 or 366 for each full year from earlier.year up to later.year, then subtracts
        // the earlier date's day of year and adds the later one's; for 1390/1/5 and 1390/1/20 that
        // is 0 - 5 + 20 = 15.
        for (int year = earlier.year; year < later.year; year++) {
            days += 365;
            if (isLeapYear(year)) {
                days += 1;
            }
        }

        for (int i = 0; i < earlier.month - 1; i++) {
            days -= CalendarConstants.monthDays[i];
        }

        days -= earlier.day;
        for (int i = 0; i < later.month - 1; i++) {
            days += CalendarConstants.monthDays[i];
        }

        days += later.day;

        return days;
    }

    /**
     * Returns 0 when the day already lies in its month, 1 after rolling into the next month, -1
     * after rolling into the previous one, and 2 when enforceRange clamped the date. At most one
     * month is crossed per call.
     */
    public static int advanceDay(PersianDate d) {

        if (d.month > 12) {
            d.year++;
            d.month = 1;
        }
        if (CalendarConstants.enforceRange) {
            if (d.year <= 1389) {
                d.year = 1390;
                d.month = 1;
                d.day = 1;
                return 2;
            }
            if (d.year >= 1391) {
                d.year = 1390;
                d.month = 12;
                if (isLeapYear(d.year)) {
                    d.day = 30;
                } else {
                    d.day = 29;
                }
                return 2;
            }
        }
        int delta;
        // For example, 1392/12/31 without range checks: 1392 is not leap, so delta is 2 and the
        // date becomes 1393/1/2.
        if ((delta = d.day - daysInMonth(d.year, d.month)) > 0) {
            if (d.month == 12) {
                d.year++;
                d.month = 0;
            }
            d.day = delta;
            d.month++;
            if (CalendarConstants.enforceRange && d.year == 1391) {
                d.year = 1390;
                d.month = 12;
                if (isLeapYear(d.year)) {
                    d.day = 30;
                } else {
                    d.day = 29;
                }
                return 2;
            } else {
                return 1;
            }
        } else if (d.day <= 0) {

            // Going back from month 1 moves to month 12 of the previous year, so 1392/1/0 becomes
            // 1391/12/30, as 1391 is leap.
            if (d.month == 1) {
                d.year--;
                d.month = 13;
            }

            d.month--;
            d.day = daysInMonth(d.year, d.month) + d.day;

            if (CalendarConstants.enforceRange && d.year == 1389) {
                d.year = 1390;
                d.month = 1;
                d.day = 1;
                return 2;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    public static int dayOfYear(PersianDate date) {
        int dayOfYear = 0;
        for (int i = 0; i < date.month - 1; i++) {
            dayOfYear += CalendarConstants.monthDays[i];
        }
        dayOfYear += date.day;
        return dayOfYear;
    }
    public int major;
    public int minor;

    public PersianCalendar(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public PersianCalendar() {
    }
}
