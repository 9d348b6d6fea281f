/*
 * Builds a four-field filter form and hands its values to a transaction list. buildScene fills the
 * form with an account list, a start date, an end date and a two-option choice. onCommand either
 * returns to the screen it was given or builds a TransactionListForm from the current field
 * values. The account ID is kept in Settings both ways: the first account is preselected when none
 * is stored, and the one chosen is saved when the list opens, so the next build starts from it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

// Filter form with an account list, start and end dates and a choice field; the confirm command opens the filtered list
public final class MainMenuScreen4 extends FrameItem {

    /**
     * This screen is shown again when the back command runs.
     */
    private final BaseScreen navigator;

    private ListItem accountList;

    private MarkerItem startDateField;

    private MarkerItem endDateField;

    private ValuePicker queueList;

    public MainMenuScreen4(BaseScreen navigator, short title[]) {
        super(title, null, (byte) 0);
        this.navigator = navigator;
    }

    protected final void buildScene(BaseListView listView) {
        // Without a display the fields get a null image.
        Image headerImage = display == null ? null : display.backgroundImage;
        short accountLabel[] = {
                71, 66, 164, 100, -2, 71, 168, 75, 50
        };
        short startDateLabel[] = {
                169, 129, -2, 157, 168, 131, 53, 138
        };
        short endDateLabel[] = {
                157, 168, -2, 157, 168, 131, 53, 138
        };
        short queueLabel[] = {
                67, 70, 168, 53, 120, -2, 59, 128, 53, 66, 60, -2, 59, 168, 55, -2, 135, 131, -2, 115, 92
        };
        short item1[] = {
                91, 98, 168, 77
        };
        short item2[] = {
                95, 52, 130, 91, 98, 168, 77
        };
        AccountSource accountSource = AccountSource.getInstance();
        Vector accounts = accountSource.getItems();
        // A stored -1 means no choice has been made yet. If there is at least one account, the
        // first one's id is saved. With no accounts the value stays -1, and the next line falls
        // back to 0.
        if (Settings.getInstance().getSelectedIndex() == -1 && accounts.size() > 0) {
            Settings.getInstance().setSelectedIndex(((ListItem2) accounts.elementAt(0)).id);
        }
        int selectedAccount = Settings.getInstance().getSelectedIndex() >= 0 ? Settings.getInstance().getSelectedIndex() : 0;
        accountList = new ListItem(listView, "/frm/i_mm.png", accountLabel, accounts, selectedAccount);
        listView.add(accountList);
        PersianDate date = PersianCalendar.today();
        // Setting day to 1 makes the start date default to the first day of the current month.
        date.day = 1;
        startDateField = new MarkerItem(listView, "/frm/i_da.png", startDateLabel, date, headerImage);
        listView.add(startDateField);
        // The end date is built without a starting date.
        endDateField = new MarkerItem(listView, "/frm/i_da.png", endDateLabel, null, headerImage);
        listView.add(endDateField);
        Vector queueOptions = new Vector();
        queueOptions.addElement(item1);
        queueOptions.addElement(item2);
        // Option 0 is preselected; onCommand treats index 0 as the find-all case.
        queueList = new ValuePicker(listView, "/frm/i_queuelist.png", queueLabel, queueOptions, 0, headerImage);
        listView.add(queueList);
    }

    protected final void createCommands() {
        // Command id 0 goes in slot 0 and id 1 in slot 1. onCommand switches on these ids.
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(33)), 1);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                canvas.setScreen(navigator);
                break;

            case 1:
                // Only the choice at index 0 turns on find-all; any other index turns it off.
                boolean isFindAll = queueList.getSelectedIndex() == 0;
                int accountId = accountList.getSelectedValue();
                // The chosen account is saved before the list opens, so buildScene preselects it
                // the next time the form is built.
                Settings.getInstance().setSelectedIndex(accountId);
                // This form is passed in as the list's screen to return to. Both dates reach the
                // filter as their toString text.
                TransactionListForm form = new TransactionListForm(this, accountId);
                form.setFilter(startDateField.getDate().toString(), endDateField.getDate().toString(), isFindAll);
                canvas.setScreen(form);
                break;
        }
    }
}
