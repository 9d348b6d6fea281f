/*
 * Lists every payee record from PayeeList as a row and offers back, add, edit and delete commands.
 * loadItems keeps the fetched Vector in items so getSelected can map the list's selected index
 * back to a Note, so rows and items must stay in the same order. A confirmed deletion comes back
 * through doAction from the ActionScreen, which then reloads the rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.BaseScreen;

public final class ItemListScreen extends LabelledItem
        implements ActionListener {

    private final BaseScreen parentScreen;
    /**
     * Records from the last loadItems call, in row order; getSelected indexes into this.
     */
    private Vector items;

    public ItemListScreen(final BaseScreen parentScreen, final short[] title) {
        super(title, null, (byte) 0);
        this.parentScreen = parentScreen;
    }

    protected final void loadItems(final PagedItemList form) {
        this.items = PayeeList.getInstance().getAllRecords();
        // Each record is cast to Note, and its id and text become one row.
        for (int i = 0; i < this.items.size(); ++i) {
            final Note note = (Note) this.items.elementAt(i);
            this.addItem(new ListItem2(note.id, note.text));
        }
    }

    @Override
    protected final void createCommands() {
        this.addCommand(new MenuEntry(1, DataProvider.instance.
                readSamples(13)), (byte) 0);
        this.addCommand(new MenuEntry(0, DataProvider.instance.
                readSamples(12)), (byte) 1);
        this.addCommand(new MenuEntry(2, DataProvider.instance.
                readSamples(85)), (byte) 1);
        this.addCommand(new MenuEntry(3, DataProvider.instance.
                readSamples(42)), (byte) 1);
        this.addCommand(new MenuEntry(4, DataProvider.instance.
                readSamples(20)), (byte) 1);
        // The options entry reuses id 3, so choosing it acts like the edit command.
        super.setOptions(new MenuEntry(3, null));
    }

    public final void onCommand(final MenuEntry command) {
        // Null when the list is empty; the edit and delete cases then do nothing.
        final Note selected = this.getSelected();
        switch (command.getId()) {
        case 1: {
            super.canvas.setScreen(this.parentScreen);
            break;
        }
        case 2: {
            // Case 2 passes no note and case 3 passes the selected one; both pass this screen,
            // whose refreshItems reloads the rows.
            super.canvas.setScreen(new NoteEditScreen(this, null));
            break;
        }
        case 3: {
            if (selected != null) {
                super.canvas.setScreen(new NoteEditScreen(this, selected));
                break;
            }
            break;
        }
        case 4: {
            if (selected != null) {
                // When there is a display, the current screen is painted into its cached image,
                // and that image is passed to the ActionScreen.
                final Image image = (super.display == null) ? null
                        : super.display.getCachedImage();
                this.paintTo(image);
                // Ask for confirmation, or explain that an item in use cannot be deleted.
                if (selected.canDelete()) {
                    super.canvas.setScreen(new ActionScreen(image, this, this,
                            110,
                            false).getContent());
                    break;
                }
                this.showDialog(
                        "\u0628\u0647 \u062f\u0644\u064a\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0634\u062f\u0646 \u0642\u0627\u0628\u0644 \u062d\u0630\u0641 \u0646\u0645\u064a \u0628\u0627\u0634\u062f.");
                break;
            }
            break;
        }
        }
    }

    private Note getSelected() {
        if (super.list.itemCount() == 0) {
            return null;
        }
        return (Note) this.items.elementAt(super.list.selectedIndex);
    }

    @Override
    public final void doAction(final Object o) {
        // Removes the note selected when the action fires, then reloads the rows so that items
        // matches the store again.
        final Note selected = this.getSelected();
        PayeeList.getInstance().remove(selected);
        this.reloadItems();
    }

    /**
     * Reloads the rows after NoteEditScreen added or changed a payee.
     */
    public final void refreshItems() {
        this.reloadItems();
    }

}
