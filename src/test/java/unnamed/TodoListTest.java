/*
 * Walks a to-do category through its life on the screens: created from the category list, given a
 * to-do, marked done and undone, then deleted. Screens are driven by command ids from cmd and by
 * keys on the shared canvas, using screen, field, type and cmd from ReminderFormTest. Results are
 * checked in CategoryStore and Store as well as on the lists. dueList opens a new due list each
 * time, so each check sees the current state.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.*;
import static unnamed.ReminderFormTest.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;

/** To-do lists: categories, a category's to-dos, done/undone and the due list. */
public class TodoListTest {

    /**
     * Runs once before the test so the canvas and stores are available.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static void down(int n) {
        for (int i = 0; i < n; i++) AppCanvas.instance.keyPressed(-2);
    }

    /**
     * Each row's id indexes the screen's items vector, and the match is by identity, so the row
     * must hold the same object.
     */
    static boolean listed(ItemEditScreen2 s, Reminder r) {
        for (int i = 0; i < s.list.itemCount(); i++) {
            if (s.items.elementAt(s.list.getItemAt(i).id) == r) return true;
        }
        return false;
    }

    /** The icon of the reminder's row: a due to-do shows the check box of its state. */
    static String icon(ItemEditScreen2 s, Reminder r) {
        for (int i = 0; i < s.list.itemCount(); i++) {
            if (s.items.elementAt(s.list.getItemAt(i).id) == r) return s.list.getItemAt(i).iconPath;
        }
        return null;
    }

    static EditForm dueList() {
        // Command 1 on a new task chooser opens the due list, which must then be the current
        // screen, an EditForm.
        TaskChoiceForm tasks = new TaskChoiceForm(screen());
        Host.show(tasks);
        tasks.onCommand(cmd(1));
        assertTrue(screen() instanceof EditForm);
        return (EditForm) screen();
    }

    @Test
    public void aToDoMarkedDoneLeavesTheDueListAndOnlyAnEmptyCategoryIsDeleted() throws Exception {
        TaskChoiceForm tasks = new TaskChoiceForm(screen());
        Host.show(tasks);
        down(1);
        // One row down, then command 1 opens the category list.
        tasks.onCommand(cmd(1));
        AudioListScreen categories = (AudioListScreen) screen();

        // new category
        categories.onCommand(cmd(2));
        EntryEditScreen edit = (EntryEditScreen) screen();
        type((TextField) field(edit, Icons.class, 0), "8070");
        ((SelectItem) field(edit, SelectItem.class, 0)).onKeyPressed(-3, false);
        edit.onCommand(cmd(2));
        assertSame(categories, screen());
        Vector all = CategoryStore.getInstance().getCategories();
        Category cat = (Category) all.lastElement();
        assertEquals("8070", cat.title);
        // the second picture offered is the fourth icon
        assertEquals(3, cat.iconIndex);
        // The list shows one row per stored category.
        assertEquals(all.size(), categories.list.itemCount());

        // open it and add a to-do due today
        down(all.size() - 1);
        categories.onCommand(cmd(6));
        ItemListForm todos = (ItemListForm) screen();
        todos.onCommand(cmd(2));
        ActivationScreen form = (ActivationScreen) screen();
        type((TextField) field(form, Icons.class, 0), "8071");
        // the "completed" choice redraws the form and leaves it open
        LabelItem completed = (LabelItem) field(form, LabelItem.class, 1);
        // Two presses bring the choice back to where it started, so the to-do is saved as not
        // completed, as asserted below.
        completed.onKeyPressed(-3, false);
        assertSame(form, screen());
        completed.onKeyPressed(-3, false);
        form.onCommand(cmd(2));
        assertSame(todos, screen());
        Vector entries = cat.getEntries();
        assertEquals(1, entries.size());
        TodoItem todo = (TodoItem) entries.elementAt(0);
        assertFalse(todo.completed);
        // The row icon equals getDataPath both before and after the to-do is marked done.
        assertEquals(todo.getDataPath(), icon(todos, todo));
        assertTrue(listed(dueList(), todo));
        assertEquals(todo.getDataPath(), icon((EditForm) screen(), todo));

        // done: gone from the due list, stored as completed
        Host.show(todos);
        // Command 6 marks the selected to-do done and command 7 undoes it, as the asserts show.
        todos.onCommand(cmd(6));
        assertTrue(todo.completed);
        assertEquals(todo.getDataPath(), icon(todos, todo));
        assertFalse(listed(dueList(), todo));
        // The done state is also in the stored record, not only in the object on screen.
        assertTrue(((TodoItem) Store.getInstance().get(todo.id)).completed);
        Host.show(todos);
        todos.onCommand(cmd(7));
        assertTrue(listed(dueList(), todo));

        // a category with a to-do is kept; once empty it is deleted
        Host.show(categories);
        // Delete is confirmed with key -7; the category is kept because it still holds a to-do.
        categories.onCommand(cmd(3));
        AppCanvas.instance.keyPressed(-7);
        assertNotNull(CategoryStore.getInstance().get(cat.id));
        Host.show(todos);
        // Deleting the to-do removes it from Store and empties the list, so the next delete of the
        // category goes through.
        todos.onCommand(cmd(3));
        AppCanvas.instance.keyPressed(-7);
        assertNull(Store.getInstance().get(todo.id));
        assertEquals(0, todos.list.itemCount());
        Host.show(categories);
        categories.onCommand(cmd(3));
        AppCanvas.instance.keyPressed(-7);
        assertNull(CategoryStore.getInstance().get(cat.id));
    }
}
