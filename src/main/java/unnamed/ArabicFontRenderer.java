/*
 * Supplies the parent TextLayout with an Arabic-script glyph set. Both constructors point the
 * inherited indices at this class's offset table and turn shaping on with fixed shaping
 * parameters. Text becomes glyph codes by passing the alphabet and glyphWidths tables to
 * ArabicTextShaper. Drawing images come from one PNG sheet that is loaded once and shared by every
 * instance. Colours other than 0 are made by tinting that sheet and kept in a static table, so
 * each colour is tinted once per run, and the two static accessors hand out one shared instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Arabic-script font renderer backed by the /a/fonts/l14b.png glyph sheet.
 * Renders colored variants by tinting the base image.
 */
public final class ArabicFontRenderer extends TextLayout {

	/**
	 * Field initializers run before this body, so glyphOffsets is already filled when it is
	 * assigned to indices.
	 */
	public ArabicFontRenderer() {
		indices = glyphOffsets;
		shapingEnabled = true;
		shapeCharA = 'K';
		shapeCharB = 'J';
		shapeCharC = 168;
		shapeCharD = 172;
		shapeCharE = 8;
		shapeBaseIndex = 176;
	}

	public ArabicFontRenderer(int colorIndex) {
		// Sets up the same way as the no-argument constructor, after the colour index has gone to
		// the TextLayout constructor.
		super(colorIndex);
		indices = glyphOffsets;
		shapingEnabled = true;
		shapeCharA = 'K';
		shapeCharB = 'J';
		shapeCharC = 168;
		shapeCharD = 172;
		shapeCharE = 8;
		shapeBaseIndex = 176;
	}

	public static ArabicFontRenderer getInstance() {
		// Creates the shared instance with colour 0 on first use. Later calls return it with
		// whatever colour getInstanceAt set last.
		if (instance == null) {
			instance = new ArabicFontRenderer(0);
		}
		return instance;
	}

	public static ArabicFontRenderer getInstanceAt(int colorIndex) {
		if (instance == null) {
			instance = new ArabicFontRenderer(colorIndex);
		}
		// Unlike getInstance, this re-applies the colour on every call, so callers that share the
		// instance change each other's colour.
		instance.setColor(colorIndex);
		return instance;
	}

	private static Image loadBaseImage() throws IOException {
		// Loaded lazily into a static field, so the resource is decoded once and serves every
		// instance and every tint.
		if (baseImage == null) {
			baseImage = Image.createImage("/a/fonts/l14b.png");
		}
		return baseImage;
	}

	public final short[] encodeString(String input) {
		// Wraps the string in a new StringBuffer, so the caller's String is untouched. This method
		// uses mixed-text shaping, while encodeBuffer uses plain shapeText.
		return ArabicTextShaper.shapeMixedText(alphabet, glyphWidths, 39, 49, new StringBuffer(input));
	}

	public final short[] encodeBuffer(StringBuffer buf) {
		return ArabicTextShaper.shapeText(alphabet, glyphWidths, 39, 49, buf);
	}

	public final short[] shapeBufferWithFlag(StringBuffer buf, boolean flag) {
		return ArabicTextShaper.shapeText(alphabet, glyphWidths, 39, 49, buf, false);
	}

	/**
	 * Create tinted version of the base image for the given color.
	 * Caches results in a hashtable keyed by color index.
	 * colorIndex 0 = base image (no tint).
	 */
	protected final Image createColorImage(int colorIndex) throws IOException {
		// Colour 0 is the untinted sheet itself and never enters the cache.
		if (colorIndex == 0) {
			return loadBaseImage();
		}
		if (imageCache == null) {
			imageCache = new Hashtable();
		}
		// Keys are boxed Integers, so lookups match by value. On a miss the base sheet is tinted
		// and stored, so a second request for colour 3 returns the same Image object.
		Image colorImage = (Image) imageCache.get(new Integer(colorIndex));
		if (colorImage == null) {
			colorImage = tintImage(loadBaseImage(), colorIndex);
			imageCache.put(new Integer(colorIndex), colorImage);
		}
		return colorImage;
	}

	private static Image baseImage = null;
	private static ArabicFontRenderer instance = null;
	/**
	 * Static, so tinted images are shared across instances. The table is created on the first
	 * request for a non-zero colour.
	 */
	private static Hashtable imageCache;
	/**
	 * Both constructors assign this table to the inherited indices field.
	 */
	private int[] glyphOffsets = new int[] {
		1, 5, 9, 14, 18, 22, 27, 32, 37, 42, 47, 51, 56, 60, 70,
		79, 87, 91, 96, 102, 108, 114, 118, 123, 126, 136, 145, 151,
		157, 162, 170, 179, 188, 192, 199, 208, 216, 226, 234, 242,
		251, 260, 268, 277, 283, 288, 292, 305, 317, 321, 326, 339,
		351, 355, 360, 373, 385, 391, 398, 405, 414, 421, 427, 436,
		444, 453, 461, 465, 469, 481, 491, 499, 505, 515, 521, 526,
		530, 542, 551, 561, 569, 587, 602, 611, 619, 636, 651, 657,
		662, 674, 685, 691, 696, 714, 730, 736, 745, 755, 767, 775,
		783, 794, 806, 816, 825, 839, 851, 860, 869, 883, 895, 908,
		922, 944, 965, 978, 991, 1013, 1034, 1045, 1055, 1074, 1092,
		1103, 1113, 1132, 1150, 1158, 1165, 1174, 1181, 1189, 1196,
		1206, 1213, 1223, 1229, 1241, 1252, 1264, 1279, 1291, 1302,
		1315, 1329, 1342, 1353, 1365, 1380, 1392, 1403, 1416, 1431,
		1435, 1440, 1456, 1471, 1475, 1480, 1497, 1512, 1516, 1521,
		1537, 1553, 1557, 1560, 1577, 1592, 1598, 1601, 1607, 1611,
		1617, 1620, 1627, 1632, 1643, 1655, 1665, 1677, 1687, 1699
	};
	/**
	 * Passed together with alphabet to ArabicTextShaper by each of the three encode methods.
	 */
	private short[] glyphWidths = new short[] {
		175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171,
		169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163,
		157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151,
		145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139,
		135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
		129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125,
		119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113,
		107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101,
		95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89,
		83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77,
		71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
		63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56,
		53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47,
		45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34,
		172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37,
		172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40,
		172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32,
		172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29,
		172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
		172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23,
		172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20,
		172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17,
		172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14,
		172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11,
		172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8,
		172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5,
		172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2,
		172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1
	};
	/**
	 * The character set that input is shaped against. It is passed with glyphWidths on every
	 * encode call.
	 */
	private String alphabet = "\u0622\u0623\u0625\u0627\u0628\u067E"
			+ "\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631"
			+ "\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639"
			+ "\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648"
			+ "\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:"
			+ "=-%/[]{}.\u060C\u061B)(\u00BB\u00AB!\u061F'\""
			+ "\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064C"
			+ "abcdef";
}
