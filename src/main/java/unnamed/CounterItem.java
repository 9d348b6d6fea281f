/*
 * A list row that draws a number at its left edge over the normal row, plus a centred overlay
 * image at the bottom unless memory is low. The number is kept in a field and changed with
 * setCount.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public final class CounterItem extends ListItem2 {

    private int count;

    public CounterItem(int itemIndex, String iconPath, int count) {
        super(itemIndex, iconPath);
        this.count = count;
    }

    public void draw(Graphics g, int textColor, int rightX, int leftX, int y, int scrollX, int clipTop, int clipBottom, int rowHeight) {
        super.draw(g, textColor, rightX, leftX, y, scrollX, clipTop, clipBottom, rowHeight);
        // Vertically centres the number. For a row height of 30 and a font height of 14 it is
        // drawn at y + 8, 10 pixels right of leftX.
        renderer.drawLeftAligned(g, y + (rowHeight - ((ListRenderer) renderer).height) / 2, leftX + 10, renderer.encode(String.valueOf(count)));
        if (!Application.hasLowMemory) {
            // Drawn at the horizontal screen centre on the row's last pixel line.
            g.drawImage(Icons.overlayImage, AppCanvas.getScreenWidth() / 2, y + rowHeight - 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }
}
