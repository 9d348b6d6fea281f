/*
 * Builds a read-only report. Each account from AccountSource becomes one row holding its name,
 * today's date and its balance from TransactionLedger. The header title is reset before each
 * header paint, and a single left command returns to the screen that opened this one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.BaseScreen;

/**
 * Report of the accounts with their balance at today: the opening balance plus every entry and
 * cleared cheque up to today (TransactionLedger.balanceAt).
 */
public final class ResourceListScreen extends LabelledItem {

    private final BaseScreen parent;

    public ResourceListScreen(BaseScreen parent) {
        super(null, null, "\u0645\u0627\u0646\u062f\u0647", "\u062d\u0633\u0627\u0628");
        this.parent = parent;
    }

    protected final void loadItems(PagedItemList list) {
        Vector accounts = AccountSource.getInstance().getAllRecords();
        // Taken once, so every row is computed and labelled with the same date.
        PersianDate today = PersianCalendar.today();
        TransactionLedger ledger = TransactionLedger.getInstance();
        for (int i = 0; i < accounts.size(); i++) {
            Attachment account = (Attachment) accounts.elementAt(i);
            // Kept as a long; the opening balance is passed in so the ledger adds the entries on
            // top of it.
            long balance = ledger.balanceAt(account.id, account.openingBalance, today);
            addItem(new TimedItem(account.id, account.text, today.toString(), balance));
        }
    }

    protected final void paintHeader(Graphics graphics) {
        // The title is the report tile's label.
        this.titleText = new short[]{79, 128, 169, 131, 121, -2, 71, 64, 149, 64, 135, 51, -2, 71, 66, 168, 165, 100, -2, 71, 168, 75, 50};
        super.paintHeader(graphics);
    }

    protected final void createCommands() {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(parent);
        }
    }
}
