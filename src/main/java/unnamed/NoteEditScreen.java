/*
 * Edits one note's text in a single text field, or creates a note when none is given. Saving adds
 * or updates the note in PayeeList and reloads the parent list. Every command, saving or not, ends
 * by returning to the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class NoteEditScreen extends FrameItem {
    private final Note note;
    private final ItemListScreen parentScreen;
    private Icons textField;

    public NoteEditScreen(ItemListScreen parentScreen, Note note) {
        super(new short[]{157, 98, 130, 53, 92, -2, 107, 130, 93, -2, 141, 122, 168, 167}, (PersianDate)null, (byte)0);
        this.parentScreen = parentScreen;
        this.note = note;
    }

    protected final void buildScene(BaseListView view) {
        Image image = this.display == null ? null : this.display.backgroundImage;
        // The field starts with the note's text, or with none when creating, over the display's
        // background image when there is a display.
        this.textField = new Icons(view, "i_su.png", DataProvider.instance.readSamples(84), this.note == null ? null : new StringBuffer(this.note.text), image);
        view.add(this.textField);
    }

    protected final void createCommands() {
        this.addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        this.addCommand(new MenuEntry(1, DataProvider.instance.readSamples(10)), 1);
    }

    public final void onCommand(MenuEntry command) {
        switch(command.getId()) {
            // Only command 1 saves. A new note is built with id -1 and added; an existing one has
            // its text replaced in place before update.
            case 1:
                if (this.note == null) {
                    Note newNote = new Note(-1, this.textField.getText().toString());
                    PayeeList.getInstance().add(newNote);
                } else {
                    this.note.text = this.textField.getText().toString();
                    PayeeList.getInstance().update(this.note);
                }

                this.parentScreen.reloadItems();
        }

        this.canvas.setScreen(this.parentScreen);
    }
}
