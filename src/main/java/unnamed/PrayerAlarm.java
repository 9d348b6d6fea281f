/*
 * Runs the call-to-prayer alarm as a timer thread. schedule reads today's times and the clock,
 * chooses the next of three periods and stores the wait, whether sound is on and an optional
 * pre-alert lead in fields. It then starts a thread on run. run sleeps, exits if a newer alarm
 * thread has taken over, shows either a minutes-left notice (with a sound if enabled) or an
 * AzanSplashScreen, and calls schedule again. Each wake-up therefore starts the next thread. The
 * fields are written by schedule and read later by the sleeping thread.
 */
package unnamed;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;

public final class PrayerAlarm
        implements Runnable {

    /**
     * Created on first use by getInstance and kept for the life of the class.
     */
    private static PrayerAlarm instance = null;
    private AudioPlayer player = new AudioPlayer();
    /**
     * Wait from now to the chosen period's time, in seconds.
     */
    private double secondsUntilAlarm;
    private boolean soundEnabled;
    /**
     * Lead time before the alarm at which a notice is shown. Zero means the thread sleeps straight
     * to the alarm.
     */
    private double snoozeSeconds;
    private StringBuffer periodName;

    public static PrayerAlarm getInstance() {
        if (instance == null) {
            instance = new PrayerAlarm();
        }
        return instance;
    }

    public void schedule() {
        Settings settings = Settings.getInstance();
        DailyTimes todayTimes = PrayerTimes.getInstance().entryFor(PersianCalendar.today());
        long totalSeconds = DateTimeScreen.getTimeMillis() / 1000L;
        // Seconds are split into hours and minutes, and the hour is then wrapped. For 100000
        // seconds this gives 27 hours and 46 minutes, which becomes 3:46.
        ClockTime currentTime = new ClockTime((int) (totalSeconds / 3600L), (int) (totalSeconds % 3600L / 60L));
        currentTime.hour %= 24;
        // No pre-alert unless the period's alert is on and enough time remains.
        this.snoozeSeconds = 0.0;

        // Each receiver.secondsUntil(argument) call is used as the span from the argument up to
        // the receiver.
        if (currentTime.compareTo(todayTimes.fajr) >= 0 && currentTime.compareTo(todayTimes.zohr) < 0) {
            this.periodName = new StringBuffer("\u0638\u0647\u0631");
            this.secondsUntilAlarm = todayTimes.zohr.secondsUntil(currentTime);
            this.soundEnabled = settings.zohrEnabled;
            if (this.soundEnabled) {
                int offsetSeconds = settings.zohrMinutes * 60;
                this.snoozeSeconds = 0.0;
                // A pre-alert is set only if it is still more than 30 seconds ahead. With a
                // 10-minute setting (600 s) and 1000 s left, 1000 > 630, so the notice fires after
                // 400 s. The next schedule then sees about 600 s left, which is not above 630, so
                // it sleeps to the alarm itself.
                if (this.secondsUntilAlarm > (double) (offsetSeconds + 30)) {
                    this.snoozeSeconds = offsetSeconds;
                }
            }
        } else if (currentTime.compareTo(todayTimes.zohr) >= 0 && currentTime.compareTo(todayTimes.maghrib) < 0) {
            this.periodName = new StringBuffer("\u0645\u063a\u0631\u0628");
            this.secondsUntilAlarm = todayTimes.maghrib.secondsUntil(currentTime);
            this.soundEnabled = settings.shabEnabled;
            if (this.soundEnabled) {
                int offsetSeconds = settings.shabMinutes * 60;
                this.snoozeSeconds = 0.0;
                if (this.secondsUntilAlarm > (double) (offsetSeconds + 30)) {
                    this.snoozeSeconds = offsetSeconds;
                }
            }
        } else {
            this.periodName = new StringBuffer("\u0635\u0628\u062d");
            // Reached from maghrib onward or before fajr. After 15:00 it must be evening, so the
            // wait runs past midnight. Otherwise fajr is still ahead today.
            if (currentTime.compareTo(new ClockTime(15, 0)) > 0) {
                // evening: count to midnight, then on to the next day's fajr
                double secondsToMidnight = new ClockTime(24, 0).secondsUntil(currentTime);
                secondsToMidnight += todayTimes.fajr.secondsUntil(new ClockTime(0, 0));
                this.secondsUntilAlarm = secondsToMidnight;
            } else {
                this.secondsUntilAlarm = todayTimes.fajr.secondsUntil(currentTime);
            }
            this.soundEnabled = settings.fajrEnabled;
            if (this.soundEnabled) {
                int offsetSeconds = settings.fajrMinutes * 60;
                this.snoozeSeconds = 0.0;
                if (this.secondsUntilAlarm > (double) (offsetSeconds + 30)) {
                    this.snoozeSeconds = offsetSeconds;
                }
            }
        }

        // A new thread is started on every call. The older one is not stopped here but exits in
        // run once it sees it is no longer azanThread.
        Thread alarmThread = new Thread(this);
        alarmThread.start();
    }

    public void run() {
        Thread currentThread = Thread.currentThread();
        // Registers this thread as the newest alarm, which makes any older sleeper give up after
        // waking.
        WorkerThreads.azanThread = Thread.currentThread();
        try {
            if (snoozeSeconds > 0.0) {
                // With a lead set, the thread wakes that many seconds early to show the notice.
                Thread.sleep((long) ((secondsUntilAlarm - snoozeSeconds) * 1000.0));
            } else {
                Thread.sleep((long) (secondsUntilAlarm * 1000.0));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // a thread started later has taken over; this one stops
        if (!currentThread.equals(WorkerThreads.azanThread)) {
            return;
        }

        if (snoozeSeconds > 0.0) {
            BaseScreen screen;
            // Polls every 100 ms until a screen is showing, so the notice has a screen to return
            // to.
            for (screen = AppCanvas.getScreen(); screen == null; screen = AppCanvas.getScreen()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Settings settings;
            if ((settings = Settings.getInstance()).alarmMode != 0) {
                // The volume is the alarm mode times 30 (mode 3 gives 90); zero means no
                // sound.
                player.play("/alarm.amr", "audio/amr", settings.alarmMode * 30, 2);
            }
            // Whole minutes of the lead. 600 s gives 10.
            int minutes = (int) (snoozeSeconds / 60.0);
            StringBuffer message = new StringBuffer(new StringBuffer().append(minutes).append(" \u062f\u0642\u064a\u0642\u0647 \u0645\u0627\u0646\u062f\u0647 \u0628\u0647 \u0627\u0630\u0627\u0646 ").append(periodName).toString());
            Application.appViewer.setScreen(new DetailBarScreen(screen, message));
            // Plans the next wake-up, which now has no lead if fewer than lead + 30 seconds
            // remain.
            schedule();
        } else {
            // With sound off, no screen is shown and only the next schedule runs.
            if (soundEnabled) {
                BaseScreen screen;
                for (screen = AppCanvas.getScreen(); screen == null; screen = AppCanvas.getScreen()) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The current screen is paused before the splash replaces it and is passed to the
                // splash as its return screen.
                screen.onPause();
                Application.appViewer.setScreen(new AzanSplashScreen(screen));
            }
            schedule();
        }
    }
}
