/*
 * Stores Transaction records under the name transaction and answers account and category questions
 * about them through one shared instance from getInstance. Most queries copy the store into a
 * Vector with loadAll and filter it by type, account, payee or group. balanceAt and listEntries
 * also merge in items from ItemFinder. Dates are compared as strings, so their order depends on a
 * fixed-width, year-first format such as yyyy/mm/dd.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class TransactionLedger extends RecordStore2 {

    private static TransactionLedger instance = null;

    public TransactionLedger() {
	// The store is created with a prototype Transaction whose numeric fields are -1 and whose text
	// fields are empty.
	super("transaction", new Transaction(-1, -1, -1, -1, -1, "", -1l, -1,
		-1, "", ""), true);
    }

    /**
     * Created on the first call and reused after that.
     */
    public static TransactionLedger getInstance() {
	if (instance == null) {
	    instance = new TransactionLedger();
	}
	return instance;
    }

    private Vector loadAll() {
	final Vector records = new Vector();
	final Enumeration enumerate = enumerate();
	while (enumerate.hasMoreElements())
	    records.addElement((Transaction) enumerate.nextElement());
	return records;
    }

    public final long totalForMonth(final int year, final int month,
	    final int sourceCategory) {
	final Vector entries = loadAll();
	long total = 0;
	for (int i = 0; i < entries.size(); i++) {
	    final Transaction entry = (Transaction) entries.elementAt(i);
	    // A month of 0 or less sums the whole year; in both branches only type 0 records of the
	    // given group count.
	    if (month <= 0) {
		// include all months
		if (entry.groupId == sourceCategory
			&& entry.type == 0
			&& entry.date.substring(0, 4).compareTo(
				String.valueOf(year)) == 0)
		    total += entry.amount;
	    } else {
		// For a date written as yyyy/mm/dd, substring(0,4) is the year and substring(5,7) the
		// two-digit month, so 07 reads as 7. A month that is not numeric throws
		// NumberFormatException.
		final int entryMonth = Integer.valueOf(entry.date.substring(5,
			7));
		if (entry.groupId == sourceCategory
			&& entry.type == 0
			&& entry.date.substring(0, 4).compareTo(
				String.valueOf(year)) == 0
			&& entryMonth == month)
		    total += entry.amount;
	    }
	}
	return total;
    }

    public final long balanceAt(final int accountId,
	    final long initialBalance, final PersianDate date) {
	long ledger = 0L;

	final Vector records = loadAll();
	for (int i = 0; i < records.size(); i++) {
	    final Transaction rec = (Transaction) records.elementAt(i);
	    final String recDate = rec.date;
	    final int cmp = recDate.compareTo(date.toString());
	    // Only records dated on or before date count. Money leaving the account (it is the source
	    // of a type 0 or 2 record) is subtracted, and money arriving (it is the target of a type 1
	    // or 2 record) is added. Because of the else-if, a type 2 record with the account on both
	    // sides only subtracts.
	    if (cmp <= 0) {
		if (rec.accountId == accountId
			&& (rec.type == 0 || rec.type == 2)) {
		    ledger -= rec.amount;
		} else if (rec.payeeId == accountId
			&& (rec.type == 1 || rec.type == 2)) {
		    ledger += rec.amount;
		}
	    }
	}

	ItemFinder.getInstance();
	// Cleared ItemFinder items up to date are applied as well: type 3 adds and any other type
	// subtracts.
	final Vector futureEntries = ItemFinder.findItems(0, ItemFinder.STATUS_CLEARED, "",
		date.toString(), 0L);
	for (int i = 0; i < futureEntries.size(); i++) {
	    final TransactionScreen tr = (TransactionScreen) futureEntries
		    .elementAt(i);

	    if (tr.accountId == accountId) {
		if (tr.type == 3)
		    ledger += tr.amount;
		else
		    ledger -= tr.amount;

	    }
	}

	// Example: an initial balance of 1000, a stored type 0 record of 200 out, a type 1 record of
	// 50 in and a found type 3 item of 30 give 1000 - 200 + 50 + 30 = 880.
	return initialBalance + ledger;
    }

    /**
     * Reads the in-memory cache instead of enumerating the store. Both date bounds are inclusive.
     * Matching ItemFinder items are turned into temporary Transactions with distinct negative ids
     * (-1, -2, ...) before the merged list is sorted by date.
     */
    public final Vector listEntries(final int accountId,
	    final boolean includeDepositsAndWithdrawals,
	    final String earliestDate, final String latestDate) {
	final Vector result = new Vector();
	final Enumeration rs = records.elements();
	while (rs.hasMoreElements()) {
	    final Transaction rec = (Transaction) rs.nextElement();
	    // Type 0 matches on the source side, type 1 on the target side and type 2 on either side;
	    // type 3 matches on the source side only when includeDepositsAndWithdrawals is true.
	    final boolean matchesAccount = (rec.type == 0 && rec.accountId == accountId)
		    || (rec.type == 1 && rec.payeeId == accountId)
		    || (rec.type == 2 && rec.payeeId == accountId)
		    || (rec.type == 2 && rec.accountId == accountId)
		    || (rec.type == 3 && rec.accountId == accountId && includeDepositsAndWithdrawals);
	    if (matchesAccount && rec.date.compareTo(earliestDate) >= 0
		    && rec.date.compareTo(latestDate) <= 0) {
		result.addElement(rec);
	    }
	}

	ItemFinder.getInstance();
	final Vector futureData = ItemFinder.findItems(0, ItemFinder.STATUS_CLEARED,
		earliestDate, latestDate, 0L);

	for (int i = 0; i < futureData.size(); i++) {
	    final TransactionScreen dt = (TransactionScreen) futureData
		    .elementAt(i);

	    if (dt.accountId == accountId) {
		// type 3 items are booked as incoming, the rest as outgoing
		final boolean isIncoming = dt.type == 3;
		final int trType = isIncoming ? 1 : 0;
		final int trCategoryId = isIncoming ? dt.incomeGroupId
			: dt.costGroupId;
		final int trSourceAcctId = isIncoming ? dt.incomePayeeId
			: accountId;
		final int trTargetAcctId = isIncoming ? accountId
			: dt.costPayeeId;
		final String trDate = dt.getDate().toString();
		final long trAmount = dt.amount;
		final int trChequeNumber = (int) dt.chequeNumber;
		final String trMemo = "طي چك";
		final String trCreatedAt = PersianCalendar.today().toString();

		// The eighth argument is fixed at 2, the memo is a fixed text, and the creation field is
		// always today's date.
		result.addElement(new Transaction(-1 - i, trType, trCategoryId,
			trSourceAcctId, trTargetAcctId, trDate, trAmount, 2,
			trChequeNumber, trMemo, trCreatedAt));
	    }
	}

	// sort
	quickSort(result, 0, result.size() - 1, true);

	// The merged list comes back in ascending date order; entries with equal dates may end up in
	// any order.
	return result;
    }

    /**
     * Returns only type 3 records, in store enumeration order.
     */
    public final Vector listTransfers() {
	final Vector entries = new Vector();
	final Enumeration enumerate = enumerate();
	while (enumerate.hasMoreElements()) {
	    final Transaction entry = (Transaction) enumerate.nextElement();
	    if (entry.type == 3) {
		entries.addElement(entry);
	    }
	}
	return entries;
    }

    /**
     * Matches on the id field. Returns null for a null or empty vector, or when nothing matches.
     */
    public static Transaction findByCode(final Vector transactions,
	    final int id) {
	if (transactions == null)
	    return null;
	else if (transactions.size() > 0) {
	    for (int i = 0; i < transactions.size(); i++) {
		final Transaction tr = (Transaction) transactions.elementAt(i);
		if (tr.id == id)
		    return tr;
	    }
	}
	return null;
    }

    /**
     * In-place quicksort on the date strings. The middle element is swapped to left as the pivot,
     * and smaller entries (larger when descending) are moved just after it. The pivot is then
     * swapped into place at last, the left part is sorted recursively, and the loop continues on
     * the right part. An empty or one-element range, including right = -1 for an empty list, does
     * nothing.
     */
    private static void quickSort(final Vector entryList, final int left_,
	    final int right_, final boolean ascending) {
	int right = right_;
	int left = left_;
	while (left < right) {
	    swapEntries(entryList, left, (left + right) / 2);
	    int last = left;
	    for (int i = left + 1; i <= right; i++) {
		final Transaction entryAt_i = (Transaction) entryList
			.elementAt(i);
		final Transaction entryAt_first = (Transaction) entryList
			.elementAt(left);
		if (ascending && entryAt_i.date.compareTo(entryAt_first.date) < 0)
		    swapEntries(entryList, ++last, i);
		else if (!ascending
			&& entryAt_i.date.compareTo(entryAt_first.date) > 0) {
		    // sort descending
		    swapEntries(entryList, ++last, i);
		}
	    }
	    swapEntries(entryList, left, last);
	    quickSort(entryList, left, last - 1, ascending);
	    left = last + 1;
	}
    }

    /**
     * Swaps the elements at j and i; swapping an index with itself leaves the vector unchanged.
     */
    private static void swapEntries(final Vector entryList, final int j,
	    final int i) {
	final Object entryAtI = entryList.elementAt(i);
	entryList.setElementAt(entryList.elementAt(j), i);
	entryList.setElementAt(entryAtI, j);
    }

    /**
     * True when the account is the source of a type 0, 2 or 3 record, or the target of a type 1 or
     * 2 record.
     */
    public final boolean hasAccountReference(final int accountId) {
	final Vector entries = loadAll();
	for (int i = 0; i < entries.size(); i++) {
	    final Transaction entry = (Transaction) entries.elementAt(i);
	    if ((entry.accountId == accountId)
		    && (entry.type == 0 || entry.type == 2 || entry.type == 3))
		return true;
	    if ((entry.payeeId == accountId)
		    && (entry.type == 1 || entry.type == 2))
		return true;
	}
	return false;
    }

    /**
     * True if any type 0 or type 3 record uses this group.
     */
    public final boolean hasDebitFor(final int elementId) {
	final Vector entries = loadAll();
	for (int i = 0; i < entries.size(); i++) {
	    final Transaction entry = (Transaction) entries.elementAt(i);
	    if ((entry.groupId == elementId)
		    && (entry.type == 0 || entry.type == 3))
		return true;
	}
	return false;
    }

    /**
     * True if any type 1 record uses this group.
     */
    public final boolean hasCreditFor(final int elementId) {
	final Vector entries = loadAll();
	for (int i = 0; i < entries.size(); i++) {
	    final Transaction entry = (Transaction) entries.elementAt(i);
	    if ((entry.groupId == elementId) && (entry.type == 1))
		return true;
	}
	return false;
    }

    /**
     * True when the account is the source of a type 1 record or the target of a type 0 record,
     * which is the reverse of the roles balanceAt counts.
     */
    public final boolean hasReferenceAsTarget(final int accountId) {
	final Vector entries = loadAll();
	for (int i = 0; i < entries.size(); i++) {
	    final Transaction entry = (Transaction) entries.elementAt(i);
	    if (entry.accountId == accountId && entry.type == 1)
		return true;
	    if (entry.payeeId == accountId && entry.type == 0)
		return true;
	}
	return false;
    }
}
