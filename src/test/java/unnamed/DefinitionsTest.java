/*
 * Checks that the definition lists refuse to delete an entry still in use and delete one that is
 * not. Each list is reached from home row 7 through MenuScreen2, where rows 0 to 4 give accounts,
 * cost groups, income groups, payees and banks. A use is made by booking a transaction through
 * TransactionLedger or by storing a cheque reminder, and deletion runs command 4 followed by a
 * confirming key. After each delete the stores are asked directly whether the entry still exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.FinanceKit.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefinitionsTest {

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    /** Opens a definitions list from its opener: home row 7, then that row of MenuScreen2. */
    private BaseItem open(int row, Class c) throws InterruptedException {
        show(new HomeMenuScreen(null));
        keys(-2, 7);
        key(-5);
        waitFor(MenuScreen2.class);
        keys(-2, row);
        key(-5);
        waitFor(c);
        return (BaseItem) screen();
    }

    /** Asks the list to delete the row with that id and confirms if it asks. */
    private static void delete(BaseItem list, int id) throws InterruptedException {
        show(list);
        focusRow(list, id);
        list.onCommand(new MenuEntry(4, new short[0]));
        // Pressed whether or not a confirmation shows; showing the list again afterwards makes it
        // current either way.
        key(-7);
        show(list);
    }

    private static void cost(int group, int account, int payee, int type) {
        // Id -1 with amount 5 on 1405/01/02; callers pass -1 for the group, account or payee they
        // leave out, and type picks the kind of entry.
        TransactionLedger.getInstance().update(new Transaction(-1, type, group, account, payee, "1405/01/02", 5, -1, 0, "", ""));
    }

    @Test
    public void aPayeeInUseIsKeptAndAnUnusedOneIsDeleted() throws Exception {
        ItemListScreen payees = (ItemListScreen) open(3, ItemListScreen.class);
        int before = PayeeList.getInstance().getAllRecords().size();
        payees.onCommand(new MenuEntry(2, new short[0])); // new payee
        waitFor(NoteEditScreen.class);
        assertNotNull(((TextField) ((NoteEditScreen) screen()).scene.getSelectedItem()).iconImage);
        key(-7); // save
        waitFor(ItemListScreen.class);
        assertEquals(before + 1, rows(payees).itemCount());
        Note used = new Note(-1, "h10 used"), unused = null;
        PayeeList.getInstance().add(used);
        for (int i = 0; i < PayeeList.getInstance().getAllRecords().size(); i++) {
            Note n = (Note) PayeeList.getInstance().getAllRecords().elementAt(i);
            // Takes the payee whose id is one below used's, the one just saved through the form,
            // as the unused entry.
            unused = n.id == used.id - 1 ? n : unused;
        }
        cost(-1, -1, used.id, 0);
        // Reloads so that the list holds a row for used before focusRow looks for it.
        payees.reloadItems();

        delete(payees, used.id);
        assertNotNull(PayeeList.getInstance().get(used.id));
        delete(payees, unused.id);
        assertNull(PayeeList.getInstance().get(unused.id));
        // One payee was added and one removed, so the count is still one above the start.
        assertEquals(before + 1, rows(payees).itemCount());
    }

    @Test
    public void aCostGroupWithAChildOrAnEntryIsKeptAndTheLastChildMakesItALeafAgain() throws Exception {
        TreeViewScreen tree = (TreeViewScreen) open(1, TreeViewScreen.class);
        // The probe is created and removed only to learn which id the next group will get.
        int next = newCostGroup("h10 probe") + 1;
        GroupRepository.getInstance().removeById(next - 1);
        tree.onCommand(new MenuEntry(2, new short[0])); // new top-level group
        waitFor(TextEditScreen.class);
        key(-7);
        waitFor(TreeViewScreen.class);
        CostGroupItem parent = (CostGroupItem) GroupRepository.getInstance().get(next);
        assertEquals(-1, parent.parentId);
        focusRow(tree, next);
        key(-5); // open it
        tree.onCommand(new MenuEntry(2, new short[0])); // new child
        waitFor(TextEditScreen.class);
        key(-7);
        waitFor(TreeViewScreen.class);
        CostGroupItem child = (CostGroupItem) GroupRepository.getInstance().get(next + 1);
        assertEquals(next, child.parentId);
        // Adding a child makes the parent inactive, while the new child is active.
        assertFalse(parent.isActive());
        assertTrue(child.isActive());

        cost(child.id, -1, -1, 0);
        delete(tree, child.id);
        assertNotNull(GroupRepository.getInstance().get(child.id));
        // The last ledger record is the cost booked above; removing it frees the child.
        TransactionLedger.getInstance().removeById(((Transaction) TransactionLedger.getInstance().getAllRecords().lastElement()).id);
        delete(tree, child.id);
        assertNull(GroupRepository.getInstance().get(child.id));
        // With its only child gone, the parent is active again.
        assertTrue(parent.isActive());
    }

    @Test
    public void accountsBanksAndIncomeGroupsInUseAreKept() throws Exception {
        int account = newAccount("h10 kept", 0), spare = newAccount("h10 spare", 0);
        cost(-1, account, -1, 3); // a queued cost
        BaseItem accounts = open(0, SummaryScreen.class);
        delete(accounts, account);
        assertNotNull(AccountSource.getInstance().get(account));
        delete(accounts, spare);
        assertNull(AccountSource.getInstance().get(spare));

        NamedEntry income = new NamedEntry(-1, "h10 kept");
        TypeRepository.getInstance().add(income);
        cost(income.id, -1, -1, 1);
        BaseItem groups = open(2, LedgerScreen.class);
        delete(groups, income.id);
        assertNotNull(TypeRepository.getInstance().get(income.id));

        NamedEntry bank = new NamedEntry(-1, "h10 kept");
        BankTypeList.getInstance().add(bank);
        // A kind 4 reminder carrying the bank id keeps the bank in use until the reminder is
        // removed from the store.
        TransactionScreen cheque = (TransactionScreen) Reminder.create(4, PersianCalendar.today());
        cheque.bankId = bank.id;
        Store.getInstance().add(cheque);
        BaseItem banks = open(4, EventListScreen.class);
        delete(banks, bank.id);
        assertNotNull(BankTypeList.getInstance().get(bank.id));
        Store.getInstance().remove(cheque);
        delete(banks, bank.id);
        assertNull(BankTypeList.getInstance().get(bank.id));
    }
}
