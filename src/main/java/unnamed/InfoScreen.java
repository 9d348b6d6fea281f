/*
 * Shows a fixed block of glyph-coded text in a scrolling list inside a boxed screen titled by
 * titleGlyphs. It has a single back command that returns to the screen passed in. No date is given
 * to the base class. The text is drawn by ArabicFont2, or by ArabicFontRenderer on canvases wider
 * than 300 pixels.
 */
package unnamed;

import sama.framework.app.BaseScreen;

public final class InfoScreen extends BoxedItem {

    private final BaseScreen returnScreen;
    private static short[] titleGlyphs = {
        169, 131, 157, 164, 168, 109, -2, 165, 168, -2, 71, 168
    };

    public InfoScreen(final BaseScreen returnScreen) {
        super(InfoScreen.titleGlyphs, null);
        this.returnScreen = returnScreen;
    }

    @Override
    protected final void createContent() {
        final Rect bounds = super.getContentRect();
        // The body text as glyph codes, handed unchanged to the ScrollList.
        final short[] array = {
            -2, 71, 168, -2, 175, 71, 168, 135, 61, -2, 135, 131, 53, 168, 91,
            158, -2, 67, 102, 130, 169, 159, -2, 65, -2, 161, 52, 118, 66, 58,
            168, 135, 169, 159, -2, 119, 70, 168, -2, 65, -2, 59, 70, 144, 66,
            52, 68, -2, 135, 131, 53, 168, 91, 158, -2, 169, 67, 64, 169, 101,
            -2, 123, 90, 168, 131, 119, 168, 159, -2, 169, 129, -2, 123, 70,
            158, -2, 119, 70, 168, -2, 135, 65, 123, 156, 168, 69, -2, 99, 128,
            53, 128, -2, 59, 122, 156, 52, 72, 23, -4, 157, 74, 90, 68, 32, -2,
            41, 41, 36, 40, 36, 41, 41, 30, 34, 34, 38, 33, -4, 149, 58, 158,
            -2, 135, 131, 53, 168, 91, 158, -2, 67, 122, 136, 60, -2, 59, 168,
            55, -2, 149, 134, 53, 134, 157, 130, -2, 169, 53, 68, -2, 67, 130,
            73, -2, 169, 91, 128, 169, 131, -2, 71, 54, -2, 157, 64, 169, 67,
            52, 134, -2, 165, 60, -2, 175, 135, 131, 125, -2, 19, -5, 119, 119,
            119, 46, 115, 97, 109, 97, 116, 111, 111, 115, 46, 105, 114, -5,
            20, -2, 71, 130, 169, 149, 98, 60, -2, 67, 70, 168, 53, 52, 134, 23
        };

        // Without a display a fixed color is used, otherwise CalendarForm's text color; the
        // overlay image argument follows the same null test.
        final int textColor = (super.display == null) ? 14803425
                : CalendarForm.textColor;
        TextLayout textRenderer = ArabicFont2.getInstance();
        // Widths up to 300 keep ArabicFont2, while a width of 320 switches to ArabicFontRenderer.
        if (super.canvasWidth > 300) {
            textRenderer = ArabicFontRenderer.getInstance();
        }
        this.scrollList = new ScrollList(this.getGraphics(), bounds, array, textRenderer, textColor,
                true,
                (super.display == null) ? null : super.display.overlayImage);
    }

    @Override
    protected final void createCommands() {
        final short[] backLabel = {
            165, 168, 129, 79, 118, 158
        };
        super.leftCommand =  new MenuEntry(1, backLabel);
        this.addCommand(super.leftCommand, (byte) 0);
    }

    /**
     * Only command id 1, the back command made in createCommands, has an effect; any other id is
     * ignored.
     */
    public final void onCommand(final MenuEntry entry) {
        switch (entry.getId()) {
        case 1: {
            super.canvas.setScreen(this.returnScreen);
            break;
        }
        }
    }
}
