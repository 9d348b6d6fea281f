/*
 * Builds a settings form with three alarm on/off toggles, each paired with a minutes field, plus a
 * two-choice azan type selector, all seeded from the Settings singleton. buildScene creates the
 * items and calls the update methods with animation off, so a minutes field is in the scene only
 * while its toggle is at index 1. doAction reruns the matching update, with relayout, when a
 * toggle reports a change. Command id 2 copies toggle indexes and field values into Settings,
 * saves, reschedules PrayerAlarm and navigates. While Store.activated is true, turning a toggle on
 * launches MainScreen and sets that toggle back to index 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class AzanSettingsScreen extends FrameItem implements ActionListener {
    /**
     * Title as an array of codes, passed unchanged to the FrameItem constructor.
     */
    private static short[] title = {(short) 157, (short) 66, (short) 102, (short) 48, (short) 70, (short) 168, (short) 159, (short) -2, (short) 169, (short) 133, (short) 169, (short) 69};
    /**
     * Shown on command id 1, and after a save when MainMenuScreen2.menuShown is false.
     */
    private BaseScreen returnScreen;
    private LabelItem azanTypeToggle;
    /**
     * Minutes field for fajrToggle; it is inserted into or removed from the scene by updateFajr
     * rather than added in buildScene. The zohr and shab pairs below follow the same rule.
     */
    private ImageFooterItem fajrValue;
    private LabelItem fajrToggle;
    private ImageFooterItem shabValue;
    private LabelItem shabToggle;
    private ImageFooterItem zohrValue;
    private LabelItem zohrToggle;

    public AzanSettingsScreen(BaseScreen returnScreen) {
        super(title, null, (byte) 0);
        this.returnScreen = returnScreen;
    }

    protected final void createCommands() {
        // When MainMenuScreen2.menuShown is set, both commands come with fixed labels and
        // leftCommand stays unassigned. Id 1 leaves without saving and id 2 saves.
        if (MainMenuScreen2.menuShown) {
            addCommand(new MenuEntry(2, new short[]{(short) 165, (short) 98, (short) 134, (short) 55}), 1);
            addCommand(new MenuEntry(1, new short[]{(short) 87, (short) 164, (short) 74, (short) 54}), 0);
            return;
        }
        // In this branch the leave entry is both leftCommand and slot 0, and save goes in slot 1,
        // the reverse of the slots used above.
        leftCommand = new MenuEntry(1, new short[]{(short) 169, (short) 67, (short) 114, (short) 130, (short) 169, (short) 93});
        addCommand(leftCommand, 0);
        addCommand(new MenuEntry(2, new short[]{(short) 157, (short) 168, (short) 49, (short) 48, (short) 134}), 1);
    }

    protected final void buildScene(BaseListView scene) {
        Image headerImage = null;
        // With no display, headerImage stays null and every item is built with a null image.
        if (this.display != null) {
            headerImage = this.display.backgroundImage;
        }
        Settings settings = Settings.getInstance();
        // Two labels shared by the three alarm toggles. Index 0 maps to "off" and index 1 to "on",
        // matching the getSelectedIndex() checks in onCommand.
        Vector onOffLabels = new Vector();
        onOffLabels.addElement(new short[]{(short) 95, (short) 48, (short) 130, (short) -2, (short) 91, (short) 98, (short) 168, (short) 77});
        onOffLabels.addElement(new short[]{(short) 91, (short) 98, (short) 168, (short) 77});
        // unusedLabels is built but never passed to any item.
        Vector unusedLabels = new Vector();
        unusedLabels.addElement(new short[]{(short) 83, (short) 72});
        unusedLabels.addElement(new short[]{(short) 71, (short) 156, (short) 64, (short) 123, (short) 108});
        unusedLabels.addElement(new short[]{(short) 129, (short) 49, (short) 168, (short) 135});
        // Two choices; onCommand treats any index other than 0 as azanTypeEnabled.
        Vector azanTypeLabels = new Vector();
        azanTypeLabels.addElement(new short[]{(short) 83, (short) 64, (short) 157, (short) 168, (short) 61});
        azanTypeLabels.addElement(new short[]{(short) 83, (short) 168, (short) 71, (short) 76});
        // The initial index is 1 when fajrEnabled is true and 0 otherwise. Registering this screen
        // as listener routes the toggle's changes to doAction.
        this.fajrToggle = new LabelItem(scene, "/frm/z_sobh.png", new short[]{(short) 49, (short) 168, (short) 135, (short) 175, (short) 65, (short) 131, (short) 51, (short) -2, (short) 169, (short) 133, (short) 169, (short) 69, (short) -2, (short) 115, (short) 164, (short) 142, 32}, onOffLabels, settings.fajrEnabled ? 1 : 0, headerImage);
        this.fajrToggle.setActionListener(this);
        scene.add(this.fajrToggle);
        // The field starts as the decimal text of fajrMinutes, for example 15 becomes "15". It is
        // not added to the scene here.
        this.fajrValue = new ImageFooterItem(scene, "/frm/z_sobh.png", new short[]{(short) 145, (short) 66, (short) 134, (short) -2, (short) 135, (short) 87, (short) 48, (short) 86, (short) 60, (short) -2, (short) 87, (short) 164, (short) 76, 32}, new StringBuffer(String.valueOf(settings.fajrMinutes)), headerImage, false);
        this.zohrToggle = new LabelItem(scene, "/frm/z_zohr.png", new short[]{(short) 49, (short) 168, (short) 135, (short) 175, (short) 65, (short) 131, (short) 51, (short) -2, (short) 169, (short) 133, (short) 169, (short) 69, (short) -2, (short) 103, (short) 58, (short) 130, 32}, onOffLabels, settings.zohrEnabled ? 1 : 0, headerImage);
        this.zohrToggle.setActionListener(this);
        scene.add(this.zohrToggle);
        this.zohrValue = new ImageFooterItem(scene, "/frm/z_zohr.png", new short[]{(short) 145, (short) 66, (short) 134, (short) -2, (short) 135, (short) 87, (short) 48, (short) 86, (short) 60, (short) -2, (short) 87, (short) 164, (short) 76, 32}, new StringBuffer(String.valueOf(settings.zohrMinutes)), headerImage, false);
        this.shabToggle = new LabelItem(scene, "/frm/z_shab.png", new short[]{(short) 49, (short) 168, (short) 135, (short) 175, (short) 65, (short) 131, (short) 51, (short) -2, (short) 169, (short) 133, (short) 169, (short) 69, (short) -2, (short) 71, (short) 94, (short) 130, (short) 167, 32}, onOffLabels, settings.shabEnabled ? 1 : 0, headerImage);
        this.shabToggle.setActionListener(this);
        scene.add(this.shabToggle);
        this.shabValue = new ImageFooterItem(scene, "/frm/z_shab.png", new short[]{(short) 145, (short) 66, (short) 134, (short) -2, (short) 135, (short) 87, (short) 48, (short) 86, (short) 60, (short) -2, (short) 87, (short) 164, (short) 76, 32}, new StringBuffer(String.valueOf(settings.shabMinutes)), headerImage, false);
        // No action listener is set on this toggle, so changing it causes no relayout. Its index
        // is only read on save.
        this.azanTypeToggle = new LabelItem(scene, "/frm/i_azantype.png", new short[]{(short) 67, (short) 140, (short) 64, (short) 61, (short) -2, (short) 161, (short) 136, (short) 120, (short) -2, (short) 169, (short) 133, (short) 169, (short) 69}, azanTypeLabels, settings.azanTypeEnabled ? 1 : 0, headerImage);
        scene.add(this.azanTypeToggle);
        // Runs once all toggles are in the scene, with isAnimated false, so no relayout or refresh
        // happens mid-build. Each call removes or inserts its minutes field according to the
        // loaded index.
        updateFajr(false);
        updateZohr(false);
        updateShab(false);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 1:
                canvas.setScreen(this.returnScreen);
                return;
            case 2:
                // scene.pause() runs before the toggle and field values are read into Settings.
                scene.pause();
                Settings settings = Settings.getInstance();
                // Index 1 means on and any other index means off.
                settings.fajrEnabled = fajrToggle.getSelectedIndex() == 1;
                settings.zohrEnabled = zohrToggle.getSelectedIndex() == 1;
                settings.shabEnabled = shabToggle.getSelectedIndex() == 1;
                // A disabled alarm stores 0 minutes whatever its field holds. For example, fajr
                // off with "20" typed gives fajrMinutes 0.
                settings.fajrMinutes = settings.fajrEnabled ? fajrValue.getIntValue() : 0;
                settings.zohrMinutes = settings.zohrEnabled ? zohrValue.getIntValue() : 0;
                settings.shabMinutes = settings.shabEnabled ? shabValue.getIntValue() : 0;
                settings.azanTypeEnabled = azanTypeToggle.getSelectedIndex() != 0;
                // The alarms are rescheduled only after the new values are written and saved.
                settings.save();
                PrayerAlarm.getInstance().schedule();
                // After saving, the flow goes to a new SettingsScreen2 when menuShown is set, or
                // back to returnScreen otherwise.
                if (MainMenuScreen2.menuShown) {
                    canvas.setScreen(new SettingsScreen2(this));
                    return;
                } else {
                    canvas.setScreen(this.returnScreen);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Matches the source by reference against the three registered toggles. Any other object is
     * ignored.
     */
    public final void doAction(Object obj) {
        if (obj == this.fajrToggle) {
            updateFajr(true);
        } else if (obj == this.zohrToggle) {
            updateZohr(true);
        } else if (obj == this.shabToggle) {
            updateShab(true);
        }
    }

    /**
     * Keeps shabValue's presence in step with shabToggle: index 0 removes it, and any other index
     * inserts it right after the toggle.
     */
    private void updateShab(boolean isAnimated) {
        if (this.shabToggle.getSelectedIndex() == 0) {
            this.scene.removeItem(this.shabValue);
        } else {
            this.scene.insertAfter(this.shabValue, this.shabToggle);
        }
        // Relayout and refresh run only for a user-driven change; the build pass in buildScene
        // leaves layout to the scene.
        if (isAnimated) {
            this.scene.relayout();
            this.refresh();
        }
        // When the store gate is active, MainScreen is launched and the toggle is forced back to
        // index 0. The recursive call then removes shabValue, and it cannot recurse again because
        // the index is now 0.
        if (Store.activated && this.shabToggle.getSelectedIndex() == 1) {
            MainScreen.launch(this);
            this.shabToggle.setSelectedIndex(0);
            updateShab(false);
            this.scene.resetFocus();
            this.scene.relayout();
        }
    }

    /**
     * Same steps as updateShab, applied to zohrToggle and zohrValue.
     */
    private void updateZohr(boolean isAnimated) {
        if (this.zohrToggle.getSelectedIndex() == 0) {
            this.scene.removeItem(this.zohrValue);
        } else {
            this.scene.insertAfter(this.zohrValue, this.zohrToggle);
        }
        if (isAnimated) {
            this.scene.relayout();
            this.refresh();
        }
        if (Store.activated && this.zohrToggle.getSelectedIndex() == 1) {
            MainScreen.launch(this);
            this.zohrToggle.setSelectedIndex(0);
            updateZohr(false);
            this.scene.resetFocus();
            this.scene.relayout();
        }
    }

    /**
     * Same steps as updateShab, applied to fajrToggle and fajrValue.
     */
    private void updateFajr(boolean isAnimated) {
        if (this.fajrToggle.getSelectedIndex() == 0) {
            this.scene.removeItem(this.fajrValue);
        } else {
            this.scene.insertAfter(this.fajrValue, this.fajrToggle);
        }
        if (isAnimated) {
            this.scene.relayout();
            this.refresh();
        }
        if (Store.activated && this.fajrToggle.getSelectedIndex() == 1) {
            MainScreen.launch(this);
            this.fajrToggle.setSelectedIndex(0);
            updateFajr(false);
            this.scene.resetFocus();
            this.scene.relayout();
        }
    }
}
