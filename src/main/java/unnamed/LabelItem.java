package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class LabelItem extends ValuePicker {
    public LabelItem(BaseListView list, String value, short[] content, Vector segments, int alignment, Image extra) {
        super(list, value, content, segments, alignment, extra);
    }

    // Draws a separator below the content
    public final void paintScreen(Graphics g) {
        super.paintScreen(g);
        // The separator is skipped on low memory; anchor 3 centers it horizontally on the bottom
        // edge.
        if (!Application.hasLowMemory) {
            g.drawImage(Icons.overlayImage, bounds.x + bounds.width / 2, bounds.bottom() - 1, 3);
        }
    }
}
