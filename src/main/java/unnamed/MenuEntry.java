/*
 * Plain holder for a menu command. It keeps an id that onCommand handlers switch on, a label as a
 * short array, a checked flag, and a shortcut key that starts at 404.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

public final class MenuEntry {

    private short[] payload;
    private int menuId;
    private boolean selected;
    private static int itemSize = 22;
    public int shortcutKey;

    public MenuEntry(final int id, final short[] label) {
        this.selected = false;
        this.shortcutKey = 404;
        this.menuId = id;
        this.payload = label;
    }

    public final int getId() {
        return this.menuId;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(final boolean checked) {
        this.selected = checked;
    }

    public final short[] getPayload() {
        return this.payload;
    }

    /**
     * The base size of 22 times RecordStorage.mode; with mode 2 this gives 44.
     */
    public static int getScaledItemSize() {
        return MenuEntry.itemSize * RecordStorage.mode;
    }

    /**
     * Always returns null, so entries carry no image.
     */
    public final Image getImage() {
        return null;
    }

}
