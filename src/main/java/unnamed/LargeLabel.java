package unnamed;

/**
 * The large digit strip (14 px): glyphs 0 to 9 are the digits and glyph 10 the date separator.
 */
public final class LargeLabel extends DigitStrip {

    private static LargeLabel instance = null;

    /** Digit d spans digitOffsets[d] to digitOffsets[d+1]; the separator is the last span. */
    private int[] digitOffsets = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 85 };

    public LargeLabel(int color) {
        super(color);
        // The strip is cut at these offsets through indices.
        indices = digitOffsets;
    }

    /**
     * One shared instance, recoloured on each call, which changes it for earlier holders too.
     */
    public static LargeLabel getInstance(int color) {
        if (instance == null) {
            instance = new LargeLabel(color);
        }
        instance.setColor(color);
        return instance;
    }

    protected final String stripPath() {
        return "/a/fonts/d14.png";
    }
}
