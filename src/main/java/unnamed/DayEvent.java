package unnamed;

/**
 * One event of a day, as listed by HolidayCalendar. Lower priority numbers are listed first.
 */
public final class DayEvent {
    public final int id;
    public final StringBuffer text;
    public final boolean holiday;
    public final int priority;
    public final boolean flag;

    /**
     * text is kept by reference, so later edits to the buffer show in the event.
     */
    public DayEvent(int id, StringBuffer text, boolean holiday, int priority, boolean flag) {
        this.id = id;
        this.text = text;
        this.holiday = holiday;
        this.priority = priority;
        this.flag = flag;
    }
}
