package unnamed;

/**
 * Lazily created singleton with no synchronization; it forwards holiday and event lookups to one
 * HolidayCalendar.
 */
public final class CalendarStore {
    private static CalendarStore instance = null;
    private HolidayCalendar delegate = new HolidayCalendar();

    public static CalendarStore getInstance() {
        if (instance == null) {
            instance = new CalendarStore();
        }
        return instance;
    }

    /**
     * i is passed unchanged to hasHoliday.
     */
    public final boolean checkRange(PersianDate date, int i) {
        return delegate.hasHoliday(date, i);
    }

    public final boolean checkValid(PersianDate date) {
        return delegate.hasEvent(date);
    }
}
