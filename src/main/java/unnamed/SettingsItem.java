/*
 * A Reminder variant with two extra byte settings, level and mode. It builds its own editor items,
 * reads their values back, and persists the two bytes after the base record data. buildUi adds
 * five items to the scene: subject, alarm date, alarm time, level and a three-option mode picker.
 * onSynced copies the edited values back into the reminder, and newInstance makes a copy with id
 * -1 that carries the same fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final  class SettingsItem extends Reminder {

    private MarkerItem dateItem;
    private IndicatorPanel timeItem;
    private ImageFooterItem sliderItem;
    public byte level;
    private Icons submitItem;
    public byte mode;
    private LabelItem selectItem;

    public SettingsItem(int type, int id, PersianDate date, String subject, boolean isStarred, boolean isEncrypted, PersianDate alarmDate, ClockTime alarmTime, int repeatId, int recurrenceId, PersianDate recurrenceDate, int recurringType, final int repeatType) {
        super(type, -1, date, subject, isStarred, isEncrypted, alarmDate, alarmTime, repeatId, recurrenceId, recurrenceDate);
        // Both values are narrowed to bytes, keeping only their low 8 bits.
        this.level = (byte) recurringType;
        this.mode = (byte) repeatType;
    }

    public SettingsItem() {
    }

    
    protected final void buildUi(BaseListView scene, final Image stateIcon) {
        final short[] submitLabel = {67, 168, 73, -2, 135, 169, 131, 65, 32};
        submitItem = new Icons(scene, "/frm/i_su.png", submitLabel, new StringBuffer(this.subject), stateIcon);
        scene.add(submitItem);
        final short[] dateLabel = {157, 168, 131, 49, 138, -2, 119, 130, 65, 101, 32};
        dateItem = new MarkerItem(scene, "/frm/i_da.png", dateLabel, getAlarmDate(),  stateIcon);
        scene.add(dateItem);
        final short[] timeLabel = {169, 129, -2, 123, 168, 99, 158, 32};
        timeItem = new IndicatorPanel(scene, "/frm/i_ti.png", timeLabel, getAlarmTime(), stateIcon);
        scene.add(timeItem);
        final short[] levelLabel = {157, 98, 134, 169, 135, -2, 49, 168, 135, 175, 65, 131, 51, 32};
        // The level is edited as its decimal text.
        sliderItem = new ImageFooterItem(scene, "/frm/i_me.png", levelLabel, new StringBuffer(String.valueOf(this.level)), stateIcon, true);
        scene.add(sliderItem);
        final Vector items = new Vector();
        // The three mode options; the picker's selected index becomes mode.
        final short[] number1 = {'\''};
        final short[] number2 = {')'};
        final short[] number3 = {'#', '"'};
        items.addElement(number1);
        items.addElement(number2);
        items.addElement(number3);
        final short[] selectLabel = {135, 65, 131, 61, -2, 71, 114, 130, 93, -2, 19, 123, 168, 99, 158, 20, 32};
        selectItem = new LabelItem(scene, "/frm/i_re.png", selectLabel, items, this.mode, stateIcon);
        scene.add(selectItem);
    }

    
    /**
     * Saving always turns the alarm on and sets repeatType to 1. The level is cast to a byte, so
     * an entry of 200 is stored as -56.
     */
    protected final void onSynced() {
        this.repeatType = 1;
        this.hasAlarm = true;
        this.setAlarmDate(dateItem.getDate());
        this.setAlarmTime(timeItem.getTime());
        this.level = (byte) sliderItem.getIntValue();
        this.mode = (byte) selectItem.getSelectedIndex();
        this.subject = submitItem.getText().toString();
    }

    
    public final String getSubject() {
        // Prefixes the subject with the alarm time in parentheses.
        return "" + "(" + new ClockTime(getAlarmTime()).toHhMm() + ")" + " " + this.subject;
    }

    
    protected final Reminder newInstance() {
        return new SettingsItem(this.type, -1, getDate(), this.subject, this.hasAlarm, this.notifyByPhone, getAlarmDate(), getAlarmTime(), this.repeatType, this.repeatSetId, getRepeatDate(), this.level, this.mode);
    }

    
    protected final void readExtra(final DataInputStream dis) throws IOException {
        // Reads the two bytes in the order writeExtra writes them, level then mode; the two
        // methods must change together.
        this.level = dis.readByte();
        this.mode = dis.readByte();
    }

    
    protected final void writeExtra(final DataOutputStream dos) throws IOException {
        dos.writeByte(this.level);
        dos.writeByte(this.mode);
    }

}
