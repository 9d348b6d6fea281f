/*
 * Extends a Reminder entry with a time of day that is edited in its own field, shown as a prefix
 * of the subject and stored after the reminder's data. buildUi creates the subject and time
 * fields, and onSynced copies their values back into subject and clockTime. readExtra and
 * writeExtra carry the time through the stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class EntryEditScreen2 extends Reminder {
    private ClockTime clockTime;
    private Icons nameField;
    private IndicatorPanel timeField;
    
    public EntryEditScreen2(int type, int id, PersianDate date, String subject, boolean hasAlarm, boolean notifyByPhone, PersianDate alarmDate, ClockTime alarmTime, int repeatType, int repeatSetId, PersianDate repeatDate, ClockTime time) {
        super(type, -1, date, subject, hasAlarm, notifyByPhone, alarmDate, alarmTime, repeatType, repeatSetId, repeatDate);
        this.setClockTime(time);
    }
    
    public EntryEditScreen2() {
    }
    
    protected final void buildUi(BaseListView view, Image image) {
        short[] nameLabel = new short[]{71, 64, 111, 64, 101, -2, 169, 71, 156, 140, 168, 69, 32};
        this.nameField = new Icons(view, "/frm/i_su.png", nameLabel, new StringBuffer(this.subject), image);
        view.add(this.nameField);
        short[] timeLabel = new short[]{123, 168, 99, 158, -2, 169, 71, 156, 140, 168, 69, 32};
        // The field gets its own ClockTime built from the current value, so editing it changes
        // clockTime only when onSynced runs.
        this.timeField = new IndicatorPanel(view, "/frm/i_ti.png", timeLabel, new ClockTime(this.getClockTime()), image);
        view.add(this.timeField);
    }
    
    public final String getSubject() {
        // For subject "Call" this returns "(" + the time text + ") Call", so the time leads the
        // subject.
        return "(" + new ClockTime(this.getClockTime()).toHhMm() + ") " + this.subject;
    }
    
    private ClockTime getClockTime() {
        return new ClockTime(this.clockTime);
    }
    
    private void setClockTime(ClockTime time) {
        this.clockTime = new ClockTime(time);
    }
    
    /**
     * Relies on buildUi having already set nameField and timeField.
     */
    protected final void onSynced() {
        this.subject = this.nameField.getText().toString();
        this.setClockTime(this.timeField.getTime());
    }
    
    protected final Reminder newInstance() {
        return new EntryEditScreen2(super.type, -1, this.getDate(), this.subject, super.hasAlarm, super.notifyByPhone, this.getAlarmDate(), this.getAlarmTime(), super.repeatType, super.repeatSetId, this.getRepeatDate(), this.getClockTime());
    }
    
    protected final void readExtra(DataInputStream stream) throws IOException {
        // readExtra and writeExtra must stay mirror images, one time value each, so that a written
        // entry reads back correctly.
        this.clockTime = ListEntry.readTime(stream);
    }
    
    protected final void writeExtra(DataOutputStream stream) throws IOException {
        ListEntry.writeTime(stream, this.clockTime);
    }
}
