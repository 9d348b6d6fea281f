package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Latin strip font for the runs between -5 markers. Glyph i of charsetString spans the columns
 * widthTable[i] to widthTable[i+1] of the strip. Text reads left to right, but like the Arabic
 * fonts a run is placed so that it ends at the x it is given.
 */
public abstract class FontBase {

    /** Width of a character the strip does not hold, such as a space. */
    private static final int GAP = 3;

    protected int[] widthTable;
    protected String charsetString;
    protected Image currentImage;
    protected Image sprite;
    public int height;
    protected int size = -1;

    public FontBase() {
    }

    public FontBase(int size) {
        setSize(size);
    }

    /**
     * Size 0 gives the strip as drawn; any other value recolours it, with 1 to 4 standing for the
     * fixed colours of ListRenderer.setColor and values above 10 for the colour itself.
     */
    public final void setSize(int newSize) {
        // A negative size counts as its positive.
        if (newSize < 0) {
            newSize = -newSize;
        }
        // The same size with a strip already loaded skips the reload.
        if (newSize == this.size && this.sprite != null) {
            return;
        }
        int tint = newSize;
        switch (newSize) {
            case 1:
            case 3:
            case 4:
                // 1, 3 and 4 tint white; 2 tints dark red.
                tint = 0xffffff;
                break;
            case 2:
                tint = 0xAA0000;
                break;
            default:
                if (newSize > 4 && newSize <= 10) {
                    // 5 to 10 keep the current strip, as setColor does.
                    if (this.sprite != null) {
                        // Returning here leaves size at its old value.
                        return;
                    }
                    // With no strip yet, 5 to 10 load it untinted.
                    tint = 0;
                }
        }
        this.size = newSize;
        // A failed load keeps the old sprite and height, though size already holds the new value.
        try {
            this.sprite = getScaledImage(tint);
        } catch (IOException e) {
        }
        if (this.sprite != null) {
            this.height = this.sprite.getHeight();
        }
    }

    /** Keeps each pixel's alpha and gives it the colour, like ListRenderer.tintImage. */
    protected final Image tintImage(Image src, int tint) {
        final int w = src.getWidth();
        final int h = src.getHeight();
        int[] rgb = new int[w * h];
        src.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // Adding works like or because the low 24 bits were cleared first: alpha 0x80 with
            // 0xAA0000 gives 0x80AA0000.
            rgb[i] = (rgb[i] & 0xFF000000) + tint;
        }
        Image dst = Image.createRGBImage(rgb, w, h, true);
        System.gc();
        return dst;
    }

    protected abstract Image getScaledImage(int size) throws IOException;

    /** Index of each character in charsetString, -1 for one it lacks. */
    public short[] shapeText(StringBuffer text) {
        short[] codes = new short[text.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = (short) charsetString.indexOf(text.charAt(i));
        }
        return codes;
    }

    private int glyphWidth(int code) {
        // Unknown codes, and the last table entry, which has no right edge, take the GAP width.
        if (code < 0 || code + 1 >= widthTable.length) {
            return GAP;
        }
        return widthTable[code + 1] - widthTable[code];
    }

    public int charWidth(char c) {
        return glyphWidth(charsetString.indexOf(c));
    }

    public int measureShaped(short[] codes) {
        int w = 0;
        for (int i = 0; i < codes.length; i++) {
            w += glyphWidth(codes[i]);
        }
        return w;
    }

    /** Draws the run so that it ends at x and returns its width. */
    public int drawShaped(Graphics g, int y, int x, short[] codes) {
        int total = measureShaped(codes);
        // Starting at x minus the run width makes the last glyph end at x: a 20-wide run at x 100
        // starts at 80.
        int cx = x - total;
        for (int i = 0; i < codes.length; i++) {
            int w = glyphWidth(codes[i]);
            // Characters the strip lacks still advance cx, which leaves a GAP-wide space.
            if (codes[i] >= 0 && codes[i] + 1 < widthTable.length && sprite != null) {
                try {
                    // drawRegion throws on a region outside the strip; that glyph is then left
                    // blank.
                    g.drawRegion(sprite, widthTable[codes[i]], 0, w, height, 0, cx, y, Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                }
            }
            cx += w;
        }
        return total;
    }

    public static ListRenderer getDefaultFont() {
        return DataProvider.getPreviousEntry();
    }

    /**
     * getFont, create and get all return the same entry for c.
     */
    public static ListRenderer getFont(int c) {
        return DataProvider.getPreviousEntryAt(c);
    }

    public static ListRenderer create(int c) {
        return DataProvider.getPreviousEntryAt(c);
    }

    public static ListRenderer get(int c) {
        return DataProvider.getPreviousEntryAt(c);
    }
}
