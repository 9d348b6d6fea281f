/*
 * Bitmap font for Persian and Arabic text. ArabicTextShaper turns strings into glyph codes using
 * this class's charset and width table. Both static getters hand out one shared instance and reset
 * its color each time. createColorImage supplies the glyph image for a color: the strip image is
 * loaded once, and tinted copies are cached by color in a static table.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class GlyphFont2 extends TextLayout {
	private static Image fontImage = null;
	/**
	 * Static, so the cached tinted images outlive any one instance. Keys are Integer colors, and
	 * the table is never cleared.
	 */
	private static Hashtable glyphCache;
	/**
	 * Both constructors assign this table to the inherited indices field.
	 */
	private int[] charOffsets = { 0, 5, 9, 14, 19, 25, 29, 35, 41, 46, 50,
			56, 60, 65, 72, 77, 82, 84, 89, 94, 98, 102, 105, 107, 110, 115,
			120, 124, 128, 133, 138, 144, 150, 153, 156, 161, 166, 173, 179, 186,
			191, 198, 205, 211, 215, 219, 222, 230, 238, 242, 245, 254, 262,
			266, 269, 278, 286, 290, 296, 301, 307, 312, 317, 323, 327, 333, 337,
			341, 343, 351, 359, 364, 368, 375, 381, 384, 387, 394, 401, 407, 412,
			424, 434, 440, 445, 457, 467, 471, 476, 484, 491, 496, 500, 510, 518,
			523, 528, 536, 544, 549, 555, 562, 571, 578, 585, 593, 600, 607, 613,
			621, 629, 637, 645, 657, 668, 676, 683, 695, 706, 715, 722, 735, 745,
			754, 761, 774, 785, 790, 795, 800, 805, 810, 815, 821, 827, 833, 838,
			845, 852, 860, 869, 877, 884, 892, 901, 909, 916, 924, 933, 941, 948,
			956, 965, 969, 973, 983, 992, 995, 999, 1009, 1018, 1022, 1025, 1036,
			1044, 1048, 1051, 1061, 1070, 1073, 1076, 1079, 1082, 1085, 1088,
			1092, 1096 };
	private short[] charWidths = { 175, 174, 174, 175, 173, 172, 172, 173, 171,
			170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162,
			163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145,
			144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134,
			135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127,
			126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116,
			117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99,
			98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82,
			84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68,
			69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56,
			53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172,
			172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36,
			172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172,
			172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
			172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28,
			172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172,
			172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172,
			172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17,
			172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172,
			172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172,
			172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6,
			172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172,
			2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1 };
	
	private String charset = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

	public GlyphFont2() {
        // The table is assigned only after the superclass constructor has finished, so
        // TextLayout's constructor cannot see it.
        this.indices = this.charOffsets;
	}
	
	private static GlyphFont2 instance = null;

	public GlyphFont2(int x) {
		super(x);
        this.indices = this.charOffsets;
	}
	
	/**
	 * Creates the shared instance on first use with the mode constructor. Later calls to either
	 * getter reuse it, whichever getter created it.
	 */
	public static GlyphFont2 getIndexedInstance(int mode) {
		if (instance == null) {
			instance = new GlyphFont2(mode);
		}
		// This sets the mode on the shared instance, which changes it for every earlier holder.
		instance.setColor(mode);
		return instance;
	}

	public static GlyphFont2 getInstance() {
		if (instance == null) {
			instance = new GlyphFont2();
		}
		// Resetting to color 0 also affects any caller still holding the instance from
		// getIndexedInstance, which now draws in the base color.
		instance.setColor(0);
		return instance;
	}

	private static Image loadFontImage() throws IOException {
		// If createImage throws, fontImage stays null and the next call tries again.
		if (fontImage == null) {
			fontImage = Image.createImage("/a/fonts/n12b.png");
		}
		return fontImage;
	}

	public final short[] encodeString(String text) {
		// Wraps the string in a new StringBuffer and uses the mixed-text shaper. encodeBuffer
		// instead passes the caller's own buffer straight to shapeText.
		return ArabicTextShaper.shapeMixedText(this.charset, this.charWidths, 39, 49, new StringBuffer(text));
	}

	public final short[] encodeBuffer(StringBuffer text) {
		return ArabicTextShaper.shapeText(this.charset, this.charWidths, 39, 49, text);
	}

	protected final Image createColorImage(int color) throws IOException {
		// Color 0 needs no tint, so the shared base image itself is returned.
		if (color == 0) {
			return loadFontImage();
		}
		
		// tinted copies of the font image are cached by color
		if (glyphCache == null) {
			glyphCache = new Hashtable();
		}
		
		Image image = (Image) glyphCache.get(new Integer(color));
		if (image != null) {
			return image;
		}
		
		// The first request for a color tints the base image, loading the font first if needed.
		// Later requests for that color get the same Image back from the cache.
		image = tintImage(loadFontImage(), color);
		glyphCache.put(new Integer(color), image);
		return image;
	}
}
