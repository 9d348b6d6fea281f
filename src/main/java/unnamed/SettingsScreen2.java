/*
 * Settings screen for three options: a theme, an effects flag and a second on/off flag, each
 * backed by a field of Settings. buildScene builds one picker for each option from its current
 * setting, and the two flags share one two-entry option list. Save writes both flags, then writes
 * the theme only if it changed; a change rebuilds Application.mainScreen and resets MainMenu2. The
 * command set and the screen shown after Save depend on MainMenuScreen2.menuShown: when it is set,
 * Save moves on to a SettingsScreen3, otherwise it returns to the parent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class SettingsScreen2 extends FrameItem implements ActionListener {
    private static short[] titleCodes = {
            157, 66, 102, 48, 70, 168, 159, -2, 
            79, 130, 169, 91, 48, 82, 50
    };

    /**
     * Not final: Save can swap it for a freshly built MainMenu2 after a theme change.
     */
    private BaseScreen parentScreen;
    private LabelItem spToggle;
    private LabelItem effectToggle;
    private ValuePicker themeChooser;

    public SettingsScreen2(BaseScreen parent) {
        super(titleCodes, null, (byte) 0);
        this.parentScreen = parent;
    }

    protected final void createCommands() {
        short[] backLabel = {169, 67, 114, 130, 169, 93};
        short[] saveLabel = {157, 168, 49, 48, 134};
        // While the menu is shown, commands 1 and 2 get different labels and no leftCommand is
        // assigned; otherwise command 1 is the back command and becomes leftCommand.
        if (MainMenuScreen2.menuShown) {
            this.addCommand(new MenuEntry(2, new short[] {165, 98, 134, 55}), 1);
            this.addCommand(new MenuEntry(1, new short[] {87, 164, 74, 54}), 0);
        } else {
            this.leftCommand = new MenuEntry(1, backLabel);
            this.addCommand(this.leftCommand, 0);
            this.addCommand(new MenuEntry(2, saveLabel), 1);
        }
    }

    protected final void buildScene(BaseListView scene) {
        Image backdrop = this.display == null ? null : this.display.backgroundImage;
        Settings settings = Settings.getInstance();

        // index 0 stands for a cleared flag, index 1 for a set one
        Vector toggleOptions = new Vector();
        short[] disabledLabel = {95, 48, 130, -2, 91, 98, 168, 77};
        short[] enabledLabel = {91, 98, 168, 77};
        toggleOptions.addElement(disabledLabel);
        toggleOptions.addElement(enabledLabel);

        Vector modeOptions = new Vector();
        modeOptions.addElement(new short[] {83, 72});
        modeOptions.addElement(new short[] {71, 156, 64, 123, 108});
        modeOptions.addElement(new short[] {129, 49, 168, 135});

        short[] themeTitle = {157, 72, -2, 165, 130, 67, 168, 71, 60, 32};
        Vector themeOptions = new Vector(4);
        short[] theme1 = {131, 67, 78, 48, 68};
        short[] theme2 = {129, 71, 130, 135};
        short[] theme3 = {71, 118, 82, 50};
        short[] theme4 = {115, 64, 131, 157, 50};
        short[] theme5 = {49, 168, 87, 64, 159};
        short[] theme6 = {175, 123, 70, 168, 69, -2, 119, 166};
        short[] theme7 = {175, 165, 50};
        short[] theme8 = {145, 64, 165, 50};
        short[] theme9 = {71, 128, 131, 99, 60};
        short[] theme10 = {123, 168, 141, 76};
        short[] theme11 = {123, 164, 128};
        short[] theme12 = {135, 119, 158};
        short[] theme13 = {165, 168, 123, 156, 168, 67, 50};
        short[] theme14 = {83, 64, 49, 130};
        short[] theme15 = {83, 168, 131, 157, 64, 67, 50};
        short[] theme16 = {131, 63, 49, 168};
        short[] theme17 = {161, 52, 120, -2, 91, 130, 113};
        
        themeOptions.addElement(theme1);
        themeOptions.addElement(theme2);
        themeOptions.addElement(theme3);
        themeOptions.addElement(theme4);
        themeOptions.addElement(theme5);
        themeOptions.addElement(theme6);
        themeOptions.addElement(theme7);
        themeOptions.addElement(theme8);
        themeOptions.addElement(theme9);
        themeOptions.addElement(theme10);
        themeOptions.addElement(theme11);
        themeOptions.addElement(theme12);
        themeOptions.addElement(theme13);
        themeOptions.addElement(theme14);
        themeOptions.addElement(theme15);
        themeOptions.addElement(theme16);
        themeOptions.addElement(theme17);
        
        // The picker starts on the saved themeId, among 17 options.
        this.themeChooser = new ValuePicker(scene, "/frm/i_th.png", themeTitle, themeOptions, settings.themeId, backdrop);
        // On low memory the theme picker is built but not shown; onCommand still compares its
        // selection with themeId.
        if (!Application.hasLowMemory) {
            scene.add(this.themeChooser);
        }

        short[] effectTitle = {169, 123, 156, 90, 168, 135, 61, -2, 
                169, 129, -2, 169, 91, 82, 158, -2, 59, 168};
        // The effects toggle and the toggle below share toggleOptions, so for both, index 1 means
        // set.
        this.effectToggle = new LabelItem(scene, "/frm/i_effectuse.png", effectTitle, toggleOptions, settings.effectsOn ? 1 : 0, backdrop);
        scene.add(this.effectToggle);

        short[] spTitle = {67, 70, 168, 49, 120, -2, 169, 123, 160, 74, 120, -2, 
                65, 131, 65, 135, 51, 32};
        this.spToggle = new LabelItem(scene, "/frm/i_sp.png", spTitle, toggleOptions, settings.spEnabled ? 1 : 0, backdrop);
        scene.add(this.spToggle);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 2: // Save
                // Both flags are saved first; a changed theme triggers a second save.
                this.showProgressBox();
                Settings settings = Settings.getInstance();
                byte themeIndex;
                settings.effectsOn = this.effectToggle.getSelectedIndex() == 1;
                settings.spEnabled = this.spToggle.getSelectedIndex() == 1;
                settings.save();
                // Rebuilding the main screen and menu happens only when the theme actually
                // changed.
                if ((themeIndex = (byte) this.themeChooser.getSelectedIndex()) != settings.themeId) {
                    settings.themeId = themeIndex;
                    settings.save();
                    // The main screen and menu are rebuilt so they use the new theme; outside the
                    // menu flow, the parent becomes the new MainMenu2 instance.
                    Application.mainScreen = new MainScreen();
                    MainMenu2.resetInstance();
                    if (!MainMenuScreen2.menuShown) {
                        this.parentScreen = MainMenu2.getInstance();
                    }
                }

                // In the menu flow, Save moves on to SettingsScreen3 with this screen as its
                // parent instead of returning.
                if (MainMenuScreen2.menuShown) {
                    canvas.setScreen(new SettingsScreen3(this));
                    break;
                }
                canvas.setScreen(this.parentScreen);
                break;
            case 1: // Back
                canvas.setScreen(this.parentScreen);
        }
    }

    /**
     * No action here; the callback does nothing on this screen.
     */
    public final void doAction(Object param) {
    }
}
