/*
 * Edits the name of a NamedEntry for an EventListScreen, or adds a new entry when none is given.
 * Command 1 writes the text field into BankTypeList, by add for a new entry or update for the one
 * being edited, then reloads the host's items. Every command ends by showing the host again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class NameEditScreen extends FrameItem {
    private final EventListScreen host;
    private final NamedEntry editedEntry;
    private Icons titleField;

    public NameEditScreen(EventListScreen host, NamedEntry itemToEdit) {
        super(new short[]{157, 98, 130, 53, 92, -2, 107, 130, 93, -2, 141, 122, 168, 167}, null, (byte) 0);
        this.host = host;
        this.editedEntry = itemToEdit;
    }

    protected final void buildScene(BaseListView scene) {
        Image background = this.display == null ? null : this.display.backgroundImage;
        this.titleField = new Icons(scene, "i_su.png", DataProvider.instance.readSamples(84),
                this.editedEntry == null ? null : new StringBuffer(this.editedEntry.name),
                background);
        scene.add(this.titleField);
    }

    protected final void createCommands() {
        this.addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        this.addCommand(new MenuEntry(1, DataProvider.instance.readSamples(10)), 1);
    }

    /**
     * Only command 1 changes data; any other id just falls through to showing the host.
     */
    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 1:
                if (this.editedEntry == null) {
                    // A new entry is built with id -1 and the typed text.
                    NamedEntry newEntry = new NamedEntry(-1, this.titleField.getText().toString());
                    BankTypeList.getInstance().add(newEntry);
                    this.host.reloadItems();
                } else {
                    // The existing entry is changed in place before update is called.
                    this.editedEntry.name = this.titleField.getText().toString();
                    BankTypeList.getInstance().update(this.editedEntry);
                    this.host.reloadItems();
                }
        }

        canvas.setScreen(this.host);
    }
}
