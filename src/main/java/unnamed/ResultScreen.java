package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

/**
 * Go-to-date form of the low-memory month grid: one date field; OK shows the chosen date in the
 * grid.
 */
public final class ResultScreen extends FrameItem {
    private final BaseScreen parent;
    private MarkerItem dateField;

    public ResultScreen(BaseScreen parent) {
        super(new short[] {165, 130, 65, -2, 165, 60, -2, 157, 168, 131, 49, 138}, null, (byte) 0);
        this.parent = parent;
    }

    protected final void buildScene(BaseListView view) {
        short[] dateLabel = {157, 168, 131, 49, 138, 32};
        Image icon = display == null ? null : display.overlayImage;
        // Without a display the field has no icon.
        dateField = new MarkerItem(view, "/frm/i_da.png", dateLabel, null, icon);
        view.add(dateField);
    }

    protected final void createCommands() {
        short[] okLabel = {157, 168, 49, 48, 134};
        short[] returnLabel = {169, 67, 114, 130, 169, 93};
        // Return goes on the left and OK on the right.
        addCommand(new MenuEntry(0, returnLabel), 0);
        addCommand(new MenuEntry(1, okLabel), 1);
        // The options entry repeats OK, so the select key confirms the date.
        setOptions(new MenuEntry(1, okLabel));
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                canvas.setScreen(parent);
                break;
            case 1:
                // The typed day may run past the month's end; it is normalised as CalendarScreen2
                // does for its go-to-date picker.
                PersianDate date = new PersianDate(dateField.getDate());
                PersianCalendar.advanceDay(date);
                // Only a CalendarScreen3 parent takes the date; any other parent is just shown
                // again.
                if (parent instanceof CalendarScreen3) {
                    ((CalendarScreen3) parent).setSelectedDate(date);
                }
                // The parent is shown again in both cases.
                canvas.setScreen(parent);
                break;
        }
    }
}
