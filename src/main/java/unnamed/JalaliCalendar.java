/*
 * Maps a PersianDate onto the calendar held as per-year month-length records in
 * IslamicCalendarData, by counting days from the epoch 1389/9/16 and walking the records. Dates
 * before the epoch, or past the usable records, go to CalendarConstants.convert instead.
 * locateMonth leaves its answer in static fields that the caller reads right after, so parseDate
 * and isValidDate are synchronized.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class JalaliCalendar {
	private static MonthLengthRecord currentRecord;
	private static int currentDay = -1;
	private static int cumulativeDays = 0;

	/**
	 * Day 0 of the count: the epoch itself maps to day 1 of the first month of the first record.
	 */
	private static final PersianDate epochDate = new PersianDate(1389, 9, 16);

	public final static synchronized PersianDate parseDate(PersianDate date) {
		int days;
		if ((days = daysBetween(date, epochDate)) != -1) {
			int index;
			if ((index = locateMonth(days)) != -1) {
				return new PersianDate(currentRecord.year, index + 1, currentDay);
				
			} else {
				return CalendarConstants.convert(date);
			}
		} else {
			// before the epoch date
			return CalendarConstants.convert(date);
		}
	}
	
	public static synchronized boolean isValidDate(PersianDate date) {
		int days;
		if ((days = daysBetween(date, epochDate)) != -1) {
			int index;
			if ((index = locateMonth(days)) != -1) {
				return true;
			} else {
				return false;
			}
		} else
			return false;
	}
	
	// Returns the month index holding the given day count, setting currentRecord and currentDay.
	private static int locateMonth(int days) {
		Vector records = IslamicCalendarData.getInstance().getRecords();
		cumulativeDays = 0;
		for (Enumeration en = records.elements(); en.hasMoreElements();) {
			int monthIndex = -2;
			currentRecord = (MonthLengthRecord) en.nextElement();
			for (int i = 0; i < currentRecord.monthDays.length; i++) {
				cumulativeDays += currentRecord.monthDays[i];
				// A zero length stops the whole search rather than being skipped, so zeros mark
				// the end of usable data.
				if (currentRecord.monthDays[i] == 0)
					return -1;
				if (cumulativeDays >= days + 1) {
					monthIndex = i;
					// Day of month, 1-based. With days = 0 and a first month of 30 days, the total
					// is 30 and the day is 0 + 30 - 30 + 1 = 1.
					currentDay = days + currentRecord.monthDays[i] - cumulativeDays + 1;
					break;
				}
			}
			if (monthIndex != -2)
				return monthIndex;
		}
		return -1;
	}
	
	/**
	 * Counts whole years from targetDate's year up to reference's year, then shifts by each date's
	 * offset within its year, and returns -1 when reference is earlier. Example: 1389/9/17 against
	 * the epoch gives -(months 1..8) - 16 + (months 1..8) + 17 = 1.
	 */
	private static int daysBetween(PersianDate reference, PersianDate targetDate) {
		if (reference.compareTo(targetDate) == -1)
			return -1;
		int days = 0;
		for (int y = targetDate.year; y < reference.year; y++) {
			days += 365;
			if (PersianCalendar.isLeapYear(y))
				days += 1;
		}
		for (int i = 0; i < targetDate.month - 1; i++) {
			days -= CalendarConstants.monthLengths[i];
		}
		days -= targetDate.day;
		for (int i = 0; i < reference.month - 1; i++) {
			days += CalendarConstants.monthLengths[i];
		}
		days += reference.day;
		return days;
	}
	
	/**
	 * Below 29 gives false and 30 gives true; any other day is resolved by converting the
	 * following solar date and checking whether it lands on day 1.
	 */
	public static boolean isLastDayOfMonth(PersianDate date, PersianDate lunarDate) {
		if(lunarDate.day < 29)
			return false;
		else if (lunarDate.day == 30)
			return true;
		else {
			PersianDate tmp = new PersianDate(date);
			tmp.day++;
			PersianCalendar.advanceDay(tmp);
			PersianDate nextDate = JalaliCalendar.parseDate(tmp);
			if (nextDate.day == 1) {
				return true;
			} else {
				return false;
			}
		}
	}

}
