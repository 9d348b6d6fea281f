package unnamed;

import javax.microedition.lcdui.Image;

public final class AddItemScreen extends FrameItem {
    private final SelectionListScreen owner;
    private MarkerItem itemButton;

    public AddItemScreen(SelectionListScreen reminderScreen) {
        // Unlike the other frames, this one is built with no title data.
        super(null, null, (byte)0);
        owner = reminderScreen;
    }

    protected final void createCommands() {
        short[] applyLabel = { 157, 168, 49, 48, 134 };
        short[] returnLabel = { 169, 67, 114, 130, 169, 93 };
        addCommand(new MenuEntry(0, returnLabel), 0);
        addCommand(new MenuEntry(1, applyLabel), 1);
        setOptions(new MenuEntry(1, applyLabel));

    }

    protected final void buildScene(BaseListView view) {
        short[] itemLabel = { 157, 168, 131, 49, 138, 32 };
        Image icon = display == null ? null : display.getCachedImage();
        itemButton = new MarkerItem(view, "/frm/i_da.png", itemLabel, null, icon);
        view.add(itemButton);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                // Command 0 returns to the owner without changes.
                canvas.setScreen(owner);
                break;
            case 1:
                SavedHistory ins = SavedHistory.getInstance();
                // The marker's value is added to the shared viewport items before apply, and the
                // owner is flagged to refresh.
                ins.items.addElement(itemButton.getDate());
                ins.save();
                owner.needsRefresh = true;
                canvas.setScreen(owner);
                break;
        }
    }

}
