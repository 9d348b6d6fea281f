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

    public Icons(BaseListView canvas, String imgName, short[] label, StringBuffer value, Image formImg)
    {
        super(canvas, imgName, label, value, formImg);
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
            // Anchor 3 (HCENTER|VCENTER) centres the image on the bottom border line.
            g.drawImage(overlayImage, this.bounds.x + this.bounds.width / 2, this.bounds.bottom() - 1, 3);
        }
    }
}
