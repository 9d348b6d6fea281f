package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.Host;
import sama.framework.app.RecordStorage;

public class SettingsScreensTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static BaseScreen show(BaseScreen s) {
        Host.show(s);
        return s;
    }

    static BaseScreen current() {
        return AppCanvas.getScreen();
    }

    /** Restores the "time" record (and the clock offset) as it was before a test. */
    static void restoreTime(boolean had, long offset) throws Exception {
        // The static offset is restored first; the "time" record is then rewritten with it or
        // deleted to match whether it existed.
        ReminderScreen.alarmTime = offset;
        if (had) {
            java.io.DataOutputStream out = RecordStorage.openOutput();
            out.writeLong(offset);
            RecordStorage.saveOutput("time", out);
        } else {
            try {
                // Deleting a store that does not exist throws, which is ignored here.
                RecordStore.deleteRecordStore("time");
            } catch (Exception e) {
                // absent already
            }
        }
    }

    @Test
    public void hubTilesOpenTheirScreensAndComeBack() {
        MainMenuScreen2.menuShown = false;
        BaseScreen home = new Host.RecordingScreen();
        MainMenuScreen2 hub = new MainMenuScreen2(home);
        show(hub);
        // Display order is tiles 0, 3, 1, 2, 4.
        Class[] expected = {SettingsScreen.class, ExtraSettingsScreen.class, AzanSettingsScreen.class,
                SettingsScreen2.class, SettingsScreen3.class};
        for (int i = 0; i < expected.length; i++) {
            key(-5);
            assertEquals("tile at row " + i, expected[i], current().getClass());
            // The left soft key is each screen's back command.
            key(-6);
            assertTrue("back from row " + i, current() == hub);
            // -2 moves the hub selection to the next row.
            key(-2);
        }
        // -6 on the hub itself returns to the screen that opened it.
        key(-6);
        assertTrue(current() == home);
    }

    @Test
    public void aClockTimeSavedInSettingsBecomesTheAppClock() throws Exception {
        long offset = ReminderScreen.alarmTime;
        // had records whether "time" existed before the test, which decides how restoreTime puts
        // it back.
        boolean had = ReminderScreen.loadAlarmTime();
        Settings s = Settings.getInstance();
        int alarmMode = s.alarmMode, keyboard = s.keyboardType, profile = s.calendarType;
        int spinner = LetterSpinner.keypadLayout;
        try {
            MainMenuScreen2.menuShown = false;
            BaseScreen back = new Host.RecordingScreen();
            show(new SettingsScreen(back));
            // The time field has the focus: two digits fill the hour, two the minute.
            key('0'); key('7'); key('3'); key('5');
            key(-7);
            assertTrue(current() == back);
            ClockTime now = ReminderScreen.currentTime();
            assertEquals(7, now.hour);
            // 36 is accepted in case the clock passes a minute between saving and reading.
            assertTrue("minute " + now.minute, now.minute == 35 || now.minute == 36);
            // The offset is what "time" holds, so a new start reads the same clock.
            long saved = ReminderScreen.alarmTime;
            // Setting -1 first shows that loadAlarmTime really reread the saved value.
            ReminderScreen.alarmTime = -1;
            assertTrue(ReminderScreen.loadAlarmTime());
            assertEquals(saved, ReminderScreen.alarmTime);
            // The offset is within one day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
            assertTrue(saved >= 0 && saved < 86400000L);
        } finally {
            restoreTime(had, offset);
            s.alarmMode = alarmMode; s.keyboardType = keyboard; s.calendarType = profile;
            LetterSpinner.keypadLayout = spinner;
            s.save();
        }
    }

    @Test
    public void generalSettingsSaveProfileAlarmVolumeKeyboardAndReschedule() throws Exception {
        long offset = ReminderScreen.alarmTime;
        boolean had = ReminderScreen.loadAlarmTime();
        Settings s = Settings.getInstance();
        int alarmMode = s.alarmMode, keyboard = s.keyboardType, profile = s.calendarType;
        int spinner = LetterSpinner.keypadLayout;
        try {
            s.alarmMode = 0;
            s.keyboardType = 0;
            s.calendarType = 0;
            // Cleared so the check after saving can tell that rescheduling set it.
            s.lastSeenDate = null;
            MainMenuScreen2.menuShown = false;
            BaseScreen back = new Host.RecordingScreen();
            show(new SettingsScreen(back));
            // Each -2 moves one row down and each -3 changes that row's value.
            key(-2); key(-3);          // profile: 0 -> 1
            key(-2); key(-3);          // alarm: off -> on, which shows the volume row below it
            key(-2); key(-3);          // volume: index 0 -> 1
            key(-2); key(-3);          // keyboard: 0 -> 1
            key(-7);
            assertTrue(current() == back);
            // Alarm on with the volume at index 1 is stored as mode 2.
            assertEquals(2, s.alarmMode);
            assertEquals(1, s.calendarType);
            assertEquals(1, s.keyboardType);
            assertEquals(1, LetterSpinner.keypadLayout);
            // Saving rescheduled the alarms, which stamps the time of the schedule.
            assertTrue(s.lastSeenDate != null);
            Settings stored = new Settings();
            assertEquals(2, stored.alarmMode);
            assertEquals(1, stored.calendarType);
            assertEquals(1, stored.keyboardType);
            // The clock was not touched, so no correction was saved.
            assertEquals(had, ReminderScreen.loadAlarmTime());

            // Alarm off: the volume row goes, and the mode is stored as 0.
            show(new SettingsScreen(back));
            // Two rows down from the focused time field is the alarm row; -3 turns it off.
            key(-2); key(-2); key(-3);
            key(-7);
            assertEquals(0, s.alarmMode);
            assertEquals(0, new Settings().alarmMode);
        } finally {
            restoreTime(had, offset);
            s.alarmMode = alarmMode; s.keyboardType = keyboard; s.calendarType = profile;
            LetterSpinner.keypadLayout = spinner;
            s.save();
        }
    }

    @Test
    public void themeAndTogglesAreSavedAndTheThemeRebuildsTheHomeScreens() {
        Settings s = Settings.getInstance();
        byte theme = s.themeId;
        boolean effects = s.effectsOn, sp = s.spEnabled;
        try {
            MainMenuScreen2.menuShown = false;
            Object before = Application.mainScreen;
            BaseScreen home = MainMenu2.getInstance();
            MainMenuScreen2 hub = new MainMenuScreen2(home);
            show(new SettingsScreen2(hub));
            key(-3);                   // theme: the next of the 17
            key(-2); key(-3);          // effects flipped
            key(-2); key(-3);          // second toggle flipped
            key(-7);
            // The theme moves to the next of 17 and wraps, e.g. 16 becomes 0.
            int expected = (theme + 1) % 17;
            assertEquals(expected, s.themeId);
            assertEquals(!effects, s.effectsOn);
            assertEquals(!sp, s.spEnabled);
            Settings stored = new Settings();
            assertEquals(expected, stored.themeId);
            assertEquals(!effects, stored.effectsOn);
            assertEquals(!sp, stored.spEnabled);
            // The theme change rebuilt the main screen and the home menu, and back leads there.
            assertTrue(Application.mainScreen != before && Application.mainScreen != null);
            assertTrue(MainMenu2.getInstance() != home);
            assertTrue(current() == MainMenu2.getInstance());

            // Without a theme change nothing is rebuilt and Save goes back to the opener.
            Object rebuilt = Application.mainScreen;
            show(new SettingsScreen2(hub));
            key(-2); key(-3);
            key(-7);
            assertEquals(effects, new Settings().effectsOn);
            assertTrue(Application.mainScreen == rebuilt);
            assertTrue(current() == hub);
        } finally {
            s.themeId = theme;
            s.effectsOn = effects;
            s.spEnabled = sp;
            s.save();
            // The test replaced the main screen and home menu, so both are rebuilt for later
            // tests.
            Application.mainScreen = new MainScreen();
            MainMenu2.resetInstance();
        }
    }
}
