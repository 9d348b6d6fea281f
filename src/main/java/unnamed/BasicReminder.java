/*
 * Adds only a subject to the Reminder fields: buildUi puts one text item seeded with the subject
 * into the form, onSynced copies its edited text back, and newInstance copies every field into a
 * new reminder with id -1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The plain reminder (type 0, and type 7 under the same shape): a subject and the common fields,
 * no extras in the stream.
 */
public final class BasicReminder extends Reminder {
    private Icons subjectField;

    public BasicReminder(int type, int id, PersianDate date, String subject, boolean hasAlarm, boolean notifyByPhone,
                         PersianDate alarmDate, ClockTime alarmTime, int repeatType, int repeatSetId, PersianDate repeatDate) {
        // The id argument is not passed on; the record is built with id -1.
        super(type, -1, date, subject, hasAlarm, notifyByPhone, alarmDate, alarmTime, repeatType, repeatSetId, repeatDate);
    }

    public BasicReminder() {
    }

    protected final void buildUi(BaseListView view, Image icon) {
        short[] subjectLabel = {71, 64, 111, 64, 101, 32};
        // The item is kept in a field so onSynced can read the edited text back.
        this.subjectField = new Icons(view, "/frm/i_su.png", subjectLabel, new StringBuffer(this.subject), icon);
        view.add(this.subjectField);
    }

    protected final void onSynced() {
        // With no form built, the subject is left as it was.
        if (this.subjectField != null) {
            this.subject = this.subjectField.getText().toString();
        }
    }

    protected final Reminder newInstance() {
        return new BasicReminder(this.type, -1, getDate(), this.subject, this.hasAlarm, this.notifyByPhone,
                getAlarmDate(), getAlarmTime(), this.repeatType, this.repeatSetId, getRepeatDate());
    }

    protected final void readExtra(DataInputStream in) throws IOException {
    }

    protected final void writeExtra(DataOutputStream out) throws IOException {
    }
}
