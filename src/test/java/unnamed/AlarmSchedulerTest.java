/*
 * Drives AlarmScheduler against the Store's reminders on the emulator's clock. A reminder due in
 * the current minute is shown once on a DetailBarScreen, while the later one stays queued in
 * dueAlarms. A stale next time is run through directly, and a resume shows alarms missed since the
 * last seen time in Settings. A clock correction must move currentTime and read back from storage.
 * The tests first wait out the end of a minute so that the times they derive from now fall within
 * that minute.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.*;
import static unnamed.ReminderFormTest.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.BaseScreen;

/** Store feeds the scheduler; it sleeps until the earliest alarm and shows each due one once. */
public class AlarmSchedulerTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    @Test
    public void theEarliestAlarmFiresOnceEvenWhenItIsDueInTheCurrentMinute() throws Exception {
        while (ReminderScreen.currentTime().second >= 50) Thread.sleep(200);
        // The wait above leaves at least ten seconds of this minute for the steps below.
        PersianDate today = PersianCalendar.today();
        ClockTime now = ReminderScreen.currentTime();
        int minutes = now.hour * 60 + now.minute;
        Store store = Store.getInstance();

        Reminder later = Reminder.create(0, today);
        later.subject = "8094";
        later.hasAlarm = true;
        // Five minutes ahead with the hour wrapped: 13:58 is 838 minutes, plus 5 is 843, so the
        // alarm is set for 14:03.
        later.setAlarmTime(new ClockTime((minutes + 5) / 60 % 24, (minutes + 5) % 60));
        Host.show(new Host.RecordingScreen());
        store.add(later);
        // A reminder minutes away is only queued, and nothing is shown yet.
        assertFalse(screen() instanceof DetailBarScreen);

        // a reminder with its alarm in this very minute
        Reminder due = Reminder.create(0, today);
        due.subject = "8093";
        due.hasAlarm = true;
        due.setAlarmTime(new ClockTime(now.hour, now.minute));
        store.add(due);

        // Polls for up to 3 s (60 × 50 ms) for the due alarm to appear.
        for (int i = 0; i < 60 && !(screen() instanceof DetailBarScreen); i++) Thread.sleep(50);
        Thread.sleep(300); // the alarm thread reschedules after showing
        try {
            BaseScreen shown = screen();
            assertTrue(shown instanceof DetailBarScreen);
            assertSame(due, get(shown, "selectedItem"));
            // The alarm opened over the recording screen, not over another alarm screen, so it was
            // shown only once.
            assertFalse(get(shown, "parentScreen") instanceof DetailBarScreen);

            // rescheduling within the minute (a returning month grid does both) shows nothing again
            AlarmScheduler.getInstance().onResume();
            AlarmScheduler.getInstance().scheduleNext();
            Thread.sleep(300);
            assertSame(shown, screen());
            // The queue now holds only the later reminder.
            Vector next = (Vector) get(AlarmScheduler.getInstance(), "dueAlarms");
            assertEquals(1, next.size());
            assertSame(later, next.elementAt(0));
        } finally {
            store.remove(due);
            store.remove(later);
        }
        // Removing both reminders empties the queue.
        assertEquals(0, ((Vector) get(AlarmScheduler.getInstance(), "dueAlarms")).size());
    }

    @Test
    public void anAlarmThatPassedBeforeItsWorkerRanIsDueAtOnce() throws Exception {
        ClockTime now = ReminderScreen.currentTime();
        // At 00:00 the minute before now would be negative.
        org.junit.Assume.assumeTrue(now.hour + now.minute > 0);
        // The set(null, ...) calls below show that both fields are static. Setting them to one
        // minute ago makes the next alarm already past.
        java.lang.reflect.Field date = AlarmScheduler.class.getDeclaredField("nextDate");
        java.lang.reflect.Field time = AlarmScheduler.class.getDeclaredField("nextTime");
        date.setAccessible(true);
        time.setAccessible(true);
        date.set(null, PersianCalendar.today());
        time.set(null, new ClockTime((now.hour * 60 + now.minute - 1) / 60, (now.hour * 60 + now.minute - 1) % 60));
        AlarmScheduler.getInstance().run(); // a stale worker: waits no time and leaves
    }

    @Test
    public void onResumeShowsTheAlarmsMissedSinceTheLastRun() throws Exception {
        while (ReminderScreen.currentTime().second >= 55) Thread.sleep(200);
        PersianDate today = PersianCalendar.today();
        ClockTime now = ReminderScreen.currentTime();
        int minutes = now.hour * 60 + now.minute;
        // From 00:20 on, both the missed time (5 minutes ago) and the last seen time (10 minutes
        // ago) fall earlier today.
        org.junit.Assume.assumeTrue(minutes >= 20);
        Reminder missed = Reminder.create(0, today);
        missed.subject = "8095";
        missed.hasAlarm = true;
        missed.setAlarmTime(new ClockTime((minutes - 5) / 60, (minutes - 5) % 60));
        Host.show(new Host.RecordingScreen());
        Store.getInstance().add(missed);
        assertFalse(screen() instanceof DetailBarScreen);

        Settings prefs = Settings.getInstance();
        prefs.lastSeenDate = today;
        prefs.lastSeenTime = new ClockTime((minutes - 10) / 60, (minutes - 10) % 60);
        // The missed alarm lies between the last seen time and now, so the resume shows it.
        AlarmScheduler.getInstance().onResume();
        BaseScreen shown = screen();
        assertTrue(shown instanceof DetailBarScreen);
        assertSame(missed, get(shown, "selectedItem"));
        AlarmScheduler.getInstance().onResume();
        assertSame(shown, screen());
        Store.getInstance().remove(missed);
    }

    @Test
    public void theClockCorrectionIsStoredAndMovesTheAppClock() throws Exception {
        long old = ReminderScreen.alarmTime;
        try {
            while (ReminderScreen.currentTime().second >= 55) Thread.sleep(200);
            ClockTime now = ReminderScreen.currentTime();
            // 150 minutes ahead, wrapped at 1440: 23:00 is 1380, plus 150 is 1530, which gives
            // 01:30.
            int target = (now.hour * 60 + now.minute + 150) % 1440;
            ReminderScreen.saveAlarmTime(new ClockTime(target / 60, target % 60));
            ClockTime moved = ReminderScreen.currentTime();
            assertEquals(target, moved.hour * 60 + moved.minute);
            long saved = ReminderScreen.alarmTime;
            assertTrue(saved >= 0 && saved < 86400000L);
            // This is a value no save produced, so the load must overwrite it.
            ReminderScreen.alarmTime = 1;
            assertTrue(ReminderScreen.loadAlarmTime());
            assertEquals(saved, ReminderScreen.alarmTime);
        } finally {
            // Writes the old correction back to the "time" record, so later tests start with the
            // clock they had before.
            java.io.DataOutputStream out = sama.framework.app.RecordStorage.openOutput();
            out.writeLong(old);
            sama.framework.app.RecordStorage.saveOutput("time", out);
            ReminderScreen.alarmTime = old;
        }
    }
}
