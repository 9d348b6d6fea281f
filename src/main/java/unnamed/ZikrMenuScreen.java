/*
 * Offers three counter options, each identified by its item id, and opens the matching screen
 * through openSelected. The "next" command, the options entry and the doAction callback all route
 * to openSelected, which reads the current selection each time. The back command returns to the
 * parent screen when there is one.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

/**
 * Zikr counters: the tasbih (TimerScreen mode 0), today's zikr (mode 2, caption by weekday) and a
 * custom counter chosen on ActionScreen.
 */
public final class ZikrMenuScreen extends FrameItem implements ActionListener {

    private static short[] title = {133, 83, 130, -2, 119, 70, 168, 131};

    private final BaseScreen parent;

    public ZikrMenuScreen(BaseScreen parent) {
        super(title, null, (byte) 0);
        this.parent = parent;
    }

    /**
     * Item ids 0, 1 and 2 are the cases that openSelected switches on.
     */
    protected final void buildScene(BaseListView scene) {
        // No label glyphs for these items exist in the tree.
        scene.add(new IndicatorList(0, "/frm/o_zikr.png", new short[0], this));
        scene.add(new IndicatorList(1, "/frm/o_zikr.png", new short[0], this));
        scene.add(new IndicatorList(2, "/frm/o_zikr.png", new short[0], this));
    }

    protected final void createCommands() {
        short[] next = {169, 67, 156, 136, 168, 167};
        short[] back = {165, 168, 129, 79, 118, 158};
        addCommand(new MenuEntry(0, back), 0);
        addCommand(new MenuEntry(1, next), 1);
        // Registers id 1, the same id as "next", as the options entry, so it also reaches
        // openSelected through onCommand.
        setOptions(new MenuEntry(1, null));
    }

    public final void onCommand(MenuEntry entry) {
        switch (entry.getId()) {
            case 0:
                // With a null parent, back does nothing and the screen stays.
                if (parent != null) {
                    canvas.setScreen(parent);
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
        // Ids other than 0 to 2 fall to default and nothing opens.
        switch (scene.getSelectedItem().id) {
            case 0:
                canvas.setScreen(new TimerScreen(title, this, 0, 0, 0));
                return;
            case 1:
                // The modulo keeps the weekday in 0 to 6 for a non-negative weekdayOf result; it
                // is passed together with mode 2 and the value 100.
                int weekday = PersianCalendar.weekdayOf(PersianCalendar.today()) % 7;
                canvas.setScreen(new TimerScreen(title, this, 2, 100, weekday));
                return;
            case 2:
                canvas.setScreen(new ActionScreen(this, title));
                return;
            default:
                return;
        }
    }

    /**
     * Runs the same dispatch as the "next" command, so the outcome depends on which item is
     * selected when the callback arrives.
     */
    public final void doAction(Object arg) {
        openSelected();
    }
}
