package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ChoicePage;
import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/** The first start: the memory choice and the setup wizard that SplashPage.nextPage opens. */
public class WizardTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static BaseScreen current() {
        return AppCanvas.getScreen();
    }

    @Test
    public void theChoicePageSavesNormalOrLowMemory() {
        Settings s = Settings.getInstance();
        int level = s.memoryMode;
        boolean low = Application.hasLowMemory;
        try {
            // Each pass starts from memoryMode -1 on the shared settings.
            s.memoryMode = -1;
            Host.show(new ChoicePage());
            // One row down then -5 picks low memory; -5 alone, below, picks normal.
            key(-2);
            key(-5);
            // Low memory is saved for the next start; this run stays as it is.
            assertEquals(1, new Settings().memoryMode);
            assertEquals(low, Application.hasLowMemory);
            // The choice is made, so the page moves on (unactivated: the activation check).
            assertEquals(StartScreen.class, current().getClass());

            s.memoryMode = -1;
            Host.show(new ChoicePage());
            key(-5);
            assertEquals(0, new Settings().memoryMode);
            assertFalse(Application.hasLowMemory);
            assertTrue(Application.mainScreen != null);
            assertEquals(StartScreen.class, current().getClass());
        } finally {
            // Puts back the mode and the flag so later tests start as before.
            s.memoryMode = level;
            s.save();
            Application.hasLowMemory = low;
        }
    }

    @Test
    public void theWizardWalksItsFourStepsToTheFirstPage() throws Exception {
        // Kept so restoreTime can put back the clock offset and whether a saved time existed.
        long offset = ReminderScreen.alarmTime;
        boolean had = ReminderScreen.loadAlarmTime();
        Settings s = Settings.getInstance();
        int startup = s.startupMode;
        try {
            // What SplashPage.nextPage does when there is no "time" record.
            MainMenuScreen2.menuShown = true;
            Host.show(new SettingsScreen(null));
            // Digits 0, 6, 4, 0 on the first step; the hour read back below is 6.
            key('0'); key('6'); key('4'); key('0');
            // -7 moves each step on to the next.
            key(-7);
            assertEquals(AzanSettingsScreen.class, current().getClass());
            // The clock of the first step is saved.
            ClockTime now = ReminderScreen.currentTime();
            assertEquals(6, now.hour);
            assertTrue(ReminderScreen.loadAlarmTime());
            key(-7);
            assertEquals(SettingsScreen2.class, current().getClass());
            key(-7);
            assertEquals(SettingsScreen3.class, current().getClass());
            // The last step: open on the calendar.
            key(-3);
            key(-7);
            assertFalse(MainMenuScreen2.menuShown);
            assertEquals(2, new Settings().startupMode);
            // Either screen is accepted as the first page.
            assertTrue(current() instanceof CalendarScreen2 || current() instanceof WelcomeScreen);
        } finally {
            MainMenuScreen2.menuShown = false;
            SettingsScreensTest.restoreTime(had, offset);
            s.startupMode = startup;
            s.save();
        }
    }
}
