package unnamed;

/**
 * One day of the prayer-time table: six times in file order.
 */
public final class DailyTimes {
    /**
     * Field order follows the file's columns; keep them in step.
     */
    public ClockTime fajr;
    public ClockTime sunrise;
    public ClockTime zohr;
    public ClockTime sunset;
    public ClockTime maghrib;
    public ClockTime midnight;

    public DailyTimes() {
    }
}
