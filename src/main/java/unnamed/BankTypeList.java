/*
 * Persistent store named "bank" holding NamedEntry records, reached through a lazily created
 * shared instance. If the store holds no records after loading, it is seeded with a fixed set of
 * named entries. The id counter is then moved past them and the store is saved at once, so seeding
 * happens only while the store is empty. getItems turns the stored records into ListItem2 rows.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class BankTypeList extends RecordStore2 {

	public BankTypeList() {
		super("bank", new NamedEntry(-1, ""), true);
	}

	public static BankTypeList getInstance() {
		if (instance == null) {
			instance = new BankTypeList();
		}
		return instance;
	}

	private void addItem(Record r) {
		// Marks the store dirty and keys the record by its boxed id, so a later record with the
		// same id replaces the earlier one.
		dirty = true;
		records.put(new Integer(r.id), r);
	}

	protected final void load() {
		// The parent load runs first, so the emptiness check sees what was actually read from
		// storage.
		super.load();
		if (records.isEmpty()) {
			addItem(new NamedEntry(18, "\u062a\u062c\u0627\u0631\u062a"));
			addItem(new NamedEntry(19, "\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646"));
			addItem(new NamedEntry(20, "\u0633\u067e\u0647"));
			addItem(new NamedEntry(94, "\u0635\u0627\u062f\u0631\u0627\u062a"));
			addItem(new NamedEntry(95, "\u0645\u0644\u062a"));
			addItem(new NamedEntry(96, "\u0645\u0644\u06cc "));
			addItem(new NamedEntry(97, "\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646"));
			addItem(new NamedEntry(98, "\u062a\u0648\u0633\u0639\u0647 \u0635\u0627\u062f\u0631\u0627\u062a "));
			addItem(new NamedEntry(99, "\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646"));
			addItem(new NamedEntry(100, "\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc"));
			addItem(new NamedEntry(101, "\u0645\u0633\u06a9\u0646"));
			addItem(new NamedEntry(102, "\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646"));
			addItem(new NamedEntry(103, "\u067e\u0627\u0631\u0633\u06cc\u0627\u0646"));
			addItem(new NamedEntry(104, "\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f"));
			addItem(new NamedEntry(105, "\u062f\u06cc"));
			addItem(new NamedEntry(106, "\u062a\u0627\u062a"));
			addItem(new NamedEntry(107, "\u0633\u0627\u0645\u0627\u0646"));
			addItem(new NamedEntry(108, "\u0633\u0631\u0645\u0627\u06cc\u0647"));
			addItem(new NamedEntry(109, "\u0633\u06cc\u0646\u0627"));
			addItem(new NamedEntry(110, "\u0634\u0647\u0631"));
			addItem(new NamedEntry(111, "\u06a9\u0627\u0631\u0622\u0641\u0631\u06cc\u0646"));
			// One past the highest seeded id, 111.
			nextId = 112;
			// Saved immediately, so the seed is persisted and the next load finds a non-empty
			// store.
			save();
		}
	}

	public final Vector getItems() {
		// Copies each record's id and name into a new ListItem2, in the order enumerate() yields
		// them.
		Vector items = new Vector();
		Enumeration enu = enumerate();
		while (enu.hasMoreElements()) {
			NamedEntry r = (NamedEntry) enu.nextElement();
			items.addElement(new ListItem2(r.id, r.name));
		}
		return items;
	}

	private static BankTypeList instance = null;
}
