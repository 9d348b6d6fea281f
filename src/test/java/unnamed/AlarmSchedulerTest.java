package unnamed;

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
        sama.framework.app.Host.start();
    }

    static String time(int minutes) {
        int t = minutes % 1440;
        return "" + t / 600 + t / 60 % 10 + t % 60 / 10 + t % 10;
    }

    @Test
    public void theEarliestAlarmFiresOnceEvenWhenItIsDueInTheCurrentMinute() throws Exception {
        while (ReminderScreen.currentTime().second >= 50) Thread.sleep(200);
        PersianDate today = PersianCalendar.today();
        ClockTime now = ReminderScreen.currentTime();
        int minutes = now.hour * 60 + now.minute;
        Store store = Store.getInstance();

        Reminder later = Reminder.create(0, today);
        later.subject = "8094";
        later.hasAlarm = true;
        later.setAlarmTime(new ClockTime((minutes + 5) / 60 % 24, (minutes + 5) % 60));
        store.add(later);
        assertFalse(screen() instanceof DetailBarScreen);

        BaseScreen before = screen();
        // a reminder saved through the form with its alarm in this very minute
        ActivationScreen form = newForm(today, 0);
        type((TextField) field(form, Icons.class, 0), "8093");
        ((LabelItem) field(form, LabelItem.class, 0)).onKeyPressed(-3, false);
        for (char c : time(minutes).toCharArray()) ((InfoPanel) field(form, IndicatorPanel.class, 0)).onKeyPressed(c, false);
        form.onCommand(cmd(2));
        Reminder due = bySubject(store.findItems(today), "8093");
        assertTrue(due.hasAlarm);

        for (int i = 0; i < 60 && !(screen() instanceof DetailBarScreen); i++) Thread.sleep(50);
        BaseScreen shown = screen();
        assertTrue(shown instanceof DetailBarScreen);
        assertSame(due, get(shown, "selectedItem"));
        assertFalse(get(shown, "parentScreen") instanceof DetailBarScreen);

        // rescheduling within the minute (a returning month grid does both) shows nothing again
        AlarmScheduler.getInstance().onResume();
        AlarmScheduler.getInstance().scheduleNext();
        Thread.sleep(300);
        assertSame(shown, screen());
        Vector next = (Vector) get(AlarmScheduler.getInstance(), "dueAlarms");
        assertEquals(1, next.size());
        assertSame(later, next.elementAt(0));

        store.remove(due);
        store.remove(later);
        assertEquals(0, ((Vector) get(AlarmScheduler.getInstance(), "dueAlarms")).size());
    }
}
