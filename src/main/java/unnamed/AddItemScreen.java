/*
 * Single-field screen for choosing a date and appending it to the shared SavedHistory list.
 * buildScene creates the date field, and onCommand returns to the owning list screen either
 * unchanged (id 0) or after storing the date and marking the owner for refresh (id 1).
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AddItemScreen extends FrameItem {
    private final SelectionListScreen owner;
    private MarkerItem dateField;

    public AddItemScreen(SelectionListScreen owner) {
        super(null, null, (byte)0);
        this.owner = owner;
    }

    protected final void createCommands() {
        short[] applyLabel = { 157, 168, 49, 48, 134 };
        short[] returnLabel = { 169, 67, 114, 130, 169, 93 };
        addCommand(new MenuEntry(0, returnLabel), 0);
        addCommand(new MenuEntry(1, applyLabel), 1);
        setOptions(new MenuEntry(1, applyLabel));

    }

    protected final void buildScene(BaseListView view) {
        short[] dateLabel = { 157, 168, 131, 49, 138, 32 };
        // The icon is the display's cached image, or null when no display is attached.
        Image icon = display == null ? null : display.getCachedImage();
        // Kept in a field because onCommand reads the date from it, so apply depends on buildScene
        // having run first.
        dateField = new MarkerItem(view, "/frm/i_da.png", dateLabel, null, icon);
        view.add(dateField);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                canvas.setScreen(owner);
                break;
            case 1:
                SavedHistory history = SavedHistory.getInstance();
                // The chosen date is added to the saved history items before apply, and the
                // owner is flagged to refresh.
                history.items.addElement(dateField.getDate());
                history.save();
                owner.needsRefresh = true;
                canvas.setScreen(owner);
                break;
        }
    }

}
