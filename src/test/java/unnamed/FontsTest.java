package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The bitmap fonts, the shaper and the label table. */
public class FontsTest {

    private static final String BEH = "\u0628", ALEF = "\u0627";

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    private static Graphics graphics() {
        return Image.createImage(2400, 20).getGraphics();
    }

    /**
     * A glyph's width is the gap between its offset and the next, so indices has one more entry
     * than there are glyphs.
     */
    private static int width(TextLayout f, short c) {
        return f.indices[c + 1] - f.indices[c];
    }

    /** Each strip holds every glyph of its offset table: drawing all codes advances by the whole table. */
    @Test
    public void everyGlyphOfEveryStripIsDrawnAtItsTableWidth() {
        TextLayout[] fonts = {new ArabicFont(0), new ArabicFont2(0), new ArabicFontRenderer(0),
                new GlyphFont(0), new GlyphFont2(0), new ArabicFont2(0xAA0000)};
        // Heights run parallel to fonts, one per entry.
        int[] heights = {14, 14, 14, 12, 12, 14};
        for (int f = 0; f < fonts.length; f++) {
            TextLayout font = fonts[f];
            int n = font.indices.length - 1;
            short[] all = new short[n];
            // The counter is a short, so this holds only while a table has fewer than 32768
            // glyphs.
            for (short c = 0; c < n; c++) {
                all[c] = c;
            }
            String name = font.getClass().getName();
            assertEquals(name, heights[f], font.height);
            // drawChar swallows a region outside the strip and counts it 0 wide
            assertEquals(name, font.indices[n] - font.indices[0], font.drawRightAligned(graphics(), 0, 2300, all));
        }
        SmallFontFactory latin = SmallFontFactory.getInstance();
        // The Latin sprite must reach the last offset of its width table, or its last glyph would
        // lie outside it.
        assertTrue(latin.sprite.getWidth() >= latin.widthTable[latin.widthTable.length - 1]);
    }

    /** An encoded string advances by the sum of its glyph widths, its spaces and its Latin run. */
    @Test
    public void encodedTextAdvancesByTheSumOfItsGlyphWidths() {
        TextLayout font = (TextLayout) DataProvider.getPreviousEntry();
        short[] codes = font.encodeString(BEH + BEH + " 12 abc");
        // the Latin word is escaped into a run that the Latin strip draws
        assertEquals(11, codes.length);
        assertEquals(-5, codes[6]);
        assertEquals('a', codes[7]);
        assertEquals(-5, codes[10]);
        SmallFontFactory latin = SmallFontFactory.getInstance();
        // Each space adds 2, and the -5 markers add nothing, so the sum is four glyphs, 4 px of
        // space and the three Latin widths.
        int expected = width(font, codes[0]) + width(font, codes[1]) + width(font, codes[3]) + width(font, codes[4])
                + 2 + 2 + latin.charWidth('a') + latin.charWidth('b') + latin.charWidth('c');
        assertEquals(expected, font.drawRightAligned(graphics(), 0, 600, codes));
        // Both alignments must give the same advance.
        assertEquals(expected, font.drawLeftAligned(graphics(), 0, 10, codes));
    }

    /** Letters take their initial, medial, final or isolated form; digit runs are stored reversed. */
    @Test
    public void shaperPicksTheFormsAndKeepsDigitRunsInOrder() {
        ListRenderer font = new ArabicFont2(0);
        short iso = font.encode(BEH)[0];
        short[] three = font.encode(BEH + BEH + BEH);
        short ini = three[0], med = three[1], fin = three[2];
        // Four different codes: every position has a form of its own.
        assertEquals(4, new java.util.HashSet<Short>(java.util.Arrays.asList(iso, ini, med, fin)).size());
        assertArrayEquals(new short[] {ini, fin}, font.encode(BEH + BEH));
        // A space encodes as -2 and breaks the joining, so each letter is isolated.
        assertArrayEquals(new short[] {iso, -2, iso}, font.encode(BEH + " " + BEH));
        // alef does not join to the left, so the letter after it starts a new word
        short[] broken = font.encode(BEH + ALEF + BEH);
        assertEquals(ini, broken[0]);
        assertEquals(iso, broken[2]);
        // a line break, and a diacritic drawn over the glyph before it
        assertEquals(-4, font.encode(BEH + "\n" + BEH)[1]);
        assertTrue(font.encode(BEH + "\u064e")[1] > 200);

        short one = font.encode("1")[0], two = font.encode("2")[0], slash = font.encode("/")[0];
        assertTrue(one != two);
        // drawn right to left, the reversed codes read "12" and "1/2" left to right
        assertArrayEquals(new short[] {two, one}, font.encode("12"));
        assertArrayEquals(new short[] {two, slash, one}, font.encode("1/2"));
        assertArrayEquals(new short[] {iso, -2, two, one, -2, iso}, font.encode(BEH + " 12 " + BEH));
    }

    /** The digit fonts draw every digit and the date separator from their own strips. */
    @Test
    public void digitFontsDrawNumbersAndDatesFromTheirStrips() {
        CellImage[] fonts = {new SmallLabel(0), new LargeLabel(0x112233)};
        for (int f = 0; f < fonts.length; f++) {
            CellImage digits = fonts[f];
            assertEquals(f == 0 ? 12 : 14, digits.height);
            int[] off = digits.indices;
            // In 1404 one digit repeats, so one strip width counts twice.
            assertEquals((off[2] - off[1]) * 2 + (off[5] - off[4]) + (off[1] - off[0]), digits.measureNumber(1404));
            // drawRegion throws if a digit or the separator lies outside the strip
            digits.drawNumber(graphics(), 0, 0, 1234567890);
            digits.drawDate(graphics(), 0, 0, new PersianDate(1404, 10, 9));
        }
    }

    /** NegarApp installs SampleSource: a label for every index the screens read, fonts per mode. */
    @Test
    public void sampleSourceGivesLabelsAndFonts() {
        assertTrue(DataProvider.instance instanceof SampleSource);
        // Indexes 0 to 86 inclusive must all give a label.
        for (int i = 0; i <= 86; i++) {
            assertNotNull("label " + i, DataProvider.instance.readSamples(i));
        }
        assertTrue(DataProvider.getPreviousEntry() instanceof ArabicFont2);
        assertTrue(DataProvider.getNextEntry() instanceof ArabicFontRenderer);
        // a text field keeps two colours at once, so these must be fonts of their own
        ListRenderer a = DataProvider.getEntryBefore(0x111111), b = DataProvider.getEntryBefore(0x222222);
        assertNotSame(a, b);
        assertEquals(0x111111, a.colorType);
        ListRenderer c = DataProvider.getEntryAfter(0x333333);
        assertTrue(c instanceof ArabicFontRenderer);
        assertNotSame(c, DataProvider.getEntryAfter(0x444444));
        assertEquals(0x333333, c.colorType);
    }
}
