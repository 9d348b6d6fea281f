/*
 * Lazily created single instance that forwards holiday queries to the one HolidayCalendar it
 * holds.
 */
package unnamed;

public final class CalendarStore {
    private static CalendarStore instance = null;
    private HolidayCalendar delegate = new HolidayCalendar();

    public static CalendarStore getInstance() {
        // The first call creates the instance; every later call returns that same one.
        if (instance == null) {
            instance = new CalendarStore();
        }
        return instance;
    }

    /**
     * weekday is passed unchanged to HolidayCalendar.hasHoliday.
     */
    public final boolean hasHoliday(PersianDate date, int weekday) {
        return delegate.hasHoliday(date, weekday);
    }

    public final boolean isHoliday(PersianDate date) {
        return delegate.isHoliday(date);
    }
}
