/*
 * Shows a form for creating or editing one ledger Transaction and, for an existing one, deleting
 * it. The three constructors bind the screen to one of three parents, and whichever parent field
 * is non-null decides where returnToPrevious goes and which list gets reloaded. loadRecord fetches
 * the record by index and copies its type into mode, and mode then picks the fields that
 * buildScene adds to the scene and that onCommand validates and copies back. Command 2 checks the
 * input, writes every field into the record and passes it to TransactionLedger.update. Command 3
 * opens a confirmation, and this screen's doAction removes the record.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TransactionDetailScreen extends FrameItem implements sama.framework.app.ActionListener {
    private TextInputBox amountField;
    private TextField memoField;
    /**
     * Transaction type from 0 to 3; it selects the field set, the labels and the save mapping. The
     * list constructors start it at -1, and it stays -1 if no record is found, so no switch branch
     * adds or reads any field.
     */
    private int mode;
    private final HomeMenuScreen parentMenu;
    private final TransactionListForm parentPage;
    private JalaliDatePicker dateField;
    /**
     * Ledger index passed in as itemId; -1 means a new transaction.
     */
    private int recordIndex = -1;
    private ListItem paymentMethodField;
    private ListItem incomeGroupList;
    private ListItem costGroupList;
    private ImageFooterItem amount2Field;
    private ListItem fromAccountField;
    private ListItem toAccountField;
    /**
     * Stays null for a new transaction until command 2 creates one just before storing it.
     */
    private Transaction record = null;
    private ListItem payeeField;
    private final TransactionListScreen listParent;
    private ListItem accountField;

    /**
     * Always starts a new, empty transaction of the given mode, because loadRecord(-1) leaves
     * record null.
     */
    public TransactionDetailScreen(HomeMenuScreen parent, int mode, int itemId) {
        super(Transaction.titles[mode], null, (byte) 0);
        this.listParent = null;
        this.parentMenu = parent;
        this.parentPage = null;
        this.mode = mode;
        this.loadRecord(-1);
    }

    /**
     * The title is reset on every paint because the list constructors pass no title and mode is
     * only known once loadRecord has run.
     */
    protected final void paintHeader(Graphics g) {
        titleText = Transaction.titles[mode];
        super.paintHeader(g);
    }

    /**
     * Opened from a TransactionListForm, which is reloaded and shown again when the screen closes.
     * mode is a placeholder until loadRecord copies the record's type.
     */
    public TransactionDetailScreen(TransactionListForm parent, int itemId) {
        super(null, null, (byte) 0);
        this.listParent = null;
        this.parentMenu = null;
        this.parentPage = parent;
        this.mode = -1;
        this.loadRecord(itemId);
    }

    /**
     * A negative index, or a lookup that returns null, leaves record null and mode unchanged.
     */
    private void loadRecord(int itemId) {
        recordIndex = itemId;
        if (recordIndex >= 0) {
            record = (Transaction) TransactionLedger.getInstance().get(recordIndex);
            if (record != null)
                mode = record.type;
        }
    }

    /**
     * Opened from a TransactionListScreen, which becomes the fallback target of returnToPrevious
     * because both other parents are null.
     */
    public TransactionDetailScreen(TransactionListScreen parent, int itemId) {
        super(null, null, (byte) 0);
        this.listParent = parent;
        this.parentMenu = null;
        this.parentPage = null;
        this.mode = -1;
        this.loadRecord(itemId);
    }

    /**
     * Every field is created, but only those for the current mode are added. paymentMethodField
     * and amount2Field use a different label when mode is 1.
     */
    protected final void buildScene(BaseListView view) {
        // The cached display image is the backdrop for the text and date items, and it is null
        // when there is no display.
        Image backImage = display == null ? null : display.getCachedImage();
        
        // Every list starts with -1 as its selection argument. For an existing record the stored
        // ids are applied further down with setSelection.
        costGroupList = new ListItem(view, "/frm/i_costgroup.png", new short[] { 0x4f, 0x82, 0x41, 0x3d, -2, 0x3b, 0x80, 0x35, 0x42, 0x3c, 0x20 }, GroupRepository.getInstance().getItems(), -1);
        incomeGroupList = new ListItem(view, "/frm/i_incomegroup.png", new short[] { 0x4f, 0x82, 0x41, 0x3d, -2, 0x87, 0x83, 0xaf, 0x47, 0x86, 0x20 }, TypeRepository.getInstance().getItems(), -1);
        payeeField = new ListItem(view, "/frm/i_payee.png", new short[] { 0x6b, 0x82, 0x5d, -2, 0x8d, 0x7a, 0xa8, 0xa7, 0x20 }, PayeeList.getInstance().toItems(), -1);
        accountField = new ListItem(view, "/frm/i_mm.png", new short[] { 0x47, 0x42, 0xa4, 0x64, -2, 0x47, 0xa8, 0x4b, 0x36, 0x20 }, AccountSource.getInstance().getItems(),
                -1);
        fromAccountField = new ListItem(view, "/frm/i_su.png", new short[] { 0xa9, 0x81, -2, 0x47, 0x42, 0xa4, 0x64, -2, 0x47, 0xa8, 0x4b, 0x36, 0x20 },
                AccountSource.getInstance().getItems(), -1);
        toAccountField = new ListItem(view, "/frm/i_su.png", new short[] { 0xa5, 0x3c, -2, 0x47, 0x42, 0xa4, 0x64, -2, 0x47, 0xa8, 0x4b, 0x36, 0x20 },
                AccountSource.getInstance().getItems(), -1);
        dateField = new MarkerItem(view, "/frm/i_da.png", new short[] { 0x9d, 0xa8, 0x83, 0x35, 0x8a, 0x20 }, null, backImage);
        amountField = new ImageFooterItem(view, "/frm/i_pr.png", new short[] { 0x47, 0xa4, 0x4a, 0x60, 0x20 }, null, backImage, true);
        memoField = new TextField(view, "/frm/i_su.png", new short[] { 0x9d, 0x40, 0x6f, 0x30, 0x8c, 0xa8, 0x9f }, null, backImage);
        // Only mode 1 gets the first label variant, for both this list and amount2Field. Every
        // other mode gets the second.
        paymentMethodField = new ListItem(view, "/frm/i_ty.png",
                (mode == 1) ? (new short[] { 0x83, 0x41, 0x79, -2, 0x87, 0x83, 0x35, 0xa8, 0x5b, 0x9e, 0x20 })
                        : (new short[] { 0x83, 0x41, 0x79, -2, 0xa1, 0x82, 0x87, 0xa9, 0x89, 0x9e, 0x20 }), PaymentMethods.getInstance().getItems(), -1);
        amount2Field = new ImageFooterItem(view, "/frm/i_su.png",
                (mode == 1) ? (new short[] { 0x77, 0x42, 0xa8, 0x7b, 0x3c, -2, 0x87, 0x83, 0x35, 0xa8, 0x5b, 0x9e, 0x20 })
                        : (new short[] { 0x77, 0x42, 0xa8, 0x7b, 0x3c, -2, 0xa1, 0x82, 0x87, 0xa9, 0x89, 0x9e, 0x20 }), null, backImage, false);
        // Items appear in the order they are added. A field that is not added for the current mode
        // is still built, but save never reads it for that mode.
        switch (mode) {
        case 1:
            scene.add(incomeGroupList);
            scene.add(payeeField);
            scene.add(accountField);
            scene.add(paymentMethodField);
            scene.add(amount2Field);
            scene.add(dateField);
            scene.add(amountField);
            scene.add(memoField);
            break;
        case 0:
            scene.add(costGroupList);
            scene.add(accountField);
            scene.add(payeeField);
            scene.add(paymentMethodField);
            scene.add(amount2Field);
            scene.add(dateField);
            scene.add(amountField);
            scene.add(memoField);
            break;
        case 2:
            scene.add(fromAccountField);
            scene.add(toAccountField);
            scene.add(paymentMethodField);
            scene.add(amount2Field);
            scene.add(dateField);
            scene.add(amountField);
            scene.add(memoField);
            break;
        case 3:
            scene.add(costGroupList);
            scene.add(accountField);
            scene.add(dateField);
            scene.add(amountField);
            scene.add(memoField);
            break;
        default:
            break;
        }
        // Only a stored record (id >= 0) is copied into the fields, so a new transaction opens
        // with empty inputs.
        if (record != null && record.id >= 0) {
            // it's updating
            dateField.setText(new StringBuffer(record.date));
            // amount is a long and refNo an int, and both are shown as plain decimal strings.
            // getLongValue and getIntValue read them back on save.
            amountField.setText(new StringBuffer(String.valueOf(record.amount)));
            memoField.setText(new StringBuffer(record.memo));
            String value = PaymentMethods.getInstance().getName(record.paymentMethodId);
            paymentMethodField.setSelection(record.paymentMethodId, value);
            amount2Field.setText(new StringBuffer(String.valueOf(record.refNo)));

            // Each selection is filled with the id and a display name looked up in the source that
            // fed that list, so the list shows the stored choice.
            switch (this.mode) {
            case 1:
                // income records keep the account in payeeId and the payee in accountId
                value = AccountSource.getInstance().getNameById(record.payeeId);
                accountField.setSelection(record.payeeId, value);
                value = PayeeList.getInstance().getPayeeName(record.accountId);
                payeeField.setSelection(record.accountId, value);
                value = TypeRepository.getInstance().getValueById(record.groupId);
                incomeGroupList.setSelection(record.groupId, value);
                break;

            case 0:
                value = AccountSource.getInstance().getNameById(record.accountId);
                accountField.setSelection(record.accountId, value);
                value = PayeeList.getInstance().getPayeeName(record.payeeId);
                payeeField.setSelection(record.payeeId, value);
                value = GroupRepository.getInstance().getValueById(record.groupId);
                costGroupList.setSelection(record.groupId, value);
                break;

            // For mode 2, accountId is the source account and payeeId the destination. Both names
            // come from AccountSource.
            case 2:
                value = AccountSource.getInstance().getNameById(record.accountId);
                fromAccountField.setSelection(record.accountId, value);
                value = AccountSource.getInstance().getNameById(record.payeeId);
                toAccountField.setSelection(record.payeeId, value);
                break;

            case 3:
                value = AccountSource.getInstance().getNameById(record.accountId);
                accountField.setSelection(record.accountId, value);
                value = GroupRepository.getInstance().getValueById(record.groupId);
                costGroupList.setSelection(record.groupId, value);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Command 0 is always added. A stored record (id >= 0) also gets commands 1, 2 and 3, while a
     * new one gets only command 2, so delete (3) is offered only for a record that exists in the
     * ledger.
     */
    protected final void createCommands() {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        if (record != null)
            if (record.id >= 0) {
                addCommand(new MenuEntry(1, DataProvider.instance.readSamples(12)), 1);
                addCommand(new MenuEntry(2, DataProvider.instance.readSamples(19)), 1);
                addCommand(new MenuEntry(3, DataProvider.instance.readSamples(20)), 1);
            } else
                addCommand(new MenuEntry(2, DataProvider.instance.readSamples(19)), 1);
        else
            addCommand(new MenuEntry(2, DataProvider.instance.readSamples(19)), 1);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
        case 0:
            returnToPrevious();
            break;

        case 2: {
            // While Store.activated is set, MainScreen is launched instead and nothing is
            // validated or stored.
            if (Store.activated) {
                MainScreen.launch(this);
                return;
            }
            boolean valid = false;

            // The checks run in order and the first one that fails shows its message and stops the
            // save: empty amount, then a mode 2 transfer with the same account on both sides, then
            // a missing group for mode 0 or mode 1. Mode 3 has no group check.
            if (amountField.getText().toString().compareTo("") == 0)
                drawMessageBox(new short[] { 0x4b, 0x6a, 0x5a, 0xa8, -2, 0x47, 0xa4, 0x4a, 0x60, -2, 0x83, 0xa9, -2, 0x41, 0xa9, 0x83, 0x87, -2, 0x53, 0x42, 0x30, 0x86 });
            else if (mode == 2 && (fromAccountField.getSelectedValue() == toAccountField.getSelectedValue())) {
                drawMessageBox(new short[] { 0xa1, 0x82, 0x87, 0xa9, 0x89, 0x9e, -2, 0x53, 0x42, 0x42, 0x86, 0x3d, -2, 0x41, -2, 0x87, 0x83, 0x31, 0xa8, 0x5b, 0x9e, -2, 0x53,
                        0x42, 0x42, 0x86, 0x3d, -2, 0xa5, 0x82, 0xa9, 0xa5, 0x82, -2, 0x43, 0x30, 0x7a, 0x9c, 0x42, 0x86 });
            } else if (mode == 0 && costGroupList.getSelectedValue() < 0)
                drawMessageBox(new short[] { 0x31, 0x54, -2, 0x4f, 0x82, 0x41, 0x3d, -2, 0x83, 0xa9, -2, 0xa9, 0x43, 0x9c, 0x88, 0xa8, 0xa7, -2, 0x53, 0x42, 0x30, 0x86 });
            else if (mode == 1 && incomeGroupList.getSelectedValue() < 0)
                drawMessageBox(new short[] { 0x31, 0x54, -2, 0x4f, 0x82, 0x41, 0x3d, -2, 0x83, 0xa9, -2, 0xa9, 0x43, 0x9c, 0x88, 0xa8, 0xa7, -2, 0x53, 0x42, 0x30, 0x86 });
            else
                valid = true;

            if (valid) {
                scene.pause();
                // The placeholder uses -1 ids and empty strings, and every field the form controls
                // is overwritten right after.
                if (record == null)
                    record = new Transaction(-1, -1, -1, -1, -1, "", -1L, -1, -1, "", "");
                // Each save re-reads every common field, whatever the mode.
                record.amount = amountField.getLongValue();
                record.date = dateField.getDate().toString();
                record.memo = memoField.getText().toString();
                record.refNo = amount2Field.getIntValue();
                record.paymentMethodId = paymentMethodField.getSelectedValue();
                record.type = mode;

                // The creation stamp is today's Persian date plus the current time, joined by a
                // space. It is rewritten on every save, so editing a record replaces its stamp.
                record.createdAt = PersianCalendar.today().toString() + " " + ReminderScreen.currentTime().toString();
                switch (mode) {
                case 1:
                    record.groupId = incomeGroupList.getSelectedValue();
                    record.payeeId = accountField.getSelectedValue();
                    record.accountId = payeeField.getSelectedValue();
                    break;

                case 0:
                    record.groupId = costGroupList.getSelectedValue();
                    record.accountId = accountField.getSelectedValue();
                    record.payeeId = payeeField.getSelectedValue();
                    break;

                case 2:
                    // Transfers have no group, so groupId is -1. Mode 3 below has no payee, so
                    // payeeId is set to -1.
                    record.groupId = -1;
                    record.accountId = fromAccountField.getSelectedValue();
                    record.payeeId = toAccountField.getSelectedValue();
                    break;

                case 3:
                    record.groupId = costGroupList.getSelectedValue();
                    record.accountId = accountField.getSelectedValue();
                    record.payeeId = -1;
                    break;

                default:
                    break;
                }
                // The same call is used for a new record (id -1) and an edited one.
                TransactionLedger.getInstance().update(record);
                // Going back makes the parent reload its list, so the stored change shows at once.
                returnToPrevious();                
            }
            break;
        }

        case 3: {
            // The current screen is painted into the cached image to serve as the dialog backdrop.
            // this is passed as the listener, and its doAction carries out the delete.
            Image backImage = display == null ? null : display.getCachedImage();
            paintTo(backImage);
            sama.framework.app.ActionScreen confirm = new sama.framework.app.ActionScreen(backImage, this, this, null, 0x6e, true);
            canvas.setScreen(confirm.getContent());
            break;
        }

        default:
            break;
        }
    }

    /**
     * The parents are checked in a fixed order: parentPage, then parentMenu, then listParent. Both
     * list parents reload their items before they are shown, and the menu gets call().
     */
    private void returnToPrevious() {
        if (parentPage != null) {
            parentPage.reloadItems();
            canvas.setScreen(parentPage);
        }
        else if (parentMenu != null) {
            parentMenu.call();
            canvas.setScreen(parentMenu);
        }
        else {
            listParent.reloadItems();
            canvas.setScreen(listParent);
        }
    }

    /**
     * The message appears over a snapshot of the form. The form itself is untouched, so the user
     * can correct the input and save again.
     */
    private void drawMessageBox(short[] message) {
        Image backImage = display == null ? null : display.getCachedImage();
        paintTo(backImage);
        canvas.setScreen(new sama.framework.app.DateTimeScreen(backImage, this, null, true, message, null, 0x6e, null).getContent());
    }

    /**
     * Reached only through command 3, which exists only when record is a stored entry. After the
     * removal the parent is reloaded like after a save.
     */
    public final void doAction(Object sender) {
        TransactionLedger.getInstance().removeById(record.id);
        returnToPrevious();
    }
}
