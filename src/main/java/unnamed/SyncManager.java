/*
 * A single shared record store named sync_mng, created with a ChangeEntry prototype of id -1, that
 * keeps its records in the inherited records map by id. add assigns a fresh id and marks the store
 * dirty. update falls back to add for records still carrying id -1, and otherwise only sets dirty.
 * removeById drops the entry, and the status, progress and error callbacks do nothing.
 */
package unnamed;

public final class SyncManager
        extends RecordStore2 {
/* Instance Variables *******************************************************/

    private static SyncManager instance = null;
    public static boolean dirty2 = false;

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public SyncManager() {
        super("sync_mng", new ChangeEntry(-1, "", -1, -1), false);
    }

    public final void onStatusChanged(String filename, int i) {
    }

    public final void onProgress(String filename, int i) {
    }

    public final void onError(String pos, int errorid) {
    }

    public final void add(Record record) {
        System.out.println("sync_add: " + record);
        dirty = true;
        record.id = allocateId();
        records.put(new Integer(record.id), record);
    }

    public final void update(Record record) {
        System.out.println("sync_update: " + record);
        // Id -1 marks a record that was never added, so it receives an id here instead of being
        // treated as existing.
        if (record.id == -1) {
            add(record);
            return;
        }
        dirty = true;
    }

    public final void removeById(int id) {
        dirty = true;
        records.remove(new Integer(id));
    }
}
