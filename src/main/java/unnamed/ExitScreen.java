package unnamed;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/**
 * Dialog that either hides the app (item 0) or quits it (item 1).
 */
public final class ExitScreen extends LabelledItem {
    private static short[] title = {(short) 137, (short) 130, (short) 65, (short) 151, (short) -2, (short) 169, (short) 129, (short) -2, (short) 67, (short) 130, (short) 73, (short) -2, (short) 169, (short) 91, (short) 128, (short) 169, (short) 131};
    private final BaseScreen parent;

    public ExitScreen(BaseScreen baseScreen) {
        super(title, null, (byte) 0);
        this.parent = baseScreen;
    }

    protected final void loadItems(PagedItemList form) {
        form.markChanged(true);
        addItem(new ListItem2(0, new short[]{(short) 161, (short) 66, (short) 58, (short) 168, (short) 69, (short) -2, (short) 123, (short) 168, (short) 129, (short) 51}));
        addItem(new ListItem2(1, new short[]{(short) 137, (short) 130, (short) 65, (short) 151, (short) -2, (short) 83, (short) 168, (short) 71, (short) 76}));
    }

    protected final void createCommands() {
        short[] confirm = {(short) 157, (short) 168, (short) 49, (short) 48, (short) 134};
        short[] back = {(short) 169, (short) 67, (short) 114, (short) 130, (short) 169, (short) 93};
        addCommand(new MenuEntry(0, back), 0);
        addCommand(new MenuEntry(1, confirm), 1);
        setOptions(new MenuEntry(1, confirm));
    }

    /**
     * Starts 10 pixels lower than the inherited area, which is also 10 pixels shorter.
     */
    protected final Rect getContentRect() {
        Rect rect = new Rect(super.getContentRect());
        rect.y += 10;
        rect.height -= 10;
        return rect;
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                canvas.setScreen(this.parent);
                return;
            case 1:
                // Item 0 goes back to the parent screen before hiding, so that screen is current
                // when the app is shown again.
                if (this.list.getSelectedItem().id == 0) {
                    canvas.setScreen(this.parent);
                    Application.hide();
                    return;
                }
                Application.quitApp();
                return;
            default:
                return;
        }
    }
}
