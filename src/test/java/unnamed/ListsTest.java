package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * PagedItemList (ScrollableList2 on low memory) of ListItem2 rows in the choice field's picker and
 * in a list screen; the form container (ScrollableList3 on low memory) of a form screen.
 */
public class ListsTest {

    /** The letter keypad key 2 types first. */
    private static final char BE = '\u0628';

    /**
     * Each test class boots the host once. The tests share its screen stack and static settings,
     * so any test that changes them restores them.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /** A form with one choice field, built the way TransactionScreen builds its ListItems. */
    static class ChoiceForm extends FrameItem {
        final Vector options = new Vector();
        final int value;
        ListItem field;

        ChoiceForm(int value) {
            super(new short[0], null, (byte) 0);
            this.value = value;
            // Eight rows; ids 901..908; rows 0, 3 and 6 hold the letter of key 2.
            for (int i = 0; i < 8; i++)
                options.addElement(new ListItem2(901 + i, (i % 3 == 0 ? "a" + BE : "q") + i));
        }

        protected void buildScene(BaseListView scene) {
            // A value of -1 matches no row id. The picker then starts on the first row, 901, as
            // the first test relies on.
            field = new ListItem(scene, null, new short[0], options, value);
            scene.add(field);
        }

        protected void createCommands() {
            // Command id and index are both 0. The picker is opened by the select key, not by this
            // command.
            addCommand(new MenuEntry(0, new short[0]), 0);
        }

        public void onCommand(MenuEntry e) {
        }
    }

    private static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    /** Opens the form and its picker with the select key; returns the picker's list. */
    private static PagedItemList openPicker(ChoiceForm form) throws Exception {
        Host.show(form);
        // Key -5 is select. With the choice field focused, it opens the picker.
        key(-5);
        assertSame(ItemPickerScreen.class, AppCanvas.getScreen().getClass());
        // The picker's list is private, so it is read by reflection.
        java.lang.reflect.Field f = ItemPickerScreen.class.getDeclaredField("list");
        f.setAccessible(true);
        return (PagedItemList) f.get(AppCanvas.getScreen());
    }

    /** Types key 2 once into the list's search box and waits for the letter to be committed. */
    private static void typeKey2(PagedItemList list) throws InterruptedException {
        // The filter is applied off this thread. The loop waits at most 60 × 50 ms = 3 s for the
        // row count to change, then returns even if it never changes.
        int before = list.itemCount();
        key('2');
        for (int i = 0; i < 60 && list.itemCount() == before; i++)
            Thread.sleep(50);
    }

    private static int selectedId(PagedItemList list) {
        return list.getSelectedItem().getId();
    }

    @Test
    public void aPickerMovesAndWrapsFiltersByTypedKeysAndReportsTheChosenId() throws Exception {
        ChoiceForm form = new ChoiceForm(-1);
        PagedItemList list = openPicker(form);
        int visible = list.visibleRowCount;
        // Wrapping only moves topIndex if there is more than one page.
        assertTrue("the rows must overflow one page", visible < 8);

        for (int i = 0; i < 7; i++)
            key(-2);
        assertEquals(908, selectedId(list));
        // The last row sits at the bottom of the page. For example, with 5 visible rows topIndex
        // is 8 - 5 = 3.
        assertEquals(8 - visible, list.topIndex);
        key(-2); // wraps to the first row
        assertEquals(901, selectedId(list));
        assertEquals(0, list.topIndex);
        key(-1); // and back to the last
        assertEquals(908, selectedId(list));
        assertEquals(8 - visible, list.topIndex);

        typeKey2(list);
        // Rows 0, 3 and 6 hold the letter, so ids 901, 904 and 907 remain.
        assertEquals(3, list.itemCount());
        assertEquals(901, selectedId(list));
        key(-2);
        // The second filtered row is at index 1, but the picker reports its own id 904, not a
        // position.
        assertEquals(904, selectedId(list));
        key(-5);
        assertSame(form, AppCanvas.getScreen());
        // Select returns to the form and writes the chosen id into the field.
        assertEquals(904, form.field.getSelectedValue());
    }

    @Test
    public void aPickerOpensOnTheFieldsValueAndDeletingTheFilterBringsBackEveryRow() throws Exception {
        ChoiceForm form = new ChoiceForm(906);
        PagedItemList list = openPicker(form);
        assertEquals(906, selectedId(list));
        // Opening on a preset value must scroll that row into view.
        assertTrue(list.topIndex <= list.selectedIndex && list.selectedIndex < list.topIndex + list.visibleRowCount);

        typeKey2(list);
        assertEquals(3, list.itemCount());
        // Key -8 deletes the typed letter. Deleting it empties the filter.
        key(-8);
        assertEquals(8, list.itemCount());
        key(-6); // back: the field keeps its value
        assertSame(form, AppCanvas.getScreen());
        assertEquals(906, form.field.getSelectedValue());
    }

    @Test
    public void aListScreenMovesAPageWithStarAndHashAndOpensTheSelectedRow() {
        pageThroughContentMenu(PagedItemList.class);
        // hasLowMemory is a global static. The finally block resets it so later tests do not build
        // low-memory lists.
        Application.hasLowMemory = true;
        try {
            pageThroughContentMenu(ScrollableList2.class);
        } finally {
            leaveLowMemory();
        }
    }

    private void pageThroughContentMenu(Class listClass) {
        ContentMenuScreen menu = new ContentMenuScreen(AppCanvas.getScreen());
        Host.show(menu);
        PagedItemList list = menu.list;
        assertSame(listClass, list.getClass());
        int rows = list.itemCount(), page = list.visibleRowCount;
        // Two page moves down must stay inside the list.
        assertTrue(rows > 2 * page);

        // Key 42 is '*', which moves a page down. Key 35 is '#', which moves a page up.
        key(42);
        assertEquals(page, list.selectedIndex);
        key(42);
        assertEquals(2 * page, list.selectedIndex);
        key(35);
        assertEquals(page, list.selectedIndex);
        key(35);
        assertEquals(0, list.selectedIndex);
        // Up from row 0 wraps to the last row, shown at the bottom of the page.
        key(-1);
        assertEquals(rows - 1, list.selectedIndex);
        assertEquals(rows - page, list.topIndex);
        key(-2);
        assertEquals(0, list.selectedIndex);
        // After wrapping to row 0, down moves to row 1, whose id is 1.
        key(-2);
        key(-5); // opens the selected page
        assertSame(CachedScreen.class, AppCanvas.getScreen().getClass());
        assertEquals(1, list.getSelectedItem().id);
        // emptied, the list paints no row
        list.clearItems();
        // A 1×1 image is enough, since nothing may be drawn.
        list.paint(Image.createImage(1, 1).getGraphics());
        assertEquals(0, list.drawnRows);
    }

    @Test
    public void aFormMovesItsFocusWithUpAndDownAndWrapsOnBothMemoryModes() {
        moveThroughSearchForm(BaseListView.class);
        Application.hasLowMemory = true;
        try {
            moveThroughSearchForm(ScrollableList3.class);
        } finally {
            leaveLowMemory();
        }
    }

    /** Back to normal memory, on a screen built for it (one built on low memory cannot paint there). */
    private static void leaveLowMemory() {
        Application.hasLowMemory = false;
        // A screen built in low-memory mode cannot be painted in normal mode, so a fresh screen is
        // shown.
        Host.show(new Host.RecordingScreen());
    }

    /** SearchScreen2: a text field and two date fields. Only the focused item is active and takes keys. */
    private void moveThroughSearchForm(Class formClass) {
        SearchScreen2 screen = new SearchScreen2(AppCanvas.getScreen());
        Host.show(screen);
        BaseListView form = screen.scene;
        assertSame(formClass, form.getClass());
        Vector items = form.filteredItems;
        assertEquals(3, items.size());
        JalaliDatePicker end = (JalaliDatePicker) items.elementAt(2);
        // The end date must not already be 1399, or the typed digits would prove nothing.
        assertTrue(end.getDate().year != 1399);

        key(-1); // wraps to the last item
        assertEquals(2, form.selectedIndex);
        for (int i = 0; i < items.size(); i++)
            assertEquals("item " + i, i == 2, ((Bounds) items.elementAt(i)).isActive());
        key('1');
        // The digits 1, 3, 9, 9 go only to the focused end date. The text field stays empty.
        key('3');
        key('9');
        key('9');
        assertEquals(1399, end.getDate().year);
        assertEquals(0, ((TextField) items.elementAt(0)).getText().length());

        key(-2); // wraps to the first
        assertEquals(0, form.selectedIndex);
        assertTrue(((Bounds) items.elementAt(0)).isActive());
        assertTrue(!end.isActive());
        // Down from item 0 moves to item 1 without wrapping.
        key(-2);
        assertEquals(1, form.selectedIndex);
    }

    /** PagedListView of three rows over four items: the selected row's highlight sits on its own row. */
    @Test
    public void aPagedListViewHighlightsTheSelectedRowWhereItIsAfterScrollingBothWays() throws Exception {
        ListRenderer font = DataProvider.getPreviousEntry();
        // One row is h pixels tall, so a view 3 × h tall shows three rows.
        int h = font.height;
        Vector items = new Vector();
        for (int i = 0; i < 4; i++)
            items.addElement(new ListItem2(i, "r" + i));
        // The view is painted into this image. It is separate from the image whose graphics the
        // constructor takes.
        Image img = Image.createImage(60, 3 * h);
        // its scroll bar paints elsewhere, so x 1 shows the row
        PagedListView view = new PagedListView(Image.createImage(60, 3 * h).getGraphics(), new Rect(0, 0, 60, 3 * h), items, font);
        java.lang.reflect.Method paint = PagedListView.class.getDeclaredMethod("paintTo", Image.class);
        paint.setAccessible(true);
        // down to the last row, past it (scrolls), up to the top row, past it (scrolls), down twice
        int[] keys = {-2, -2, -2, -1, -1, -1, -2, -2};
        // Each character says whether the third row is highlighted after that key. Starting on row
        // 0, the selection goes to rows 1, 2, 2 (scrolled), 1, 0, 0 (scrolled), 1, 2, giving
        // "01100001".
        String onRow2 = "01100001";
        for (int k = 0; k < keys.length; k++) {
            view.handleKey(keys[k], true);
            paint.invoke(view, img);
            int[] px = new int[1];
            // The pixel at x 1, y 2h + 1 lies just inside the third row.
            img.getRGB(px, 0, 1, 1, 2 * h + 1, 1, 1);
            // Only the low 24 bits are compared, so the alpha byte is ignored.
            assertEquals("key " + k, onRow2.charAt(k) == '1', (px[0] & 0xFFFFFF) == PagedListView.highlightColor);
        }
    }
}
