/*
 * Keeps the accounts in one shared record store, with each record an Attachment holding an id, a
 * name and an opening balance. After the inherited load, an empty store is seeded with two named
 * accounts and saved at once. Callers read the accounts as ListItem2 rows for display, or look up
 * one account's name or opening balance by its id.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class AccountSource extends RecordStore2 {
    private static AccountSource instance = null;

    public AccountSource() {
        super("account_source", new Attachment(-1, "", 0L), true);
    }

    public static AccountSource getInstance() {
        if (instance == null) {
            instance = new AccountSource();
        }
        return instance;
    }

    /**
     * Marks the store dirty so the change counts as unsaved; entries are keyed by their id.
     */
    private void putEntry(Record rec) {
        dirty = true;
        records.put(new Integer(rec.id), rec);
    }

    protected final void load() {
        super.load();
        // Seeding happens only when the inherited load leaves no records.
        if (records.isEmpty()) {
            putEntry(new Attachment(47, "\u0646\u0642\u062f\u064a\u0646\u06af\u064a", 0L));
            putEntry(new Attachment(92, "\u062d\u0633\u0627\u0628 \u0628\u0627\u0646\u0643\u064a", 0L));
            // Set one past the highest seeded id, 92, so a later id taken from nextId starts at
            // 93, above both seeded ids.
            super.nextId = 93;
            super.save();
        }
    }

    /**
     * Builds a new Vector on each call; row order follows the inherited enumerate().
     */
    public final Vector getItems() {
        Vector list = new Vector();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            Attachment account = (Attachment) e.nextElement();
            list.addElement(new ListItem2(account.id, account.text));
        }
        return list;
    }

    /**
     * Linear scan; an unknown id gives "" and getOpeningBalance gives 0, the same values the seeded
     * entries hold.
     */
    public final String getNameById(int id) {
        String result = "";
        Enumeration en = records.elements();
        while (true) {
            if (!en.hasMoreElements()) {
                break;
            }
            Attachment account = (Attachment) en.nextElement();
            if (account.id == id) {
                result = account.text;
                break;
            }
        }
        return result;
    }

    public final long getOpeningBalance(int id) {
        long result = 0L;
        Enumeration en = records.elements();
        while (true) {
            if (!en.hasMoreElements()) {
                break;
            }
            Attachment account = (Attachment) en.nextElement();
            if (account.id == id) {
                result = account.openingBalance;
                break;
            }
        }
        return result;
    }
}
