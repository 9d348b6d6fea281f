/*
 * Supplies an Arabic bitmap font as a shared TextLayout. The constructors hand the glyphOffsets
 * table to the inherited indices field. The encode methods turn text into glyph codes by passing
 * charSet, glyphCodes and the caller's text to ArabicTextShaper. createColorImage supplies the
 * glyph strip image in a given colour. The strip is read once from a resource into a static field,
 * and each non-zero colour is tinted once and kept in a static table, so every instance shares the
 * same images; getInstance and getScaledInstance share one static instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
* Arabic font.
*/
public final class ArabicFont extends TextLayout {
    
    /** Master image. */
    private static Image fontImage = null;

    /** Cached tinted images. */
    private static Hashtable glyphCache;

    /** Glyph offsets. */
    private int[] glyphOffsets = {
        1, 5, 9, 14, 18, 22, 27, 32, 37, 42, 47, 51, 56, 60, 72, 82, 90, 93, 101, 110, 116, 121, 125,
        129, 133, 142, 150, 158, 164, 168, 177, 184, 192, 196, 204, 214, 223, 233, 242, 251, 260, 269, 279, 288,
        294, 299, 304, 317, 329, 335, 340, 353, 365, 371, 376, 389, 402, 408, 416, 423, 432, 440, 446, 454, 460,
        468, 474, 480, 484, 496, 507, 516, 522, 532, 540, 545, 548, 560, 571, 578, 587, 604, 619, 628, 636, 653,
        668, 675, 680, 693, 704, 711, 716, 730, 744, 750, 758, 768, 781, 788, 796, 806, 819, 830, 841, 855, 867,
        877, 888, 901, 913, 926, 938, 957, 975, 987, 998, 1018, 1036, 1047, 1058, 1077, 1094, 1105, 1115, 1134,
        1152, 1159, 1165, 1173, 1179, 1187, 1193, 1203, 1210, 1220, 1227, 1238, 1248, 1260, 1274, 1285, 1296, 1306,
        1321, 1333, 1343, 1355, 1369, 1380, 1391, 1402, 1417, 1423, 1428, 1443, 1456, 1461, 1466, 1480, 1494, 1500,
        1505, 1520, 1534, 1539, 1543, 1557, 1571, 1576, 1579, 1584, 1588, 1594, 1598, 1604, 1609
    };

    /**
    * Glyph mapping table.
    */
    private short[] glyphCodes = { 
        175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164,
        166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146,
        147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
        129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111,
        110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87,
        86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
        63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46,
        43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172,
        172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
        172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
        172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172,
        172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172,
        172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9,
        172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3,
        172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1
    };
    
    /**
     * Used only as the lookup set handed to ArabicTextShaper by encodeString and encodeBuffer,
     * together with glyphCodes and the same two bounds.
     */
    private String charSet = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    /**
     * Shared by getInstance and getScaledInstance; whichever runs first creates it, and later
     * calls reuse it.
     */
    private static ArabicFont instance = null;
    
    public ArabicFont() { indices = glyphOffsets; }
    
    public ArabicFont(int color) {
        super(color);
        indices = glyphOffsets;
    }

    /**
     * Creates the shared instance with colour 0 if none exists; an existing instance keeps
     * whatever colour getScaledInstance last set.
     */
    public static ArabicFont getInstance() {
        if (instance == null)
            instance = new ArabicFont(0);
        return instance;
    }

    /**
     * Unlike getInstance, this resets the colour on every call, and the change is seen by every
     * holder of the shared instance.
     */
    public static ArabicFont getScaledInstance(int color) {
        if (instance == null)
            instance = new ArabicFont(color);
        instance.setColor(color);
        return instance;
    }

    /**
     * Reads the strip only on the first successful call; if createImage throws, fontImage stays
     * null and the next call tries again.
     */
    private static Image loadFontImage() throws IOException {
        if (fontImage == null) {
            fontImage = Image.createImage("/a/fonts/n14.png");
        }
        return fontImage;
    }
    
    /**
     * Wraps the text in a new buffer and uses the mixed-text shaper, whereas encodeBuffer and
     * encode use shapeText.
     */
    public final short[] encodeString(String text) {
        return ArabicTextShaper.shapeMixedText(charSet, glyphCodes, 39, 49, new StringBuffer(text));
    }

    /**
     * Hands the caller's own buffer to the shaper rather than a copy.
     */
    public final short[] encodeBuffer(StringBuffer text) {
        return ArabicTextShaper.shapeText(charSet, glyphCodes, 39, 49, text);
    }

    public final short[] encode(String text) {
        return encodeBuffer(new StringBuffer(text));
    }

    /**
     * Example: a first request for colour 255 misses the cache, tints the master strip and stores
     * the result under 255; the next request for 255 returns that stored image without tinting
     * again.
     */
    protected final Image createColorImage(int color) throws IOException {
        // colour 0 uses the untinted master image
        if (color == 0)
            return loadFontImage();
        
        if (glyphCache == null)
            glyphCache = new Hashtable();

        Image cachedImage = (Image) glyphCache.get(new Integer(color));
        if (cachedImage != null)
            return cachedImage;

        cachedImage = tintImage(loadFontImage(), color);
        glyphCache.put(new Integer(color), cachedImage);
        return cachedImage;
    }
}
