/*
 * Edits one startup setting through a two-option toggle and saves it to Settings. The same screen
 * serves two callers, chosen by MainMenuScreen2.menuShown, which is read when commands are built
 * and again after saving. In that mode, saving clears the flag and opens the application's first
 * page; otherwise both commands return to the parent screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.NegarApp;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/**
 * The special settings (hub tile 4) and the last step of the first-run wizard: whether the
 * program opens on the calendar (Settings.startupMode 2) instead of the main menu. Ending the
 * wizard clears MainMenuScreen2.menuShown and opens the first page.
 */
public final class SettingsScreen3 extends FrameItem {
    private static short[] titleCodes = {157, 66, 102, 48, 70, 168, 159, -2, 65, 53, 126, 61};
    private final BaseScreen parentScreen;
    private LabelItem startupToggle;

    public SettingsScreen3(BaseScreen parent) {
        super(titleCodes, null, (byte) 0);
        this.parentScreen = parent;
    }

    /**
     * Both branches give id 1 to the left command and id 2 to the right one, and onCommand relies
     * on that: only id 2 saves.
     */
    protected final void createCommands() {
        if (MainMenuScreen2.menuShown) {
            addCommand(new MenuEntry(2, new short[] {165, 98, 134, 55}), 1);
            addCommand(new MenuEntry(1, new short[] {87, 164, 74, 54}), 0);
        } else {
            short[] backLabel = {169, 67, 114, 130, 169, 93};
            short[] saveLabel = {157, 168, 49, 48, 134};
            this.leftCommand = new MenuEntry(1, backLabel);
            addCommand(this.leftCommand, 0);
            addCommand(new MenuEntry(2, saveLabel), 1);
        }
    }

    protected final void buildScene(BaseListView scene) {
        Image backdrop = this.display == null ? null : this.display.backgroundImage;
        Vector toggleOptions = new Vector();
        toggleOptions.addElement(new short[] {95, 48, 130, -2, 91, 98, 168, 77});
        toggleOptions.addElement(new short[] {91, 98, 168, 77});
        short[] calendarLabel = {157, 86, 64, 49, 72, 32};
        // startupMode 2 selects option 1 and any other mode selects option 0; onCommand maps back
        // only index 1 to mode 2, so a stored mode such as 1 is saved as 0.
        this.startupToggle = new LabelItem(scene, "/frm/i_vije.png", calendarLabel, toggleOptions,
                Settings.getInstance().startupMode == 2 ? 1 : 0, backdrop);
        scene.add(this.startupToggle);
    }

    public final void onCommand(MenuEntry command) {
        // Any id other than 2 leaves without saving.
        if (command.getId() != 2) {
            canvas.setScreen(this.parentScreen);
            return;
        }
        scene.pause();
        Settings settings = Settings.getInstance();
        settings.startupMode = this.startupToggle.getSelectedIndex() == 1 ? 2 : 0;
        settings.save();
        // The flag is cleared before leaving, so a later SettingsScreen3 builds the other command
        // set.
        if (MainMenuScreen2.menuShown) {
            MainMenuScreen2.menuShown = false;
            canvas.setScreen(((NegarApp) Application.instance).getFirstPage());
            return;
        }
        canvas.setScreen(this.parentScreen);
    }
}
