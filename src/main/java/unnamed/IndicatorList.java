/*
 * A tagged action button that, after its normal painting, draws a shared overlay icon centred
 * horizontally on its bottom edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;

public class IndicatorList extends ActionButton {

   public IndicatorList(int tag, String id, short[] text, ActionListener handler) {
      super(tag, id, text, handler);
   }

   public final void paintScreen(Graphics g) {
      super.paintScreen(g);

      // When the application is short of memory the icon is skipped and only the plain button is
      // drawn.
      if (!Application.hasLowMemory) {
         g.drawImage(Icons.overlayImage, bounds.x + bounds.width / 2, bounds.bottom() - 1, Graphics.VCENTER | Graphics.HCENTER);
      }
   }
}
