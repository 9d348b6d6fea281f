/*
 * Walks the non-null values of a Hashtable keyed by Integer in ascending key order below size;
 * index holds the next filled key, or size once done.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class TableEnumerator implements Enumeration {
    private final Hashtable table;
    private final int size;
    private int index;

    public TableEnumerator(Hashtable table, int size) {
        this.table = table;
        this.size = size;
        this.index = 0;
        this.skipEmpty();
    }

    // Moves to the next index below size that has an entry
    private void skipEmpty() {
        // Advancing before the first test makes the constructor's call start checking at key 1,
        // and each later call start past the key just returned.
        this.index++;
        while (this.index < this.size) {
            if (this.table.get(new Integer(this.index)) != null) return;
            this.index++;
        }
    }

    public final boolean hasMoreElements() {
        if (this.index < this.size) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        Object obj = this.table.get(new Integer(this.index));
        this.skipEmpty();
        return obj;
    }
}
