package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Record store of the income groups (NamedEntry).
 */
public final class TypeRepository extends RecordStore2 {

    private static TypeRepository instance = null;

    public TypeRepository() {
        super("income_group", new NamedEntry(-1, ""), true);
    }

    public static TypeRepository getInstance() {
        if (instance == null) {
            instance = new TypeRepository();
        }
        return instance;
    }

    /**
     * The groups as (id, name) rows; copies, so the store is left unchanged by edits to them.
     */
    public final Vector getItems() {
        Vector items = new Vector();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            NamedEntry entry = (NamedEntry) e.nextElement();
            // Rows keep the enumeration order. Each row id is a group id that getValueById
            // accepts.
            items.addElement(new ListItem2(entry.id, entry.name));
        }
        return items;
    }

    public final Vector getAll() {
        // This returns the stored records themselves, unlike getItems.
        return getAllRecords();
    }

    /**
     * The name of the group, or "" for an unknown id.
     */
    public final String getValueById(int id) {
        NamedEntry entry = (NamedEntry) get(id);
        // An unknown id gives "" rather than null.
        return entry == null ? "" : entry.name;
    }
}
