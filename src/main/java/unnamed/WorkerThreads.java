package unnamed;

/**
 * The current PrayerAlarm and AlarmScheduler worker threads; both start out null.
 */
public final class WorkerThreads {
    public static Thread azanThread = null;
    public static Thread alarmThread = null;
}
