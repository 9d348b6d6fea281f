package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/** Form items on real form screens (TextField, TextInputBox, ValuePicker, LabelItem) and the text screen's ScrollList. */
public class TextInputTest {

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    private static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    /** Presses a keypad key and waits until its letter frame shows, as a user sees it before pressing again. */
    private static void tap(TextField field, int k) throws InterruptedException {
        key(k);
        for (int i = 0; i < 40 && !field.cursor.visible; i++)
            Thread.sleep(25);
    }

    /** Waits for the pause after which the pending letter is committed. */
    private static void pause(TextField field) throws InterruptedException {
        for (int i = 0; i < 60 && field.cursor.visible; i++)
            Thread.sleep(50);
        assertFalse(field.cursor.visible);
    }

    @Test
    public void aTextFieldTakesMultiTapLettersAndDeletesWithStarAndClear() throws Exception {
        SearchScreen2 screen = new SearchScreen2(AppCanvas.getScreen());
        Application.appViewer.setScreen(screen);
        TextField field = (TextField) screen.scene.getSelectedItem();

        tap(field, '2');
        tap(field, '2'); // the same key cycles its row
        pause(field);
        assertEquals("\u067e", field.getText().toString());
        tap(field, '2'); // after the pause the same key starts a new letter
        tap(field, '3'); // another key commits the pending letter at once
        assertEquals("\u067e\u0628\u0627", field.getText().toString());
        pause(field);
        assertEquals("\u067e\u0628\u0627", field.getText().toString());

        key(42);
        assertEquals("\u067e\u0628", field.getText().toString());
        key(-8);
        assertEquals("\u067e", field.getText().toString());
        tap(field, 35); // '#' types the space row
        pause(field);
        assertEquals("\u067e ", field.getText().toString());
        AppCanvas.instance.keyRepeated(42); // a long press clears
        assertEquals(0, field.getText().length());
    }

    @Test
    public void aNumberBoxKeepsDigitsOnlyWithoutLeadingZeros() {
        AmountEntryScreen screen = new AmountEntryScreen(null, 0, false);
        Application.appViewer.setScreen(screen);
        TextInputBox box = (TextInputBox) screen.scene.getSelectedItem();
        assertEquals(PersianCalendar.today().year, box.getIntValue());

        AppCanvas.instance.keyRepeated(42);
        assertEquals(0, box.getText().length());
        key('0');
        key('0');
        key('7');
        key(35);
        key('5');
        assertEquals("75", box.getText().toString());
        key(42);
        key(-8);
        assertEquals(0, box.getText().length());
        key('9');
        assertEquals(9, box.getLongValue());
    }

    @Test
    public void valuePickersStepThroughTheirOptionsWithLeftAndRight() {
        ConvertResultScreen screen = new ConvertResultScreen(AppCanvas.getScreen());
        boolean sound = CalendarConstants.soundEnabled;
        Application.appViewer.setScreen(screen);
        key(-2);
        ValuePicker type = (ValuePicker) screen.scene.getSelectedItem(); // two options, on 0
        key(-3);
        assertEquals(1, type.getSelectedIndex());
        key(-3);
        assertEquals(0, type.getSelectedIndex());

        key(-2);
        ValuePicker day = (ValuePicker) screen.scene.getSelectedItem(); // three options, on 1
        assertEquals(1, day.getSelectedIndex());
        key(-3);
        assertEquals(2, day.getSelectedIndex());
        key(-3);
        assertEquals(0, day.getSelectedIndex());
        key(-4);
        assertEquals(2, day.getSelectedIndex());
        key(-4);
        key(-4);
        assertEquals(0, day.getSelectedIndex());
        assertEquals(0, type.getSelectedIndex());
        key(-6); // back restores the sound flag the screen muted
        assertEquals(sound, CalendarConstants.soundEnabled);
    }

    @Test
    public void aToggleLabelItemIsSavedByItsScreen() {
        Settings settings = Settings.getInstance();
        int mode = settings.startupMode;
        boolean shown = MainMenuScreen2.menuShown;
        MainMenuScreen2.menuShown = false;
        try {
            settings.startupMode = 0;
            sama.framework.app.BaseScreen back = AppCanvas.getScreen();
            SettingsScreen3 screen = new SettingsScreen3(back);
            Application.appViewer.setScreen(screen);
            LabelItem toggle = (LabelItem) screen.scene.getSelectedItem();
            assertEquals(0, toggle.getSelectedIndex());
            key(-4);
            assertEquals(1, toggle.getSelectedIndex());
            key(-7); // save
            assertEquals(2, settings.startupMode);
            assertSame(back, AppCanvas.getScreen());
        } finally {
            MainMenuScreen2.menuShown = shown;
            settings.startupMode = mode;
            settings.save();
        }
    }

    @Test
    public void aScrollListPagesALongTextDownAndUp() {
        app.HelpScreen screen = new app.HelpScreen(AppCanvas.getScreen());
        Application.appViewer.setScreen(screen);
        ScrollList text = screen.scrollList;
        Vector lines = text.screens;
        int page = text.visibleCount;
        assertEquals(page, lines.size());
        assertEquals(0, first(lines).top);

        key(-2);
        assertEquals(1, first(lines).pageIndex);
        int second = first(lines).top;
        key(35); // one screen down
        assertEquals(1 + page, first(lines).pageIndex);
        assertEquals(page, lines.size());
        key(42); // one screen up
        assertEquals(1, first(lines).pageIndex);
        assertEquals(second, first(lines).top);
        key(-1);
        key(-1); // the top stays
        assertEquals(0, first(lines).pageIndex);
        assertEquals(0, first(lines).top);
        // Every line starts where the one above it ended.
        for (int i = 1; i < lines.size(); i++)
            assertEquals(((StateIO) lines.elementAt(i - 1)).bottom, ((StateIO) lines.elementAt(i)).top);
    }

    private static StateIO first(Vector lines) {
        return (StateIO) lines.firstElement();
    }
}
