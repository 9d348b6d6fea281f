/*
 * Base for content items that pass their header codes to ContentItem and draw the header through
 * MainScreen.drawHeader, using the frame style stored at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BoxedItem
        extends ContentItem {
    protected PersianDate frameStyle;

    public BoxedItem(short[] header, PersianDate frame) {
        super(header, (byte) 0);
        this.frameStyle = frame;
    }

    protected void paintHeader(Graphics g) {
        MainScreen.drawHeader(g, this.lowMemory, this.titleText, this.frameStyle);
    }
}
