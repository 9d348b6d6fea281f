/*
 * Shows a fixed, searchable list of 21 glyph-coded captions. Choosing one reads the text stored
 * for that row from a bundled resource and shows it in a CachedScreen. The row id, which is the
 * index in chapterData, is also the number in the resource name, so the table order and the
 * resource files must stay in step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import sama.framework.app.BaseScreen;

public final class ChapterListScreen extends LabelledItem {

    private final BaseScreen backTarget;
    private static short[] titleGlyphs = {123, 64, 131, 61, -2, 59, 168, 49, 50, -2, 169, 129, -2, 87, 130, 175, 69, -2, 71, 148, 48, 134};
    /**
     * One caption per row, in glyph codes. Its index becomes the row id and the resource number in
     * loadQrData.
     */
    private static short[][] chapterData = {{34, 30, -2, 123, 64, 131, 61, -2, 99, 66, 82, 164, 64, 159}, {35, 30, -2, 123, 64, 131, 61, -2, 131, 65, 73}, {36, 30, -2, 123, 64, 131, 61, -2, 135, 137, 168, 69}, {37, 30, -2, 123, 64, 131, 61, -2, 49, 124}, {38, 30, -2, 123, 64, 131, 61, -2, 169, 75, 130, 141, 70, 68}, {39, 30, -2, 123, 64, 131, 61, -2, 65, 169, 87, 98, 60}, {40, 30, -2, 123, 64, 131, 61, -2, 149, 70, 98, 60}, {41, 30, -2, 123, 64, 131, 61, -2, 71, 74, 84}, {42, 30, -2, 123, 64, 131, 61, -2, 169, 67, 122, 168, 69}, {33, 34, 30, -2, 123, 64, 131, 61, -2, 67, 164, 168}, {34, 34, 30, -2, 123, 64, 131, 61, -2, 169, 99, 74, 168}, {35, 34, 30, -2, 157, 122, 64, 131, 61, -2, 119, 70, 124}, {36, 34, 30, -2, 123, 64, 131, 61, -2, 87, 134, 131}, {37, 34, 30, -2, 123, 64, 131, 61, -2, 129, 75, 128, 75, 60}, {38, 34, 30, -2, 123, 64, 131, 61, -2, 99, 168, 135, 49, 168, 159}, {39, 34, 30, -2, 123, 64, 131, 61, -2, 157, 82, 168, 153, 130}, {40, 34, 30, -2, 123, 64, 131, 61, -2, 169, 75, 82, 168, 91, 130, 65, 69}, {41, 34, 30, -2, 123, 64, 131, 61, -2, 67, 114, 130}, {42, 34, 30, -2, 123, 64, 131, 61, -2, 169, 137, 74, 168, 117}, {33, 35, 30, -2, 123, 64, 131, 61, -2, 91, 74, 88}, {34, 35, 30, -2, 123, 64, 131, 61, -2, 67, 168, 125}};

    public ChapterListScreen(BaseScreen backTarget, PersianDate date) {
        super(titleGlyphs, date, (byte) 0);
        this.backTarget = backTarget;
    }

    /**
     * Turns on the search box, then adds the rows in table order with ids 0 to 20.
     */
    protected void loadItems(PagedItemList list) {
        list.showSearchBox(true);
        for (int i = 0; i < chapterData.length; ++i) {
            addItem(new ListItem2(i, chapterData[i]));
        }
    }

    protected void createCommands() {
        short[] actionKey = {169, 67, 156, 136, 168, 167};
        short[] closeKey = {165, 168, 129, 79, 118, 158};
        addCommand(new MenuEntry(0, closeKey), 0);
        // Id 0 returns and id 1 opens. The options entry also carries id 1.
        addCommand(new MenuEntry(1, actionKey), 1);
        setOptions(new MenuEntry(1, actionKey));
    }

    public void onCommand(MenuEntry entry) {
        if (entry.getId() == 0) {
            canvas.setScreen(backTarget);
            return;
        }
        // Any command other than 0 opens the selected row. The text may be null if loading failed.
        canvas.setScreen(new CachedScreen(this, list.getSelectedItem().caption, loadQrData()));
    }

    /**
     * Builds the resource name from the selected id, for example id 12 gives "/c/qr12.c", and
     * reads one string from it with ListEntry.readString. An end of stream leaves the result null
     * but still closes the streams. Any other exception is printed, skips the closes and returns
     * null.
     */
    private StringBuffer loadQrData() {
        StringBuffer result = null;
        try {
            InputStream inputStream = getClass().getResourceAsStream("/c/qr" + list.getSelectedItem().id + ".c");
            DataInputStream din = new DataInputStream(inputStream);
            try {
                result = ListEntry.readString(din);
            } catch (EOFException e) {
            }
            din.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
