/*
 * Drives the reminder screens the way the phone would: key presses, pointer taps and menu
 * commands. It then checks the results in the Store singleton and in a fresh read of the
 * "reminders" record store. newForm is the shared entry path. It opens the day list, issues
 * command 2 to reach the kind chooser, walks to the kind's row and returns the edit form. The
 * other helpers locate fields on that form by class and position and fill them in. Every test runs
 * against the host started once in boot().
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/** The day's reminders: kind chooser, edit form, save into Store, repeats, delete. */
public class ReminderFormTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static MenuEntry cmd(int id) {
        return new MenuEntry(id, new short[0]);
    }

    static BaseScreen screen() {
        return AppCanvas.getScreen();
    }

    /** The n-th field of class c on a form. */
    static Object field(FrameItem form, Class c, int n) {
        // The form's visible items in display order. Fields are counted by their position in this
        // vector.
        Vector v = form.scene.filteredItems;
        for (int i = 0; i < v.size(); i++) {
            // n is tested before it is decremented, so the first instance of c compares against
            // the original n. For n = 1 the first match sees 1 and leaves n at 0, and the second
            // match sees 0 and is returned. isInstance also counts subclasses of c.
            if (c.isInstance(v.elementAt(i)) && n-- == 0) return v.elementAt(i);
        }
        throw new AssertionError("no " + c.getSimpleName() + " on the form");
    }

    static void type(TextField f, String s) {
        // Truncating to zero and appending replaces the contents of the buffer getText returns. No
        // new text object is set on the field.
        f.getText().setLength(0);
        f.getText().append(s);
    }

    static Object get(Object o, String name) throws Exception {
        // Walks up the superclasses because the named field may be declared on a parent of the
        // runtime class. Each class without it throws, and the loop moves on.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The reminders as a fresh load of the record store reads them. */
    static Vector reloaded(PersianDate d) {
        // The trailing braces make an anonymous subclass. The store is opened anew, so records
        // come from storage rather than from the Store's in-memory view.
        RecordStore2 s = new RecordStore2("reminders", new BasicReminder(), false) {};
        Vector all = s.getAllRecords(), v = new Vector();
        for (int i = 0; i < all.size(); i++) {
            // Keeps only the records whose date compares equal to d.
            if (((Reminder) all.elementAt(i)).getDate().compareTo(d) == 0) v.addElement(all.elementAt(i));
        }
        return v;
    }

    static Reminder bySubject(Vector v, String subject) {
        for (int i = 0; i < v.size(); i++) {
            // Returns the first match in vector order, or null when no reminder has that subject.
            if (((Reminder) v.elementAt(i)).subject.equals(subject)) return (Reminder) v.elementAt(i);
        }
        return null;
    }

    /** Opens the day list, "new", picks the kind's row in the chooser and returns the form. */
    static ActivationScreen newForm(PersianDate day, int type) {
        ItemEditScreen2 list = new ItemEditScreen2(screen(), day);
        Host.show(list);
        // Command 2 on the day list is "new". The assertion confirms it opened the kind chooser.
        list.onCommand(cmd(2));
        assertTrue(screen() instanceof TopicListScreen);
        // chooser rows: types 0-4, 9, 5-8
        int[] rows = {0, 1, 2, 3, 4, 6, 7, 8, 9, 5};
        // rows[type] is how many presses reach that kind, following the row order in the comment
        // above. Type 9 sits at row 5, so rows[9] = 5, and type 5 moves down to row 6.
        for (int i = 0; i < rows[type]; i++) AppCanvas.instance.keyPressed(-2);
        AppCanvas.instance.keyPressed(-5);
        assertTrue(screen() instanceof ActivationScreen);
        return (ActivationScreen) screen();
    }

    @Test
    public void eachKindSavedThroughTheFormIsOnItsDayWithItsExtrasAfterAReload() throws Exception {
        PersianDate day = new PersianDate(1397, 3, 14);
        // Kinds 3 and 4 are left out because they need an amount, which aCheque... covers.
        int[] kinds = {0, 1, 2, 5, 6, 7, 8, 9};
        for (int k = 0; k < kinds.length; k++) {
            int t = kinds[k];
            ActivationScreen form = newForm(day, t);
            type((TextField) field(form, Icons.class, 0), "h8 kind " + t);
            if (t == 1) type((TextField) field(form, Icons.class, 1), "note 1");
            if (t == 1 || t == 8) {
                InfoPanel time = (InfoPanel) field(form, IndicatorPanel.class, 0);
                // The four digits go in one key at a time and read back later as 07:45.
                for (char c : "0745".toCharArray()) time.onKeyPressed(c, false);
            }
            // Toggling the first LabelItem on a kind 2 form stores priority 1.
            if (t == 2) ((LabelItem) field(form, LabelItem.class, 0)).onKeyPressed(-3, false);
            // Kinds 5, 6 and 9 get 40 + t, that is 45, 46 and 49. These are the values asserted
            // after the reload.
            if (t == 5 || t == 6 || t == 9) type((TextField) field(form, ImageFooterItem.class, 0), "" + (40 + t));
            if (t == 9) ((LabelItem) field(form, LabelItem.class, 0)).onKeyPressed(-3, false);
            form.onCommand(cmd(2));
            assertTrue("kind " + t, screen() instanceof ItemEditScreen2);
            // Checks the Store right after each save. The reload below then checks that the
            // records reached storage.
            assertNotNull("kind " + t, bySubject(Store.getInstance().findItems(day), "h8 kind " + t));
        }
        Vector v = reloaded(day);
        for (int k = 0; k < kinds.length; k++) {
            Reminder r = bySubject(v, "h8 kind " + kinds[k]);
            assertNotNull("kind " + kinds[k], r);
            assertEquals(kinds[k], r.type);
        }
        Transaction2 note = (Transaction2) bySubject(v, "h8 kind 1");
        assertEquals("note 1", note.note);
        assertEquals("07:45", note.getTime().toString());
        // Each extra is checked on the reloaded object, so its class and fields must survive the
        // record round trip.
        assertEquals(1, ((TodoItem) bySubject(v, "h8 kind 2")).priority);
        // storedValue is read reflectively and compares as a Long, hence 45L.
        assertEquals(45L, get(bySubject(v, "h8 kind 5"), "storedValue"));
        assertEquals(46L, get(bySubject(v, "h8 kind 6"), "storedValue"));
        assertEquals("07:45", get(bySubject(v, "h8 kind 8"), "clockTime").toString());
        SettingsItem s = (SettingsItem) bySubject(v, "h8 kind 9");
        assertEquals(49, s.level);
        assertEquals(1, s.mode);
        assertTrue(bySubject(v, "h8 kind 7") instanceof BasicReminder);
    }

    static int count(PersianDate d, String subject) {
        int n = 0;
        Vector v = Store.getInstance().findItems(d);
        for (int i = 0; i < v.size(); i++) if (((Reminder) v.elementAt(i)).subject.equals(subject)) n++;
        return n;
    }

    @Test
    public void aWeeklyReminderRepeatsUpToItsUntilDateAndDeletingItRemovesTheSet() throws Exception {
        PersianDate day = new PersianDate(1397, 5, 1);
        ActivationScreen form = newForm(day, 0);
        type((TextField) field(form, Icons.class, 0), "h8 weekly");
        ((LabelItem) field(form, LabelItem.class, 1)).onKeyPressed(-3, false); // repeat on
        ((LabelItem) field(form, LabelItem.class, 2)).onKeyPressed(-3, false); // weekly
        ((MarkerItem) field(form, MarkerItem.class, 0)).setDate(new PersianDate(1397, 5, 22));
        form.onCommand(cmd(2));

        // Day 29 lies past the until date of 22. It must hold no copy, while 22 itself does, so
        // the until date is inclusive.
        int[] days = {1, 8, 15, 22, 29};
        // Starts at a placeholder. It is compared only from the second week on, after the first
        // week's real id has replaced it.
        int setId = -2;
        for (int i = 0; i < days.length; i++) {
            PersianDate d = new PersianDate(1397, 5, days[i]);
            assertEquals("5/" + days[i], i < 4 ? 1 : 0, count(d, "h8 weekly"));
            if (i < 4) {
                Reminder r = bySubject(Store.getInstance().findItems(d), "h8 weekly");
                assertEquals(2, r.repeatType);
                if (i > 0) assertEquals(setId, r.repeatSetId);
                setId = r.repeatSetId;
            }
        }
        // All four copies share one set id, and it must differ from -1.
        assertTrue(setId != -1);

        // delete from a later week, confirmed
        ItemEditScreen2 list = new ItemEditScreen2(screen(), new PersianDate(1397, 5, 15));
        Host.show(list);
        assertEquals(1, list.list.itemCount());
        // Command 3 is delete on the row selected in the 5/15 list. It first opens a confirmation
        // screen, which key -7 accepts.
        list.onCommand(cmd(3));
        assertTrue(screen() instanceof MenuIntroScreen);
        AppCanvas.instance.keyPressed(-7);
        assertSame(list, screen());
        assertEquals(0, list.list.itemCount());
        // Deleting one copy removes the whole set, including the earlier week 5/1 and the later
        // 5/22.
        for (int i = 0; i < days.length; i++) {
            assertEquals("5/" + days[i], 0, count(new PersianDate(1397, 5, days[i]), "h8 weekly"));
        }
    }

    @Test
    public void theSubjectTappedTwiceIntoTheEditorKeepsNoCaretBehindItAndSavesTheLastText() throws Exception {
        PersianDate day = new PersianDate(1397, 9, 2);
        final ActivationScreen form = newForm(day, 0);
        final TextField subject = (TextField) field(form, Icons.class, 0);
        // Centre of the subject field's bounds, used as the tap point.
        final int x = subject.bounds.x + subject.bounds.width / 2, y = subject.bounds.y + subject.bounds.height / 2;
        Display display = Display.getDisplay(Application.instance);
        String[] subjects = {"\u0627\u062c\u0627\u0631\u0647", "\u0627\u062c\u0627\u0631\u0647 \u062e\u0627\u0646\u0647"};
        for (int i = 0; i < 2; i++) {
            final boolean[] caret = new boolean[1];
            display.callSerially(new Runnable() { // a tap, on the event thread as the phone delivers it
                public void run() {
                    form.handlePointerDown(x, y);
                    ProgressTimer.pause(350); // the finger stays down past one caret blink
                    form.handlePointerUp(x, y);
                    caret[0] = subject.isActive();
                }
            });
            // Polls up to 60 times 50 ms, about three seconds, for the text editor to become
            // current, since the tap ran on the event thread.
            for (int t = 0; t < 60 && !(display.getCurrent() instanceof TextInputScreen); t++)
                Thread.sleep(50);
            // caret was filled in on the event thread after pointer up. A true value means the
            // field was still active behind the editor.
            assertFalse("tap " + (i + 1) + " left the caret blinking behind the editor", caret[0]);
            TextInputScreen editor = (TextInputScreen) display.getCurrent();
            editor.setString(subjects[i]);
            editor.commandAction(new Command("", Command.OK, 1), editor);
            // Lets queued display work finish before the test checks which screen is current.
            Host.settle();
            assertSame(Application.appViewer, display.getCurrent());
        }
        form.onCommand(cmd(2));
        // Only the text from the second tap must be stored after the save.
        assertNotNull(bySubject(reloaded(day), subjects[1]));
    }

    @Test
    public void anEditedReminderKeepsOneRepeatToggleAndItsRowShowsTheNewSubject() {
        PersianDate day = new PersianDate(1397, 9, 6);
        ActivationScreen form = newForm(day, 0);
        type((TextField) field(form, Icons.class, 0), "h8 old");
        ((LabelItem) field(form, LabelItem.class, 0)).onKeyPressed(-3, false); // alarm on
        ((LabelItem) field(form, LabelItem.class, 1)).onKeyPressed(-3, false); // phone on
        form.onCommand(cmd(2));
        ItemEditScreen2 list = (ItemEditScreen2) screen();
        // Command 4 opens the list's selected reminder, the one just saved, in an edit form.
        list.onCommand(cmd(4));
        ActivationScreen edit = (ActivationScreen) screen();
        ((LabelItem) field(edit, LabelItem.class, 1)).onKeyPressed(-3, false); // phone off
        Vector v = edit.scene.filteredItems;
        // The third LabelItem's first and last positions in the item vector match, so turning
        // phone off did not add a second copy of it.
        assertEquals(v.indexOf(field(edit, LabelItem.class, 2)), v.lastIndexOf(field(edit, LabelItem.class, 2)));
        type((TextField) field(edit, Icons.class, 0), "h8 new");
        edit.onCommand(cmd(2));
        ListItem2 row = list.list.getSelectedItem();
        // The row caption is compared as the list font's encoding of the new subject, not as the
        // raw string.
        assertArrayEquals(list.list.getRowFont().encode("h8 new"), row.caption);
        assertEquals(bySubject(reloaded(day), "h8 new").getIconPath(), row.iconPath);
    }

    @Test
    public void aChequeWithoutAnAmountIsRefused() {
        PersianDate day = new PersianDate(1397, 7, 9);
        for (int t = 3; t <= 4; t++) {
            ActivationScreen form = newForm(day, t);
            // Saves with the amount left empty. The form must stay open and nothing may be stored
            // for that day.
            form.onCommand(cmd(2));
            assertFalse(screen() instanceof ItemEditScreen2);
            assertEquals(0, Store.getInstance().findItems(day).size());
        }
    }
}
