/*
 * Persistent store of BudgetYear records under the name "BudgetYear", shared through a lazily
 * created instance. Besides listing and searching, it cascades deletion. Removing a year first
 * removes each budget item that BudgetList returns for that year's yearId, then removes the year
 * record itself.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class BudgetYearList extends RecordStore2 {

	public BudgetYearList() {
		super("BudgetYear", new BudgetYear(-1, -1), true);
	}

	public static BudgetYearList getInstance() {
		if (instance == null) {
			instance = new BudgetYearList();
		}
		return instance;
	}

	public final Vector getItems() {
		Vector items = new Vector();
		Enumeration enu = enumerate();
		while (enu.hasMoreElements()) {
			BudgetYear r = (BudgetYear) enu.nextElement();
			items.addElement(r);
		}
		return items;
	}

	public final void removeById(int id) {
		// Maps the record id to the yearId it holds, or to -1 when no record matches.
		int yearId = findYearId(id);
		// No year has that id, so nothing is removed (a negative period type would match all).
		if (yearId < 0) return;
		BudgetList budgetList = BudgetList.getInstance(yearId, -1);
		Vector entries = budgetList.filterEntries();
		for (int i = 0; i < entries.size(); i++) {
			BudgetItem entry = (BudgetItem) entries.elementAt(i);
			budgetList.removeById(entry.id);
		}
		// The year record is removed last, after its budget items.
		super.removeById(id);
	}

	public final int findYearId(final int id) {
		// Linear scan over a fresh copy from getItems; the first match wins.
		Vector items = getItems();
		for (int i = 0; i < items.size(); i++) {
			if (((BudgetYear) items.elementAt(i)).id == id) {
				return ((BudgetYear) items.elementAt(i)).yearId;
			}
		}
		return -1;
	}

	public final boolean hasYearWithId(final int yearId) {
		// Matches on yearId, not on the record id that findYearId uses.
		Vector items = getItems();
		for (int i = 0; i < items.size(); i++) {
			if (((BudgetYear) items.elementAt(i)).yearId == yearId) {
				return true;
			}
		}
		return false;
	}

	private static BudgetYearList instance = null;
}
