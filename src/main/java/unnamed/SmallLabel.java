package unnamed;

/**
 * The small digit strip (12 px): glyphs 0 to 9 are the digits and glyph 10 the date separator.
 */
public final class SmallLabel extends DigitStrip {

    private static SmallLabel instance = null;

    /** Digit d spans digitOffsets[d] to digitOffsets[d+1]; the separator is the last span. */
    private int[] digitOffsets = { 0, 7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 74 };

    public SmallLabel(int color) {
        super(color);
        // The spans are set per instance. For example, digit 3 is 21 to 28 (7 px) and the
        // separator is 70 to 74 (4 px).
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

    protected final String stripPath() {
        return "/a/fonts/d12.png";
    }
}
