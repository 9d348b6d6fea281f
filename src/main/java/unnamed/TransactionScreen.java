/*
 * A Reminder subclass that adds financial fields to a dated entry: amount, a number field, income
 * and cost payees, income and cost groups, bank, payer name, account, a three-way status and a
 * cleared date. buildUi turns the stored values into form items, and onSynced copies the edited
 * values back into the fields. readExtra and writeExtra store the extra fields in one fixed order,
 * so any change to either must be made to both. Type 3 uses the income payee and group and every
 * other type uses the cost pair. The status picker controls whether the cleared-date item is on
 * the form.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public class TransactionScreen extends Reminder {
    /**
     * Index 0 to 2 into statusLabels and into the picker values built in buildUi.
     */
    public byte status;
    private TextField descriptionField;
    private TextField payerNameField;
    public long amount;
    public long chequeNumber;
    private ImageFooterItem amountField;
    private ImageFooterItem chequeNumberField;
    public int bankId;
    /**
     * Both payee ids and both group ids are kept, but only the pair that matches type is edited.
     * The other pair keeps its loaded values and is still written out.
     */
    public int incomePayeeId;
    public int costPayeeId;
    public int incomeGroupId;
    public int costGroupId;
    private ListItem payeeField;
    private ListItem bankField;
    private ListItem accountField;
    private String description;
    private String payerName;
    private MarkerItem headerBar;
    private ValuePicker statusSwitch;
    public int accountId;
    private TextField titleField;
    /**
     * Always a private copy: setClearedDate and copyClearedDate both build new PersianDate
     * objects.
     */
    private PersianDate clearedDate;
    private ListItem costGroupField;
    private ListItem incomeGroupField;
    private MarkerItem clearedDateField;
    /**
     * Three labels whose positions match the status values 0, 1 and 2.
     */
    public static String[] statusLabels = new String[] {"\u0645\u0647\u0644\u062a \u062f\u0627\u0631\u062f",
                                                  "\u067e\u0627\u0633 \u0634\u062f",
                                                  "\u0628\u0631\u06af\u0634\u062a \u062e\u0648\u0631\u062f"};

    public TransactionScreen(int type, int id, PersianDate date, String subject, boolean hasAlarm, boolean notifyByPhone, PersianDate alarmDate,
                             ClockTime alarmTime, int repeatType, int repeatSetId, PersianDate repeatDate, long amount,
                             long chequeNumber, int incomePayeeId, int costPayeeId, String description, int bankId, String payerName, int costGroupId, int incomeGroupId,
                             int accountId, byte status, PersianDate clearedDate) {
        // The cleared date goes through setClearedDate, so the caller's object is never kept.
        super(type, -1, date, subject, hasAlarm, notifyByPhone, alarmDate, alarmTime, repeatType, repeatSetId, repeatDate);
        this.amount = amount;
        this.chequeNumber = chequeNumber;
        this.incomePayeeId = incomePayeeId;
        this.costPayeeId = costPayeeId;
        this.description = description;
        this.bankId = bankId;
        this.payerName = payerName;
        this.costGroupId = costGroupId;
        this.incomeGroupId = incomeGroupId;
        this.accountId = accountId;
        this.status = status;
        setClearedDate(clearedDate);
        this.bankId = bankId;
        this.status = status;
    }

    public TransactionScreen() { }

    /**
     * Items appear on the view in the order they are added here. clearedDateField is built but
     * not added; updateClearedDateUi inserts or removes it depending on the statusSwitch selection.
     */
    protected final void buildUi(BaseListView view, Image backImage) {
        headerBar = new MarkerItem(view, "/frm/i_su.png", new short[] { 0x9d, 0xa8, 0x83, 0x35, 0x8a, -2, 0x91, 0x54, 0x20 }, getDate(), backImage);
        view.add(headerBar);
        
        // Both numbers start as decimal strings of the stored longs and are read back with
        // getLongValue.
        amountField = new ImageFooterItem(view, "/frm/i_pr.png", new short[] { 0x47, 0xa4, 0x4a, 0x60, 0x20 }, new StringBuffer(Long.toString(amount)), backImage, true);
        view.add(amountField);
        chequeNumberField = new ImageFooterItem(view, "/frm/i_su.png", new short[] { 0x77, 0x46, 0xa8, 0x83, 0x3d, -2, 0x91, 0x54, 0x20 }, new StringBuffer(Long.toString(chequeNumber)), backImage, false);
        view.add(chequeNumberField);

        // type 3 holds income entries, every other type cost entries
        payeeField = new ListItem(view, "/frm/i_payee.png", new short[] { 0x6b, 0x82, 0x5d, -2, 0x8d, 0x7a, 0xa8, 0xa7 }, PayeeList.getInstance().toItems(), type == 3 ? incomePayeeId : costPayeeId);
        view.add(payeeField);
        descriptionField = new TextField(view, "/frm/i_su.png", new short[] { 0x87, 0x83, -2, 0x41, 0x95, 0x3c, 0x20 }, new StringBuffer(description), backImage);
        view.add(descriptionField);

        bankField = new ListItem(view, "/frm/i_bank.png", new short[] { 0xa5, 0xa8, 0x43, 0x54, 0x20 }, BankTypeList.getInstance().getItems(),
                bankId);
        view.add(bankField);

        payerNameField = new TextField(view, "/frm/i_su.png", new short[] { 0x77, 0x62, 0xa4, 0x3c, 0x20 }, new StringBuffer(payerName), backImage);
        view.add(payerNameField);

        titleField = new TextField(view, "/frm/i_su.png", new short[] { 0x9d, 0x40, 0x6f, 0x34, 0x8c, 0xa8, 0x9f, 0x20 }, new StringBuffer(subject), backImage);
        view.add(titleField);
       
        if (type == 3) {
            incomeGroupField = new ListItem(view, "/frm/i_incomegroup.png", new short[] { 0x4f, 0x82, 0x41, 0x3d, -2, 0x87, 0x83, 0xaf, 0x47, 0x86, 0x20 }, TypeRepository.getInstance().getItems(), incomeGroupId);
            view.add(incomeGroupField);
        }
        else {
            costGroupField = new ListItem(view, "/frm/i_costgroup.png", new short[] { 0x4f, 0x82, 0x41, 0x3d, -2, 0x3b, 0x80, 0x35, 0x42, 0x3c, 0x20 }, GroupRepository.getInstance().getItems(), costGroupId);
            view.add(costGroupField);
        }

        accountField = new ListItem(view, "/frm/i_mm.png", new short[] { 0x47, 0x42, 0xa4, 0x64, -2, 0x47, 0xa8, 0x4b, 0x36, 0x20 }, AccountSource.getInstance().getItems(),
                accountId);
        view.add(accountField);

        // Three picker entries in status order, so the selected index can be stored directly as
        // status.
        Vector values = new Vector();
        values.addElement(new short[] { 0x47, 0x3a, 0x4a, 0x9e, -2, 0x87, 0xa9, 0x83, 0x87 });
        values.addElement(new short[] { 0xa1, 0xa8, 0x7d, -2, 0x77, 0x86 });
        values.addElement(new short[] { 0xa5, 0x82, 0x4f, 0x76, 0x9e, -2, 0x89, 0x40, 0x83, 0x87 });

        // status sets the starting index. With this screen as listener, a change reaches doAction.
        statusSwitch = new ValuePicker(view, "/frm/i_su.png", new short[] { 0x41, 0x6f, 0x62, 0x34, 0x9e, 0x20 }, values, status, backImage);
        statusSwitch.setActionListener(this);
        view.add(statusSwitch);
        // clearedDateField takes its date from copyClearedDate, so it shows the stored cleared date
        // without sharing the instance.
        clearedDateField = new MarkerItem(view, "/frm/i_su.png", new short[] { 0x9d, 0xa8, 0x83, 0x35, 0x8a, -2, 0x41, 0x73, 0x40, 0x4d, 0x20 }, copyClearedDate(), backImage);
        // false skips the relayout and refresh while the form is still being built.
        updateClearedDateUi(false);
    }

    /**
     * Only statusSwitch changes are handled here; every other sender goes to the superclass.
     */
    public void doAction(Object sender) {
        if (sender == statusSwitch) {
            updateClearedDateUi(true);
        } else
            super.doAction(sender);
    }

    /**
     * Shows clearedDateField directly after statusSwitch only while index 1 (cleared) is selected,
     * and removes it otherwise. Under low memory the relayout is skipped, but the screen is still
     * refreshed.
     */
    private void updateClearedDateUi(boolean refresh) {
        // insertAfter puts the date directly below the picker, and removeItem takes it off for the
        // other two statuses.
        if (statusSwitch.getSelectedIndex() == 1) {
            form.insertAfter(clearedDateField, statusSwitch);
        } else {
            form.removeItem(clearedDateField);
        }
        // Runs only when the picker changes after the form is built.
        if (refresh) {
            if (!Application.hasLowMemory) {
                form.relayout();
            }
            screen.refresh();
        }
    }

    /**
     * Returns a new CalendarDate so callers never hold the stored clearedDate instance.
     */
    private PersianDate copyClearedDate() {
        return new PersianDate(clearedDate);
    }

    /**
     * Reverses buildUi: every field is read back, and the payee and group come from whichever
     * group list buildUi created for the current type.
     */
    protected final void onSynced() {
        setDate(headerBar.getDate());

        amount = amountField.getLongValue();
        chequeNumber = chequeNumberField.getLongValue();

        if (type == 3) {
            incomePayeeId = payeeField.getSelectedValue();
            incomeGroupId = incomeGroupField.getSelectedValue();
        }
        else {
            costPayeeId = payeeField.getSelectedValue();
            costGroupId = costGroupField.getSelectedValue();
        }
        description = descriptionField.getText().toString();
        bankId = bankField.getSelectedValue();
        payerName = payerNameField.getText().toString();
        subject = titleField.getText().toString();
        accountId = accountField.getSelectedValue();
        // The picker index is narrowed to byte, which holds 0 to 2 without loss.
        status = (byte)statusSwitch.getSelectedIndex();
        // The cleared date is copied even when its item is hidden, so the last value shown in that
        // item is kept.
        setClearedDate(clearedDateField.getDate());
    }

    /**
     * Builds a fresh screen from the current field values, with its own cleared date instance.
     */
    protected final Reminder newInstance() {
        // The new screen gets -1 as id and its own copy of the cleared date.
        return new TransactionScreen(type, -1, getDate(), subject, hasAlarm, notifyByPhone,
                getAlarmDate(), getAlarmTime(), repeatType, repeatSetId, getRepeatDate(), this.amount, this.chequeNumber, this.incomePayeeId, this.costPayeeId, this.description, this.bankId, this.payerName, this.costGroupId, this.incomeGroupId, this.accountId, this.status, copyClearedDate());
    }

    /**
     * Read order: two longs, two ints, string, int, string, three ints, byte, date. It must match
     * writeExtra field for field.
     */
    protected final void readExtra(DataInputStream in) throws IOException {
        amount = in.readLong();
        chequeNumber = in.readLong();
        incomePayeeId = in.readInt();
        costPayeeId = in.readInt();
        description = ListEntry.readString(in).toString();
        bankId = in.readInt();
        payerName = ListEntry.readString(in).toString();
        costGroupId = in.readInt();
        incomeGroupId = in.readInt();
        accountId = in.readInt();
        status = in.readByte();
        setClearedDate(ListEntry.readDate(in));        
    }

    protected final void writeExtra(DataOutputStream out) throws IOException {
        out.writeLong(amount);
        out.writeLong(chequeNumber);
        out.writeInt(incomePayeeId);
        out.writeInt(costPayeeId);
        ListEntry.writeString(out, description);
        out.writeInt(bankId);
        ListEntry.writeString(out, payerName);
        out.writeInt(costGroupId);
        out.writeInt(incomeGroupId);
        out.writeInt(accountId);
        out.writeByte(status);
        // A copy is written, so the stored date object is only ever read.
        ListEntry.writeDate(out, copyClearedDate());
    }

    private void setClearedDate(PersianDate clearedDate) {
        // Every assignment goes through here, so a date passed in or returned by a field is never
        // shared with this object.
        this.clearedDate = new PersianDate(clearedDate);
    }
}
