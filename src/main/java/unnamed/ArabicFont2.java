/*
 * Gives TextLayout a bitmap font. A single font image is loaded lazily from a resource and shared
 * by all instances, and tinted copies are cached per RGB value. Every encode method hands the same
 * character string, width table and two fixed numbers to ArabicTextShaper to turn text into glyph
 * code arrays. getInstance keeps one shared object, and getInstance(int) recolours it on every
 * call, so all holders of it draw in the colour set last.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Arabic font rendering.
 */
public final class ArabicFont2 extends TextLayout {

	/**
	 * Stays null until loadFontImage first succeeds; after that every instance and every tinted
	 * copy starts from this one image.
	 */
	private static Image fontImage = null;
	/**
	 * Maps Integer RGB keys to tinted images. It is created on the first non-zero colour request
	 * and is never cleared here, so each distinct colour keeps one image in memory.
	 */
	private static Hashtable glyphCache;
	/**
	 * The constructors hand this array to the base class by reference, so any change made to it
	 * after construction is seen through indices as well.
	 */
	private int[] glyphOffsets = new int[] { 3, 7, 16, 23, 30, 37, 43, 49, 57,
			65, 71, 78, 84, 90, 97, 104, 111, 115, 120, 126, 130, 134, 137,
			140, 144, 150, 157, 161, 165, 171, 179, 186, 193, 197, 202, 207,
			213, 223, 232, 240, 248, 257, 267, 273, 277, 281, 286, 294, 302,
			307, 311, 320, 328, 333, 337, 346, 354, 359, 365, 371, 378, 385,
			390, 397, 402, 408, 414, 417, 421, 430, 439, 447, 454, 464, 471,
			474, 477, 487, 495, 502, 508, 520, 531, 538, 544, 556, 567, 573,
			579, 588, 597, 603, 609, 622, 633, 641, 647, 656, 662, 671, 677,
			686, 692, 701, 708, 717, 724, 732, 740, 748, 755, 765, 774, 788,
			802, 811, 820, 835, 848, 858, 867, 883, 896, 906, 915, 931, 944,
			950, 954, 958, 962, 966, 970, 977, 982, 988, 993, 1000, 1006, 1015,
			1021, 1028, 1035, 1043, 1050, 1056, 1063, 1071, 1078, 1085, 1091,
			1099, 1106, 1110, 1115, 1127, 1138, 1143, 1148, 1160, 1171, 1176,
			1181, 1193, 1204, 1209, 1212, 1224, 1236, 1240, 1244, 1248, 1252,
			1257, 1260, 1265, 1271 };
	/**
	 * Passed as the second argument to every shaper call, so all encode methods measure glyphs
	 * with the same table.
	 */
	private short[] glyphWidths = new short[] { 175, 174, 174, 175, 173, 172,
			172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166,
			167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155,
			149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137,
			136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130,
			130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124,
			125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113,
			107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94,
			96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80,
			81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
			63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49,
			48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172,
			172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172,
			37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172,
			172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172,
			31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172,
			172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172,
			24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172,
			172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172,
			17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172,
			172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172,
			10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172,
			172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172,
			172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1 };
	/**
	 * The same string goes to all three shaper calls, so every encode method draws on one
	 * character set.
	 */
	private String alphabet = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

	/**
	 * Created by whichever getInstance form is called first; that call fixes the starting colour.
	 */
	private static ArabicFont2 instance = null;

	/**
	 * Constructing directly bypasses the shared instance, but the new object still shares the
	 * static image and tint cache.
	 */
	public ArabicFont2() {
		super();
		// The base TextLayout reads glyph positions through indices, so each constructor has to
		// point it at this font's offset table before any text is laid out.
		indices = glyphOffsets;
	}

	public ArabicFont2(int color) {
		super(color);
		indices = glyphOffsets;
	}

	/**
	 * 
	 * 
	 * @return black
	 */
	public static ArabicFont2 getInstance() {
		// Black is applied only when the shared object is first created. Later calls return it
		// with whatever colour getInstance(int) last set.
		if (instance == null) {
			instance = new ArabicFont2(0x000000);
		}
		return instance;
	}

	public static ArabicFont2 getInstance(int color) {
		if (instance == null) {
			instance = new ArabicFont2(color);
		}
		// Runs even on the creating call, so an existing instance is recoloured each time.
		instance.setColor(color);
		return instance;
	}

	/**
	 * If createImage throws, the IOException propagates and fontImage stays null, so the next call
	 * tries again.
	 */
	private static Image loadFontImage() throws IOException {
		if (fontImage == null) {
			fontImage =  Image.createImage("/a/fonts/h14b.png");
		}

		return fontImage;
	}

	/**
	 * Unlike the other encode methods, this one uses shapeMixedText, working on a fresh copy of
	 * the string.
	 */
	public final short[] encodeString(String str) {
		return ArabicTextShaper.shapeMixedText(alphabet, glyphWidths, 39, 49,
				new StringBuffer(str));
	}

	/**
	 * Hands the caller's own buffer to the shaper, not a copy.
	 */
	public final short[] encodeBuffer(StringBuffer buffer) {
		return ArabicTextShaper.shapeText(alphabet, glyphWidths, 39, 49, buffer);
	}

	/**
	 * Same result as encodeBuffer on a new buffer built from text.
	 */
	public final short[] encode(String text) {
		return encodeBuffer(new StringBuffer(text));
	}

	/**
	 * Differs from encodeBuffer only by the trailing false passed to shapeText.
	 */
	public final short[] bufferToGlyphs(StringBuffer b, boolean formfeed) {
		return ArabicTextShaper.shapeText(alphabet, glyphWidths, 39, 49, b,
				false);
	}

	/**
	 * Colour 0 returns the shared base image and is never cached. Any other colour is looked up by
	 * its Integer key and tinted on a miss. For example, the first request for 0xFF0000 tints the
	 * image and stores it, and the second request returns the same Image object.
	 */
	protected final Image createColorImage(int colorRgb) throws IOException {
		if (colorRgb == 0) {
			return loadFontImage();
		}
		if (glyphCache == null) {
			glyphCache = new Hashtable();
		}
		Image colorImage;
		if ((colorImage = (Image) glyphCache.get(new Integer(colorRgb))) != null) {
			return colorImage;
		}

		colorImage = tintImage(loadFontImage(), colorRgb);
		glyphCache.put(new Integer(colorRgb), colorImage);
		return colorImage;
	}
}
