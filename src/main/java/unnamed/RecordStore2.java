/*
 * Holds records in memory in a Hashtable keyed by Integer id and mirrors them to one named
 * RecordStorage entry, laid out as nextId, a count, then each record. The constructor loads the
 * entry at once, reading records through the prototype. add, update and removeById mark the store
 * dirty, report the change to SyncManager when the store is journaled, and save at once while
 * autoSave is set.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.RecordStorage;

public abstract class RecordStore2 {
    protected Hashtable records;
    private final String storeName;
    private boolean journaled;
    protected int nextId;
    protected boolean dirty;
    private Record recordPrototype;
    /**
     * When false, changes stay in memory until save is called.
     */
    public static boolean autoSave = true;

    public RecordStore2(String storeName, Record recordPrototype, boolean journaled) {
        this.storeName = storeName;
        this.recordPrototype = recordPrototype;
        this.journaled = journaled;
        this.load();
    }

    protected void load() {
        this.records = new Hashtable();
        this.nextId = 1;

        // If the entry is missing or a read fails, the exception is dropped. Records read before
        // the failure stay in the table, and onLoaded is not called.
        try {
            DataInputStream input = RecordStorage.openInput(this.storeName);
            this.nextId = input.readInt();
            int count = input.readInt();

            for(int index = 0; index < count; ++index) {
                Record record = this.recordPrototype.read(input);
                this.records.put(new Integer(record.id), record);
            }

            // The stored nextId is raised once more on load, so a store saved with nextId 5 hands
            // out 6 next.
            ++this.nextId;
            this.onLoaded();
            RecordStorage.closeInput(input);
        } catch (Exception ignored) {
        }

        this.dirty = false;
    }

    protected void onLoaded() {
    }

    public final void save() {
        try {
            // after a journaled store, the sync manager's own store is written too
            for(RecordStore2 store = this; store.dirty; store = SyncManager.getInstance()) {
                DataOutputStream output = RecordStorage.openOutput();
                output.writeInt(store.nextId);
                output.writeInt(store.records.size());
                Enumeration elements = store.records.elements();

                while(elements.hasMoreElements()) {
                    Record record = (Record)elements.nextElement();
                    record.write(output);
                }

                RecordStorage.saveOutput(store.storeName, output);
                store.dirty = false;
                // Only a journaled store goes on to the SyncManager store. The loop stops at the
                // first store that is not dirty.
                if (!store.journaled) {
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets a checked exception such as an IOException leave save unchanged,
            // without save declaring it.
            throw rethrow(thrown);
        }
    }

    public void add(Record record) {
        this.dirty = true;
        record.id = this.allocateId();
        this.records.put(new Integer(record.id), record);
        if (this.journaled) {
            SyncManager.getInstance().onStatusChanged(this.storeName, record.id);
        }

        if (autoSave) {
            this.save();
        }

    }

    /**
     * Returns the current nextId and moves past it: with nextId 7, the record gets 7 and nextId
     * becomes 8.
     */
    protected final int allocateId() {
        ++this.nextId;
        return this.nextId - 1;
    }

    public void update(Record record) {
        // An id of -1 marks a record never stored, so it goes through add and gets a real id. Any
        // other record is not put back into the table, so the table must already hold this very
        // object for the change to be saved.
        if (record.id == -1) {
            this.add(record);
        } else {
            this.dirty = true;
            if (this.journaled) {
                SyncManager.getInstance().onProgress(this.storeName, record.id);
            }

            if (autoSave) {
                this.save();
            }

        }
    }

    public void remove(Record record) {
        this.removeById(record.id);
    }

    public void removeById(int id) {
        this.dirty = true;
        this.records.remove(new Integer(id));
        if (this.journaled) {
            SyncManager.getInstance().onError(this.storeName, id);
        }

        if (autoSave) {
            this.save();
        }

    }

    public final Record get(int id) {
        return (Record)this.records.get(new Integer(id));
    }

    public final Vector getAllRecords() {
        Vector all = new Vector();
        Enumeration elements = this.enumerate();

        while(elements.hasMoreElements()) {
            all.addElement(elements.nextElement());
        }

        return all;
    }

    public final Enumeration enumerate() {
        return new TableEnumerator(this.records, this.nextId);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
