/*
 * Provides a font drawn from one glyph image: charset and glyphCodes are handed to
 * ArabicTextShaper to turn text into glyph codes, and glyphOffsets is installed as the inherited
 * indices table by both constructors. Images come from createColorImage, which loads the font PNG
 * once into a static field and keeps one tinted copy per non-zero color in a static Hashtable.
 * getInstance hands out a single shared object, so a color set through it applies to every holder.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class GlyphFont extends TextLayout {
    private static Image cachedImage = null;
    private static Hashtable imageCache;

    // Glyph offsets in the font image
    private int[] glyphOffsets = {
            2,7,14,21,27,32,38,42,
            50,56,61,67,72,77,83,89,
            96,99,103,108,112,115,118,121,
            123,129,135,138,142,142,142,148,
            154,158,163,166,171,179,187,194,
            201,209,217,223,226,230,233,240,
            248,251,255,262,270,273,277,284,
            292,296,302,307,313,319,324,329,
            333,339,343,347,350,358,365,372,
            378,386,393,395,398,406,413,419,
            424,434,444,450,455,465,475,480,
            485,493,501,506,511,522,531,538,
            544,551,557,564,569,576,582,589,
            596,603,610,617,623,630,637,645,
            652,665,676,684,692,704,716,724,
            732,745,757,766,773,786,798,803,
            806,810,814,817,820,826,830,836,
            840,846,851,858,864,870,875,882,
            888,894,900,907,912,918,924,931,
            937,941,944,955,965,969,973,983,
            993,997,1001,1011,1021,1024,1028,1039,
            1048,1052,1055,1059,1062,1066,1069,1074,1079
    };

    // Four glyph codes per character of the charset
    private short[] glyphCodes = {
            175,174,174,175,
            173,172,172,173,
            171,170,170,171,
            169,168,168,169,
            165,164,166,167,
            161,160,162,163,
            157,156,158,159,
            153,152,154,155,
            149,148,150,151,
            145,144,146,147,
            141,140,142,143,
            137,136,138,139,
            135,134,134,135,
            133,132,132,133,
            131,130,130,131,
            129,128,128,129,
            127,126,126,127,
            123,122,124,125,
            119,118,120,121,
            115,114,116,117,
            111,110,112,113,
            107,106,108,109,
            103,102,104,105,
            99,98,100,101,
            95,94,96,97,
            91,90,92,93,
            87,86,88,89,
            83,82,84,85,
            79,78,80,81,
            75,74,76,77,
            71,70,72,73,
            67,66,68,69,
            65,64,64,65,
            63,62,62,63,
            59,58,60,61,
            59,58,57,56,
            53,52,54,55,
            49,48,50,51,
            45,44,46,47,
            45,44,46,43,
            172,172,172,33,172,172,172,34,172,172,172,35,172,172,172,36,172,172,172,37,
            172,172,172,38,172,172,172,39,172,172,172,40,172,172,172,41,172,172,172,42,
            172,172,172,32,172,172,172,31,172,172,172,30,172,172,172,29,172,172,172,28,
            172,172,172,27,172,172,172,26,172,172,172,25,172,172,172,24,172,172,172,23,
            172,172,172,22,172,172,172,21,172,172,172,20,172,172,172,19,172,172,172,18,
            172,172,172,17,172,172,172,16,172,172,172,15,172,172,172,14,172,172,172,13,
            172,172,172,12,172,172,172,11,172,172,172,10,172,172,172,9,172,172,172,8,
            172,172,172,7,172,172,172,6,172,172,172,5,172,172,172,4,172,172,172,3,
            172,172,172,2,172,172,172,1,172,172,172,0,172,172,172,-1
    };

    /**
     * The string holds 84 characters and glyphCodes holds 336 entries, four for each character, so
     * adding a character here needs four matching codes there.
     */
    private String charset = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u0621"+
                                "0123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static GlyphFont instance = null;

    public GlyphFont(int color) {
        super(color);
        indices = glyphOffsets;
    }

    public GlyphFont() {
        indices = glyphOffsets;
    }

    public static GlyphFont getInstance() {
        // A new instance starts with color 0, which createColorImage serves with the untinted
        // image.
        if (instance == null) { instance = new GlyphFont(0); }
        return instance;
    }

    public static GlyphFont getInstance(int color) {
        // The color is applied even when the instance already exists, so each call recolors the
        // one shared font.
        if (instance == null) { instance = new GlyphFont(color); }
        instance.setColor(color);
        return instance;
    }

    private static Image loadFontImage() throws IOException {
        // Loaded on first use and shared by all instances; Image.createImage throws IOException if
        // the resource cannot be read, leaving the field null so a later call tries again.
        if (cachedImage == null) {
            cachedImage = Image.createImage("/a/fonts/h12b.png");
        }
        return cachedImage;
    }

    public final short[] encodeString(String text) {
        // The String is copied into a new StringBuffer for shapeMixedText, while encodeBuffer
        // passes the caller's buffer to shapeText as it is.
        return ArabicTextShaper.shapeMixedText(this.charset, this.glyphCodes, 39, 49, new StringBuffer(text));
    }

    public final short[] encodeBuffer(StringBuffer sb) {
        return ArabicTextShaper.shapeText(this.charset, this.glyphCodes, 39, 49, sb);
    }

    // Tinted font image, cached per color
    protected final Image createColorImage(int color) throws IOException {
        // Color 0 skips both tinting and the cache.
        if (color == 0) {
            return loadFontImage();
        }
        // Keyed by the Integer color: two calls with the same non-zero color tint once and then
        // return the same Image.
        if (imageCache == null) { imageCache = new Hashtable(); }
        Image glyph = (Image) imageCache.get(new Integer(color));
        if (glyph != null) { return glyph; }
        // If loading or tinting throws, nothing is stored and the next call tries again.
        glyph = tintImage(loadFontImage(), color);
        imageCache.put(new Integer(color), glyph);
        return glyph;
    }
}
