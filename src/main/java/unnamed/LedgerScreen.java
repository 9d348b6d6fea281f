/*
 * Lists the income groups and routes commands to add, edit or delete them. loadItems keeps the
 * repository's vector in entries and adds one row per group, so selectedEntry can read a row's
 * group by list.selectedIndex. Adding and editing open the nested Editor, which saves through
 * TypeRepository, reloads the host and returns to it. Deletion first checks whether the group is
 * in use, then shows an ActionScreen; doAction removes the group and reloads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.BaseScreen;

/**
 * The income groups of TypeRepository, opened for adding, editing or deletion.
 */
public final class LedgerScreen extends LabelledItem implements ActionListener {

    private final BaseScreen parent;
    /**
     * Null until the first loadItems; selectedEntry treats that as having no selection.
     */
    private Vector entries;

    public LedgerScreen(BaseScreen parent, short[] title) {
        super(title, null, (byte) 0);
        this.parent = parent;
    }

    /**
     * entries keeps the order of the rows, so a row index can be used directly in it.
     */
    protected final void loadItems(PagedItemList list) {
        entries = TypeRepository.getInstance().getAll();
        for (int i = 0; i < entries.size(); i++) {
            NamedEntry group = (NamedEntry) entries.elementAt(i);
            addItem(new ListItem2(group.id, group.name));
        }
    }

    protected final void createCommands() {
        // Back (id 1) goes in slot 0; add, edit and delete (ids 2, 3, 4) go in slot 1 with id 0.
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(12)), 1);
        addCommand(new MenuEntry(2, DataProvider.instance.readSamples(85)), 1);
        addCommand(new MenuEntry(3, DataProvider.instance.readSamples(42)), 1);
        addCommand(new MenuEntry(4, DataProvider.instance.readSamples(20)), 1);
        // Selecting a row edits it.
        setOptions(new MenuEntry(3, null));
    }

    public final void onCommand(MenuEntry command) {
        // Looked up before the switch; it is null on an empty list, and then edit and delete do
        // nothing.
        NamedEntry entry = selectedEntry();
        switch (command.getId()) {
            case 1:
                canvas.setScreen(parent);
                break;
            case 2:
                canvas.setScreen(new Editor(this, null));
                break;
            case 3:
                if (entry != null) {
                    canvas.setScreen(new Editor(this, entry));
                }
                break;
            case 4:
                if (entry != null) {
                    // The current screen is painted into the cached image, and that image is
                    // handed to the ActionScreen.
                    Image image = display == null ? null : display.getCachedImage();
                    paintTo(image);
                    // A group used by an income entry or a received cheque is refused with a
                    // message instead of the confirm screen.
                    ItemFinder.getInstance();
                    if (!TransactionLedger.getInstance().hasCreditFor(entry.id) && !ItemFinder.containsCode(entry.id)) {
                        // This screen is passed as both the screen and the listener, so confirming
                        // reaches doAction here.
                        canvas.setScreen(new ActionScreen(image, this, this, 110, false).getContent());
                    } else {
                        showDialog("\u0628\u0647 \u062f\u0644\u064a\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0634\u062f\u0646 \u0642\u0627\u0628\u0644 \u062d\u0630\u0641 \u0646\u0645\u064a \u0628\u0627\u0634\u062f.");
                    }
                }
                break;
        }
    }

    private NamedEntry selectedEntry() {
        if (entries == null || list.itemCount() == 0) {
            return null;
        }
        // Depends on selectedIndex lying within entries; the rows and entries come from the same
        // loadItems pass.
        return (NamedEntry) entries.elementAt(list.selectedIndex);
    }

    /**
     * Called from the confirm screen: removes the selected group.
     */
    public final void doAction(Object data) {
        NamedEntry entry = selectedEntry();
        if (entry != null) {
            TypeRepository.getInstance().remove(entry);
        }
        // Reloads even when nothing was removed, so the rows again match the repository.
        refreshData();
    }

    public final void refreshData() {
        reloadItems();
    }

    /**
     * Name editor of one income group, built like NameEditScreen: a null entry adds a new group.
     */
    private static final class Editor extends FrameItem {
        private final LedgerScreen host;
        private final NamedEntry editedEntry;
        private Icons titleField;

        Editor(LedgerScreen host, NamedEntry itemToEdit) {
            super(new short[]{157, 98, 130, 53, 92, -2, 107, 130, 93, -2, 141, 122, 168, 167}, null, (byte) 0);
            this.host = host;
            this.editedEntry = itemToEdit;
        }

        protected final void buildScene(BaseListView scene) {
            Image background = this.display == null ? null : this.display.getCachedImage();
            this.titleField = new Icons(scene, "i_su.png", DataProvider.instance.readSamples(84),
                    this.editedEntry == null ? null : new StringBuffer(this.editedEntry.name), background);
            scene.add(this.titleField);
        }

        protected final void createCommands() {
            this.addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
            this.addCommand(new MenuEntry(1, DataProvider.instance.readSamples(10)), 1);
        }

        public final void onCommand(MenuEntry command) {
            if (command.getId() == 1) {
                if (this.editedEntry == null) {
                    // The new group is built with id -1 and the typed name.
                    TypeRepository.getInstance().add(new NamedEntry(-1, this.titleField.getText().toString()));
                } else {
                    this.editedEntry.name = this.titleField.getText().toString();
                    // editedEntry is the same object held in the host's entries vector, so the new
                    // name is set there before update is called.
                    TypeRepository.getInstance().update(this.editedEntry);
                }
                // The host is reloaded before it is shown again, so its rows show the saved
                // change.
                this.host.refreshData();
            }
            // Every command returns to the list.
            this.canvas.setScreen(this.host);
        }
    }
}
