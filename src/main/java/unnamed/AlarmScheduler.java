/*
 * Keeps reminders that have alarms in a list ordered by date and time, and runs one worker thread
 * that sleeps until the earliest pending alarm, then sounds it and shows one DetailBarScreen per
 * reminder due in that minute. addAlarm inserts at a binary-searched position. scheduleNext picks
 * the next group and starts the thread, and run shows that group and calls scheduleNext again,
 * which keeps the chain going. WorkerThreads.alarmThread marks the current thread, and the static
 * fired date and time mark the last minute already shown. onResume shows alarms that fell between
 * the saved last-seen moment and now.
 */
package unnamed;

import java.util.Vector;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class AlarmScheduler implements Runnable {

    /**
     * Sorted ascending by alarm date, then by time. The binary-search insert and the forward scans
     * in scheduleNext and onResume all depend on this order.
     */
    private Vector alarms = new Vector();
    private static AlarmScheduler instance = null;
    /**
     * The group chosen by the latest scheduleNext; every member has the same date and time.
     */
    private Vector dueAlarms = null;
    private AudioPlayer alarmPlayer = new AudioPlayer();
    /**
     * Earliest pending alarm moment, set by scheduleNext and used by run to size its sleep; null
     * when nothing is pending.
     */
    private static ClockTime nextTime;
    private static PersianDate nextDate;
    /** The minute up to which alarms have been shown, so none fires twice within its minute. */
    private static PersianDate firedDate;
    private static ClockTime firedTime;

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    public final void scheduleNext() {

        Store.reload();
        persistSettings();

        // Clearing the marker before choosing makes any earlier worker return after its sleep,
        // because run checks that it is still the marked thread.
        WorkerThreads.alarmThread = null;
        PersianDate currentDate = PersianCalendar.today();
        ClockTime currentTime = ReminderScreen.currentTime();
        Vector dueList = new Vector();
        nextTime = null;
        nextDate = null;
        int total = this.alarms.size();

        // The scan starts at the current minute, past the alarms already shown (up to firedDate and
        // firedTime), and collects every alarm sharing the earliest due time.
        int idx = this.findIndex(0, this.alarms.size() - 1, currentDate, currentTime);
        while (idx < total && firedDate != null && ((Reminder) this.alarms.elementAt(idx)).compare(firedDate, firedTime) <= 0) idx++;
        for (; idx < total; idx++) {
            Reminder r = (Reminder) this.alarms.elementAt(idx);

            // The scan stops at the first reminder later than the first one collected, so only
            // reminders with equal times join the group. With alarms at 8:00, 8:00 and 9:00, the
            // group holds two.
            if (nextDate != null && r.compare(nextDate, nextTime) > 0) {
                break;
            }

            dueList.addElement(r);

            if (nextDate == null) {
                nextDate = r.getAlarmDate();
                nextTime = r.getAlarmTime();
            }
        }

        this.dueAlarms = dueList;

        // With nothing due, no thread starts and alarmThread stays null.
        if (this.dueAlarms.size() > 0) {
            Thread worker = new Thread(this);
            WorkerThreads.alarmThread = worker;
            worker.start();
        }
    }

    public final void onResume() {
        Store.reload();
        Settings prefs = Settings.getInstance();
        // Nothing happens until a last-seen moment has been saved once.
        if (prefs.lastSeenDate != null && prefs.lastSeenTime != null) {
            PersianDate nowDate = PersianCalendar.today();
            ClockTime nowTime = ReminderScreen.currentTime();
            PersianDate savedDate = prefs.lastSeenDate;
            ClockTime savedTime = prefs.lastSeenTime;
            Vector missedList = new Vector();

            int total = this.alarms.size();

            for (int idx = this.findIndex(0, this.alarms.size() - 1, savedDate, savedTime); idx < total; idx++) {
                Reminder r = (Reminder) this.alarms.elementAt(idx);
                // the saved minute itself was handled before it was saved
                if (r.compare(savedDate, savedTime) <= 0) continue;

                // Reminders after the current moment are left for scheduleNext.
                if (r.compare(nowDate, nowTime) > 0) {
                    break;
                }

                missedList.addElement(r);
            }

            if (missedList.size() > 0) {
                // Because the list is sorted, the last missed reminder is the latest one. It
                // becomes the fired mark, so scheduleNext skips past it.
                Reminder last = (Reminder) missedList.lastElement();
                firedDate = last.getAlarmDate();
                firedTime = last.getAlarmTime();
                // One sound is played for the whole batch of missed alarms.
                this.playAlarmSound();
            }

            // Each missed reminder gets its own DetailBarScreen, whose parent is whatever screen
            // is current at that moment.
            for (int i = 0; i < missedList.size(); i++) {
                Reminder missed = (Reminder) missedList.elementAt(i);
                BaseScreen currentScreen = AppCanvas.getScreen();
                DetailBarScreen detail = new DetailBarScreen(currentScreen, missed);
                Application.appViewer.setScreen(detail);
            }

            // Stamps now as last seen, so the next resume scans only from here.
            this.persistSettings();
        }
    }

    public void run() {

        Thread me = Thread.currentThread();
        // scheduleNext set the marker to this thread before starting it, so a late start cannot take it from a newer one.
        PersianDate dateNow = PersianCalendar.today();
        ClockTime timeNow = ReminderScreen.currentTime();
        // Sleep length is whole days plus seconds, in ms: 1 day and 30 s gives 86,430,000. A
        // time already past (the minute or the day turned before this thread ran) is no wait.
        long diff = (long) (PersianCalendar.daysBetween(nextDate, dateNow) * 24 * 60 * 60 * 1000L + nextTime.secondsUntil(timeNow) * 1000.0);
        if (diff < 0 || nextDate.compareTo(dateNow) < 0) diff = 0;

        try {
            // An interrupt prints its trace and the thread continues as though the sleep had
            // ended.
            Thread.sleep(diff);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // a newer schedule has replaced this thread
        if (!me.equals(WorkerThreads.alarmThread)) return;


        BaseScreen currentScreen = AppCanvas.getScreen();

        // Polls every 100 ms until some screen is showing, because each DetailBarScreen takes the
        // current screen as its parent.
        while (currentScreen == null) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            currentScreen = AppCanvas.getScreen();
        }


        // The group's minute counts as shown, so no later schedule within it shows it again.
        if (this.dueAlarms.size() > 0) {
            firedDate = ((Reminder) this.dueAlarms.elementAt(0)).getAlarmDate();
            firedTime = ((Reminder) this.dueAlarms.elementAt(0)).getAlarmTime();
        }
        Application.unhide();
        this.playAlarmSound();

        // Walks the group from last to first, and each new screen takes the one set just before it
        // as its parent, so the group's first reminder is set last.
        for (int i = this.dueAlarms.size() - 1; i >= 0; i--) {
            Reminder r = (Reminder) this.dueAlarms.elementAt(i);
            DetailBarScreen detail = new DetailBarScreen(AppCanvas.getScreen(), r);
            Application.appViewer.setScreen(detail);
        }

        this.persistSettings();
        // Rescheduling from inside the worker chains the next wait, and the fired mark stops this
        // group from being chosen again.
        this.scheduleNext();
    }


    /**
     * Called by scheduleNext, onResume and run, so every scan or display refreshes the stored
     * last-seen moment.
     */
    private static void persistSettings() {
        Settings prefs = Settings.getInstance();
        prefs.lastSeenDate = PersianCalendar.today();
        prefs.lastSeenTime = ReminderScreen.currentTime();
        prefs.save();
    }

    private void playAlarmSound() {
        Settings prefs = Settings.getInstance();

        // Mode 0 plays nothing. Other modes pass mode × 30 as the player's third argument, so mode
        // 2 gives 60.
        if (prefs.alarmMode == 0) {
            return;
        }

        this.alarmPlayer.play("/alarm.amr", "audio/amr", prefs.alarmMode * 30, 2);
    }

    /**
     * Reminders without an alarm are never in the list, so they are rejected without touching it.
     */
    public final boolean removeAlarm(Reminder r) {
        if (!r.hasAlarm) {
            return false;
        }

        this.alarms.removeElement(r);

        return true;
    }

    public final boolean addAlarm(Reminder r) {
        if (!r.hasAlarm) {
            return false;
        }

        // Inserting at the searched index keeps the list sorted; an entry with an exact match goes
        // before the matched element.
        int idx = this.findIndex(0, this.alarms.size() - 1, r.getAlarmDate(), r.getAlarmTime());
        this.alarms.insertElementAt(r, idx);

        return true;
    }

    // binary search for the position of the given date and time in the sorted alarm list
    private int findIndex(int lo, int hi, PersianDate date, ClockTime time) {

        // An empty list (hi = -1) skips the loop and returns 0. Otherwise the result is the insert
        // position: for 8:00, 9:00, 10:00 and a target of 9:30, mid 1 is earlier, so lo becomes 2,
        // and at lo == hi 9:30 is not after 10:00, which gives 2.
        while (lo <= hi) {
            int idx;

            if (lo == hi) {
                Reminder last = (Reminder) this.alarms.elementAt(lo);
                int dateCmp = date.compareTo(last.getAlarmDate());

                if (dateCmp <= 0 && (dateCmp != 0 || time.compareTo(last.getAlarmTime()) <= 0)) {
                    idx = lo;
                } else {
                    idx = lo + 1;
                }

                return idx;
            }

            idx = (lo + hi) / 2;
            Reminder mid = (Reminder) this.alarms.elementAt(idx);
            int cmp = date.compareTo(mid.getAlarmDate());

            // The target is before mid, so the right half is dropped.
            if (cmp < 0 || cmp == 0 && time.compareTo(mid.getAlarmTime()) < 0) {
                hi = idx - 1;
                continue;
            }

            // An exact date-and-time match returns mid at once.
            if (cmp <= 0 && (cmp != 0 || time.compareTo(mid.getAlarmTime()) <= 0)) {
                return idx;
            }

            lo = idx + 1;

        }

        // Reached once hi falls below lo, so lo is the insert position.
        return lo;

    }
}
