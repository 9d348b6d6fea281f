/*
 * Base for text renderers that turn strings into glyph arrays, measure them and draw them in one
 * colour carried by a sprite image. Subclasses supply the encoding, layout and drawing, and they
 * build the coloured sprite through createColorImage, with tintImage available to recolour an
 * image. setColor decides which colour to build and copies the sprite's height into height, which
 * serves as the row height. markRanges is a static helper that records whether a tag falls inside
 * any of a list of ranges.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public abstract class ListRenderer {

   protected Image sprite;
   /**
    * Row height, copied from the sprite's height each time setColor builds a sprite.
    */
   public int height;
   protected int colorType;
   protected int[] indices;

   public ListRenderer(int colorType) {
      // The sprite is cleared first so setColor cannot take its early return and always builds an
      // image, even for type 0.
      this.sprite = null;
      this.setColor(colorType);
   }

   public ListRenderer() {
      this(0);
   }

   public abstract int drawItems(Graphics g, int y, int x, AmountFormatter text, int start, int end, Vector marks);

   public abstract int layoutItem(AmountFormatter text, int start, int end);

   public abstract int drawEntry(Graphics g, int y, int x, AmountFormatter text, int start, int end);

   public abstract short[] encode(String text);

   public abstract int getTextWidth(short[] glyphs);

   public abstract short[] encodeBuffer(StringBuffer buffer);

   public abstract int getCharWidth(short glyph);

   public abstract int drawLine(Graphics g, int y, int x, short[] glyphs);

   public abstract int drawRightAligned(Graphics g, int y, int x, short[] glyphs);

   public abstract int drawLeftAligned(Graphics g, int y, int x, short[] glyphs);

   public int drawChar(Graphics g, int y, int x, short glyph, int color) {
      return 0;
   }

   /**
    * Draws a plain string left-aligned at x and returns its width.
    */
   public final int drawText(Graphics g, int y, int x, String text) {
      return drawLeftAligned(g, y, x, encode(text));
   }

   public String transformText(String text) {
      return text;
   }

   /**
    * Negative types are treated as their absolute value, so setColor(-20) builds
    * createColorImage(20). Repeating the current type does nothing once a sprite exists. Types
    * above 10 are passed through as they are, and types 0 to 4 map to fixed colours.
    */
   public final void setColor(int newColorType) {
      if(newColorType < 0) {
         newColorType = -newColorType;
      }

      if ((newColorType == this.colorType) && (this.sprite != null)) {
         return;
      }

      this.colorType = newColorType;

      try {
         if (newColorType > 10 && (newColorType != 1)) {
            this.sprite = createColorImage(newColorType);
            this.height = this.sprite.getHeight();
            return;
         }

         switch (newColorType) {
            case (0):
               this.sprite = createColorImage(0);
               break;
            case (1):
               this.sprite = createColorImage(0xffffff);
               break;
            case (2):
               this.sprite = createColorImage(0xAA0000);
               break;
            case 3:
               this.sprite = createColorImage(0xffffff);
               break;
            case 4:
               this.sprite = createColorImage(0xffffff);
               break;
         }
      } catch (IOException e) {
      }

      this.height = this.sprite.getHeight();
   }

   protected abstract Image createColorImage(int colorType) throws IOException;

   /**
    * Each pixel keeps its alpha byte and takes the tint as its colour, so a pixel 0x80123456
    * tinted with 0x00AA00 becomes 0x8000AA00.
    */
   protected final Image tintImage(Image src, int tint) {
      // With low memory, any tint other than 0xE1E1E1 is printed to the console along with the
      // renderer's class.
      if (Application.hasLowMemory && tint != 0xE1E1E1) {
         System.out.println(getClass() + ":" + Integer.toHexString(tint));
      }

      final int imageWidth = src.getWidth();
      final int imageHeight = src.getHeight();
      int rgb[] = new int[imageWidth * imageHeight];
      final int rgbLength = rgb.length;

      src.getRGB(rgb, 0, imageWidth, 0, 0, imageWidth, imageHeight);

      // Keep each pixel's alpha and replace its colour with the tint.
      for (int i = 0; i < rgbLength; i++) {
         rgb[i] = (rgb[i] & (0xFF << 24)) + tint;
      }

      // The new image uses processed alpha. A collection is requested so the full-size pixel array
      // can be freed.
      Image dst = Image.createRGBImage(rgb, imageWidth, imageHeight, true);
      System.gc();

      return dst;
   }

   /**
    * indices needs at least two slots. Both are reset to -1 and set to 0 when tag lies in any
    * range's half-open interval from major up to minor. Tag 5 against a range 3 to 5 stays -1,
    * while against 3 to 6 it gives 0. A null vector leaves both slots at -1.
    */
   public static void markRanges(int[] indices, Vector tags, int tag) {
      indices[0] = -1;
      indices[1] = -1;

      if (tags == null) {
         return;
      }

      for (int i = 0; i < tags.size(); i++) {
         PersianCalendar range = (PersianCalendar) tags.elementAt(i);
         if (tag >= range.major && tag < range.minor) {
            indices[0] = 0;
            indices[1] = 0;
         }
      }
   }
}
