package unnamed;

import sama.framework.app.ActionListener;

/**
 * Picks the kind of a new ledger entry (0 cost, 1 income, 2 transfer, 3 queued cost) and opens
 * TransactionDetailScreen for it.
 */
public final class PaymentMenuScreen extends FrameItem implements ActionListener {

    private final HomeMenuScreen owner;

    public PaymentMenuScreen(HomeMenuScreen owner) {
        super(new short[]{149, 134, 53, 134}, null, (byte) 0);
        this.owner = owner;
    }

    protected final void buildScene(BaseListView list) {
        // Each item's id is the entry mode; its label is that mode's title.
        list.add(new IndicatorList(0, "/frm/i_costgroup.png", Transaction.titles[0], this));
        // Each id must stay equal to its index in Transaction.titles and within the 0..3 range
        // that navigate accepts.
        list.add(new IndicatorList(1, "/frm/i_incomegroup.png", Transaction.titles[1], this));
        list.add(new IndicatorList(2, "/frm/i_tran.png", Transaction.titles[2], this));
        list.add(new IndicatorList(3, "/frm/i_queuelist.png", Transaction.titles[3], this));
    }

    protected final void createCommands() {
        // Back goes on the left and open on the right; the ids must match onCommand, where 0
        // returns and anything else opens.
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
    }

    /**
     * Command 0 returns to the owner; any other command opens the focused item.
     */
    public final void onCommand(MenuEntry c) {
        if (c.getId() == 0) {
            canvas.setScreen(owner);
        } else {
            navigate();
        }
    }

    private void navigate() {
        Bounds item = scene.getSelectedItem();
        // No selection, or an id outside the four entry modes, does nothing.
        if (item != null && item.id >= 0 && item.id <= 3) {
            canvas.setScreen(new TransactionDetailScreen(owner, item.id, -1));
        }
    }

    public final void doAction(Object param) {
        // Activating an item acts like the open command.
        navigate();
    }
}
