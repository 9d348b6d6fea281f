package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.BaseScreen;

/**
 * The accounts of AccountSource, opened for adding, editing or deletion through ItemEditScreen.
 */
public final class SummaryScreen extends LabelledItem implements ActionListener {

    private final BaseScreen parent;
    private Vector entries;

    public SummaryScreen(BaseScreen parent, short[] title) {
        super(title, null, (byte) 0);
        this.parent = parent;
    }

    /**
     * entries keeps the order of the rows, so a row index can be used directly in it.
     */
    protected final void loadItems(PagedItemList list) {
        // Each record adds exactly one row, so row i and entries index i name the same account.
        // entries is replaced on every load.
        entries = AccountSource.getInstance().getAllRecords();
        for (int i = 0; i < entries.size(); i++) {
            Attachment account = (Attachment) entries.elementAt(i);
            addItem(new ListItem2(account.id, account.text));
        }
    }

    protected final void createCommands() {
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(12)), 1);
        addCommand(new MenuEntry(2, DataProvider.instance.readSamples(85)), 1);
        addCommand(new MenuEntry(3, DataProvider.instance.readSamples(42)), 1);
        addCommand(new MenuEntry(4, DataProvider.instance.readSamples(20)), 1);
        // Selecting a row edits it.
        setOptions(new MenuEntry(3, null));
    }

    public final void onCommand(MenuEntry command) {
        // This is looked up once, before the switch. It is null when the list is empty.
        Attachment entry = selectedEntry();
        switch (command.getId()) {
            case 1:
                canvas.setScreen(parent);
                break;
            case 2:
                // A null entry makes the edit screen add a new account.
                canvas.setScreen(new ItemEditScreen(this, null));
                break;
            case 3:
                if (entry != null) {
                    canvas.setScreen(new ItemEditScreen(this, entry));
                }
                break;
            case 4:
                if (entry != null) {
                    // The cached image is painted first and then handed to the confirm screen.
                    Image image = display == null ? null : display.getCachedImage();
                    paintTo(image);
                    // An account still in use is refused with a message instead of the confirm
                    // screen.
                    if (entry.isValid()) {
                        // This screen is both parent and listener, so confirming comes back to
                        // doAction.
                        canvas.setScreen(new ActionScreen(image, this, this, 110, false).getContent());
                    } else {
                        showDialog("\u0628\u0647 \u062f\u0644\u064a\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0634\u062f\u0646 \u0642\u0627\u0628\u0644 \u062d\u0630\u0641 \u0646\u0645\u064a \u0628\u0627\u0634\u062f.");
                    }
                }
                break;
        }
    }

    private Attachment selectedEntry() {
        // This guards the empty list. selectedIndex is read straight as an index into entries.
        if (entries == null || list.itemCount() == 0) {
            return null;
        }
        return (Attachment) entries.elementAt(list.selectedIndex);
    }

    /**
     * Called from the confirm screen: removes the selected account.
     */
    public final void doAction(Object data) {
        Attachment entry = selectedEntry();
        if (entry != null) {
            // The selection is read again at confirm time, so the account removed is whichever row
            // is selected then.
            AccountSource.getInstance().remove(entry);
        }
        refreshData();
    }

    /**
     * Reloads the rows from the store (after an add, edit or delete).
     */
    public final void refreshData() {
        reloadItems();
    }
}
