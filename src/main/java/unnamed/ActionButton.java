/*
 * A pressable row that draws an optional icon at its right edge and a right-aligned glyph label,
 * and calls its ActionListener when pressed by key or pointer while enabled. The constructor loads
 * the icon only when memory is not low. layoutBounds must run before painting to set the padding,
 * font and text offset. paintScrolled moves the bounds for a scroll offset and then paints through
 * paintScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;

public class ActionButton extends Bounds {
   private final ActionListener action;
   private Image icon;
   private ListRenderer labelFont;
   private int iconPadding;
   private int textX;

   public ActionButton(int id, String iconPath, short[] glyphs, ActionListener action) {
      super(glyphs);
      this.action = action;
      // With low memory the icon stays null, so layout and painting take the text-only path.
      if (iconPath != null && !Application.hasLowMemory) {
         this.icon = IconCache.loadImage(iconPath, true);
      }

      this.id = id;
   }

   public final void layoutBounds(int x, int width) {
      super.layoutBounds(x, width);
      this.iconPadding = 3;
      TextField.loadFonts();
      this.labelFont = TextField.primaryFont;
      // textX is how far the label's right edge sits left of the button's right edge: 9 pixels
      // without an icon, or 9 plus the icon width, so 25 for a 16-pixel icon.
      this.textX = this.icon == null ? this.iconPadding * 3 : this.iconPadding * 3 + this.icon.getWidth();
   }

   public final void paintScrolled(Graphics graphics, int y, int xOffset) {
      this.bounds.y = y;
      // The x shift is undone after painting, so the stored x stays the laid-out position, while y
      // keeps the value passed in.
      this.bounds.x -= xOffset;
      this.paintScreen(graphics);
      this.bounds.x += xOffset;
   }

   public void paintScreen(Graphics graphics) {
      if (this.icon != null) {
         // The icon's top-right corner sits inside the right padding.
         graphics.drawImage(this.icon, this.bounds.x + this.bounds.width - this.iconPadding, this.bounds.y + this.iconPadding, Graphics.TOP | Graphics.RIGHT);
      }

      if (this.labelGlyphs != null) {
         // Before layout has set a font, this falls back to the current font index.
         ListRenderer font = this.labelFont == null ? DataProvider.getPreviousEntryAt(TextField.labelColor) : this.labelFont;

         font.drawRightAligned(graphics, this.bounds.y + this.iconPadding, this.bounds.x + this.bounds.width - this.textX, this.labelGlyphs);
      }

   }

   public final boolean onKeyPressed(int keyCode, boolean repeated) {
      // Key -5 fires the action, like a pointer press, only when the button is enabled.
      if (keyCode == -5 && this.isEnabled()) {
         this.action.doAction(this);
         return true;
      } else {
         return super.onKeyPressed(keyCode, repeated);
      }
   }

   public final boolean onPointerPressed(int x, int y) {
      if (this.isEnabled()) {
         this.action.doAction(this);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Drags are never consumed, so they pass on to whatever handles an unconsumed event.
    */
   public final boolean onPointerDragged(int x, int y) {
      return false;
   }
}
