/*
 * A date-picker list item that paints normally and then, when memory is not low, draws the shared
 * overlay image centred on the point midway across its bounds, one pixel above its bottom edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final  class MarkerItem extends JalaliDatePicker {

    public MarkerItem(BaseListView screen, String iconName, short[] label, PersianDate start, Image stateIcon) {
        super(screen, iconName, label, start);
    }

    public final void paintScreen(final Graphics g) {
        super.paintScreen(g);
        if (!Application.hasLowMemory) {
            g.drawImage(Icons.overlayImage, this.bounds.x + this.bounds.width / 2, this.bounds.bottom() - 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

}
