package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The small digit strip (12 px): glyphs 0 to 9 are the digits and glyph 10 the date separator.
 * Tinted copies of the strip are cached by colour.
 */
public final class SmallLabel extends CellImage {

    private static Image fontImage = null;

    private static Hashtable glyphCache;

    private static SmallLabel instance = null;

    /** Digit d spans digitOffsets[d] to digitOffsets[d+1]; the separator is the last span. */
    private int[] digitOffsets = { 0, 7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 74 };

    public SmallLabel(int color) {
        super(color);
        indices = digitOffsets;
    }

    /**
     * One shared instance, recoloured on each call, which changes it for earlier holders too.
     */
    public static SmallLabel getInstance(int color) {
        if (instance == null) {
            instance = new SmallLabel(color);
        }
        instance.setColor(color);
        return instance;
    }

    private static Image loadFontImage() throws IOException {
        if (fontImage == null) {
            fontImage = Image.createImage("/a/fonts/d12.png");
        }
        return fontImage;
    }

    /** Digits become glyphs 0 to 9 and any other character the separator. */
    public final short[] encodeBuffer(StringBuffer text) {
        short[] codes = new short[text.length()];
        for (int i = 0; i < codes.length; i++) {
            char c = text.charAt(i);
            codes[i] = (short) ((c >= '0' && c <= '9') ? c - '0' : 10);
        }
        return codes;
    }

    public final short[] encodeString(String text) {
        return encodeBuffer(new StringBuffer(text));
    }

    protected final Image createColorImage(int color) throws IOException {
        if (color == 0) {
            return loadFontImage();
        }
        if (glyphCache == null) {
            glyphCache = new Hashtable();
        }
        Image image = (Image) glyphCache.get(new Integer(color));
        if (image == null) {
            image = tintImage(loadFontImage(), color);
            glyphCache.put(new Integer(color), image);
        }
        return image;
    }
}
