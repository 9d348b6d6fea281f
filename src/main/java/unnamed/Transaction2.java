/*
 * Adds a note, a time of day and a third string value to the base Reminder record, for both
 * editing and storage. buildUi creates three input fields, and onSynced copies their edited values
 * back into the record, so buildUi must run first. readExtra and writeExtra put the extras after
 * the base data in one fixed order. newInstance builds a copy from the current values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reminder type 1: a subject with a note and a time of its own; the note is shown under the
 * subject and the time as its prefix. Extras in the stream: note, time, then the third field
 * as a string.
 */
public final class Transaction2 extends Reminder {
    public String note;
    private ClockTime time;
    private String extra;
    private Icons subjectField;
    private Icons noteField;
    private IndicatorPanel timeField;

    public Transaction2(int type, int id, PersianDate date, String subject, boolean hasAlarm, boolean notifyByPhone,
                        PersianDate alarmDate, ClockTime alarmTime, int repeatType, int repeatSetId, PersianDate repeatDate,
                        String note, ClockTime time, Object extra) {
        // The id parameter is not passed on: the superclass always receives -1 here.
        super(type, -1, date, subject, hasAlarm, notifyByPhone, alarmDate, alarmTime, repeatType, repeatSetId, repeatDate);
        // A null note or extra is stored as "", so writeExtra and the fields never see null from
        // this constructor.
        this.note = note == null ? "" : note;
        this.time = new ClockTime(time);
        this.extra = extra == null ? "" : extra.toString();
    }

    /**
     * Leaves note, time and extra null until readExtra assigns them.
     */
    public Transaction2() {
    }

    /**
     * Returns a new ClockTime built from the stored one rather than the field itself.
     */
    public final ClockTime getTime() {
        return new ClockTime(this.time);
    }

    protected final void buildUi(BaseListView view, Image icon) {
        short[] subjectLabel = {71, 64, 111, 64, 101, -2, 149, 74, 122, 60, 32};
        this.subjectField = new Icons(view, "/frm/i_su.png", subjectLabel, new StringBuffer(this.subject), icon);
        view.add(this.subjectField);
        short[] noteLabel = {0x87, 0x83, -2, 0x41, 0x95, 0x3c, 0x20};
        this.noteField = new Icons(view, "/frm/i_su.png", noteLabel, new StringBuffer(this.note), icon);
        view.add(this.noteField);
        short[] timeLabel = {123, 168, 99, 158, -2, 149, 74, 122, 60, 32};
        this.timeField = new IndicatorPanel(view, "/frm/i_ti.png", timeLabel, getTime(), icon);
        view.add(this.timeField);
    }

    /**
     * Reads the three fields created by buildUi; calling it before buildUi dereferences null
     * fields.
     */
    protected final void onSynced() {
        this.subject = this.subjectField.getText().toString();
        this.note = this.noteField.getText().toString();
        this.time = new ClockTime(this.timeField.getTime());
    }

    protected final Reminder newInstance() {
        return new Transaction2(this.type, -1, getDate(), this.subject, this.hasAlarm, this.notifyByPhone,
                getAlarmDate(), getAlarmTime(), this.repeatType, this.repeatSetId, getRepeatDate(),
                this.note, this.time, this.extra);
    }

    /**
     * Must read in exactly the order writeExtra writes (note, time, extra), or the stream falls
     * out of step.
     */
    protected final void readExtra(DataInputStream in) throws IOException {
        this.note = ListEntry.readString(in).toString();
        this.time = ListEntry.readTime(in);
        this.extra = ListEntry.readString(in).toString();
    }

    protected final void writeExtra(DataOutputStream out) throws IOException {
        ListEntry.writeString(out, this.note);
        ListEntry.writeTime(out, this.time);
        ListEntry.writeString(out, this.extra);
    }
}
