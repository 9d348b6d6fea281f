package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The leaf cost groups, each with its budget for one month of a budget year; selecting one edits
 * that budget in GroupEditScreen.
 */
public final class ReviewScreen extends LabelledItem {

    private final OptionScreen parent;
    private final int year;
    private final int month;
    private final String label;
    private Vector groups;

    /**
     * The month is the id of the row chosen in the parent (1..12); label is that row's text.
     */
    public ReviewScreen(OptionScreen parent, int year, String label) {
        super(null, null, "\u0628\u0648\u062f\u062c\u0647", "\u06af\u0631\u0648\u0647 \u0647\u0632\u064a\u0646\u0647");
        this.parent = parent;
        this.year = year;
        // The month rows carry glyphs only, so their text is null.
        this.label = label == null ? "" : label;
        // The month is read from the parent's selection once, at construction; with no selection
        // it is 1.
        ListItem2 row = parent.list.getSelectedItem();
        this.month = row == null ? 1 : row.id;
    }

    protected final void loadItems(PagedItemList list) {
        groups = new Vector();
        Vector all = GroupRepository.getInstance().getAllGroups();
        // One budget list per year and month.
        BudgetList budget = BudgetList.getInstance(this.year, this.month);
        for (int i = 0; i < all.size(); i++) {
            CostGroupItem group = (CostGroupItem) all.elementAt(i);
            // Only active groups get a row; groups is filled in step with the rows so a row index
            // can be used directly in it.
            if (group.isActive()) {
                // A group without a budget entry still gets a row, with amount 0.
                BudgetItem entry = budget.mergeByCategory(group.id);
                // The monthly amount: the stored value converted from its unit.
                int amount = entry == null ? 0 : DurationUnits.convertUnits(entry.unitType, entry.value);
                groups.addElement(group);
                addItem(new CounterItem(group.id, group.name, amount));
            }
        }
    }

    protected final void paintHeader(Graphics graphics) {
        // The title carries the month and the year.
        this.titleText = ArabicFont2.getInstance().encode(this.label + " " + this.year);
        super.paintHeader(graphics);
    }

    protected final void createCommands() {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(42)), 1);
        setOptions(new MenuEntry(1, null));
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(parent);
        } else if (groups != null && list.itemCount() > 0) {
            CostGroupItem group = (CostGroupItem) groups.elementAt(list.selectedIndex);
            canvas.setScreen(new GroupEditScreen(this, group.id, group.name, this.year, this.month, true));
        }
    }

    /**
     * Reloads the rows after a budget was saved or removed.
     */
    public final void refreshData() {
        reloadItems();
    }
}
