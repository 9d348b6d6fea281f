/*
 * Shows one two-option toggle, preset from Settings.viewMode, and writes the choice back when
 * saved. Every command leaves for the parent screen, but only Save, id 2, stores anything, so Back
 * discards the change.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

/**
 * The religious settings (hub tile 3): whether the calendar panel lists the day's occasions
 * instead of its reminders (Settings.viewMode 1).
 */
public final class ExtraSettingsScreen extends FrameItem {
    private static short[] titleCodes = {157, 66, 102, 48, 70, 168, 159, -2, 71, 132, 59, 164, 50};
    private final BaseScreen parentScreen;
    private LabelItem eventsToggle;

    public ExtraSettingsScreen(BaseScreen parent) {
        super(titleCodes, null, (byte) 0);
        this.parentScreen = parent;
    }

    protected final void createCommands() {
        short[] backLabel = {169, 67, 114, 130, 169, 93};
        short[] saveLabel = {157, 168, 49, 48, 134};
        this.leftCommand = new MenuEntry(1, backLabel);
        addCommand(this.leftCommand, 0);
        addCommand(new MenuEntry(2, saveLabel), 1);
    }

    protected final void buildScene(BaseListView scene) {
        Image backdrop = this.display == null ? null : this.display.backgroundImage;
        Vector toggleOptions = new Vector();
        toggleOptions.addElement(new short[] {95, 48, 130, -2, 91, 98, 168, 77});
        toggleOptions.addElement(new short[] {91, 98, 168, 77});
        short[] eventsLabel = {71, 66, 168, 123, 164, 158, 32};
        this.eventsToggle = new LabelItem(scene, "/frm/i_mazhabi.png", eventsLabel, toggleOptions,
                Settings.getInstance().viewMode == 1 ? 1 : 0, backdrop);
        scene.add(this.eventsToggle);
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 2) {
            scene.pause();
            Settings settings = Settings.getInstance();
            // The toggle index is stored as it is, so viewMode becomes 0 or 1 and replaces any
            // other earlier value.
            settings.viewMode = this.eventsToggle.getSelectedIndex();
            settings.save();
        }
        canvas.setScreen(this.parentScreen);
    }
}
