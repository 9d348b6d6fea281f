package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

/**
 * Text field that draws an overlay image centred on its bottom edge
 */

public final class Icons extends TextField
{
    public static Image overlayImage = null;

    public Icons(BaseListView parent, String iconName, short[] label, StringBuffer value, Image cursorImage)
    {
        super(parent, iconName, label, value, cursorImage);
    }

    /**
     * The overlay is drawn after the field so it sits on top. overlayImage must be set before
     * painting unless memory is low.
     */
    public final void paintScreen(Graphics g)
    {
        super.paintScreen(g);

        if (!Application.hasLowMemory)
        {
            // The image is centred on the bottom border line.
            g.drawImage(overlayImage, this.bounds.x + this.bounds.width / 2, this.bounds.bottom() - 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
