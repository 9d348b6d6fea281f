package unnamed;

/**
 * Small 0xRRGGBB colour helper: shades of one colour for borders and lines.
 */
public final class ColorTool {
    private final int rgb;

    public ColorTool(final int rgb) {
        // Alpha and any bits above 24 are dropped, so getRgb stays within 0 to 0xFFFFFF.
        this.rgb = rgb & 0xFFFFFF;
    }

    /**
     * Each channel scaled to 70 %.
     */
    public final ColorTool darker() {
        // Integer division truncates: 0xFF becomes 178 (0xB2) and 0x10 becomes 11.
        final int r = ((rgb >> 16) & 0xFF) * 7 / 10;
        final int g = ((rgb >> 8) & 0xFF) * 7 / 10;
        final int b = (rgb & 0xFF) * 7 / 10;
        return new ColorTool((r << 16) | (g << 8) | b);
    }

    /**
     * The line shade that goes with this colour (its darker shade).
     */
    public final ColorTool getPalette() {
        return darker();
    }

    public final int getRgb() {
        return rgb;
    }

    public final int getColor() {
        return rgb;
    }
}
