/*
 * Walks the finance screens from the home menu by key presses. It adds this year to the budget
 * years and tries a duplicate and an empty year, then sets a weekly budget for a new cost group in
 * this month and checks that the month shows 400. It then books a cost of 150 and checks that the
 * year's group view shows 250 left. FinanceKit helpers show screens, press keys and focus rows,
 * and amounts are read from the rows by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.FinanceKit.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class BudgetTest {

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    private final HomeMenuScreen home = new HomeMenuScreen(null);

    /** The amount a budget row shows. */
    private static int shown(BaseItem s, int id) throws Exception {
        PagedItemList rows = rows(s);
        for (int i = 0; i < rows.itemCount(); i++) {
            if (rows.getItemAt(i).id == id) {
                Field f = CounterItem.class.getDeclaredField("count");
                f.setAccessible(true);
                return f.getInt(rows.getItemAt(i));
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * Counts the budget years with this year number, so a duplicate shows as a count above one.
     */
    private static int years(int year) {
        int n = 0;
        for (int i = 0; i < BudgetYearList.getInstance().getItems().size(); i++) {
            n += ((BudgetYear) BudgetYearList.getInstance().getItems().elementAt(i)).yearId == year ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aWeeklyBudgetBecomesMonthlyAndACostLowersWhatRemains() throws Exception {
        PersianDate today = PersianCalendar.today();
        // Runs backwards because removeById shrinks the same list, and the indexes still to visit
        // stay valid.
        for (int i = BudgetYearList.getInstance().getItems().size() - 1; i >= 0; i--) {
            BudgetYear y = (BudgetYear) BudgetYearList.getInstance().getItems().elementAt(i);
            if (y.yearId == today.year) {
                BudgetYearList.getInstance().removeById(y.id);
            }
        }
        int group = newCostGroup("h10 budget");

        // Budget years, from home row 4 (id 4); a new year is this year, a second one is refused.
        show(home);
        keys(-2, 4);
        key(-5);
        waitFor(ReportScreen.class);
        ReportScreen yearList = (ReportScreen) screen();
        // The second pass adds the same year again and must be refused.
        for (int i = 0; i < 2; i++) {
            show(yearList);
            yearList.onCommand(new MenuEntry(2, new short[0]));
            waitFor(AmountEntryScreen.class);
            key(-7);
        }
        assertEquals(1, years(today.year));
        // an emptied year field adds nothing
        show(yearList);
        yearList.onCommand(new MenuEntry(2, new short[0]));
        waitFor(AmountEntryScreen.class);
        // Four -8 presses empty the four-digit year before it is confirmed.
        keys(-8, 4);
        key(-7);
        assertTrue(screen() instanceof AmountEntryScreen);
        show(yearList);
        BudgetYear year = null;
        for (int i = 0; i < BudgetYearList.getInstance().getItems().size(); i++) {
            BudgetYear y = (BudgetYear) BudgetYearList.getInstance().getItems().elementAt(i);
            year = y.yearId == today.year ? y : year;
        }
        focusRow(yearList, year.id);
        key(-5);
        waitFor(MenuScreen.class);
        MenuScreen menu = (MenuScreen) screen();

        // Month budgets: twelve month rows; this month's row lists the group.
        key(-2);
        key(-5);
        waitFor(OptionScreen.class);
        OptionScreen months = (OptionScreen) screen();
        assertEquals(12, rows(months).itemCount());
        // Month rows are focused by month number.
        focusRow(months, today.month);
        key(-7);
        waitFor(ReviewScreen.class);
        ReviewScreen review = (ReviewScreen) screen();
        assertEquals(0, shown(review, group));
        focusRow(review, group);
        key(-5);
        waitFor(GroupEditScreen.class);
        key(-3); // unit: weekly
        key(-2);
        type(100);
        key(-7); // save
        waitFor(ReviewScreen.class);
        // A weekly 100 shows as 400 for the month, which is four weeks.
        assertEquals(400, shown(review, group));
        // removing a year that no record has keeps every budget
        BudgetYearList.getInstance().removeById(-5);
        assertNotNull(BudgetList.getInstance(today.year, today.month).mergeByCategory(group));

        // A cost of 150 in the group this month leaves 250 of the year's budget.
        TransactionLedger.getInstance().update(new Transaction(-1, 0, group, -1, -1, today.toString(), 150, -1, 0, "", ""));
        show(menu);
        // -1 moves the focus back up from the row that -2 reached above.
        key(-1);
        key(-5); // row 0: the year's groups with what remains
        waitFor(CategoryScreen.class);
        // 400 budgeted, less 150 spent.
        assertEquals(250, shown((BaseItem) screen(), group));
    }
}
