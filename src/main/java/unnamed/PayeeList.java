/*
 * Keeps payee names as Note records in the "payees" store through one lazily created shared
 * instance, seeds three default entries when the store loads empty, and turns the records into
 * list items or looks a name up by id.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class PayeeList extends RecordStore2
{
    private static PayeeList instance = null;

    public PayeeList()
    {
        super("payees", new Note(-1, ""), true);
    }

    public static PayeeList getInstance()
    {
        if (instance == null) {
            instance = new PayeeList();
        }
        return instance;
    }

    private void addEntry(final Record record)
    {
        dirty = true;
        // Records are keyed by their id, so the map holds one entry per id.
        records.put(new Integer(record.id), record);
    }

    protected final void load()
    {
        super.load();
        // Seeds ids 4, 5 and 28 and sets nextId to 29, one past the largest seeded id, then saves
        // the seeded set at once.
        if (records.isEmpty()) {
            addEntry(new Note(4, "\u0641\u0631\u0648\u0634\u06af\u0627\u0647"));
            addEntry(new Note(5, "\u0634\u0631\u0643\u062a"));
            addEntry(new Note(28, "\u0627\u062f\u0627\u0631\u0647"));
            nextId = 29;
            save();
        }
    }

    public final Vector toItems()
    {
        Vector items = new Vector();
        ListItem2 item;
        // Items follow the order in which enumerate returns the records.
        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            Note note = (Note) e.nextElement();
            item = new ListItem2(note.id, note.text);
            items.addElement(item);
        }
        return items;
    }

    public final String getPayeeName(final int id)
    {
        Note note = (Note) get(id);
        if (note != null) {
            return note.text;
        } else {
            // An unknown id yields an empty string rather than null.
            return "";
        }
    }
}
