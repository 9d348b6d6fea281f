/*
 * Helpers the finance tests share to drive the emulator by keys, wait for screens, move list focus
 * to a row id, and make accounts and cost groups. Waiting polls every 50 ms for at most 80 tries,
 * about four seconds, and then asserts, so a screen that never comes fails with the name of what
 * is shown instead.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertTrue;

import sama.framework.app.AppCanvas;

/** Key driving shared by the finance tests. */
final class FinanceKit {

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static void keys(int k, int times) {
        for (int i = 0; i < times; i++) {
            key(k);
        }
    }

    static void type(long number) {
        String s = String.valueOf(number);
        for (int i = 0; i < s.length(); i++) {
            // Each decimal digit is sent as its character code, so 88017 presses '8', '8', '0',
            // '1' and '7'.
            key(s.charAt(i));
        }
    }

    static Object screen() {
        return AppCanvas.getScreen();
    }

    static void show(Object screen) {
        Host.show((sama.framework.app.BaseScreen) screen);
    }

    static void waitFor(Class c) throws InterruptedException {
        for (int i = 0; i < 80 && !c.isInstance(screen()); i++) {
            Thread.sleep(50);
        }
        assertTrue("shows " + screen() + ", not " + c.getName(), c.isInstance(screen()));
    }

    /** Opens the picker of the focused lookup field and picks the row with that id. */
    static void pick(int id) throws Exception {
        Object form = screen();
        key(-5);
        waitFor(ItemPickerScreen.class);
        java.lang.reflect.Field f = ItemPickerScreen.class.getDeclaredField("list");
        f.setAccessible(true);
        // The picker keeps its list in a private field, read here by reflection.
        seek((PagedItemList) f.get(screen()), id);
        key(-7);
        waitFor(form.getClass());
    }

    /** The list of a list screen, once loaded. */
    static PagedItemList rows(BaseItem s) throws InterruptedException {
        for (int i = 0; i < 80 && s.list == null; i++) {
            Thread.sleep(50);
        }
        // Still null if the list did not load within about four seconds.
        return s.list;
    }

    /** Moves a list screen's focus to the row with that id. */
    static void focusRow(BaseItem s, int id) throws InterruptedException {
        seek(rows(s), id);
    }

    private static void seek(PagedItemList l, int id) {
        key(35); // top
        // Gives up after three times the row count of down presses; the assertion below then fails
        // if the id never came up.
        for (int i = 0; i < 3 * l.itemCount() && l.getSelectedItem().id != id; i++) {
            key(-2);
        }
        assertTrue("no row " + id, l.getSelectedItem().id == id);
    }

    static int newAccount(String name, long opening) {
        Attachment a = new Attachment(-1, name, opening);
        AccountSource.getInstance().add(a);
        return a.id;
    }

    static int newCostGroup(String name) {
        CostGroupItem g = new CostGroupItem(-1, -1, name, true);
        GroupRepository.getInstance().add(g);
        return g.id;
    }
}
