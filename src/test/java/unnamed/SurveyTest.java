/*
 * Drives the home menu form's survey and suggestion box and checks the SMS messages they leave in
 * Connection.sent. openRow reaches a screen with keys on the shared canvas, and command feeds
 * survey answers by id. Each test notes the list size first and then waits, with a bound, for it
 * to grow, because a message can arrive after the screen has already returned. The sent list is
 * shared across tests, so counts are always compared with that starting size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.Host;

/** HomeMenuForm (home wheel id 8): the survey and the suggestion, both sent by SMS. */
public class SurveyTest {

    /**
     * Runs once before the tests so the canvas, display and SMS connection are available.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /** Opens the home menu form and fires its row (0 survey, 1 suggestion, 2 about). */
    static HomeMenuForm openRow(int row) {
        // A new form on each call; its back target is a recording screen from Host.
        HomeMenuForm form = new HomeMenuForm(new Host.RecordingScreen());
        Host.show(form);
        // Key -2 is pressed once per row, then -5 fires the selected row, as the method comment
        // describes.
        for (int i = 0; i < row; i++) {
            AppCanvas.instance.keyPressed(-2);
        }
        AppCanvas.instance.keyPressed(-5);
        return form;
    }

    static void command(sama.framework.app.BaseScreen s, int id) {
        // Wraps the id in a MenuEntry with an empty label, so onCommand gets a plain command id.
        s.onCommand(new MenuEntry(id, new short[0]));
    }

    /** Waits (bounded) for the SMS stand-in to hold more than count messages; returns the last. */
    static Connection.Msg nextSms(int count) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, until more than count messages are held. The assert
        // wants exactly count + 1, so a second message that has already arrived fails it.
        for (int i = 0; i < 100 && Connection.sent.size() <= count; i++) {
            Thread.sleep(50);
        }
        assertEquals("messages sent", count + 1, Connection.sent.size());
        return (Connection.Msg) Connection.sent.lastElement();
    }

    /** The displayable shown, once it is of the given class (the display switches on its own thread). */
    static Displayable current(Class shown) throws InterruptedException {
        Display display = Display.getDisplay(Application.instance);
        // Polls up to 60 times for the display to show the class; Host.settle then lets pending
        // work finish before the caller uses the screen.
        for (int i = 0; i < 60 && !shown.isInstance(display.getCurrent()); i++) {
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(display.getCurrent()), shown.isInstance(display.getCurrent()));
        Host.settle();
        return display.getCurrent();
    }

    @Test
    public void aFinishedSurveySendsOneSmsWithTheTenAnswers() throws Exception {
        HomeMenuForm form = openRow(0);
        assertTrue(AppCanvas.getScreen() instanceof SurveyScreen);
        SurveyScreen survey = (SurveyScreen) AppCanvas.getScreen();
        int before = Connection.sent.size();

        // Three answers, back twice (the first two are answered again), then the rest.
        int[] answers = {3, 3, 1};
        for (int i = 0; i < answers.length; i++) {
            command(survey, answers[i]);
        }
        // Backing up twice from the fourth question returns to the second, so the nine answers
        // below cover questions two to ten and the first answer, 3, is kept.
        command(survey, 6);
        command(survey, 6);
        int[] rest = {2, 1, 1, 3, 2, 2, 3, 1, 2};
        for (int i = 0; i < rest.length; i++) {
            // The survey stays current until the tenth answer, after which its opener form is
            // back.
            assertSame(survey, AppCanvas.getScreen());
            command(survey, rest[i]);
        }
        assertSame(form, AppCanvas.getScreen());

        Connection.Msg sms = nextSms(before);
        assertEquals("sms://+10000000000", sms.getAddress());
        // A split limit of -1 keeps trailing empty strings, so a trailing newline would show up as
        // a sixth line.
        String[] lines = sms.getPayloadText().split("\n", -1);
        assertEquals(5, lines.length);
        assertEquals(System.getProperty("microedition.platform"), lines[0]);
        assertEquals(String.valueOf(Application.appViewer.getWidth()), lines[1]);
        assertEquals(String.valueOf(Application.appViewer.getHeight()), lines[2]);
        // The fourth line is "0" on low memory and "1" otherwise.
        assertEquals(Application.hasLowMemory ? "0" : "1", lines[3]);
        // The version is followed by one digit per answer: 3 from the first pass, then
        // 2,1,1,3,2,2,3,1,2, giving 3211322312.
        assertEquals(Settings.getInstance().version + "3211322312", lines[4]);
        // The extra wait lets a duplicate send arrive, so the assert can show that only one
        // message went out.
        Thread.sleep(200);
        assertEquals("one message only", before + 1, Connection.sent.size());
    }

    @Test
    public void theSurveysFirstQuestionOffersExitAndSendsNothing() throws Exception {
        HomeMenuForm form = openRow(0);
        SurveyScreen survey = (SurveyScreen) AppCanvas.getScreen();
        int before = Connection.sent.size();
        // One answer and one back return to the first question, where key -6 leaves the survey
        // without sending.
        command(survey, 1);
        command(survey, 6);
        AppCanvas.instance.keyPressed(-6);
        assertSame(form, AppCanvas.getScreen());
        Thread.sleep(200);
        assertEquals(before, Connection.sent.size());
    }

    @Test
    public void aSuggestionSendsItsTextAndCancelSendsNothing() throws Exception {
        openRow(1);
        SuggestionBox box = (SuggestionBox) current(SuggestionBox.class);
        int before = Connection.sent.size();
        // The first pass cancels; before was read earlier, so the single message expected at the
        // end also shows that the cancel sent nothing.
        box.commandAction(new Command("", Command.BACK, 1), box);
        assertSame(Application.appViewer, current(AppCanvas.class));

        HomeMenuForm form = openRow(1);
        box = (SuggestionBox) current(SuggestionBox.class);
        box.setString("more cities 42");
        // OK sends the text with the "p:" prefix shown in the assert below.
        box.commandAction(new Command("", Command.OK, 2), box);
        assertSame(Application.appViewer, current(AppCanvas.class));
        assertSame(form, AppCanvas.getScreen());
        Connection.Msg sms = nextSms(before);
        assertEquals("sms://+15550100000", sms.getAddress());
        assertEquals("p:more cities 42", sms.getPayloadText());
    }
}
