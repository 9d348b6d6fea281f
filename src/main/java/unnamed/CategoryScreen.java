/*
 * Lists each active cost group with its remaining budget for one year, and returns to the screen
 * that opened it. loadItems reads all groups and that year's budget list. paintContent rebuilds
 * the title with the year on every paint, and command 0 leads back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CategoryScreen extends LabelledItem {
    private final BufferedScreen parentScreen;
    private final int year;
    
    public CategoryScreen(BufferedScreen parentScreen, int year) {
        super(null, null, "\u0645\u0627\u0646\u062f\u0647", "\u06af\u0631\u0648\u0647 \u0647\u0632\u064a\u0646\u0647");
        this.parentScreen = parentScreen;
        this.year = year;
    }
    
    /**
     * Items are added through addItem, so the list argument is not used here.
     */
    protected final void loadItems(PagedItemList list) {
        GroupRepository repository;
        Vector groups = (repository = GroupRepository.getInstance()).getAllGroups();
        BudgetList budget = BudgetList.getInstance(this.year, 0);

        for (int i = 0; i < groups.size(); ++i) {
            CostGroupItem group;
            if ((group = (CostGroupItem) groups.elementAt(i)).isActive()) {
                // The remaining budget is cast to int, so any fraction is dropped; for example
                // 1500.75 becomes 1500.
                CounterItem item = new CounterItem(group.id, group.name, (int) budget.getRemainingBudget(group.id));
                this.addItem(item);
            }
        }
    }
    
    protected final void paintContent(Graphics graphics) {
        this.titleText = ArabicFont2.getInstance().encode(" \u064a\u0627\u0631\u0627\u0646\u0647 / \u0628\u0648\u062f\u062c\u0647 \u0633\u0627\u0644 " + this.year);
        super.paintContent(graphics);
    }
    
    protected final void createCommands() {
        this.addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
    }
    
    public final void onCommand(MenuEntry entry) {
        if (entry.getId() == 0) {
            this.canvas.setScreen(this.parentScreen);
        }

    }
}
