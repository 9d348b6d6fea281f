/*
 * Builds a home list of IndicatorList rows, each carrying a numeric id and this screen as its
 * listener, and turns a chosen id into the next screen. Two extra rows appear only when
 * calendarType is 1. The open command and doAction both read the id of the scene's selected item
 * and pass it to open, so what matters is the id, not the row's position. Most target screens are
 * constructed with this screen as an argument; CalendarScreen3 comes from getInstance and
 * WeatherScreen takes no arguments.
 */
package unnamed;

import app.HelpScreen;

import sama.framework.app.ActionListener;

/**
 * Home screen used when memory is short: the items of MainMenu2's wheel as a plain list, with
 * the low-memory screens in place of the large ones (CalendarScreen3 for the month grid,
 * PrayerTimesScreen for the prayer times).
 */
public final class MainMenuLowMemory extends FrameItem implements ActionListener {

    public MainMenuLowMemory() {
        super(null, null, (byte) 0);
    }

    protected final void buildScene(BaseListView list) {
        // Labels and ids as on MainMenu2's wheel.
        if (Settings.getInstance().calendarType == 1) {
            list.add(new IndicatorList(12, null, new short[] {169, 65, 87, 168, 159, -2, 119, 130, 99, 50, -2, 169, 71, 130, 65, 129}, this));
            list.add(new IndicatorList(13, null, new short[] {169, 99, 70, 168, 77, -2, 71, 132, 59, 164, 50, -2, 169, 71, 130, 65, 129}, this));
        }
        // The rows with ids 0 to 10 are added in every case, so the list has eleven or thirteen
        // rows.
        list.add(new IndicatorList(0, null, new short[] {157, 86, 64, 49, 72}, this));
        list.add(new IndicatorList(1, null, new short[] {71, 134, 49, 130, 49, 158, -2, 71, 168, 75, 50}, this));
        list.add(new IndicatorList(2, null, new short[] {83, 168, 131, 59, 168, 51, -2, 131, 65, 129, 169, 67, 60}, this));
        list.add(new IndicatorList(3, null, new short[] {175, 167, -2, 65, -2, 59, 64, 169}, this));
        list.add(new IndicatorList(4, null, new short[] {87, 164, 74, 60, -2, 67, 70, 168}, this));
        list.add(new IndicatorList(5, null, new short[] {169, 71, 82, 168, 67, 168, 159}, this));
        list.add(new IndicatorList(6, null, new short[] {157, 66, 102, 48, 70, 168, 159}, this));
        list.add(new IndicatorList(7, null, new short[] {131, 169, 59, 66, 70, 168}, this));
        list.add(new IndicatorList(8, null, new short[] {169, 131, 157, 164, 168, 109, -2, 165, 168, -2, 71, 168}, this));
        list.add(new IndicatorList(9, null, new short[] {135, 131, 165, 168, 131, 61, -2, 23, 23, 23}, this));
        list.add(new IndicatorList(10, null, new short[] {137, 130, 65, 151}, this));
    }

    protected final void createCommands() {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
    }

    /** Command 0 goes back to the month grid; command 1 opens the focused item. */
    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(CalendarScreen3.getInstance());
            return;
        }
        // Any command other than 0 opens the focused row, whatever its id.
        open(scene.getSelectedItem().id);
    }

    public final void doAction(Object item) {
        // The argument is ignored; like command 1, this opens the row that is selected in the
        // scene.
        open(scene.getSelectedItem().id);
    }

    /**
     * An id with no case here leaves the current screen in place.
     */
    private void open(int id) {
        switch (id) {
            case 0:
                canvas.setScreen(CalendarScreen3.getInstance());
                break;
            case 1:
                // With an empty profile name, HomeMenuScreen opens; otherwise EditScreen opens
                // with 0.
                if (Settings.getInstance().getProfileName().length() == 0) {
                    canvas.setScreen(new HomeMenuScreen(this));
                } else {
                    canvas.setScreen(new EditScreen(this, 0));
                }
                break;
            case 2:
                canvas.setScreen(new TaskChoiceForm(this));
                break;
            case 3:
                canvas.setScreen(new WeatherScreen());
                break;
            case 4:
                canvas.setScreen(new SettingsMenuScreen(this));
                break;
            case 5:
                canvas.setScreen(new CategoryMenuScreen(this));
                break;
            case 6:
                // The static menuShown flag is reset each time, just before a new MainMenuScreen2
                // is built.
                MainMenuScreen2.menuShown = false;
                canvas.setScreen(new MainMenuScreen2(this));
                break;
            case 7:
                canvas.setScreen(new HelpScreen(this));
                break;
            case 8:
                canvas.setScreen(new HomeMenuForm(this));
                break;
            case 9:
                canvas.setScreen(new IntroScreen(this));
                break;
            case 10:
                canvas.setScreen(new ExitScreen(this));
                break;
            case 12:
                // Ids 12 and 13 both open on today's Persian date.
                canvas.setScreen(new PrayerTimesScreen(this, PersianCalendar.today()));
                break;
            case 13:
                canvas.setScreen(new CalendarForm(this, PersianCalendar.today()));
                break;
        }
    }
}
