/*
 * Shows a searchable list of fixed entries whose captions are stored as glyph codes, and opens the
 * text page for the chosen entry. loadItems adds one ListItem2 per pageData row, with the row
 * index as its id. onCommand either returns to returnScreen or reads the page resource for the
 * selected id and shows it in a CachedScreen titled with the item's caption. pageIds and pageData
 * are parallel arrays: row i of pageData is the caption for the page numbered pageIds[i].
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import sama.framework.app.BaseScreen;

public final class ContentMenuScreen extends LabelledItem {
    /**
     * Resource numbers indexed by list row. It must keep the same length and order as pageData (29
     * entries each), or a selection would open the wrong page or index past the end.
     */
    private int[] pageIds = new int[] {112, 47, 110, 58, 74, 30, 115, 67, 1, 2, 3, 4, 5, 6, 16, 10, 11, 12, 13, 14, 15, 38, 39, 40, 41, 42, 43, 44, 45};
    private final BaseScreen returnScreen;
    /**
     * Glyph codes for the screen title, passed as they are to the LabelledItem constructor.
     */
    private static short[] encodedTitle = new short[] {169, 135, 99, 48, 60, -2, 71, 66, 156, 136, 166};
    /**
     * One caption per page as glyph codes; the row index becomes the item id, which loadPageData
     * uses to index pageIds.
     */
    private static short[][] pageData = new short[][] {
        {34, 30, -2, 135, 99, 168, 51, -2, 99, 58, 134},
        {35, 30, -2, 135, 99, 168, 51, -2, 83, 70, 48, 76},
        {36, 30, -2, 135, 99, 168, 51, -2, 67, 134, 165, 60},
        {37, 30, -2, 135, 99, 168, 51, -2, 157, 64, 123, 76},
        {38, 30, -2, 129, 49, 168, 131, 159, -2, 99, 168, 119, 64, 131, 169},
        {39, 30, -2, 129, 49, 168, 131, 159, -2, 169, 71, 48, 68, -2, 169, 75, 74, 60},
        {40, 30, -2, 129, 49, 168, 131, 159, -2, 149, 168, 71, 98, 60, -2, 83, 164, 48, 130, 61},
        {41, 30, -2, 135, 99, 168, 51, -2, 99, 102, 72, -2, 169, 75, 164, 74, 168, 43},
        {42, 30, -2, 157, 98, 86, 48, 164, 168, 159, -2, 71, 118, 156, 130, 83, 60},
        {33, 34, 30, -2, 157, 98, 86, 48, 166, -2, 67, 70, 168, 129, -2, 103, 58, 130},
        {34, 34, 30, -2, 157, 98, 86, 48, 166, -2, 67, 70, 168, 129, -2, 99, 114, 130},
        {35, 34, 30, -2, 157, 98, 86, 48, 166, -2, 67, 70, 168, 129, -2, 71, 94, 130, 167},
        {36, 34, 30, -2, 157, 98, 86, 48, 166, -2, 67, 70, 168, 129, -2, 99, 118, 168, 43},
        {37, 34, 30, -2, 157, 98, 86, 48, 166, -2, 67, 70, 168, 129, -2, 115, 164, 142},
        {38, 34, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 119, 66, 164, 60},
        {39, 34, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 49, 82, 118, 66, 164, 60},
        {40, 34, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 135, 65, 119, 66, 164, 60},
        {41, 34, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 123, 60, -2, 119, 66, 164, 60},
        {42, 34, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 145, 58, 168, 131, 119, 66, 164, 60},
        {33, 35, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 161, 66, 148, 118, 66, 164, 60},
        {34, 35, 30, -2, 135, 99, 168, 51, -2, 131, 65, 129, -2, 149, 70, 98, 60},
        {35, 35, 30, -2, 131, 65, 129, -2, 119, 66, 164, 60, -2, 131, 65, 129, -2, 141, 110, 130, 159, -2, 131, 123, 64, 77, -2, 115, 74, 50, -2, 169, 75, 74, 60, -2, 99, 74, 48, 60, -2, 65, -2, 175, 75, 60},
        {36, 35, 30, -2, 129, 49, 168, 131, 159, -2, 169, 71, 48, 130, 169, 75, 70, 62, 71, 66, 48, 68, -2, 19, 99, 74, 48, 60, -2, 169, 75, 122, 74, 168, 73, 20, -2, 135, 131, -2, 131, 65, 129, -2, 49, 82, 118, 66, 164, 60},
        {37, 35, 30, -2, 0, 129, 49, 168, 131, 159, -2, 141, 110, 130, 159, -2, 129, 59, 130, 169, -2, 99, 74, 48, 58, 168, -2, 169, 75, 122, 74, 168, 73, -2, 135, 131, -2, 131, 65, 129, -2, 49, 82, 118, 66, 164, 60},
        {38, 35, 30, -2, 131, 65, 129, -2, 135, 65, 119, 66, 164, 60, -2, 131, 65, 129, -2, 169, 71, 168, 73, -2, 141, 122, 68, -2, 65, -2, 169, 71, 168, 73, -2, 141, 122, 48, 68, -2, 99, 74, 48, 58, 70, 168, -2, 169, 75, 122, 74, 168, 73},
        {39, 35, 30, -2, 131, 65, 129, -2, 123, 60, -2, 119, 66, 164, 60, -2, 131, 65, 129, -2, 169, 71, 168, 73, -2, 129, 49, 68, -2, 169, 75, 98, 168, 165, 134, 49, 68, -2, 65, -2, 169, 71, 168, 73, -2, 71, 140, 70, 134, -2, 165, 168, 87, 130, -2, 65, -2, 169, 71, 168, 73, -2, 149, 98, 90, 130, -2, 115, 168, 135, 89, -2, 99, 74, 48, 58, 72, -2, 169, 75, 122, 74, 168, 73},
        {40, 35, 30, -2, 131, 65, 129, -2, 145, 58, 168, 131, 119, 66, 164, 60, -2, 131, 65, 129, -2, 169, 71, 168, 73, -2, 71, 64, 123, 50, -2, 165, 68, -2, 149, 98, 90, 130, -2, 65, -2, 169, 71, 168, 73, -2, 131, 111, 168, -2, 65, -2, 169, 71, 168, 73, -2, 71, 140, 70, 134, -2, 157, 86, 50, -2, 65, -2, 169, 71, 168, 73, -2, 99, 74, 50, -2, 169, 75, 66, 86, 50, -2, 99, 74, 48, 58, 72, -2, 169, 75, 122, 74, 168, 73},
        {41, 35, 30, -2, 131, 65, 129, -2, 161, 66, 150, -2, 119, 66, 164, 60, -2, 131, 65, 129, -2, 169, 71, 168, 73, -2, 141, 122, 68, -2, 99, 122, 82, 130, 51, -2, 19, 99, 74, 48, 60, -2, 169, 75, 122, 74, 168, 73, 20},
        {42, 35, 30, -2, 131, 65, 129, -2, 149, 70, 98, 60, -2, 131, 65, 129, -2, 141, 110, 130, 159, -2, 115, 168, 141, 166, -2, 169, 75, 128, 71, 168, 69, -2, 19, 99, 74, 48, 60, -2, 169, 75, 122, 74, 168, 73, 20}
    };
    
    public ContentMenuScreen(BaseScreen returnScreen) {
        super(encodedTitle, null, (byte) 0);
        this.returnScreen = returnScreen;
    }
    
    protected final void loadItems(PagedItemList list) {
        // Turns on the search box, so the visible rows can be a filtered subset while each item
        // keeps its original id.
        list.showSearchBox(true);
        
        for (int i = 0; i < pageData.length; i++) {
            this.addItem(new ListItem2(i, pageData[i]));
        }
    }
    
    protected final void createCommands() {
        short[] openLabel = new short[]{169, 67, 156, 136, 168, 167};
        short[] backLabel = new short[]{165, 168, 129, 79, 118, 158};
        // Back is id 0 in slot 0 and open is id 1 in slot 1; the options entry also carries id 1,
        // so both routes open the page.
        this.addCommand(new MenuEntry(0, backLabel), 0);
        this.addCommand(new MenuEntry(1, openLabel), 1);
        this.setOptions(new MenuEntry(1, openLabel));
    }
    
    public final void onCommand(MenuEntry entry) {
        if (entry.getId() == 0) {
            this.canvas.setScreen(this.returnScreen);
        } else {
            // Any id other than 0 opens the selected page. The page text is read at this point,
            // and a failed read passes null as the buffer.
            this.canvas.setScreen(new CachedScreen(this, this.list.getSelectedItem().caption, this.loadPageData()));
        }
    }
    
    // Reads the text resource that belongs to the selected entry.
    private StringBuffer loadPageData() {
        StringBuffer buffer = null;
        InputStream in = null;
        DataInputStream stream = null;
        
        try {
            // The selected item's id is its row in pageData, so it picks the page even after a
            // search has filtered the list.
            String path = "/c/ad" + this.pageIds[this.list.getSelectedItem().id] + ".c";
            in = this.getClass().getResourceAsStream(path);
            stream = new DataInputStream(in);
            
            try {
                // An EOFException from the read is swallowed and leaves buffer null, but the
                // streams below are still closed.
                buffer = ListEntry.readString(stream);
            } catch (EOFException e) {
            }

            stream.close();
            in.close();
        } catch (Exception e) {
            // Any other error, including one thrown while closing, is only printed; a buffer that
            // was already read is still returned.
            e.printStackTrace();
        }
        
        return buffer;
    }
}
