/*
 * Keeps a total count and a list of dates in the "roozeh" record, as one shared instance. It is
 * read once in the constructor and written back whole by save(): the total, the list size, then
 * each date in order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.RecordStorage;

// Persistent day count and list of dates, stored in the "roozeh" record.
public final class SavedHistory {

    public int total;

    public Vector items;

    private static SavedHistory instance = null;

    public static SavedHistory getInstance() {
        if (instance == null) {
            instance = new SavedHistory();
        }
        return instance;
    }

    /**
     * If reading fails at any point, the error is swallowed. The object keeps total and the dates
     * read so far, and starts from 0 and an empty list if nothing could be read.
     */
    public SavedHistory() {
        total = 0;
        try {
            items = new Vector();
            DataInputStream in = RecordStorage.openInput("roozeh");
            total = in.readInt();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                items.addElement(ListEntry.readDate(in));
            }
            RecordStorage.closeInput(in);
        } catch (Exception _ex) {
            return;
        }
    }

    public final void save() {
        try {
            DataOutputStream out = RecordStorage.openOutput();
            // The write order must match the constructor's read order: total, count, then the
            // dates.
            out.writeInt(total);
            out.writeInt(items.size());
            for (int i = 0; i < items.size(); i++) {
                ListEntry.writeDate(out, (PersianDate) items.elementAt(i));
            }
            RecordStorage.saveOutput("roozeh", out);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public final int remaining() {
        // With total 30 and 12 dates stored this returns 18. It goes negative if there are more
        // dates than the total.
        return total - items.size();
    }
}
