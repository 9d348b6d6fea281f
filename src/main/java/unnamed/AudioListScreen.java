/*
 * Lists the stored categories as selectable rows and drives adding, editing, opening and removing
 * them. loadItems reads the category Vector from CategoryStore, builds one row per category and
 * rebuilds the commands. onCommand turns the selected row back into a Category and hands it to
 * EntryEditScreen, ItemListForm or an ActionScreen confirmation. Removal finishes in doAction.
 * importItem and saveItem write changes to the store and reload the list. The categories field and
 * the row ids must come from the same loadItems pass, because every lookup indexes one with the
 * other.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionScreen;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

public final class AudioListScreen extends LabelledItem implements sama.framework.app.ActionListener {

    private static short[] titleGlyphs = {83, 168, 131, 59, 168, 51, -2, 131, 65, 129, 169, 67, 60};
    private MenuEntry removeCommand;
    private MenuEntry newCommand;
    private MenuEntry openCommand;
    private MenuEntry editCommand;
    private BaseScreen backTarget;
    /**
     * Snapshot of the store taken by the last loadItems. Row ids are indexes into it, so it goes
     * stale if the store changes without a reload.
     */
    private Vector categories;

    public AudioListScreen(BaseScreen backTarget, PersianDate date) {
        super(titleGlyphs, date, (byte) 0);
        this.backTarget = backTarget;
    }

    /**
     * Selection is turned on before the rows are built. The rows are then replaced with one per
     * category, using the category's icon file with ".bin" appended and its title encoded in the
     * list's row font.
     */
    protected void loadItems(PagedItemList list) {
        setSelectable(true);
        ListRenderer rendererStyle = list.getRowFont();
        if (list.itemCount() > 0) {
            // Old rows are dropped first, so a reload does not append a second copy of every
            // category.
            list.clearItems();
        }
        categories = CategoryStore.getInstance().getCategories();
        for (int i = 0; i < categories.size(); ++i) {
            Category category = (Category) categories.elementAt(i);
            // Row index equals the category's position in categories; onItemSelected and doAction
            // rely on that to find the category.
            addItem(new ListItem2(i, Category.iconPaths[category.iconIndex] + ".bin", rendererStyle.encode(category.title), null));
        }
        // Commands are rebuilt after the rows exist, because resetCommands checks for a selected
        // row.
        resetCommands();
    }

    protected void createCommands() {
        super.createCommands();
        short[] newKey = {135, 123, 156, 60, -2, 149, 134, 49, 134};
        short[] removeKey = {141, 132, 93};
        short[] editKey = {65, 49, 130, 169, 49, 120};
        short[] openKey = {67, 70, 168, 49, 120, -2, 83, 168, 131, 59, 168, 51, -2, 131, 65, 129, 169, 67, 60};
        // These ids are the case labels in onCommand: 2 new, 3 remove, 4 edit, 6 open.
        newCommand = new MenuEntry(2, newKey);
        removeCommand = new MenuEntry(3, removeKey);
        editCommand = new MenuEntry(4, editKey);
        openCommand = new MenuEntry(6, openKey);
    }

    /**
     * Open and new are always offered, and open is the options entry. Edit and remove are added
     * below only when a row is selected, so an empty list never offers them.
     */
    protected void resetCommands() {
        super.resetCommands();
        addCommand(openCommand, 1);
        addCommand(newCommand, 1);
        setOptions(openCommand);
        // commands on the selected category only when one is selected
        if (list.getSelectedItem() != null) {
            addCommand(editCommand, 1);
            addCommand(removeCommand, 1);
        }
    }

    /**
     * Keys the superclass does not consume are checked here. Key -8 on a selected row opens the
     * same confirmation as the remove command, but with false as the fourth ActionScreen argument
     * instead of true.
     */
    public boolean handleKey(int keyCode, boolean isLongPress) {
        if (super.handleKey(keyCode, isLongPress)) {
            return true;
        }
        if (keyCode == -8 && list.getSelectedItem() != null) {
            onPause();
            // With no display the preview image stays null and is passed on as null.
            Image previewImage = display == null ? null : display.getCachedImage();
            paintTo(previewImage);
            canvas.setScreen(new ActionScreen(previewImage, this, this, false).getContent());
            return true;
        }
        return false;
    }

    public void onCommand(MenuEntry entry) {
        // The category is looked up before the switch; with an empty list it stays null, which
        // only edit and open use.
        Category category = list.getSelectedItem() == null ? null : (Category) categories.elementAt(list.getSelectedItem().id);
        // Every branch pauses this screen before replacing it, except case 5, which is replayed as
        // key -7.
        switch (entry.getId()) {
            case 1: {
                onPause();
                canvas.setScreen(backTarget);
                return;
            }
            case 2: {
                onPause();
                // A null category makes EntryEditScreen start a new entry. Case 4 passes the
                // selected one for editing.
                canvas.setScreen(new EntryEditScreen(this, newCommand.getPayload(), null));
                return;
            }
            case 3: {
                onPause();
                // The cached display image is painted with this screen through paintTo and then
                // shown behind the confirmation. This screen is passed as its listener, so
                // doAction runs on confirmation.
                Image previewImage = display == null ? null : display.getCachedImage();
                paintTo(previewImage);
                canvas.setScreen(new ActionScreen(previewImage, this, this, true).getContent());
                return;
            }
            case 4: {
                onPause();
                canvas.setScreen(new EntryEditScreen(this, newCommand.getPayload(), category));
                return;
            }
            case 6: {
                onPause();
                // The progress box is shown before the ItemListForm is built. The title is encoded
                // the same way as the row caption.
                showProgressBox();
                ListRenderer rendererStyle = list.getRowFont();
                canvas.setScreen(new ItemListForm(this, rendererStyle.encode(category.title), category, formDate));
                return;
            }
            case 5: {
                handleKey(-7, false);
                return;
            }
        }
    }

    /**
     * Runs after the remove confirmation. The selected row's id picks the category, and it is
     * deleted only if getEntries() is empty, followed by a reload so row ids match the new Vector.
     * A category that still has entries stays, and a DateTimeScreen shows the warning text over a
     * snapshot of this screen instead.
     */
    public void doAction(Object arg) {
        Category category;
        // only an empty category is removed; otherwise a message is shown
        if ((category = (Category) categories.elementAt(list.getSelectedItem().id)).getEntries().isEmpty()) {
            Category category2 = (Category) categories.elementAt(list.getSelectedItem().id);
            CategoryStore.getInstance().removeCategory(category2);
            reloadItems();
            return;
        }
        short[] warningText = {165, 130, 169, 51, -2, 141, 132, 93, -2, 169, 49, 68, -2, 135, 123, 156, 60, -2, 169, 165, 156, 134, 169, -2, 71, 140, 156, 64, 49, 168, 159, -2, 175, 69, -2, 131, 169, -2, 141, 132, 93, -2, 83, 66, 48, 134, 23};
        onPause();
        Image previewImage = display == null ? null : display.getCachedImage();
        paintTo(previewImage);
        canvas.setScreen(new DateTimeScreen(previewImage, this, null, false, warningText, null, 100, null).getContent());
    }

    /**
     * Saves an edited category and copies its new title and icon path onto the selected row before
     * the full reload.
     */
    public void importItem(Category category) {
        CategoryStore.getInstance().updateCategory(category);
        ListItem2 selectedItem = list.getSelectedItem();
        selectedItem.setTitle(new StringBuffer(category.title));
        selectedItem.setIconPath(Category.iconPaths[category.iconIndex] + ".bin");
        reloadItems();
    }

    /**
     * Adds a new category to the store and reloads, which appends its row.
     */
    public void saveItem(Category category) {
        CategoryStore.getInstance().addCategory(category);
        reloadItems();
    }
}
