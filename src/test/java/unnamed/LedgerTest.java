/*
 * Drives the finance screens by key presses through FinanceKit's statically imported helpers, then
 * checks TransactionLedger and the list screens. open walks from HomeMenuScreen through
 * PaymentMenuScreen into the entry form for a mode. fill then moves down to each lookup row, picks
 * an id, types the amount and saves. Modes 0 to 3 make transactions of types 0 to 3: cost, income,
 * transfer and queued cost. Each test makes its own accounts and groups and reads the results back
 * through the ledger singleton and the rows of the screens it opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.FinanceKit.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LedgerTest {

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    /**
     * assertSame(home, screen()) below relies on a save going back to this instance.
     */
    private final HomeMenuScreen home = new HomeMenuScreen(null);

    /** Opens the entry form of that mode from the new-entry menu. */
    private void open(int mode) throws Exception {
        show(home);
        key(-5); // home row 0: new entry
        waitFor(PaymentMenuScreen.class);
        // The menu starts on row 0, so mode n takes n presses of key -2.
        keys(-2, mode);
        key(-5);
        waitFor(TransactionDetailScreen.class);
    }

    /** Fills a form: picks[i] = {row, id} of its lookup fields, in row order; then the amount. */
    private void fill(int[][] picks, int amountRow, long amount) throws Exception {
        // row tracks the focus so that only the difference is pressed, and picks must come in
        // rising row order because only down presses are made.
        int row = 0;
        for (int i = 0; i < picks.length; i++) {
            keys(-2, picks[i][0] - row);
            row = picks[i][0];
            pick(picks[i][1]);
        }
        // In the cost form the picks end on row 2 and the amount is on row 6, so four more presses
        // are needed.
        keys(-2, amountRow - row);
        type(amount);
        key(-7); // save
    }

    @Test
    public void costIncomeAndTransferMoveTheStatementBalanceByTheirAmounts() throws Exception {
        int a = newAccount("h10 ledger a", 1000), b = newAccount("h10 ledger b", 0);
        int group = newCostGroup("h10 ledger");
        NamedEntry income = new NamedEntry(-1, "h10 ledger");
        TypeRepository.getInstance().add(income);
        int payee = ((ListItem2) PayeeList.getInstance().toItems().elementAt(0)).id;
        // An older cost is carried into the statement's starting balance.
        TransactionLedger.getInstance().update(new Transaction(-1, 0, group, a, -1, "1400/01/01", 100, -1, 0, "", ""));

        open(0);
        fill(new int[][] {{0, group}, {1, a}, {2, payee}}, 6, 200);
        assertSame(home, screen());
        open(1);
        fill(new int[][] {{0, income.id}, {2, a}}, 6, 50);
        open(2);
        fill(new int[][] {{0, a}, {1, b}}, 5, 300);
        assertSame(home, screen());

        // The statement, from its opener: home row 5 (id 2), account a, this month up to today.
        show(home);
        keys(-2, 5);
        key(-5);
        waitFor(MainMenuScreen4.class);
        pick(a);
        key(-7);
        waitFor(TransactionListForm.class);
        TransactionListForm form = (TransactionListForm) screen();
        PagedItemList rows = rows(form);
        assertEquals(3, rows.itemCount());
        // From 900, the cost takes off 200, the income adds 50 and the transfer out of a takes off
        // 300, giving 450 in any row order, and column 3 shows the balance after each row.
        long balance = 900;
        int[] seen = new int[3];
        for (int i = 0; i < 3; i++) {
            Transaction t = (Transaction) TransactionLedger.getInstance().get(rows.getItemAt(i).id);
            seen[t.type]++;
            // The transfer counts as outgoing because a was picked as its first account.
            balance += t.type == 1 ? t.amount : -t.amount;
            assertEquals(t.type == 0 ? 200 : t.type == 1 ? 50 : 300, t.amount);
            assertEquals(AmountFormatter.formatNumber(balance), form.rowValues(rows.getItemAt(i))[3]);
        }
        assertEquals(450, balance);
        assertTrue(seen[0] == 1 && seen[1] == 1 && seen[2] == 1);

        // A row opens its entry in the entry form; saving it unchanged keeps every field.
        Transaction in = null;
        for (int i = 0; i < 3; i++) {
            Transaction t = (Transaction) TransactionLedger.getInstance().get(rows.getItemAt(i).id);
            in = t.type == 1 ? t : in;
        }
        // Everything before the last comma of toString is compared, so the last field is left out
        // of the check.
        String before = in.toString().substring(0, in.toString().lastIndexOf(','));
        focusRow(form, in.id);
        key(-7);
        waitFor(TransactionDetailScreen.class);
        ((TransactionDetailScreen) screen()).onCommand(new MenuEntry(2, new short[0]));
        waitFor(TransactionListForm.class);
        String after = TransactionLedger.getInstance().get(in.id).toString();
        assertEquals(before, after.substring(0, after.lastIndexOf(',')));
    }

    @Test
    public void aTransferToItsOwnAccountAndACostWithoutGroupAreRefused() throws Exception {
        int a = newAccount("h10 refused", 0);
        int before = TransactionLedger.getInstance().getAllRecords().size();
        open(2);
        Object form = screen();
        // With the same account on both sides, saving moves off the form but not back home.
        fill(new int[][] {{0, a}, {1, a}}, 5, 70);
        assertTrue(screen() != form && !(screen() instanceof HomeMenuScreen));
        open(0);
        // Only the account row is filled and the group row stays empty.
        fill(new int[][] {{1, a}}, 6, 70);
        assertTrue(!(screen() instanceof HomeMenuScreen));
        // Neither refused form added a record to the ledger.
        assertEquals(before, TransactionLedger.getInstance().getAllRecords().size());
    }

    @Test
    public void queuedCostsShowARunningTotalAndAnEntryIsDeletedAfterConfirm() throws Exception {
        int a = newAccount("h10 queued", 0), group = newCostGroup("h10 queued");
        open(3);
        fill(new int[][] {{0, group}, {1, a}}, 3, 40);
        Transaction mine = null;
        long total = 0;
        // total covers every queued cost in the ledger, including those from other tests, because
        // the list shows all of them.
        for (java.util.Enumeration e = TransactionLedger.getInstance().enumerate(); e.hasMoreElements();) {
            Transaction t = (Transaction) e.nextElement();
            total += t.type == 3 ? t.amount : 0;
            mine = t.type == 3 && t.accountId == a ? t : mine;
        }
        assertEquals(40, mine.amount);
        assertEquals(group, mine.groupId);

        show(home);
        keys(-2, 3); // home row 3 (id 3): queued costs
        key(-5);
        waitFor(TransactionListScreen.class);
        TransactionListScreen list = (TransactionListScreen) screen();
        PagedItemList rows = rows(list);
        long running = 0;
        for (int i = 0; i < rows.itemCount(); i++) {
            Transaction t = (Transaction) TransactionLedger.getInstance().get(rows.getItemAt(i).id);
            running += t.amount;
            // Column 2 holds the running sum of the amounts down to this row.
            assertEquals(AmountFormatter.formatNumber(running), list.rowValues(rows.getItemAt(i))[2]);
        }
        assertEquals(total, running);

        int count = rows.itemCount();
        focusRow(list, mine.id);
        key(-7);
        waitFor(TransactionDetailScreen.class);
        ((TransactionDetailScreen) screen()).onCommand(new MenuEntry(3, new short[0]));
        key(-7); // confirm
        waitFor(TransactionListScreen.class);
        assertEquals(null, TransactionLedger.getInstance().get(mine.id));
        // rows(list) is read again so the count reflects the deleted entry.
        assertEquals(count - 1, rows(list).itemCount());
    }

    @Test
    public void theReportShowsEachAccountsBalanceAtToday() throws Exception {
        int a = newAccount("h10 report", 500);
        TransactionLedger ledger = TransactionLedger.getInstance();
        // 500 - 120 (1400/01/01) + 30 (today's income into a) = 410, and the cost dated 1499 lies
        // after today and is left out.
        ledger.update(new Transaction(-1, 0, -1, a, -1, "1400/01/01", 120, -1, 0, "", ""));
        ledger.update(new Transaction(-1, 1, -1, -1, a, PersianCalendar.today().toString(), 30, -1, 0, "", ""));
        ledger.update(new Transaction(-1, 0, -1, a, -1, "1499/01/01", 7, -1, 0, "", ""));
        show(home);
        keys(-2, 1); // home row 1 (id 1): reports
        key(-5);
        waitFor(ResourceListScreen.class);
        ResourceListScreen report = (ResourceListScreen) screen();
        focusRow(report, a);
        // The balance is read from the private timestamp field of the selected report row.
        java.lang.reflect.Field f = TimedItem.class.getDeclaredField("timestamp");
        f.setAccessible(true);
        assertEquals(410L, f.getLong(rows(report).getSelectedItem()));
    }
}
