package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

public final  class MenuEntry {

    private short[] payload;
    private int menuId;
    private boolean selected;
    private static int itemSize;
    public int statusCode;

    public MenuEntry(final int id, final short[] options) {
        this.selected = false;
        this.statusCode = 404;
        this.menuId = id;
        this.payload = options;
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

    public static int getScaledItemSize() {
        return MenuEntry.itemSize * RecordStorage.mode;
    }

    public final Image getImage() {
        return null;
    }

    static {
        MenuEntry.itemSize = 22;
    }

}
