/*
 * Lists the transactions returned by TransactionLedger.listTransfers, one row each showing group
 * name, date and amount. loadItems stores the list in records and writes a cumulative total into
 * each Transaction. rowValues later finds each row's Transaction in that same vector by id, so it
 * depends on loadItems having run. Choosing a row opens TransactionDetailScreen with this screen
 * as parent, which reloads the list when it returns.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TransactionListScreen extends ColumnListForm {
    private final BufferedScreen homeScreen;
    /**
     * Group and account lists are fetched once and reused for the life of the screen.
     */
    private Vector costCategories = null;
    private Vector accounts = null;
    private Vector records = null;

    public TransactionListScreen(BufferedScreen homeScreen) {
        super(null, null, "\u0645\u0628\u0644\u063a", "\u06af\u0631\u0648\u0647", "\u062a\u0627\u0631\u064a\u062e",
                new String[] { "\u067e\u0631\u062f\u0627\u062e\u062a \u0643\u0646\u0646\u062f\u0647:",
                        "\u062a\u0648\u0636\u064a\u062d\u0627\u062a:", "\u062c\u0645\u0639:" });
        this.homeScreen = homeScreen;
        this.costCategories = null;
    }

    protected final void loadItems(PagedItemList form) {
        records = TransactionLedger.getInstance().listTransfers();
        long total = 0L;
        // runningTotal sums the amounts in list order. For example, amounts 100 and 250 give 100
        // and then 350 on the two Transactions.
        for (int i = 0; i < records.size(); i++) {
            Transaction r = (Transaction) records.elementAt(i);
            addItem(new TimedItem(r.id, groupNameFor(r.groupId), r.date,
                    r.amount));
            total += r.amount;
            r.runningTotal = total;
        }
    }

    /**
     * A linear search that returns an empty name when no group matches, as with a groupId of -1.
     */
    private String groupNameFor(int groupId) {
        if (costCategories == null)
            costCategories = GroupRepository.getInstance().getAll();
        for (int i = 0; i < costCategories.size(); i++) {
            CostGroupItem group = (CostGroupItem) costCategories
                    .elementAt(i);
            if (group.id == groupId)
                return group.name;
        }
        return "";
    }

    protected final void paintHeader(Graphics g) {
        titleText = ArabicFont2.getInstance().encode("\u0647\u0632\u064a\u0646\u0647 \u0647\u0627\u064a \u062f\u0631 \u0635\u0641");
        super.paintHeader(g);
    }

    protected final void createCommands() {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(homeScreen);
        } else {
            // null when the list has no selection, and then nothing opens.
            ListItem2 item = list.getSelectedItem();
            if (item != null)
                canvas.setScreen(new TransactionDetailScreen(this, item.id));
        }
    }

    /**
     * Fills the three extra columns: account name (empty if the id matches no account), memo and
     * the formatted running total. If the id is missing from records, all three are empty.
     */
    protected final String[] rowValues(ListItem2 item) {
        Transaction current = TransactionLedger
                .findByCode(records, item.id);
        String[] retValue = new String[3];
        if (current != null) {
            int accountId = current.accountId;
            String accountName = "";
            if (accounts == null)
                accounts = AccountSource.getInstance().getItems();

            for (int i = 0; i < accounts.size(); i++) {
                ListItem2 account = (ListItem2) accounts.elementAt(i);
                if (account.id == accountId) {
                    accountName = account.text;
                    break;
                }
            }
            retValue[0] = accountName;
            retValue[1] = current.memo;
            retValue[2] = AmountFormatter.formatNumber(current.runningTotal);
        } else {
            retValue[0] = "";
            retValue[1] = "";
            retValue[2] = "";
        }

        return retValue;
    }
}
