/*
 * Offers two choices on a list with back and confirm commands. Confirming choice id 0 returns to
 * the parent screen and hides the application, while confirming any other choice quits it.
 */
package unnamed;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class ExitScreen extends LabelledItem {
    private static short[] title = {137, 130, 65, 151, -2, 169, 129, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131};
    private final BaseScreen parent;

    public ExitScreen(BaseScreen baseScreen) {
        super(title, null, (byte) 0);
        this.parent = baseScreen;
    }

    /**
     * The list is marked changed before the items are added.
     */
    protected final void loadItems(PagedItemList list) {
        list.markChanged(true);
        // Id 0 is the hide choice and id 1 is the quit choice, as read in onCommand.
        addItem(new ListItem2(0, new short[]{161, 66, 58, 168, 69, -2, 123, 168, 129, 51}));
        addItem(new ListItem2(1, new short[]{137, 130, 65, 151, -2, 83, 168, 71, 76}));
    }

    protected final void createCommands() {
        short[] confirm = {157, 168, 49, 48, 134};
        short[] back = {169, 67, 114, 130, 169, 93};
        addCommand(new MenuEntry(0, back), 0);
        addCommand(new MenuEntry(1, confirm), 1);
        setOptions(new MenuEntry(1, confirm));
    }

    /**
     * Works on a new Rect built from the parent's area, moving the top down 10 pixels and
     * shortening it by 10 so the bottom edge stays put. For example, y 20 and height 200 become y
     * 30 and height 190.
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
                // The parent is made the current screen before the application is hidden.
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
