/*
 * Extends Reminder with a to-do's priority, category, completed flag and done date, plus the form
 * fields that edit them. buildUi adds subject, priority and completed fields to the screen. The
 * done-date field appears only while the completed choice is not the first option, and doAction
 * re-checks this after each action. onSynced copies field values back into the item, and readExtra
 * and writeExtra store the four extra values after the Reminder data in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

public class TodoItem extends Reminder
        implements ActionListener {

    /**
     * Index into the three priority labels built in buildUi; onSynced sets it from the priority
     * field's selection.
     */
    public byte priority;
    public byte categoryId;
    /**
     * True when the completed field's second option is chosen.
     */
    public boolean completed;
    private PersianDate doneDate;
    private LabelItem priorityField;
    private LabelItem completedField;
    private MarkerItem doneDateField;
    private Icons subjectField;

    public TodoItem(final int type, final int id, final PersianDate date,
            final String subject, final boolean hasAlarm, final boolean notifyByPhone,
            final PersianDate alarmDate, final ClockTime alarmTime,
            final int repeatType,
            final int repeatSetId,
            final PersianDate repeatDate, final int priority,
            final int categoryId,
            final boolean completed, final PersianDate doneDate) {
        // The second argument is always passed as -1 here, whatever id holds.
        super(type, -1, date, subject, hasAlarm, notifyByPhone, alarmDate,
                alarmTime, repeatType,
                repeatSetId, repeatDate);
        this.completed = completed;
        this.doneDate = doneDate;
        // Both priority and categoryId are narrowed to bytes, so only their low 8 bits are kept.
        this.priority = (byte) priority;
        this.categoryId = (byte) categoryId;
    }

    /**
     * Leaves every field at its default value.
     */
    public TodoItem() {
    }

    /**
     * Builds the subject, priority and completed fields; the date field is created but only placed
     * on the form by updateDoneDateUi.
     */
    protected final void buildUi(final BaseListView screen, final Image icon) {
        final Icons subjectField = new Icons(screen,
                "/frm/i_su.png", new short[]{
            71, 64, 111, 64, 101, 32
        },
                new StringBuffer(this.subject), icon);
        this.subjectField = subjectField;
        screen.add(subjectField);
        // Three label entries, whose selection index becomes the stored priority byte.
        final Vector priorities = new Vector<>();
        final short[] lowLabel = {
            83, 72
        };
        final short[] mediumLabel = {
            71, 156, 64, 123, 108
        };
        final short[] highLabel = {
            129, 49, 168, 135
        };
        priorities.addElement(lowLabel);
        priorities.addElement(mediumLabel);
        priorities.addElement(highLabel);
        final LabelItem priorityField = new LabelItem(screen,
                "/frm/i_pri.png",
                new short[]{169, 65, 75, 64, 49, 158, 32},
                priorities,
                this.priority, icon);
        this.priorityField = priorityField;
        screen.add(priorityField);
        final Vector completedOptions = new Vector<>();
        final short[] openLabel = {
            169, 67, 148, 168, 73, -2, 67, 118, 134, 61
        };
        final short[] doneLabel = {
            157, 82, 70, 48, 76
        };
        completedOptions.addElement(openLabel);
        completedOptions.addElement(doneLabel);
        // Two options: index 0 means not completed and index 1 means completed, matching the test
        // in onSynced.
        final LabelItem completedField = new LabelItem(screen,
                "/frm/i_ty.png", new short[]{
            65, 111, 98, 48, 158, -2, 169, 67, 148, 168, 73, 32
        }, completedOptions,
                this.completed ? 1 : 0, icon);
        (this.completedField = completedField).setActionListener(this);
        screen.add(completedField);
        final MarkerItem dateField = new MarkerItem(screen,
                "/frm/i_da.png",
                new short[]{157, 168, 131, 49, 138, -2, 169, 67, 148, 168, 73,
                    32}, new PersianDate(this.getDoneDate()), icon);
        this.doneDateField = dateField;
        // Passing false skips relayout and refresh while buildUi is still adding fields.
        this.updateDoneDateUi(false);
    }

    @Override
    public void doAction(final Object o) {
        // The base action handles the alarm, phone and repeat toggles (for others it leaves the
        // form); then the date field is shown or hidden to match the completed choice.
        if (o != this.completedField) super.doAction(o);
        this.updateDoneDateUi(true);
    }

    // The date field is only shown while the completed choice is not the first entry.
    private void updateDoneDateUi(final boolean refresh) {
        if (this.completedField.getSelectedIndex() == 0) {
            this.form.removeItem(this.doneDateField);
        } else {
            this.form.insertAfter(this.doneDateField, this.completedField);
        }
        // A refresh relayouts the form only when memory is not low, but always refreshes the
        // screen.
        if (refresh) {
            if (!Application.hasLowMemory) {
                this.form.relayout();
            }
            this.screen.refresh();
        }
    }

    @Override
    public final String getDataPath() {
        // The folder is /a when RecordStorage.mode is 1 and /b otherwise. Completed items use
        // chbo2.bin and open ones chbo.bin, so a completed item in mode 2 gives /b/i/chbo2.bin.
        final String folder = (RecordStorage.mode == 1) ? "/a" : "/b";
        if (this.completed) {
            return folder + "/i/chbo2.bin";
        }
        return folder + "/i/chbo.bin";
    }

    @Override
    public final boolean isDueBy(final PersianDate day) {
        // An item is due when its date is on or before day; compareTo returning 0 counts as due.
        return this.getDate().compareTo(day) <= 0;
    }

    // 1: due and not completed, 2: not yet due, 3: due and completed.
    public final int getStatus(final PersianDate day) {
        // A completed item dated after day gives 2, because not being due is tested before
        // completion.
        final boolean dueBy = this.isDueBy(day);
        if (dueBy && !this.completed) {
            return 1;
        }
        if (!dueBy) {
            return 2;
        }
        return 3;
    }

    @Override
    protected final Reminder newInstance() {
        // The copy takes -1 as its second argument and a fresh copy of doneDate.
        return new TodoItem(this.type, -1, this.getDate(), this.subject,
                this.hasAlarm,
                this.notifyByPhone, this.getAlarmDate(), this.getAlarmTime(),
                this.repeatType,
                this.repeatSetId, this.getRepeatDate(), this.priority,
                this.categoryId,
                this.completed, this.getDoneDate());
    }

    @Override
    protected final void onSynced() {
        // Needs buildUi to have run first, because the four field references are only set there.
        // The completed flag becomes true only for the second option.
        this.priority = (byte) this.priorityField.getSelectedIndex();
        this.completed = (this.completedField.getSelectedIndex() == 1);
        this.setDoneDate(this.doneDateField.getDate());
        this.subject = this.subjectField.getText().toString();
    }

    public PersianDate getDoneDate() {
        return new PersianDate(this.doneDate);
    }

    public final void setDoneDate(final PersianDate date) {
        this.doneDate = new PersianDate(date);
    }

    @Override
    protected final void readExtra(final DataInputStream dataInputStream)
            throws IOException {
        // Reads the four extra values in the order writeExtra writes them. Changing either method
        // alone makes saved records unreadable.
        this.priority = dataInputStream.readByte();
        this.categoryId = dataInputStream.readByte();
        this.completed = dataInputStream.readBoolean();
        this.doneDate = ListEntry.readDate(dataInputStream);
    }

    @Override
    protected final void writeExtra(final DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeByte(this.priority);
        dataOutputStream.writeByte(this.categoryId);
        dataOutputStream.writeBoolean(this.completed);
        ListEntry.writeDate(dataOutputStream, this.doneDate);
    }

    @Override
    public String toString() {
        return "[TODO: id:" + this.id + ", subject:" + this.subject + ", date:"
                + this.getDate()
                + ", categoryId:" + this.categoryId + ", priority:" + this.
                priority + "]";
    }
}
