package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Notice shown instead of content tile 3 while no prayer city is chosen (Settings.getAzanFile() empty).
 * It is also the back-only text page that the other notice and menu pages extend with their own
 * title.
 */
public class MissingFileScreen extends BoxedItem {

    private static short[] title = {71, 134, 49, 130, 49, 158, -2, 131, 65, 129, 61, -2, 59, 168, 51, -2, 87, 110, 168};

    private final BaseScreen parent;

    public MissingFileScreen(BaseScreen parent) {
        this(title, parent);
    }

    /**
     * Subclasses pass their own title glyphs and keep this class's content, back command and
     * return to parent.
     */
    protected MissingFileScreen(short[] title, BaseScreen parent) {
        super(title, null);
        this.parent = parent;
    }

    protected final void createContent() {
        // The notice text has no glyph data in the tree.
        short[] text = new short[0];
        // Without a display the fixed colour 0x00e1e1e1 is used and there is no overlay image;
        // otherwise the calendar's text colour is used.
        int color = display == null ? 0x00e1e1e1 : CalendarForm.textColor;
        ListRenderer font = ArabicFont2.getInstance();
        scrollList = new ScrollList(getGraphics(), getContentRect(), text, font, color, true,
                display == null ? null : display.overlayImage);
    }

    protected final void createCommands() {
        short[] back = {165, 168, 129, 79, 118, 158};
        leftCommand = new MenuEntry(1, back);
        addCommand(leftCommand, 0);
    }

    public final void onCommand(MenuEntry entry) {
        // Only the back command acts, and only with a parent; with a null parent the screen stays.
        if (entry.getId() == 1 && parent != null) {
            canvas.setScreen(parent);
        }
    }
}
