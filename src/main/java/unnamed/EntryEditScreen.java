/*
 * Edits the title and icon of a Category for an AudioListScreen, or creates a new one when no
 * target is given. buildScene fills a text field and an icon picker from the static editedItem.
 * Save copies both fields back through applyToItem, then hands the item to the parent: saveItem
 * for a new item and importItem for an existing one. When a new item cannot be saved directly,
 * MainScreen.launch is called and doAction later returns to the parent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;

public final class EntryEditScreen extends FrameItem implements ActionListener {
    /**
     * Static, so each new screen replaces the value for all instances; null means Save creates a
     * new item.
     */
    private static Category editedItem;
    private AudioListScreen parentScreen;
    private Icons titleField;
    private SelectItem iconChoice;

    public EntryEditScreen(AudioListScreen parent, short[] titleCodes, Category editTarget) {
        super(titleCodes, null);
        editedItem = editTarget;
        this.parentScreen = parent;
    }

    protected final void createCommands() {
        short[] backLabel = {169, 67, 114, 130, 169, 93};
        short[] saveLabel = {157, 168, 49, 48, 134};
        this.leftCommand = new MenuEntry(1, backLabel);
        this.addCommand(this.leftCommand, 0);
        this.addCommand(new MenuEntry(2, saveLabel), 1);
    }

    protected final void buildScene(BaseListView scene) {
        Image backdrop = this.display == null ? null : this.display.backgroundImage;
        short[] titleLabel = {99, 66, 64, 169, 69, 32};
        this.titleField = new Icons(scene, "/frm/i_su.png", titleLabel,
                editedItem == null ? null : new StringBuffer(editedItem.title), backdrop);
        scene.add(this.titleField);
        Vector iconOptions;
        (iconOptions = new Vector(5)).addElement(Category.iconPaths[4]);
        iconOptions.addElement(Category.iconPaths[3]);
        iconOptions.addElement(Category.iconPaths[2]);
        iconOptions.addElement(Category.iconPaths[1]);
        iconOptions.addElement(Category.iconPaths[0]);
        short[] iconLabel = {67, 118, 168, 67, 60, 32};
        this.iconChoice = new SelectItem(scene, "/frm/i_su.png", iconLabel, iconOptions,
                editedItem == null ? 0 : 4 - editedItem.iconIndex);
        // On low memory the picker is built but not shown; applyToItem still reads its selection.
        if (!Application.hasLowMemory) {
            scene.add(this.iconChoice);
        }
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 1: // Back
                this.onPause();
                canvas.setScreen(this.parentScreen);
                break;
            case 2: // Save
                // A new item is saved directly only while Store.activated is false; otherwise saving
                // goes through MainScreen.launch, which returns here via doAction.
                if (editedItem == null) {
                    if (!Store.activated) {
                        this.onPause();
                        this.showLoadingBox();
                        // Only title and iconIndex are filled in afterwards, by applyToItem.
                        Category newItem = new Category(-1, null, -1);
                        this.applyToItem(newItem);
                        this.parentScreen.saveItem(newItem);
                        canvas.setScreen(this.parentScreen);
                        return;
                    }
                    MainScreen.launch(this);
                } else {
                    this.onPause();
                    this.showLoadingBox();
                    this.applyToItem(editedItem);
                    // An existing item goes to importItem, not saveItem.
                    this.parentScreen.importItem(editedItem);
                    canvas.setScreen(this.parentScreen);
                }
        }
    }

    private void applyToItem(Category target) {
        String titleValue;
        // Only an empty title is replaced by the fixed placeholder text; a title of spaces is kept
        // as typed.
        if ((titleValue = this.titleField.getText().toString()).length() == 0) {
            titleValue = "(بدون عنوان)";
        }

        target.title = titleValue;
        // The choices list the icons last to first, so choice i is icon 4 - i.
        target.iconIndex = (byte) (4 - this.iconChoice.getSelectedIndex());
    }

    /**
     * Callback from MainScreen.launch: it only returns to the parent, and nothing is saved here.
     */
    public final void doAction(Object param) {
        this.onPause();
        canvas.setScreen(this.parentScreen);
    }
}
