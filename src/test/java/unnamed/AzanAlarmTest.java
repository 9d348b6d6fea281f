package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.Host;

public class AzanAlarmTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * JUnit makes a new instance per test; keep and restore wrap each one.
     */
    private final Settings s = Settings.getInstance();
    private final long clock = ReminderScreen.alarmTime;
    private boolean[] on;
    private int[] min;
    private DailyTimes today;

    @Before
    public void keep() {
        on = new boolean[] {s.fajrEnabled, s.zohrEnabled, s.shabEnabled};
        min = new int[] {s.fajrMinutes, s.zohrMinutes, s.shabMinutes};
        today = PrayerTimes.getInstance().entryFor(PersianCalendar.today());
    }

    @After
    public void restore() {
        s.fajrEnabled = on[0]; s.zohrEnabled = on[1]; s.shabEnabled = on[2];
        s.fajrMinutes = min[0]; s.zohrMinutes = min[1]; s.shabMinutes = min[2];
        ReminderScreen.alarmTime = clock;
        // a fresh thread on the real clock supersedes the ones started here
        PrayerAlarm.getInstance().schedule();
    }

    /** Moves the program's clock to h:m (plus 20 s) today. */
    static void setClock(int h, int m) {
        ReminderScreen.alarmTime = 0;
        // For example, 12:05 gives (725 × 60 + 20) × 1000 = 43520000 ms.
        long want = ((h * 60L + m) * 60 + 20) * 1000;
        // The second modulo keeps the offset in 0..86399999 when the wanted time of day is earlier
        // than the clock's.
        ReminderScreen.alarmTime = ((want - DateTimeScreen.getTimeMillis()) % 86400000L + 86400000L) % 86400000L;
    }

    static double get(String name) throws Exception {
        Field f = PrayerAlarm.class.getDeclaredField(name);
        f.setAccessible(true);
        Object v = f.get(PrayerAlarm.getInstance());
        // Booleans read as 1 or 0, so all three fields fit one double array.
        return v instanceof Boolean ? (((Boolean) v).booleanValue() ? 1 : 0) : ((Double) v).doubleValue();
    }

    static int mins(ClockTime t) {
        return t.hour * 60 + t.minute;
    }

    /** Schedules at h:m and returns {seconds to the call, pre-alert seconds before it, sound on}. */
    static double[] scheduleAt(int minuteOfDay) throws Exception {
        setClock(minuteOfDay / 60, minuteOfDay % 60);
        PrayerAlarm.getInstance().schedule();
        return new double[] {get("secondsUntilAlarm"), get("snoozeSeconds"), get("soundEnabled")};
    }

    @Test
    public void theNextPrayerIsChosenWithItsPreAlertAndSkippedWhenItsAlertIsOff() throws Exception {
        s.fajrEnabled = true; s.fajrMinutes = 5;
        s.zohrEnabled = true; s.zohrMinutes = 10;
        s.shabEnabled = false; s.shabMinutes = 15;
        int fajr = mins(today.fajr), zohr = mins(today.zohr), maghrib = mins(today.maghrib);

        // an hour before zohr: zohr comes next, its pre-alert 10 minutes before
        assertArrayEquals(new double[] {3600, 600, 1}, scheduleAt(zohr - 60), 0);
        // a minute after zohr: maghrib, whose alert is off: no sound and no stale pre-alert
        assertArrayEquals(new double[] {(maghrib - zohr - 1) * 60, 0, 0}, scheduleAt(zohr + 1), 0);
        // late evening: the next fajr, past midnight
        assertArrayEquals(new double[] {(24 * 60 - 23 * 60 + fajr) * 60, 300, 1}, scheduleAt(23 * 60), 0);
        // after midnight: today's fajr
        assertArrayEquals(new double[] {(fajr - 60) * 60, 300, 1}, scheduleAt(60), 0);
        // too close for a pre-alert (needs more than minutes + 30 s): only the call
        assertArrayEquals(new double[] {600, 0, 1}, scheduleAt(zohr - 10), 0);
        // turned off: the same moment has neither
        s.zohrEnabled = false;
        assertArrayEquals(new double[] {3600, 0, 0}, scheduleAt(zohr - 60), 0);
    }

    /** Wakes the alarm thread started by the last schedule() instead of waiting for its time. */
    static void wake(Thread before) throws Exception {
        // Waits up to 5 s for schedule() to replace the thread, then interrupts it so it acts now.
        for (int i = 0; i < 100 && (WorkerThreads.azanThread == before || WorkerThreads.azanThread == null); i++) {
            Thread.sleep(50);
        }
        assertNotSame(before, WorkerThreads.azanThread);
        WorkerThreads.azanThread.interrupt();
    }

    static Object waitScreen(Class c) throws Exception {
        for (int i = 0; i < 100 && !c.isInstance(AppCanvas.getScreen()); i++) {
            Thread.sleep(50);
        }
        Object screen = AppCanvas.getScreen();
        // let the woken thread finish its own reschedule before the clock moves again
        Thread.sleep(300);
        return screen;
    }

    @Test
    public void thePreAlertShowsItsBarAndTheCallItsSplashOnlyWhenOn() throws Exception {
        Host.RecordingScreen home = new Host.RecordingScreen();
        Host.show(home);
        s.zohrEnabled = true; s.zohrMinutes = 10;
        int zohr = mins(today.zohr);

        Thread t = WorkerThreads.azanThread;
        // Twenty minutes before zohr, with a 10-minute pre-alert: the first wake shows the
        // pre-alert bar.
        scheduleAt(zohr - 20);
        wake(t);
        assertTrue(waitScreen(DetailBarScreen.class) instanceof DetailBarScreen);

        Host.show(home);
        t = WorkerThreads.azanThread;
        // Inside the pre-alert span, so the next wake is the call itself.
        scheduleAt(zohr - 5);
        wake(t);
        assertTrue(waitScreen(AzanSplashScreen.class) instanceof AzanSplashScreen);
        // The select key closes the splash and returns to the covered screen.
        AppCanvas.instance.keyPressed(-5);
        assertSame(home, AppCanvas.getScreen());
        Thread.sleep(300);

        s.zohrEnabled = false;
        t = WorkerThreads.azanThread;
        scheduleAt(zohr - 5);
        wake(t);
        // With zohr's alert off, the woken thread must leave the screen alone.
        Thread.sleep(500);
        assertSame(home, AppCanvas.getScreen());
    }
}
