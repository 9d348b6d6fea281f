package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class LabelItem extends ValuePicker {
    public LabelItem(BaseListView parent, String iconName, short[] labelCodes, Vector values, int selectedIndex, Image icon) {
        super(parent, iconName, labelCodes, values, selectedIndex, icon);
    }

    // Draws a separator below the content
    public final void paintScreen(Graphics g) {
        super.paintScreen(g);
        // The separator is skipped on low memory; it is centred on the bottom edge.
        if (!Application.hasLowMemory) {
            g.drawImage(Icons.overlayImage, bounds.x + bounds.width / 2, bounds.bottom() - 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
