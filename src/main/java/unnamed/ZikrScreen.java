package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Zikr page of the Hijri menu: a back-only text page (no text data in the tree).
 */
public final class ZikrScreen extends BoxedItem {

    private static short[] title = {169, 115, 74, 168, 143, -2, 137, 64, 135, 83, 168, 131};

    private final BaseScreen parent;

    public ZikrScreen(BaseScreen parent) {
        super(title, null);
        this.parent = parent;
    }

    protected final void createContent() {
        short[] text = new short[0];
        int color = display == null ? 0x00e1e1e1 : CalendarForm.calendarType;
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
        if (entry.getId() == 1 && parent != null) {
            canvas.setScreen(parent);
        }
    }
}
