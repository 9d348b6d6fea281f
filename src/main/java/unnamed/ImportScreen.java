package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

/**
 * Cheque search form: kind (received, paid, all), status, date range and cheque number; the
 * confirm command opens the matching cheques in ChequeListScreen.
 */
public final class ImportScreen extends FrameItem {

    private final BaseScreen navigator;
    private ValuePicker kindField;
    private ValuePicker statusField;
    private MarkerItem fromField;
    private MarkerItem toField;
    private ImageFooterItem numberField;

    /** cheque kinds by the index of kindField: received, paid, all */
    private static final int[] KINDS = { 3, 4, 0 };

    public ImportScreen(BaseScreen navigator, short[] title) {
        super(title, null, (byte) 0);
        this.navigator = navigator;
    }

    protected final void buildScene(BaseListView listView) {
        // Without a display every field gets a null header image.
        Image headerImage = display == null ? null : display.getCachedImage();
        short[] startDateLabel = { 169, 129, -2, 157, 168, 131, 53, 138 };
        short[] endDateLabel = { 157, 168, -2, 157, 168, 131, 53, 138 };
        short[] statusLabel = { 0x41, 0x6f, 0x62, 0x34, 0x9e, 0x20 };
        short[] numberLabel = { 0x77, 0x46, 0xa8, 0x83, 0x3d, -2, 0x91, 0x54, 0x20 };

        ArabicFont2 font = ArabicFont2.getInstance();
        Vector kinds = new Vector();
        kinds.addElement(font.encode("\u0686\u0643 \u062f\u0631\u064a\u0627\u0641\u062a\u064a"));
        kinds.addElement(font.encode("\u0686\u0643 \u067e\u0631\u062f\u0627\u062e\u062a\u064a"));
        kinds.addElement(ItemFinder.anyLabel);
        // The 2 is the index of anyLabel in kinds, as the 3 below is in statuses.
        kindField = new ValuePicker(listView, "/frm/i_chec.png", font.encode("\u0646\u0648\u0639:"), kinds, 2, headerImage);
        listView.add(kindField);

        // Status index 3 (anyLabel) matches every status.
        Vector statuses = new Vector();
        statuses.addElement(ItemFinder.pendingLabel);
        statuses.addElement(ItemFinder.clearedLabel);
        statuses.addElement(ItemFinder.bouncedLabel);
        statuses.addElement(ItemFinder.anyLabel);
        statusField = new ValuePicker(listView, "/frm/i_su.png", statusLabel, statuses, 3, headerImage);
        listView.add(statusField);

        // The range starts on the first of the current month and has no end date until one is
        // chosen.
        PersianDate date = PersianCalendar.today();
        date.day = 1;
        fromField = new MarkerItem(listView, "/frm/i_da.png", startDateLabel, date, headerImage);
        listView.add(fromField);
        toField = new MarkerItem(listView, "/frm/i_da.png", endDateLabel, null, headerImage);
        listView.add(toField);

        numberField = new ImageFooterItem(listView, "/frm/i_su.png", numberLabel, null, headerImage, false);
        listView.add(numberField);
    }

    protected final void createCommands() {
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(33)), 1);
    }

    public final void onCommand(MenuEntry c) {
        switch (c.getId()) {
            // Command 0 returns to navigator without searching.
            case 0:
                canvas.setScreen(navigator);
                break;
            case 1:
                // The picker index is mapped through KINDS, so the kinds vector must keep the
                // order received, paid, any.
                int kind = KINDS[kindField.getSelectedIndex()];
                // The status goes on as the raw picker index, so the order pending, cleared,
                // bounced, any is what ChequeListScreen receives.
                int status = statusField.getSelectedIndex();
                // A missing date leaves that end of the range open; a cheque number above 0 asks
                // for that cheque alone.
                PersianDate from = fromField.getDate();
                PersianDate to = toField.getDate();
                String fromText = from == null ? "" : from.toString();
                // An empty from text and "9999" as the to text stand for the open ends of the
                // range.
                String toText = to == null ? "9999" : to.toString();
                canvas.setScreen(new ChequeListScreen(this, kind, status, fromText, toText, numberField.getLongValue()));
                break;
        }
    }
}
