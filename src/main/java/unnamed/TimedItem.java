/*
 * A list row that adds a centered label, a formatted number and a separator image on top of
 * ListItem2's drawing; hideLabel turns the label on or off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public final class TimedItem extends ListItem2 {
    private long timestamp;
    private final String label;
    private boolean showLabel = true;

    public TimedItem(int kind, String text, String label, long timestamp) {
        super(kind, text);
        this.label = label;
        this.timestamp = timestamp;
    }

    public final void draw(Graphics g, int textColor, int rightX, int leftX, int y, int scrollX, int clipTop, int clipBottom, int rowHeight) {
        super.draw(g, textColor, rightX, leftX, y, scrollX, clipTop, clipBottom, rowHeight);
        if(showLabel)
            renderer.drawLine(g, y + (rowHeight - ((ListRenderer) renderer).height) / 2, (rightX - leftX) / 2, renderer.encode(label));
        renderer.drawLeftAligned(g, y + (rowHeight - ((ListRenderer) renderer).height) / 2, leftX + 12, renderer.encode(AmountFormatter.formatNumber(timestamp)));
        if(!Application.hasLowMemory)
            g.drawImage(Icons.overlayImage, AppCanvas.getScreenWidth() >> 1, y + rowHeight - 1, Graphics.VCENTER | Graphics.HCENTER);
    }
    
    
    
    public final void hideLabel(boolean hide) {
        showLabel = !hide;
    }
}
