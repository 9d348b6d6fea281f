package unnamed;

import sama.framework.app.BaseScreen;

/**
 * The months of one Persian year: for each month its first day and the Gregorian and Hijri dates
 * of that day, and its length.
 */
public final class JalaliDayScreen extends LabelledItem {
    private final BaseScreen backScreen;
    private final int year;

    public JalaliDayScreen(BaseScreen backScreen, int year) {
        super(null, null);
        this.backScreen = backScreen;
        this.year = year;
    }

    protected final void createCommands() {
        short[] back = {165, 168, 129, 79, 118, 158};
        addCommand(new MenuEntry(0, back), 0);
    }

    protected final void loadItems(PagedItemList list) {
        setSelectable(true);
        // There is one row per month, and the row id is the month number from 1 to 12.
        for (int m = 1; m <= 12; m++) {
            PersianDate first = new PersianDate(this.year, m, 1);
            // The row reads: Persian first day, Gregorian date, converted date and, in
            // parentheses, the length of the month.
            String text = first.toString() + " = " + CalendarConstants.toGregorian(first).toString()
                    + " = " + CalendarConstants.convert(first).toString()
                    + " (" + PersianCalendar.daysInMonth(this.year, m) + ")";
            addItem(new ListItem2(m, text));
        }
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(this.backScreen);
        }
    }
}
