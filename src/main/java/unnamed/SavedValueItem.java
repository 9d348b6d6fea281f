/*
 * Adds a single long value to a Reminder. buildUi shows the subject and the value in two form
 * items, and onSynced copies their edited contents back into the fields. readExtra and writeExtra
 * store the value as eight bytes with readLong and writeLong, in matching order. newInstance
 * copies the current state, including the value, into a new item.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An item that stores a subject and a long value
 */
public final class SavedValueItem extends Reminder
{

    //Saved value
    private long storedValue;

    /**
     * Created by buildUi. onSynced reads from these items, so it needs buildUi to have run first.
     */
    private Icons subjectItem;
    private ImageFooterItem valueItem;

    public SavedValueItem(int type, int flag, PersianDate startDate, String name, boolean eventOption, boolean alarmOption,
                          PersianDate alarmDate, ClockTime alarmTime, int repeatType, int repeatsetId, PersianDate lastRepeatDate, long savedValue)
    {
        // -1 is passed as the second base argument in place of flag.
        super(type, -1, startDate, name, eventOption, alarmOption, alarmDate, alarmTime, repeatType, repeatsetId, lastRepeatDate);
        this.storedValue = savedValue;
    }

    /**
     * Leaves storedValue at 0 until readExtra fills it in.
     */
    public SavedValueItem()
    {
        super();
    }

    protected final void buildUi(BaseListView canvas, Image formImg)
    {
        short[] nameLabel = new short[]  {71, 64, 111, 64, 101, 32};
        // The subject item starts with the current subject text.
        this.subjectItem = new Icons(canvas, "/frm/i_su.png", nameLabel, new StringBuffer(this.subject), formImg);
        canvas.add(this.subjectItem);

        short[] valueLabel = new short[] {71, 164, 74, 96, -2, 19, 157, 64, 71, 168, 69, 20, 32};
        // The value item starts with the decimal text of storedValue.
        this.valueItem = new ImageFooterItem(canvas, "/frm/i_pr.png", valueLabel, new StringBuffer(String.valueOf(this.storedValue)), formImg, true);
        canvas.add(this.valueItem);
    }

    protected final void onSynced()
    {
        this.subject = this.subjectItem.getText().toString();
        // The value is taken back from the item's long reading, replacing the stored one.
        this.storedValue = this.valueItem.getLongValue();
    }

    protected final Reminder newInstance()
    {
        return new SavedValueItem(this.type, -1, this.getDate(), this.subject, this.hasAlarm, this.notifyByPhone,
                                  this.getAlarmDate(), this.getAlarmTime(), this.repeatType, this.repeatSetId, this.getRepeatDate(), this.storedValue);
    }

    protected final void readExtra(DataInputStream input) throws IOException
    {
        // Must read exactly what writeExtra writes: one long.
        this.storedValue = input.readLong();
    }

    protected final void writeExtra(DataOutputStream out) throws IOException
    {
        out.writeLong(this.storedValue);
    }
}
