/*
 * Shows a four-entry menu. Command id 0 returns to the parent, and any other command id, as well
 * as any item action, opens the screen mapped to the selected item's id. Entry 0 picks a Jalali or
 * Gregorian calendar screen from CalendarConstants.useJalali.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class MainMenuScreen extends FrameItem implements ActionListener {
    private static short[] title = {169, 71, 82, 168, 67, 168, 159};
    private final BaseScreen parent;

    public MainMenuScreen(BaseScreen baseScreen) {
        super(title, null, (byte) 0);
        this.parent = baseScreen;
    }

    protected final void buildScene(BaseListView view) {
        // Ids 0 to 3 match the cases in openSelected.
        view.add(new IndicatorList(0, "/frm/o_ho.png", new short[]{131, 65, 129, 59, 168, 51, -2, 157, 98, 106, 48, 76, -2, 123, 168, 77, -2, 135, 131, -2, 49, 84, -2, 67, 78, 168, 61}, this));
        view.add(new IndicatorList(1, "/frm/o_sr.png", new short[]{149, 122, 156, 148, 64, 51, -2, 49, 168, 135, 175, 65, 131, 51}, this));
        view.add(new IndicatorList(2, "/frm/o_se.png", new short[]{149, 122, 156, 148, 64, 51, -2, 71, 66, 168, 123, 164, 158, -2}, this));
        view.add(new IndicatorList(3, "/frm/o_dc.png", new short[]{157, 164, 134, 49, 76, -2, 157, 168, 131, 49, 138}, this));
    }

    protected final void createCommands() {
        short[] back = {165, 168, 129, 79, 118, 158};
        short[] select = {169, 67, 156, 136, 168, 167};
        addCommand(new MenuEntry(0, back), 0);
        addCommand(new MenuEntry(1, select), 1);
        setOptions(new MenuEntry(1, select));
    }

    public final void onCommand(MenuEntry command) {
        // Every id other than 0 is treated as select.
        if (command.getId() == 0) {
            canvas.setScreen(this.parent);
        } else {
            openSelected();
        }
    }

    private void openSelected() {
        BaseScreen screen;
        switch (this.scene.getSelectedItem().id) {
            case 0:
                if (CalendarConstants.useJalali) {
                    // The Jalali screen is opened at the current year from
                    // PersianCalendar.today().
                    screen = new JalaliDayScreen(this, PersianCalendar.today().year);
                } else {
                    screen = new GregorianCalendarScreen(this);
                }
                canvas.setScreen(screen);
                return;
            case 1:
                canvas.setScreen(new SearchScreen2(this));
                return;
            case 2:
                canvas.setScreen(new SearchScreen(this));
                return;
            case 3:
                canvas.setScreen(new ConvertResultScreen(this));
                return;
            default:
                return;
        }
    }

    public final void doAction(Object obj) {
        openSelected();
    }
}
