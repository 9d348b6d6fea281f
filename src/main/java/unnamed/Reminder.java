/*
 * Base record for the reminder kinds, told apart by a type code that is the first byte of each
 * stored entry. read dispatches on that byte to a subclass instance, fills the common fields in
 * the fixed order that write uses, then lets the subclass read its own extras. init builds the
 * edit form: common date, alarm and repeat items around the subclass items from buildUi. doAction
 * shows or hides dependent items as toggles change, and syncFromComponents copies the form values
 * back into the fields. Date and time getters and setters copy their argument, so callers never
 * share the stored objects.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public abstract class Reminder extends Record implements ActionListener {
    /**
     * Indexes ICON_CODES, so getIcon and getIconPath throw for a value outside 0 to 11; create and
     * read accept only 0 to 9.
     */
    public int type;
    private PersianDate date;
    public String subject;
    public boolean hasAlarm;
    public boolean notifyByPhone;
    private PersianDate alarmDate;
    private ClockTime alarmTime;
    /**
     * Zero means no repeat; a value n from 1 to 3 is repeat kind n-1 in the form's kind list,
     * which syncFromComponents stores as index plus one.
     */
    public byte repeatType;
    public int repeatSetId;
    private PersianDate repeatDate;
    /**
     * screen and form are set by init and stay null until it runs.
     */
    protected ActivationScreen screen;
    protected BaseListView form;
    /**
     * Form items stay null until init; the three repeat items are built only for types 0 and 1,
     * and dateField only when showDate is true.
     */
    private MarkerItem dateField;
    private LabelItem alarmToggle;
    private MarkerItem alarmDateField;
    private IndicatorPanel alarmTimeField;
    private LabelItem phoneToggle;
    private LabelItem repeatToggle;
    private LabelItem repeatTypeField;
    private MarkerItem repeatDateField;

    /**
     * Codes shared by the numbers 4, 10 and 11 and by 3 and 3 are not distinct, so some types map
     * to the same icon file.
     */
    public static final String[] ICON_CODES = {
            "r_si", "r_me", "r_to", "r_ch", "r_ch", "r_va", "r_ej", "r_sa", "r_ex", "r_da", "r_ch", "r_ch"
    };

    /**
     * Twelve rows, one per entry of ICON_CODES.
     */
    public static final short[][] LABEL_DATA = {
            {99, 70, 64, 71, 50},
            {149, 74, 122, 60},
            {83, 168, 131, -2, 131, 65, 129, 169, 67, 60},
            {145, 84, -2, 135, 131, 49, 168, 91, 156, 50},
            {145, 84, -2, 161, 130, 135, 169, 137, 156, 50},
            {87, 122, 108, -2, 65, 169, 73},
            {169, 149, 168, 131, 61, -2, 137, 168, 67, 60},
            {123, 168, 75, 78, 130, 135, 23, 23, 23},
            {169, 71, 156, 140, 168, 69},
            {71, 114, 130, 93, -2, 135, 169, 131, 65},
            {135, 131, 49, 168, 91, 158, -2, 67, 86, 134, 51},
            {161, 130, 135, 169, 137, 158, -2, 67, 86, 134, 51}
    };

    /**
     * A null subject becomes empty text. When alarmDate is null, both alarmDate and repeatDate are
     * set to copies of date, so any repeatDate passed in is then discarded.
     */
    public Reminder(int type, int id, PersianDate date, String subject, boolean hasAlarm, boolean notifyByPhone,
                    PersianDate alarmDate, ClockTime alarmTime, int repeatType, int repeatSetId, PersianDate repeatDate) {
        super(id);
        this.type = type;
        if (date != null) setDate(date);
        if (subject == null) subject = "";
        this.subject = subject;
        this.hasAlarm = hasAlarm;
        this.notifyByPhone = notifyByPhone;
        this.alarmDate = alarmDate;
        this.alarmTime = alarmTime;
        this.repeatType = (byte) repeatType;
        this.repeatSetId = repeatSetId;
        this.repeatDate = repeatDate;
        if (this.alarmDate == null) {
            this.alarmDate = new PersianDate(this.date);
            this.repeatDate = new PersianDate(this.date);
        }
    }

    /**
     * Leaves every field at its default; read builds records this way and sets each common field
     * afterwards.
     */
    public Reminder() {
        super(-1);
    }

    public final PersianDate getAlarmDate() {
        return new PersianDate(this.alarmDate);
    }

    public final void setAlarmDate(PersianDate date) {
        this.alarmDate = new PersianDate(date);
    }

    public final ClockTime getAlarmTime() {
        return new ClockTime(this.alarmTime);
    }

    public final void setAlarmTime(ClockTime time) {
        this.alarmTime = new ClockTime(time);
    }

    public final PersianDate getRepeatDate() {
        return new PersianDate(this.repeatDate);
    }

    public final void setDate(PersianDate date) {
        this.date = new PersianDate(date);
    }

    public final PersianDate getDate() {
        return new PersianDate(this.date);
    }

    public final Record read(DataInputStream input) throws IOException {
        byte type = input.readByte();
        Reminder r = null;
        // Types 3 and 4, 5 and 6, and 0 and 7 share a class; storing the byte in r.type below
        // keeps them apart after loading.
        switch (type) {
            case 0:
                r = new BasicReminder();
                break;
            case 3:
            case 4:
                r = new TransactionScreen();
                break;
            case 1:
                r = new Transaction2();
                break;
            case 2:
                r = new TodoItem();
                break;
            case 5:
                r = new SavedValueItem();
                break;
            case 6:
                r = new SavedValueItem();
                break;
            case 7:
                r = new BasicReminder();
                break;
            case 8:
                r = new EntryEditScreen2();
                break;
            case 9:
                r = new SettingsItem();
                break;
            // An unknown type cannot be read past: its extras have no known length.
            default:
                throw new IOException("load object error type:" + type);
        }
        r.type = type;
        // These reads must stay in step with write, field for field, or every later record in the
        // stream is misread.
        r.id = input.readInt();
        r.date = ListEntry.readDate(input);
        r.subject = ListEntry.readString(input).toString();
        r.hasAlarm = input.readBoolean();
        r.notifyByPhone = input.readBoolean();
        r.alarmDate = ListEntry.readDate(input);
        r.alarmTime = ListEntry.readTime(input);
        r.repeatType = input.readByte();
        r.repeatSetId = input.readInt();
        r.repeatDate = ListEntry.readDate(input);
        // Subclass data follows the common block, so writeExtra and readExtra must agree on its
        // layout.
        r.readExtra(input);
        return r;
    }

    protected abstract void readExtra(DataInputStream input) throws IOException;

    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(type);
        out.writeInt(id);
        ListEntry.writeDate(out, date);
        ListEntry.writeString(out, subject);
        out.writeBoolean(hasAlarm);
        out.writeBoolean(notifyByPhone);
        ListEntry.writeDate(out, alarmDate);
        ListEntry.writeTime(out, alarmTime);
        out.writeByte(repeatType);
        out.writeInt(repeatSetId);
        ListEntry.writeDate(out, repeatDate);
        writeExtra(out);
    }

    protected abstract void writeExtra(DataOutputStream out) throws IOException;

    /**
     * Builds a blank reminder of the given type for a new entry: id -1, empty subject, alarm and
     * phone off, repeat 0 and repeat set -1, with date falling back to today. Unknown types give
     * null.
     */
    public static Reminder create(int type, PersianDate date) {
        if (date == null) date = PersianCalendar.today();
        switch (type) {
            case 1:
                return new Transaction2(type, -1, date, "", false, false, null, null, 0, -1, null, "", null, null);
            case 0:
                return new BasicReminder(type, -1, date, "", false, false, null, null, 0, -1, null);
            case 2:
                return new TodoItem(type, -1, date, "", false, false, null, null, 0, -1, null, 0, 0, false, null);
            case 3:
            case 4:
                return new TransactionScreen(type, -1, date, "", false, false, null, null, 0, -1, null, 0L, 0L, -1, -1, "", -1, "", -1, -1, -1, (byte) 0, null);
            case 5:
                return new SavedValueItem(type, -1, date, "", false, false, null, null, 0, -1, null, 0L);
            case 6:
                return new SavedValueItem(type, -1, date, "", false, false, null, null, 0, -1, null, 0L);
            case 7:
                return new BasicReminder(type, -1, date, "", false, false, null, null, 0, -1, null);
            case 8:
                return new EntryEditScreen2(type, -1, date, "", false, false, null, null, 0, -1, null, null);
            case 9:
                return new SettingsItem(type, -1, date, "", false, false, null, null, 0, -1, null, 0, 0);
            default:
                return null;
        }
    }

    /**
     * Call once per form; it stores screen and form, which the toggle handlers use later. Items
     * are added in order: optional date field, subclass items from buildUi, then the alarm toggle
     * and, for types 0 and 1, the repeat toggle.
     */
    public final void init(ActivationScreen screen, BaseListView form, boolean showDate, Image icon, PersianDate defaultDate) {
        this.screen = screen;
        this.form = form;
        if (getDate() == null) {
            setDate(defaultDate);
        }
        if (showDate) {
            short[] dateLabel = {157, 168, 131, 49, 138, -2, 119, 130, 65, 101, 32};
            this.dateField = new MarkerItem(form, "/frm/i_da.png", dateLabel, getDate(), icon);
            form.add(this.dateField);
        }
        buildUi(form, icon);
        // index 0 is the "off" choice, index 1 the "on" choice
        Vector<short[]> options = new Vector<>();
        short[] optOff = {95, 48, 130, -2, 91, 98, 168, 77};
        short[] optOn = {91, 98, 168, 77};
        options.addElement(optOff);
        options.addElement(optOn);
        short[] alarmLabel = {129, 67, 80, -2, 59, 118, 134, 169, 131, 32};
        // The same two-entry options vector serves the alarm and phone toggles, so index 1 means
        // on for both.
        this.alarmToggle = new LabelItem(form, "/frm/i_al.png", alarmLabel, options, this.hasAlarm ? 1 : 0, icon);
        this.alarmToggle.setActionListener(this);
        form.add(this.alarmToggle);
        short[] almDateLabel = {157, 168, 131, 49, 138, -2, 49, 168, 135, 175, 65, 131, 51, 32};
        // The alarm date and time fields and the phone toggle are built but not added here;
        // updateAlarmUi inserts them only while the alarm is on.
        this.alarmDateField = new MarkerItem(form, "/frm/i_da.png", almDateLabel, new PersianDate(this.alarmDate), icon);
        short[] almTimeLabel = {123, 168, 99, 158, -2, 49, 168, 135, 175, 65, 131, 51, 32};
        this.alarmTimeField = new IndicatorPanel(form, "/frm/i_ti.png", almTimeLabel, new ClockTime(this.alarmTime), icon);
        short[] phoneLabel = {135, 131, 151, -2, 49, 168, 135, 175, 65, 131, 51, -2, 135, 131, -2, 79, 64, 119, 50, 32};
        this.phoneToggle = new LabelItem(form, "/frm/i_ph.png", phoneLabel, options, this.notifyByPhone ? 1 : 0, icon);
        this.phoneToggle.setActionListener(this);
        // Only types 0 and 1 get repeat controls; for other types the repeat fields stay null,
        // which syncFromComponents and doAction check for.
        if (type == 0 || this.type == 1) {
            Vector<short[]> repOptions = new Vector<>();
            short[] repOff = {95, 48, 130, -2, 91, 98, 168, 77};
            short[] repOn = {91, 98, 168, 77};
            repOptions.addElement(repOff);
            repOptions.addElement(repOn);
            Vector<short[]> typeOptions = new Vector<>();
            short[] firstKind = {131, 65, 129, 169, 67, 60};
            short[] secondKind = {59, 90, 156, 78, 50};
            short[] thirdKind = {71, 168, 59, 168, 67, 60};
            typeOptions.addElement(firstKind);
            typeOptions.addElement(secondKind);
            typeOptions.addElement(thirdKind);
            short[] repLabel = {157, 82, 130, 169, 131, -2, 49, 168, 135, 175, 65, 131, 51, 32};
            this.repeatToggle = new LabelItem(form, "/frm/i_re.png", repLabel, repOptions, this.repeatType == 0 ? 0 : 1, icon);
            this.repeatToggle.setActionListener(this);
            // As doAction keeps it, the repeat toggle is on the form only while phone notice is off.
            if (!this.notifyByPhone) form.add(this.repeatToggle);
            short[] repTypeLabel = {67, 64, 101, -2, 157, 82, 130, 169, 131, 32};
            // A stored repeatType of 2 selects index 1; syncFromComponents turns index 1 back into
            // 2.
            this.repeatTypeField = new LabelItem(form, "/frm/i_rty.png", repTypeLabel, typeOptions, this.repeatType == 0 ? 0 : this.repeatType - 1, icon);
            short[] repDateLabel = {49, 168, 135, 175, 65, 131, 51, -2, 157, 168, 32};
            this.repeatDateField = new MarkerItem(form, "/frm/i_da.png", repDateLabel, this.getRepeatDate(), icon);
        }
        if (this.alarmToggle != null) {
            // Passing false sets the initial visibility without a relayout or screen refresh
            // during building.
            updateAlarmUi(false);
        }
        if (this.repeatToggle != null) {
            updateRepeatUi(false);
        }
    }

    /**
     * Shows or hides the kind and date items under the repeat toggle, refreshing the layout and
     * screen only when asked.
     */
    private void updateRepeatUi(boolean refresh) {
        if (this.repeatToggle.getSelectedIndex() == 0) {
            this.form.removeItem(this.repeatTypeField);
            this.form.removeItem(this.repeatDateField);
        } else {
            // Each insert goes directly after the toggle, so inserting date and then kind yields
            // toggle, kind, date.
            this.form.insertAfter(this.repeatDateField, this.repeatToggle);
            this.form.insertAfter(this.repeatTypeField, this.repeatToggle);
        }
        if (refresh) {
            if (!Application.hasLowMemory) {
                this.form.relayout();
            }
            this.screen.refresh();
        }
        // With Store.activated set, choosing repeat opens MainScreen on this screen and switches
        // repeat back off. The nested call then takes the index-0 branch and fails this test, so
        // it recurses only once.
        if (Store.activated && this.repeatToggle.getSelectedIndex() == 1) {
            MainScreen.launch(this.screen);
            this.repeatToggle.setSelectedIndex(0);
            updateRepeatUi(false);
            this.form.resetFocus();
            if (!Application.hasLowMemory) {
                this.form.relayout();
            }
        }
    }

    /**
     * Same pattern as updateRepeatUi: inserting phone, then date, then time right after the toggle
     * leaves them ordered toggle, time, date, phone.
     */
    private void updateAlarmUi(boolean refresh) {
        if (this.alarmToggle.getSelectedIndex() == 0) {
            this.form.removeItem(this.alarmDateField);
            this.form.removeItem(this.alarmTimeField);
            this.form.removeItem(this.phoneToggle);
        } else {
            this.form.insertAfter(this.phoneToggle, this.alarmToggle);
            this.form.insertAfter(this.alarmDateField, this.alarmToggle);
            this.form.insertAfter(this.alarmTimeField, this.alarmToggle);
        }
        if (refresh) {
            if (!Application.hasLowMemory) {
                this.form.relayout();
            }
            this.screen.refresh();
        }
    }

    /**
     * Toggle sources update the form; any other source sends the viewer back to the screen's
     * owner.
     */
    @Override
    public void doAction(Object source) {
        if (source == this.alarmToggle) {
            updateAlarmUi(true);
        } else if (source == this.repeatToggle) {
            updateRepeatUi(true);
        } else if (source == this.phoneToggle) {
            // Phone notice and repeat exclude each other. Turning phone on forces repeat off and
            // removes its toggle; turning it off adds the toggle back at the end of the form, not
            // at its old place.
            if (this.phoneToggle.getSelectedIndex() == 0) {
                if (this.repeatToggle != null) {
                    this.form.add(this.repeatToggle);
                }
            } else if (this.repeatToggle != null) {
                this.repeatToggle.setSelectedIndex(0);
                updateRepeatUi(false);
                this.form.removeItem(this.repeatToggle);
            }
            if (!Application.hasLowMemory) {
                this.form.relayout();
            }
            this.screen.refresh();
        } else {
            Application.appViewer.setScreen((BaseScreen) this.screen.owner);
        }
    }

    protected abstract void buildUi(BaseListView baseListView, Image icon);

    /**
     * Call after editing and before saving. Hidden items still give their values, because the
     * toggles are read by selected index, not by visibility.
     */
    public final void syncFromComponents() {
        this.date = this.dateField == null ? this.date : this.dateField.getDate();
        if (this.date == null) {
            this.date = PersianCalendar.today();
        }
        this.hasAlarm = this.alarmToggle != null && this.alarmToggle.getSelectedIndex() == 1;
        // Example: repeat toggle on with kind index 2 gives repeatType 3; toggle off gives 0
        // whatever kind is shown.
        this.repeatType = (byte) (this.repeatToggle == null ? 0 : this.repeatToggle.getSelectedIndex() == 0 ? 0 : this.repeatTypeField.getSelectedIndex() + 1);
        this.notifyByPhone = this.phoneToggle != null && this.phoneToggle.getSelectedIndex() == 1;
        // Without alarm or repeat fields, the alarm and repeat dates fall back to the reminder
        // date and the time to a new ClockTime.
        this.alarmDate = this.alarmDateField == null ? this.date : this.alarmDateField.getDate();
        this.alarmTime = this.alarmTimeField == null ? new ClockTime() : this.alarmTimeField.getTime();
        this.repeatDate = this.repeatDateField == null ? this.date : this.repeatDateField.getDate();
        // The subclass hook runs before the subject check, so a subject it sets from its own items
        // is tested too; empty text gets a fixed placeholder title.
        onSynced();
        if (this.subject.length() == 0) {
            this.subject = "(بدون عنوان)";
        }
    }

    protected abstract void onSynced();

    public String toString() {
        return "[Reminder: id:" + this.id + ", subject:" + this.subject + ", date:" + this.date + ", repeatSetId:" + this.repeatSetId + ", hasAlarm:" + this.hasAlarm + ", alarmDate:" + this.alarmDate + ", alarmTime:" + this.alarmTime + "]";
    }

    public final Image getIcon() {
        // Loads the file each call; getIconPath builds the same path without loading.
        return ImageLoader.loadImage("/i/" + ICON_CODES[this.type] + ".bin");
    }

    public final String getIconPath() {
        return "/i/" + ICON_CODES[this.type] + ".bin";
    }

    public String getSubject() {
        return this.subject;
    }

    /** The row image path of lists that show a reminder's state; TodoItem shows its check box. */
    public String getDataPath() {
        return getIconPath();
    }

    /** Whether the reminder falls on or before d. */
    public boolean isDueBy(PersianDate d) {
        // Compares the reminder date, not the alarm date, so equal dates count as due.
        return getDate().compareTo(d) <= 0;
    }

    /**
     * The new object comes from the subclass; this method itself carries over only repeatSetId.
     */
    public final Reminder copy() {
        Reminder r = newInstance();
        r.repeatSetId = this.repeatSetId;
        return r;
    }

    protected abstract Reminder newInstance();

    /**
     * Orders by alarm date, then alarm time: for equal dates and an earlier own time the result is
     * -1, and it is 0 only when both match.
     */
    public final int compare(PersianDate otherDate, ClockTime otherTime) {
        int dateComp = this.alarmDate.compareTo(otherDate);
        int timeComp = this.alarmTime.compareTo(otherTime);
        if (dateComp < 0 || (dateComp == 0 && timeComp < 0)) {
            return -1;
        }
        if (dateComp > 0 || (dateComp == 0 && timeComp > 0)) {
            return 1;
        }
        return 0;
    }
}
