/*
 * Settings form that fills an alarm-time field and four pickers from Settings, and on save
 * (command id 2) writes them back, persists them and reschedules the alarms. The alarm on/off
 * picker reports changes to this screen as its ActionListener, and updateAlarmState then removes
 * the voice picker or inserts it right after the alarm picker, so voice shows only while the alarm
 * is on. The two pickers share one stored int: 0 for off, otherwise 1 plus the voice index.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class SettingsScreen extends FrameItem implements ActionListener {

    private static short[] titleCodes = {157, 66, 102, 48, 70, 168, 159, -2, 99, 70, 64, 71, 50};
    private BaseScreen returnScreen;
    private ValuePicker alarmToggle;
    private IndicatorPanel alarmTimeField;
    private ValuePicker voiceToggle;
    private ValuePicker keyboardToggle;
    private ValuePicker profileToggle;

    public SettingsScreen(BaseScreen screen) {
        super(titleCodes, null, (byte) 0);
        returnScreen = screen;
    }

    protected final void createCommands() {

        // With a screen to return to and MainMenuScreen2.menuShown false, both back (id 1) and
        // save are offered; otherwise only id 2 exists, so every command on that path saves.
        if (returnScreen != null && !MainMenuScreen2.menuShown) {
            short[] backLabel = {165, 168, 129, 79, 118, 158};
            short[] saveLabel = {157, 168, 49, 48, 134};
            leftCommand = new MenuEntry(1, backLabel);
            addCommand(leftCommand, 0);
            addCommand(new MenuEntry(2, saveLabel), 1);
        } else {
            short[] nextLabel = {165, 98, 134, 55};
            addCommand(new MenuEntry(2, nextLabel), 1);
        }

    }

    protected final void buildScene(BaseListView view) {
        Image background = display == null ? null : display.backgroundImage;
        Settings settings = Settings.getInstance();
        // Each Vector's element order sets the picker indexes that onCommand stores.
        Vector alarmMode = new Vector();
        short[] offLabel = {95, 48, 130, -2, 91, 98, 168, 77};
        short[] onLabel = {91, 98, 168, 77};
        alarmMode.addElement(offLabel);
        alarmMode.addElement(onLabel);

        Vector voices = new Vector();
        short[] v1 = {83, 72};
        short[] v2 = {71, 156, 64, 123, 108};
        short[] v3 = {129, 49, 168, 135};
        voices.addElement(v1);
        voices.addElement(v2);
        voices.addElement(v3);

        Vector keyboardTypes = new Vector();
        short[] kb1 = {67, 64, 83, 48, 168};
        short[] kb2 = {123, 64, 67, 50, -2, 169, 131, 49, 82, 122, 64, 69};
        keyboardTypes.addElement(kb1);
        keyboardTypes.addElement(kb2);

        Vector profile = new Vector();
        short[] p1 = {161, 48, 120, -2, 91, 130, 113};
        short[] p2 = {71, 132, 59, 164, 50};
        short[] p3 = {157, 86, 64, 49, 72};
        profile.addElement(p1);
        profile.addElement(p2);
        profile.addElement(p3);

        short[] timeLabel = {123, 168, 99, 158, -2, 149, 168, 131, 51, 32};
        alarmTimeField = new IndicatorPanel(view, "/frm/i_ti.png", timeLabel, ReminderScreen.currentTime(), background);
        view.add(alarmTimeField);

        short[] profileLabel = {123, 164, 84, -2, 115, 90, 140, 60, -2, 119, 130, 65, 101};
        // Any non-positive calendarType starts the picker at index 0.
        profileToggle = new ValuePicker(view, "/frm/i_profile.png", profileLabel, profile, settings.calendarType > 0 ? settings.calendarType : 0, background);
        view.add(profileToggle);

        short[] alarmLabel = {129, 67, 80, -2, 59, 118, 134, 169, 131, 32};
        alarmToggle = new ValuePicker(view, "/frm/i_al.png", alarmLabel, alarmMode, settings.alarmMode > 0 ? 1 : 0, background);
        alarmToggle.setActionListener(this);
        view.add(alarmToggle);

        short[] voiceLabel = {165, 74, 66, 134, 51, -2, 115, 134, 169, 32};
        // The voice index is alarmMode - 1, so a stored 3 selects index 2. This picker is not
        // added here; updateAlarmState places it.
        voiceToggle = new ValuePicker(view, "/frm/i_vo.png", voiceLabel, voices, settings.alarmMode > 0 ? settings.alarmMode - 1 : 0, background);
        short[] keyboardLabel = {123, 164, 84, -2, 115, 90, 140, 60, -2, 83, 74, 48, 134};
        keyboardToggle = new ValuePicker(view, "/frm/i_keyboard.png", keyboardLabel, keyboardTypes, settings.keyboardType > 0 ? 1 : 0, background);
        view.add(keyboardToggle);
        // false skips relayout and refresh while the scene is still being built.
        updateAlarmState(false);
    }

    public final void onCommand(MenuEntry command) {
        if (command.getId() == 2) {
            scene.pause();
            // The alarm time is saved only when its control was edited or there is no screen to
            // return to.
            if (alarmTimeField.edited || returnScreen == null) {
                ReminderScreen.saveAlarmTime(alarmTimeField.getTime());
            }

            Settings settings = Settings.getInstance();
            // For example, alarm on with voice index 1 stores alarmMode 2.
            if (alarmToggle.getSelectedIndex() == 0) {
                settings.alarmMode = 0;
            } else {
                settings.alarmMode = 1 + voiceToggle.getSelectedIndex();
            }
            // The menu is refreshed only when the calendar type actually changes.
            if (settings.calendarType != profileToggle.getSelectedIndex()) {
                settings.calendarType = profileToggle.getSelectedIndex();
                MainMenu2.refreshInstance();
            }

            settings.keyboardType = keyboardToggle.getSelectedIndex();
            settings.save();
            // The keypad layout takes the new value at once, after it is saved.
            LetterSpinner.keypadLayout = settings.keyboardType;

            // Both schedulers run after the new values are set and saved.
            AlarmScheduler.getInstance().scheduleNext();
            PrayerAlarm.getInstance().schedule();
        }
        // Navigation happens for every command, back included: to returnScreen while the menu is
        // not shown, otherwise to a new AzanSettingsScreen built with this screen.
        if (!MainMenuScreen2.menuShown) {
            canvas.setScreen(returnScreen);
        } else {
            canvas.setScreen(new AzanSettingsScreen(this));
        }
    }

    public final void doAction(Object source) {
        if (source == alarmToggle) {
            updateAlarmState(true);
        }
    }

    private void updateAlarmState(boolean refresh) {
        if (alarmToggle.getSelectedIndex() == 0) {
            scene.removeItem(voiceToggle);
        } else {
            scene.insertAfter(voiceToggle, alarmToggle);
        }
        if (refresh) {
            scene.relayout();
            refresh();
        }
    }

}
