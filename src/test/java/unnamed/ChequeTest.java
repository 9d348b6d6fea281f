package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.FinanceKit.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ChequeTest {

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    /**
     * A HomeMenuScreen with no parent, made anew for each test, since JUnit builds one test
     * instance per test method.
     */
    private final HomeMenuScreen home = new HomeMenuScreen(null);

    private static boolean listed(ChequeListScreen s, int id) throws InterruptedException {
        PagedItemList rows = rows(s);
        for (int i = 0; i < rows.itemCount(); i++) {
            if (rows.getItemAt(i).id == id) {
                return true;
            }
        }
        return false;
    }

    /** A received cheque (kind 3) entered through the day list's reminder form. */
    private TransactionScreen enterReceivedCheque(int account, long amount, long number) throws Exception {
        // The day list is opened on today, so the cheque entered through it is dated today and is
        // already due.
        ItemEditScreen2 day = new ItemEditScreen2(home, PersianCalendar.today());
        show(day);
        rows(day);
        // Command 2 opens the reminder kinds; row 3 among them is the received cheque.
        day.onCommand(new MenuEntry(2, new short[0]));
        waitFor(TopicListScreen.class);
        focusRow((TopicListScreen) screen(), 3);
        key(-5);
        waitFor(ActivationScreen.class);
        key(-2);
        type(amount); // row 1: amount
        key(-2);
        type(number); // row 2: cheque number
        // Seven more moves take the focus from row 2 to row 9.
        keys(-2, 7);
        pick(account); // row 9: account
        key(-7); // save
        waitFor(ItemEditScreen2.class);
        // The cheque number must occur only once in the store: a second cheque with this number
        // leaves found null and fails the test.
        TransactionScreen found = ItemFinder.findItems(0, 3, "", "9999", number).size() == 1
                ? (TransactionScreen) ItemFinder.findItems(0, 3, "", "9999", number).elementAt(0) : null;
        assertNotNull(found);
        assertEquals(3, found.type);
        assertEquals(amount, found.amount);
        assertEquals(account, found.accountId);
        return found;
    }

    @Test
    public void aDueReceivedChequeIsOverdueUntilItIsCleared() throws Exception {
        int account = newAccount("h10 cheque", 0);
        TransactionScreen cheque = enterReceivedCheque(account, 7100, 88017);
        // 0 is the uncleared status; after clearing it reads 1.
        assertEquals(0, cheque.status);
        // The day list edits a copy: it keeps a bank id of 128 or more.
        cheque.bankId = 130;
        assertEquals(130, ((TransactionScreen) cheque.copy()).bankId);

        // The overdue list, from its opener (home row 6, id 6): its rows carry the cheque ids.
        show(home);
        // Six moves reach home row 6.
        keys(-2, 6);
        key(-5);
        waitFor(ChequeListScreen.class);
        ChequeListScreen overdue = (ChequeListScreen) screen();
        assertTrue(listed(overdue, cheque.id));
        focusRow(overdue, cheque.id);
        // Command 1 is the menu's inert label: it must not delete.
        overdue.onCommand(new MenuEntry(1, new short[0]));
        // The cheque must still be in the store afterwards.
        assertTrue(Store.getInstance().getAll().contains(cheque));

        // Open it (command 2), set the status to cleared (row 10, one step) and save.
        overdue.onCommand(new MenuEntry(2, new short[0]));
        waitFor(ActivationScreen.class);
        keys(-2, 10);
        key(-3);
        key(-7);
        waitFor(ChequeListScreen.class);
        TransactionScreen stored = ItemFinder.findByCode(Store.getInstance().getAll(), cheque.id);
        assertEquals(1, stored.status);
        // The overdue list drops the cheque once its status is cleared, without being reopened.
        assertFalse(listed(overdue, cheque.id));

        // Cleared cheques book into the account's statement as income rows of distinct negative ids.
        TransactionScreen other = (TransactionScreen) Reminder.create(3, PersianCalendar.today());
        other.amount = 20;
        other.accountId = account;
        other.status = 1;
        Store.getInstance().add(other);
        java.util.Vector rows = TransactionLedger.getInstance().listEntries(account, true, "", "9999");
        assertEquals(2, rows.size());
        Transaction first = (Transaction) rows.elementAt(0), second = (Transaction) rows.elementAt(1);
        // Each row's id is negative and unique, so the two cheques' rows stay distinct.
        assertTrue(first.id < 0 && second.id < 0 && first.id != second.id);
        assertEquals(7120, first.amount + second.amount);
        // The booked row holds the account in payeeId.
        assertEquals(account, first.payeeId);
    }

    @Test
    public void theSearchFormFindsACheque() throws Exception {
        int account = newAccount("h10 search", 0);
        TransactionScreen cheque = enterReceivedCheque(account, 450, 88019);
        show(home);
        keys(-2, 2); // home row 2 (id 5): cheque search
        key(-5);
        waitFor(ImportScreen.class);
        keys(-2, 4);
        type(88019); // row 4: cheque number
        key(-7);
        waitFor(ChequeListScreen.class);
        ChequeListScreen found = (ChequeListScreen) screen();
        // Exactly one row: 88019 must belong to no other cheque in the store.
        assertEquals(1, rows(found).itemCount());
        assertTrue(listed(found, cheque.id));
        // Delete (command 3) removes it from the store and the list.
        focusRow(found, cheque.id);
        found.onCommand(new MenuEntry(3, new short[0]));
        assertFalse(Store.getInstance().getAll().contains(cheque));
        // The open list drops the row at once.
        assertFalse(listed(found, cheque.id));
    }
}
