/*
 * Queries the items held by Store. findItems filters them by kind, status and a date range, or
 * looks one up by cheque number. findByCode searches a given list by id. The contains methods
 * report whether any stored item refers to a given id in one of its link fields. Every query scans
 * the list from Store.getAll in order, with no index.
 */
package unnamed;

import java.util.Vector;

public final class ItemFinder {

    /**
     * These values are compared with item.status in findItems. They are public and not final, so
     * other code can reassign them.
     */
    public static int STATUS_PENDING = 0;
    public static int STATUS_CLEARED = 1;
    private static int anyStatus = 3;
    public static short[] pendingLabel =
            {0x47, 0x3a, 0x4a, 0x9e, -2, 0x87, 0xa9, 0x83, 0x87};
    public static short[] clearedLabel =
            {0xa1, 0xa8, 0x7d, -2, 0x77, 0x86};
    public static short[] bouncedLabel =
            {0xa5, 0x82, 0x4f, 0x76, 0x9e, -2, 0x89, 0x40, 0x83, 0x87};
    public static short[] anyLabel =
            {0x3b, 0x46, 0x3c};
    private static ItemFinder instance = null;

    public static ItemFinder getInstance() {
        if (instance == null) {
            instance = new ItemFinder();
        }
        return instance;
    }

    public static Vector findItems(int kind, int status,
            String from, String to, long chequeNumber) {
        Vector filtered = new Vector();
        Vector items = Store.getInstance().getAll();
        // Kind 0 matches every kind, and a status equal to anyStatus (3) matches every status.
        boolean allKinds = (kind == 0) ? true : false;
        boolean allStatuses = (status == anyStatus) ? true : false;
        for (int i = 0; i < items.size(); i++) {
            TransactionScreen item = (TransactionScreen) items.elementAt(i);
            // A positive chequeNumber turns this into an exact lookup. Only the first item with
            // that number is returned, and the other filters are ignored. If none matches, the
            // result is empty.
            if (chequeNumber > 0
                    && chequeNumber == item.chequeNumber) {
                filtered = new Vector();
                filtered.addElement(item);
                break;
            } else {
                if (chequeNumber > 0) {
                    continue;
                }
            }
            // from and to must be in the form produced by getDate().toString(). The test is a
            // lexicographic string comparison, inclusive at both ends, so it orders by date only
            // if that form sorts chronologically.
            if ((allKinds || allKinds == false && item.type == kind)
                    && (allStatuses || allStatuses == false && item.status == status)
                    && item.getDate().toString().compareTo(from) >= 0
                    && item.getDate().toString().compareTo(to) <= 0) {
                filtered.addElement(item);
            }
        }
        return filtered;
    }

    /**
     * Returns the first item in cheques whose id equals id. A null list or no match gives null,
     * and Store is not consulted.
     */
    public static TransactionScreen findByCode(Vector cheques, int id) {
        TransactionScreen item;
        if (cheques == null) {
            return null;
        }
        if (cheques.size() > 0) {
            for (int i = 0; i < cheques.size(); i++) {
                item = (TransactionScreen) cheques.elementAt(i);
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Each contains method scans every stored item and stops at the first one whose matching field
     * equals the argument. An empty store gives false.
     */
    public static boolean containsId(int accountId) {
        int i;
        TransactionScreen item;
        Vector items = Store.getInstance().getAll();
        for (i = 0; i < items.size(); i++) {
            item = (TransactionScreen) items.elementAt(i);
            if (item.accountId == accountId) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsKey(int linked) {
        int i;
        TransactionScreen item;
        Vector items = Store.getInstance().getAll();
        for (i = 0; i < items.size(); i++) {
            item = (TransactionScreen) items.elementAt(i);
            if (item.costGroupId == linked) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsCode(int linked) {
        int i;
        TransactionScreen item;
        Vector items = Store.getInstance().getAll();
        for (i = 0; i < items.size(); i++) {
            item = (TransactionScreen) items.elementAt(i);
            if (item.incomeGroupId == linked) {
                return true;
            }
        }
        return false;
    }

    /**
     * A payee id matches in either the income or the cost payee field.
     */
    public static boolean containsLinked(int linked) {
        int i;
        TransactionScreen item;
        Vector items = Store.getInstance().getAll();
        for (i = 0; i < items.size(); i++) {
            item = (TransactionScreen) items.elementAt(i);
            if (item.incomePayeeId == linked || item.costPayeeId == linked) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsRef(int linked) {
        int i;
        TransactionScreen item;
        Vector items = Store.getInstance().getAll();
        for (i = 0; i < items.size(); i++) {
            item = (TransactionScreen) items.elementAt(i);
            if (item.bankId == linked) {
                return true;
            }
        }
        return false;
    }
}
