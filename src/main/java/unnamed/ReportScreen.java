package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.BaseScreen;

/**
 * The budget years of BudgetYearList: open one (MenuScreen), add one (AmountEntryScreen) or delete
 * one with all of its budget entries.
 */
public final class ReportScreen extends LabelledItem implements ActionListener {

    private final BaseScreen parent;
    private Vector years;

    public ReportScreen(BaseScreen parent, short[] title) {
        super(title, null, (byte) 0);
        this.parent = parent;
    }

    /**
     * years keeps the order of the rows, so a row index can be used directly in it.
     */
    protected final void loadItems(PagedItemList list) {
        // Rows are added in the vector's order, so row i is years.elementAt(i); selectedYear
        // relies on this.
        years = BudgetYearList.getInstance().getItems();
        for (int i = 0; i < years.size(); i++) {
            BudgetYear year = (BudgetYear) years.elementAt(i);
            addItem(new ListItem2(year.id, String.valueOf(year.yearId)));
        }
    }

    protected final void createCommands() {
        // Back goes on the left; the rest go on the right.
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(12)), 1);
        addCommand(new MenuEntry(3, DataProvider.instance.readSamples(1)), 1);
        addCommand(new MenuEntry(2, DataProvider.instance.readSamples(85)), 1);
        addCommand(new MenuEntry(4, DataProvider.instance.readSamples(20)), 1);
        // Selecting a row opens that year.
        setOptions(new MenuEntry(3, null));
    }

    public final void onCommand(MenuEntry command) {
        // Resolved before the switch; null when the list is empty, so open and delete then do
        // nothing.
        BudgetYear year = selectedYear();
        switch (command.getId()) {
            case 1:
                canvas.setScreen(parent);
                break;
            case 2:
                // A new year starts from the current Persian year.
                canvas.setScreen(new AmountEntryScreen(this, PersianCalendar.today().year, true));
                break;
            case 3:
                if (year != null) {
                    canvas.setScreen(new MenuScreen(this, year.yearId));
                }
                break;
            case 4:
                if (year != null) {
                    // The current screen is painted into the cached image as the backdrop of the
                    // confirm screen; without a display both are null. On confirm the confirm
                    // screen calls doAction on this screen.
                    Image image = display == null ? null : display.getCachedImage();
                    paintTo(image);
                    canvas.setScreen(new ActionScreen(image, this, this, 110, false).getContent());
                }
                break;
        }
    }

    private BudgetYear selectedYear() {
        if (years == null || list.itemCount() == 0) {
            return null;
        }
        // Valid only while years and the rows come from the same loadItems pass.
        return (BudgetYear) years.elementAt(list.selectedIndex);
    }

    /**
     * Called from the confirm screen: removes the selected year and its budget entries.
     */
    public final void doAction(Object data) {
        BudgetYear year = selectedYear();
        if (year != null) {
            // Removal is by the record id, not by the year number shown in the row.
            BudgetYearList.getInstance().removeById(year.id);
        }
        // Reloaded even when nothing was removed, so rows and years stay in step.
        refreshList();
    }

    public final void refreshList() {
        reloadItems();
    }
}
