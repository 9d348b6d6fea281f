package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;
import sama.framework.app.Host;

public class ContentTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * Screens switch inside keyPressed: each assert after a key reads the new screen with no wait.
     */
    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    /** The text a CachedScreen was given (null when its file could not be read). */
    static StringBuffer text(BaseScreen page) throws Exception {
        // Reads the private field "text" by reflection; renaming it in CachedScreen breaks these
        // tests.
        Field f = CachedScreen.class.getDeclaredField("text");
        f.setAccessible(true);
        return (StringBuffer) f.get(page);
    }

    /** Opens content tile n, then every row of its list in turn; returns how many rows opened. */
    static int openEveryRow(int tile, Class listClass) throws Exception {
        CategoryMenuScreen menu = new CategoryMenuScreen(new Host.RecordingScreen());
        Host.show(menu);
        // The menu opens on tile 0, and each down press moves one tile.
        for (int k = 0; k < tile; k++) {
            key(-2);
        }
        key(-5);
        assertSame(listClass, AppCanvas.getScreen().getClass());
        BaseItem list = (BaseItem) AppCanvas.getScreen();
        int rows = list.list.itemCount();
        for (int i = 0; i < rows; i++) {
            ListItem2 row = (ListItem2) list.list.getSelectedItem();
            // Row ids run from 0 to rows-1 in list order. The down press at the end of the loop
            // moves the selection one row.
            assertEquals(i, row.id);
            key(-5);
            BaseScreen page = AppCanvas.getScreen();
            assertTrue(page instanceof CachedScreen);
            // assertSame: the page's title is the row's caption object itself.
            assertSame(row.caption, ((CachedScreen) page).titleText);
            assertNotNull("row " + i, text(page));
            // The shipped texts are empty: down, up and '*' leave the page as it is.
            key(-2);
            key(-1);
            key(42);
            assertSame(page, AppCanvas.getScreen());
            key(-6);
            // Back returns the same list instance with its selection kept, so the next down press
            // reaches the following row.
            assertSame(list, AppCanvas.getScreen());
            key(-2);
        }
        key(-6);
        assertSame(menu, AppCanvas.getScreen());
        return rows;
    }

    @Test
    public void everyChapterOpensItsText() throws Exception {
        // 21 chapters here and 29 content pages below; these counts change whenever the shipped
        // lists do.
        assertEquals(21, openEveryRow(0, ChapterListScreen.class));
    }

    @Test
    public void everyContentPageOpensItsText() throws Exception {
        assertEquals(29, openEveryRow(1, ContentMenuScreen.class));
    }
}
