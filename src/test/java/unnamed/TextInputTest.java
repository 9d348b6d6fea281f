/*
 * Drives form items on screens shown through Host, feeding keys to the shared AppCanvas and
 * checking text, values and page positions. Multi-tap typing is timed: tap waits for the field's
 * cursor to become visible after a key, and pause waits for it to go away, at which point a
 * pending letter is committed. The editor tests go through the LCDUI Display, polling until the
 * full-screen editor or the canvas is current and then calling Host.settle. One test races a
 * field's caret thread against stop through an anonymous TextField subclass. Two others build
 * TextPaginator and JalaliDatePicker directly, without a screen.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * Form items on real form screens (TextField, TextInputBox, ValuePicker, the full-screen editor)
 * and a text screen's ScrollList. (LabelItem, a ValuePicker, is stepped and saved in WizardTest.)
 */
public class TextInputTest {

    /**
     * Runs once before the tests so AppCanvas.instance and the display exist.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    private static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    /** Presses a keypad key and waits until its letter frame shows, as a user sees it before pressing again. */
    private static void tap(TextField field, int k) throws InterruptedException {
        // Polls up to 80 times, 25 ms apart, and stops early once the cursor is visible; there is
        // no assert, so a frame that never shows only costs time.
        key(k);
        for (int i = 0; i < 80 && !field.cursor.visible; i++)
            Thread.sleep(25);
    }

    /** Waits for the pause after which the pending letter is committed. */
    private static void pause(TextField field) throws InterruptedException {
        // Polls up to 60 times, 50 ms apart, then asserts that the cursor has gone.
        for (int i = 0; i < 60 && field.cursor.visible; i++)
            Thread.sleep(50);
        assertFalse(field.cursor.visible);
    }

    @Test
    public void aTextFieldTakesMultiTapLettersAndDeletesWithStarAndClear() throws Exception {
        // The new search screen opens with its text field selected.
        SearchScreen2 screen = new SearchScreen2(AppCanvas.getScreen());
        Host.show(screen);
        TextField field = (TextField) screen.scene.getSelectedItem();

        tap(field, '2');
        // Two taps on '2' inside one frame leave a single letter, the second on that key's row,
        // once the pause commits it.
        tap(field, '2'); // the same key cycles its row
        pause(field);
        assertEquals("\u067e", field.getText().toString());
        tap(field, '2'); // after the pause the same key starts a new letter
        tap(field, '3'); // another key commits the pending letter at once
        // The letter still pending from '3' is already part of getText, so the pause below leaves
        // the text unchanged.
        assertEquals("\u067e\u0628\u0627", field.getText().toString());
        pause(field);
        assertEquals("\u067e\u0628\u0627", field.getText().toString());

        // Key 42 removes the last character, and -8 then removes another.
        key(42);
        assertEquals("\u067e\u0628", field.getText().toString());
        key(-8);
        assertEquals("\u067e", field.getText().toString());
        tap(field, 35); // '#' types the space row
        pause(field);
        assertEquals("\u067e ", field.getText().toString());
        // keyRepeated, not keyPressed, clears the whole text.
        AppCanvas.instance.keyRepeated(42); // a long press clears
        assertEquals(0, field.getText().length());
    }

    @Test
    public void aNumberBoxKeepsDigitsOnlyWithoutLeadingZeros() {
        AmountEntryScreen screen = new AmountEntryScreen(null, 0, false);
        Host.show(screen);
        TextInputBox box = (TextInputBox) screen.scene.getSelectedItem();
        // The box starts on the current Persian year.
        assertEquals(PersianCalendar.today().year, box.getIntValue());

        AppCanvas.instance.keyRepeated(42);
        assertEquals(0, box.getText().length());
        // Tracing the keys: the two zeros are dropped as leading zeros, 7 is kept, 35 adds
        // nothing, and 5 follows, giving "75".
        key('0');
        key('0');
        key('7');
        key(35);
        key('5');
        assertEquals("75", box.getText().toString());
        // Each of these two keys removes one digit, which empties "75".
        key(42);
        key(-8);
        assertEquals(0, box.getText().length());
        key('9');
        assertEquals(9, box.getLongValue());
    }

    @Test
    public void digitsTypedAfterAPickerHidesMidSegmentAndLettersInAFreshFieldLand() {
        JalaliDatePicker date = new JalaliDatePicker(null, null, new short[0], new PersianDate(1403, 5, 10));
        // "1402" fills the year and the last "1" begins a month; after hide, "1404" lands in the
        // year, and the month reads 1.
        for (char c : "14021".toCharArray())
            date.appendSilently(c); // a year, then one month digit
        date.hide();
        for (char c : "1404".toCharArray())
            date.appendSilently(c);
        assertEquals(1404, date.getDate().year);
        assertEquals(1, date.getDate().month);

        // A fresh field given bounds accepts a letter straight into its input buffer.
        TextInputField2 field = new TextInputField2();
        field.setBounds(0, 0, 100);
        field.appendChar('\u0628');
        assertEquals("\u0628", field.getInputBuffer().toString());
    }

    /** Hidden just after its caret thread found it active, the field still stops. */
    @Test
    public void aFieldHiddenAsItsCaretThreadGoesToDrawStops() throws Exception {
        // Captured so that isActive calls from the test thread take the normal path.
        final Thread test = Thread.currentThread();
        final Thread[] hider = new Thread[1];
        TextField field = new TextField(new short[0]) {
            // On the first call from another thread (the caret thread), this starts a thread that
            // calls stop(false) and then waits 300 ms before answering true, so stop runs while
            // the caret thread is between its check and its drawing.
            public boolean isActive() {
                if (hider[0] != null || Thread.currentThread() == test)
                    return super.isActive();
                final TextField self = this;
                hider[0] = new Thread(new Runnable() {
                    public void run() {
                        self.stop(false);
                    }
                });
                hider[0].start();
                ProgressTimer.pause(300); // stop now holds the locks
                return true;
            }
        };
        field.bounds = new Rect(0, 0, 10, 10);
        field.show();
        // Waits up to about 2 s for the caret thread to reach isActive.
        for (int i = 0; i < 100 && hider[0] == null; i++)
            Thread.sleep(20);
        // Joins for up to 3 s; a thread that is still alive means stop never returned.
        hider[0].join(3000);
        assertFalse(hider[0].isAlive());
    }

    @Test
    public void valuePickersStepThroughTheirOptionsWithLeftAndRight() {
        sama.framework.app.BaseScreen back = new Host.RecordingScreen();
        ConvertResultScreen screen = new ConvertResultScreen(back);
        // Saved so the test can check, after back, that the flag is restored.
        boolean sound = CalendarConstants.soundEnabled;
        Host.show(screen);
        key(-2);
        ValuePicker type = (ValuePicker) screen.scene.getSelectedItem(); // two options, on 0
        // Key -3 steps forward; with two options it goes 0 to 1, then wraps to 0.
        key(-3);
        assertEquals(1, type.getSelectedIndex());
        key(-3);
        assertEquals(0, type.getSelectedIndex());

        key(-2);
        ValuePicker day = (ValuePicker) screen.scene.getSelectedItem(); // three options, on 1
        assertEquals(1, day.getSelectedIndex());
        // With three options, -3 goes 1, 2, then wraps to 0; -4 steps back, 0 to 2, then 1 and 0.
        key(-3);
        assertEquals(2, day.getSelectedIndex());
        key(-3);
        assertEquals(0, day.getSelectedIndex());
        key(-4);
        assertEquals(2, day.getSelectedIndex());
        key(-4);
        key(-4);
        assertEquals(0, day.getSelectedIndex());
        // Stepping the second picker leaves the first picker where it was.
        assertEquals(0, type.getSelectedIndex());
        key(-6); // back restores the sound flag the screen muted
        assertSame(back, AppCanvas.getScreen());
        assertEquals(sound, CalendarConstants.soundEnabled);
    }

    @Test
    public void aScrollListPagesALongTextDownAndUp() {
        app.HelpScreen screen = new app.HelpScreen(AppCanvas.getScreen());
        Host.show(screen);
        ScrollList text = screen.scrollList;
        // The screens vector holds one StateIO per visible line. The first element's pageIndex is
        // the top line's index, and its start is that line's text offset.
        Vector lines = text.screens;
        int page = text.visibleCount;
        // The text fills every visible line, so it is longer than one screen.
        assertEquals(page, lines.size());
        assertEquals(0, first(lines).start);

        // Key -2 scrolls by one line.
        key(-2);
        assertEquals(1, first(lines).pageIndex);
        int second = first(lines).start;
        // Key 35 moves the top by visibleCount lines: 1 becomes 1 + page.
        key(35); // one screen down
        assertEquals(1 + page, first(lines).pageIndex);
        assertEquals(page, lines.size());
        key(42); // one screen up
        assertEquals(1, first(lines).pageIndex);
        assertEquals(second, first(lines).start);
        // The first -1 reaches the top and the second leaves it there.
        key(-1);
        key(-1); // the top stays
        assertEquals(0, first(lines).pageIndex);
        assertEquals(0, first(lines).start);
        // Every line starts where the one above it ended.
        for (int i = 1; i < lines.size(); i++)
            assertEquals(((StateIO) lines.elementAt(i - 1)).end, ((StateIO) lines.elementAt(i)).start);
    }

    @Test
    public void pagingBackOverAWordWiderThanThePageMovesBack() {
        // Two words separated by a space are encoded, and the page is only 10 wide.
        short[] text = ArabicFont2.getInstance().encode("\u0633\u0644\u0627\u0645 \u0633\u0644\u0627\u0645");
        TextPaginator pages = new TextPaginator(text, 10, 0, 0, ArabicFont2.getInstance(), false, null);
        // From the end of the text, previousPage must return a non-empty page ending at the end,
        // with the cursor on its start, so the cursor moves back instead of staying put.
        pages.seek(text.length);
        StateIO page = pages.previousPage();
        assertEquals(text.length, page.end);
        assertTrue(page.start < page.end);
        assertEquals(page.start, pages.cursor.position);
    }

    /**
     * A tap, as SceneScreen passes it to its form (which answers false, so SceneScreen does not
     * repaint and resume the form behind the editor).
     */
    private static void tap(BaseListView form, Rect r) {
        // The centre of the rectangle is used so the tap lands inside the item.
        assertTrue(form.handlePointer(r.x + r.width / 2, r.y + r.height / 2));
        assertFalse(form.pointerReleased(r.x + r.width / 2, r.y + r.height / 2));
    }

    /** Taps the field, checks the full-screen editor opened on its text and confirms it with text. */
    private static void editWithTheFullScreenEditor(BaseListView form, Rect fieldBounds, String shown, String typed) throws InterruptedException {
        // The editor is opened on the Display, not the canvas, so the loop polls until it is
        // current.
        tap(form, fieldBounds);
        Display display = Display.getDisplay(Application.instance);
        for (int i = 0; i < 60 && !(display.getCurrent() instanceof TextInputScreen); i++)
            Thread.sleep(50);
        TextInputScreen editor = (TextInputScreen) display.getCurrent();
        assertEquals(shown, editor.getString());
        editor.setString(typed);
        // After OK the canvas comes back on the display thread, so the loop waits for it before
        // settling.
        editor.commandAction(new Command("", Command.OK, 1), editor);
        for (int i = 0; i < 60 && display.getCurrent() != Application.appViewer; i++)
            Thread.sleep(50);
        assertSame(Application.appViewer, display.getCurrent());
        Host.settle();
    }

    @Test
    public void aTapOpensTheFullScreenEditorWhoseOkPutsTheTextBack() throws Exception {
        SearchScreen2 screen = new SearchScreen2(AppCanvas.getScreen());
        Host.show(screen);
        TextField text = (TextField) screen.scene.getSelectedItem();
        // Seeds the text so the editor has something to open on.
        text.setText(new StringBuffer("\u0628"));
        editWithTheFullScreenEditor(screen.scene, text.bounds, "\u0628", "\u0633\u0644\u0627\u0645");
        assertEquals("\u0633\u0644\u0627\u0645", text.getText().toString());

        // Item 1 of the form is the date picker; the editor shows its date as text and parses the
        // typed "1402/11/03".
        JalaliDatePicker date = (JalaliDatePicker) screen.scene.filteredItems.elementAt(1);
        editWithTheFullScreenEditor(screen.scene, date.bounds, date.getDate().toString(), "1402/11/03");
        assertEquals(1402, date.getDate().year);
        assertEquals(11, date.getDate().month);
        assertEquals(3, date.getDate().day);

        AmountEntryScreen numbers = new AmountEntryScreen(null, 0, false);
        Host.show(numbers);
        TextInputBox box = (TextInputBox) numbers.scene.getSelectedItem();
        // The number box opens on the year as text, and "0042" is read back as 42.
        editWithTheFullScreenEditor(numbers.scene, box.bounds, String.valueOf(PersianCalendar.today().year), "0042");
        assertEquals(42, box.getLongValue());
    }

    private static StateIO first(Vector lines) {
        return (StateIO) lines.firstElement();
    }
}
