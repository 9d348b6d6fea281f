/*
 * An InfoPanel that, after its normal painting, draws Icons.overlayImage centred on the middle of
 * its bottom edge; the overlay is skipped when memory is low.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class IndicatorPanel extends InfoPanel {

    public IndicatorPanel(final BaseListView parentScreen,
	    final String iconName, final short[] label,
	    final ClockTime time, final Image background) {
	super(parentScreen, iconName, label, time);
    }

    public final void paintScreen(final Graphics g) {
	super.paintScreen(g);
	// The overlay's centre lands on the bottom pixel row of the bounds.
	if (!Application.hasLowMemory)
	    g.drawImage(Icons.overlayImage, bounds.x
		    + (bounds.width / 2), bounds.bottom() - 1,
		    Graphics.HCENTER | Graphics.VCENTER);
    }
}
