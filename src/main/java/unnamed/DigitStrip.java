package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A digit strip font (SmallLabel, LargeLabel): glyphs 0 to 9 are the digits and glyph 10 the date
 * separator. The strip and its tinted copies are cached by path and colour.
 */
abstract class DigitStrip extends CellImage {

    /**
     * Shared by all strips and never emptied: the path alone keys the raw strip, "path#colour" a
     * tinted copy.
     */
    private static final Hashtable images = new Hashtable();

    DigitStrip(int color) {
        super(color);
    }

    /** The strip's resource path; called from the constructor, so it must be a constant. */
    protected abstract String stripPath();

    /** Digits become glyphs 0 to 9 and any other character the separator. */
    public final short[] encodeBuffer(StringBuffer text) {
        short[] codes = new short[text.length()];
        for (int i = 0; i < codes.length; i++) {
            char c = text.charAt(i);
            // '5' gives 5, while a space, '/' or a non-ASCII digit gives 10.
            codes[i] = (short) ((c >= '0' && c <= '9') ? c - '0' : 10);
        }
        return codes;
    }

    public final short[] encodeString(String text) {
        return encodeBuffer(new StringBuffer(text));
    }

    protected final Image createColorImage(int color) throws IOException {
        String key = stripPath() + "#" + color;
        Image image = (Image) images.get(key);
        if (image == null) {
            Image strip = (Image) images.get(stripPath());
            if (strip == null) {
                strip = Image.createImage(stripPath());
                images.put(stripPath(), strip);
            }
            // Colour 0 reuses the raw strip untinted.
            image = color == 0 ? strip : tintImage(strip, color);
            images.put(key, image);
        }
        return image;
    }
}
