package unnamed;

/**
 * The program's DataProvider: the normal font is ArabicFont2, the large one ArabicFontRenderer,
 * and readSamples gives the shared glyph strings (labels, buttons, messages) by index.
 */
public final class SampleSource extends DataProvider {

    // glyph strings by index; the data is not part of this tree, so every entry is empty
    private static final short[][] samples = new short[96][];

    public SampleSource() {
        // Ready at once; there is nothing to load.
        this.ready = true;
    }

    public final short[] readSamples(int index) {
        // An out-of-range index gives an empty array instead of throwing.
        if (index < 0 || index >= samples.length) {
            return new short[0];
        }

        // An empty slot is filled once, so later calls for the same index return the same array.
        if (samples[index] == null) {
            samples[index] = new short[0];
        }

        return samples[index];
    }

    protected final ListRenderer loadCurrent() {
        // The current and previous fonts are the same shared ArabicFont2.
        return ArabicFont2.getInstance();
    }

    protected final ListRenderer loadAt(int index) {
        return ArabicFont2.getInstance(index);
    }

    protected final ListRenderer loadPrevious() {
        return ArabicFont2.getInstance();
    }

    protected final ListRenderer loadPreviousAt(int index) {
        return ArabicFont2.getInstance(index);
    }

    /**
     * A font of its own, so that two colours can be in use at once.
     */
    protected final ListRenderer loadEntryBefore(int fontType) {
        // Unlike loadAt, a new instance on every call.
        return new ArabicFont2(fontType);
    }

    protected final ListRenderer loadNext() {
        return ArabicFontRenderer.getInstance();
    }

    protected final ListRenderer loadNextAt(int index) {
        return ArabicFontRenderer.getInstanceAt(index);
    }

    protected final ListRenderer loadLast() {
        return ArabicFontRenderer.getInstance();
    }

    protected final ListRenderer loadEntryAfter(int fontType) {
        // A new large-font instance on every call, like loadEntryBefore.
        return new ArabicFontRenderer(fontType);
    }
}
