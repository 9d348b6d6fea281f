/*
 * Drives the prayer alert settings screen by key presses from MainMenuScreen2. It checks that
 * saving stores the new switches and minutes and starts a new alarm thread scheduled with them.
 * Each test's settings and the app clock are kept before the test and written back after it,
 * followed by a reschedule on the real clock.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Host;

public class AzanSettingsTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    private final Settings s = Settings.getInstance();
    /**
     * Read when JUnit builds the test object, so before the test moves the clock.
     */
    private final long clock = ReminderScreen.alarmTime;
    private boolean[] on;
    private int[] min;

    @Before
    public void keep() {
        on = new boolean[] {s.fajrEnabled, s.zohrEnabled, s.shabEnabled, s.azanTypeEnabled};
        min = new int[] {s.fajrMinutes, s.zohrMinutes, s.shabMinutes};
    }

    @After
    public void restore() {
        s.fajrEnabled = on[0]; s.zohrEnabled = on[1]; s.shabEnabled = on[2]; s.azanTypeEnabled = on[3];
        s.fajrMinutes = min[0]; s.zohrMinutes = min[1]; s.shabMinutes = min[2];
        // The save writes the restored values back, since the test's own save stored different
        // ones.
        s.save();
        ReminderScreen.alarmTime = clock;
        PrayerAlarm.getInstance().schedule();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    @Test
    public void savedAlertsAreStoredAndRescheduleTheAlarm() throws Exception {
        s.fajrEnabled = false; s.zohrEnabled = true; s.zohrMinutes = 4; s.shabEnabled = false;
        s.azanTypeEnabled = false;
        // At 00:30, fajr is the next prayer for the checks at the end.
        AzanAlarmTest.setClock(0, 30);
        Host.RecordingScreen home = new Host.RecordingScreen();
        Host.show(new MainMenuScreen2(home));
        key(-2); key(-2); // the hub's tiles run 0, 3, 1
        key(-5);
        assertTrue(AppCanvas.getScreen() instanceof AzanSettingsScreen);
        BaseListView scene = ((AzanSettingsScreen) AppCanvas.getScreen()).scene;
        // fajr, zohr + its minutes, shab, azan type
        assertEquals(5, scene.itemCount());
        key(-3); // fajr on: its minutes field appears below it
        assertEquals(6, scene.itemCount());
        // -2 moves to the minutes field that just appeared, and '7' enters 7 in it.
        key(-2);
        key('7');
        key(-2);
        key(-3); // zohr off: its minutes field goes
        assertEquals(5, scene.itemCount());
        key(-2); key(-2);
        key(-3); // the other azan
        // Taken before saving, so the thread the save starts can be told apart from the old one.
        Thread before = WorkerThreads.azanThread;
        key(-7); // save

        assertTrue(AppCanvas.getScreen() instanceof MainMenuScreen2);
        // A new Settings instance, to check what the save stored rather than the shared instance
        // the screen changed.
        Settings stored = new Settings();
        assertTrue(stored.fajrEnabled && !stored.zohrEnabled && !stored.shabEnabled && stored.azanTypeEnabled);
        assertArrayEquals(new int[] {7, 0, 0}, new int[] {stored.fajrMinutes, stored.zohrMinutes, stored.shabMinutes});
        // rescheduled at 00:30 with the new values: fajr next, pre-alert 7 minutes before it
        for (int i = 0; i < 40 && WorkerThreads.azanThread == before; i++) {
            Thread.sleep(50);
        }
        assertNotSame(before, WorkerThreads.azanThread);
        assertEquals(1, AzanAlarmTest.get("soundEnabled"), 0);
        // Seven minutes before fajr is 420 seconds.
        assertEquals(420, AzanAlarmTest.get("snoozeSeconds"), 0);
    }
}
