package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

/**
 * Four-item menu. The selected index picks the calendar view, one of two search screens, or the
 * converter.
 */
public final class MainMenuScreen extends FrameItem implements ActionListener {
    private static short[] title = {(short) 169, (short) 71, (short) 82, (short) 168, (short) 67, (short) 168, (short) 159};
    private final BaseScreen parent;

    public MainMenuScreen(BaseScreen baseScreen) {
        super(title, null, (byte) 0);
        this.parent = baseScreen;
    }

    protected final void buildScene(BaseListView canvas) {
        // The ids 0 to 3 are meant to follow the cases in openSelected. Reordering these items
        // changes which screen each one opens.
        canvas.add(new IndicatorList(0, "/frm/o_ho.png", new short[]{(short) 131, (short) 65, (short) 129, (short) 59, (short) 168, (short) 51, (short) -2, (short) 157, (short) 98, (short) 106, (short) 48, (short) 76, (short) -2, (short) 123, (short) 168, (short) 77, (short) -2, (short) 135, (short) 131, (short) -2, (short) 49, (short) 84, (short) -2, (short) 67, (short) 78, (short) 168, (short) 61}, this));
        canvas.add(new IndicatorList(1, "/frm/o_sr.png", new short[]{(short) 149, (short) 122, (short) 156, (short) 148, (short) 64, (short) 51, (short) -2, (short) 49, (short) 168, (short) 135, (short) 175, (short) 65, (short) 131, (short) 51}, this));
        canvas.add(new IndicatorList(2, "/frm/o_se.png", new short[]{(short) 149, (short) 122, (short) 156, (short) 148, (short) 64, (short) 51, (short) -2, (short) 71, (short) 66, (short) 168, (short) 123, (short) 164, (short) 158, (short) -2}, this));
        canvas.add(new IndicatorList(3, "/frm/o_dc.png", new short[]{(short) 157, (short) 164, (short) 134, (short) 49, (short) 76, (short) -2, (short) 157, (short) 168, (short) 131, (short) 49, (short) 138}, this));
    }

    protected final void createCommands() {
        short[] back = {(short) 165, (short) 168, (short) 129, (short) 79, (short) 118, (short) 158};
        short[] select = {(short) 169, (short) 67, (short) 156, (short) 136, (short) 168, (short) 167};
        addCommand(new MenuEntry(0, back), 0);
        addCommand(new MenuEntry(1, select), 1);
        setOptions(new MenuEntry(1, select));
    }

    /**
     * Every id other than 0, including the default command, opens the focused item.
     */
    public final void onCommand(MenuEntry command) {
        // Id 0 sets the parent screen even when it is null, because no check is made here.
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
                // WeekdayNames.useJalali decides between a Jalali day view opened on today and a
                // Gregorian calendar.
                if (CalendarConstants.useJalali) {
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

    /**
     * Any action opens the focused item, whatever object is passed in.
     */
    public final void doAction(Object obj) {
        openSelected();
    }
}
