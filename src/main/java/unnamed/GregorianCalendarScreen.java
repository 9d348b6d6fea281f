/*
 * Builds a twelve-row list, one row per month of the Gregorian year that today's date falls in.
 * Each row joins three date strings with " = " and ends with the month length in parentheses.
 * Back, id 0, returns to the screen given at construction.
 */
package unnamed;

import sama.framework.app.BaseScreen;

/**
 * The months of the current Gregorian year: for each month its first day and the Persian and
 * Hijri dates of that day, and its length.
 */
public final class GregorianCalendarScreen extends LabelledItem {
    private static final int[] MONTH_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private final BaseScreen backScreen;

    public GregorianCalendarScreen(BaseScreen backScreen) {
        super(null, null);
        this.backScreen = backScreen;
    }

    protected final void createCommands() {
        short[] back = {165, 168, 129, 79, 118, 158};
        addCommand(new MenuEntry(0, back), 0);
    }

    protected final void loadItems(PagedItemList list) {
        setSelectable(true);
        int year = CalendarConstants.toGregorian(PersianCalendar.today()).year;
        // Gregorian leap rule: 2024 and 2000 are leap years and 1900 is not, so February gets 29
        // days only in years like the first two.
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        for (int m = 1; m <= 12; m++) {
            PersianDate first = new PersianDate(year, m, 1);
            PersianDate persian = CalendarConstants.normalize(first);
            int days = MONTH_DAYS[m - 1] + (m == 2 && leap ? 1 : 0);
            String text = first.toString() + " = " + persian.toString()
                    + " = " + CalendarConstants.convert(persian).toString() + " (" + days + ")";
            addItem(new ListItem2(m, text));
        }
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(this.backScreen);
        }
    }
}
