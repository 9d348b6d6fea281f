package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * List row that also draws a number beside the label.
 */
public final class CounterItem extends ListItem2 {

    private int count;

    public CounterItem(int itemIndex, String iconPath, int count) {
        super(itemIndex, iconPath);
        this.count = count;
    }

    public void draw(Graphics g, int startX, int startY, int x, int y, int selected, int indexLabel, int subLabel, int height) {
        super.draw(g, startX, startY, x, y, selected, indexLabel, subLabel, height);
        // The number is vertically centred in the row by subtracting the font height from the row
        // height and halving.
        renderer.drawLeftAligned(g, y + (height - ((ListRenderer) renderer).height) / 2, x + 10, renderer.encode(String.valueOf(count)));
        // The extra icon is skipped on low memory.
        if (!Application.hasLowMemory) {
            g.drawImage(Icons.overlayImage, AppCanvas.getScreenWidth() / 2, y + height - 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }
}
