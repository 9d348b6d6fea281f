package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.Host;

/** Help (wheel 7), intro (wheel 9), about (HomeMenuForm row 2) and the support page's dialog. */
public class TextPagesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * Key codes go to the shared canvas, so each press acts on whatever screen is current at that
     * moment.
     */
    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    @Test
    public void textPagesScrollAndGoBackToTheirOpener() {
        BaseScreen home = new Host.RecordingScreen();
        BaseScreen[] pages = {new app.HelpScreen(home), new IntroScreen(home)};
        for (int i = 0; i < pages.length; i++) {
            Host.show(pages[i]);
            // Scrolling down twice and up once must leave the page open; only -6 goes back.
            key(-2);
            key(-2);
            key(-1);
            assertSame(pages[i], AppCanvas.getScreen());
            key(-6);
            assertSame("back from page " + i, home, AppCanvas.getScreen());
        }

        // About opens from the home menu form's third row and goes back to it; the form goes
        // back to its own opener.
        HomeMenuForm form = new HomeMenuForm(home);
        Host.show(form);
        // Two rows down from the first reaches the third row, and -5 opens it.
        key(-2);
        key(-2);
        key(-5);
        assertTrue(AppCanvas.getScreen() instanceof InfoScreen);
        // A scroll on the about page must not leave it before -6 goes back.
        key(-2);
        key(-6);
        assertSame(form, AppCanvas.getScreen());
        key(-6);
        assertSame(home, AppCanvas.getScreen());
    }

    @Test
    public void theSupportPagesDialogSendsTheDeviceReportAndMovesOn() throws Exception {
        // Arabic-edition path (SplashPage.nextPage on a first Arabic start): its one-button
        // dialog (sama DateTimeScreen drawn by MenuIntroScreen) sends the report.
        app.SupportScreen support = new app.SupportScreen();
        Host.show(support);
        key(-5);
        assertTrue(AppCanvas.getScreen() instanceof MenuIntroScreen);
        int before = Connection.sent.size();
        key(-5);
        // The report may arrive after the key press returns; this waits at most 100 × 50 ms, about
        // 5 s.
        for (int i = 0; i < 100 && Connection.sent.size() == before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 1, Connection.sent.size());
        Connection.Msg sms = (Connection.Msg) Connection.sent.lastElement();
        assertEquals("sms://+980000000000", sms.getAddress());
        // Five lines: the edition tag, platform, screen width, screen height, then 0 for low
        // memory or 1 otherwise.
        assertEquals("negar-90-free\n" + System.getProperty("microedition.platform") + "\n"
                + Application.appViewer.getWidth() + "\n" + Application.appViewer.getHeight() + "\n"
                + (Application.hasLowMemory ? 0 : 1), sms.getPayloadText());
        // Unactivated, the next page is the activation check.
        assertTrue(AppCanvas.getScreen() instanceof StartScreen);
    }
}
