package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public final class TimedItem extends ListItem2 {
    private long timestamp;
    private final String label;
    private boolean showLabel = true;

    public TimedItem(int kind, String line1, String line2, long timestamp) {
        super(kind, line1);
        label = line2;
        this.timestamp = timestamp;
    }

    public final void draw(Graphics g, int centerY, int topY, int lineHeight, int centerX, int innerX, int innerY, int innerW, int innerH) {
        super.draw(g, centerY, topY, lineHeight, centerX, innerX, innerY, innerW, innerH);
        // The second label is drawn only while showLabel is set. The formatted timestamp below is
        // drawn every time.
        if(showLabel)
            renderer.drawLine(g, centerX + (innerH - ((ListRenderer) renderer).height) / 2, (topY - lineHeight) / 2, renderer.encode(label));
        renderer.drawLeftAligned(g, centerX + (innerH - ((ListRenderer) renderer).height) / 2, lineHeight + 12, renderer.encode(AmountFormatter.formatNumber(timestamp)));
        if(!Application.hasLowMemory)
            g.drawImage(Icons.overlayImage, AppCanvas.getScreenWidth() >> 1, centerX + innerH - 1, Graphics.VCENTER | Graphics.HCENTER);
    }
    
    
    
    public final void hideLabel(boolean hide) {
        showLabel = !hide;
    }
}
