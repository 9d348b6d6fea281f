/*
 * Shows a two-entry menu; each entry reports back to this screen as ActionListener, so selecting
 * either one, or issuing command id 1, runs openSelected. Entry 0 opens either a
 * DailyCalendarScreen for the current year or a DoaScreen, depending on dailyMode. Entry 1 opens a
 * ZikrScreen. Command id 0 returns to parent when one was given.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class DuaMenuScreen extends FrameItem implements ActionListener {
    private static short[] title = {(short) 169, (short) 115, (short) 74, (short) 168, (short) 143, (short) -2, (short) 157, (short) 168, (short) 131, (short) 49, (short) 138, (short) -2, (short) 87, (short) 70, (short) 130, (short) 51};

    /**
     * May be null; the back command then does nothing.
     */
    private final BaseScreen parent;

    private final boolean dailyMode;

    public DuaMenuScreen(BaseScreen parent, boolean dailyMode) {
        super(title, null, (byte) 0);
        this.parent = parent;
        // With dailyMode set, item 0 opens the calendar; otherwise it opens DoaScreen.
        this.dailyMode = dailyMode;
    }

    protected final void buildScene(BaseListView scene) {
        // Item ids 0 and 1 are the keys that openSelected switches on.
        scene.add(new IndicatorList(0, "/frm/o_doa.png", new short[]{(short) 169, (short) 115, (short) 74, (short) 168, (short) 143, (short) -2, (short) 135, (short) 123, (short) 156, 50}, this));
        scene.add(new IndicatorList(1, "/frm/o_zikr.png", new short[]{(short) 169, (short) 115, (short) 74, (short) 168, (short) 143, (short) -2, (short) 137, (short) 64, (short) 135, (short) 83, (short) 168, (short) 131}, this));
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                if (this.parent != null) {
                    canvas.setScreen(this.parent);
                    return;
                }
                return;
            case 1:
                openSelected();
                return;
            default:
                return;
        }
    }

    private void openSelected() {
        // Dispatches on the id of the currently selected scene item.
        switch (this.scene.getSelectedItem().id) {
            case 0:
                if (this.dailyMode) {
                    // dayNumber actually holds the year field of today's parsed date. It is used
                    // both for the IslamicCalendarData lookup and as the new screen's year
                    // argument.
                    int dayNumber = JalaliCalendar.parseDate(PersianCalendar.today()).year;
                    BaseScreen daily = new DailyCalendarScreen(this, IslamicCalendarData.getInstance().findByYear(dayNumber), dayNumber, this.dailyMode);
                    canvas.setScreen(daily);
                    return;
                }
                canvas.setScreen(new DoaScreen(this));
                return;
            case 1:
                canvas.setScreen(new ZikrScreen(this));
                return;
            default:
                return;
        }
    }

    protected final void createCommands() {
        short[] select = {(short) 169, (short) 67, (short) 156, (short) 136, (short) 168, (short) 167};
        short[] back = {(short) 165, (short) 168, (short) 129, (short) 79, (short) 118, (short) 158};
        addCommand(new MenuEntry(0, back), 0);
        addCommand(new MenuEntry(1, select), 1);
        // The options menu gets its own id-1 entry, so it behaves like the select command.
        setOptions(new MenuEntry(1, select));
    }

    /**
     * The source object is not checked; whichever item fires, the current selection is opened.
     */
    public final void doAction(Object obj) {
        openSelected();
    }
}
