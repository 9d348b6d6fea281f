/*
 * A text input box that, after its normal painting, draws Icons.overlayImage centred on its bottom
 * edge unless Application.hasLowMemory is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class ImageFooterItem extends TextInputBox {
    public ImageFooterItem(BaseListView owner, String iconName, short[] titleCodes, StringBuffer txt, Image hiddenChars, boolean groupDigits) {
        super(owner, iconName, titleCodes, txt, groupDigits);

    }

    public final void paintScreen(Graphics g) {
        super.paintScreen(g);

        // The image is centred on bounds.bottom() - 1, so it straddles the lower border.
        if (!Application.hasLowMemory)
            g.drawImage(Icons.overlayImage, this.bounds.x + this.bounds.width / 2, this.bounds.bottom() - 1, Graphics.VCENTER | Graphics.HCENTER);
    }
}
