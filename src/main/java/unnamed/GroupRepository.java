package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Record store of the cost groups (CostGroupItem), a tree: parentId is the parent's id, -1 at the
 * root; an active group is a leaf.
 */
public final class GroupRepository extends RecordStore2 {

    private static GroupRepository instance = null;

    public GroupRepository() {
        super("cost_group", new CostGroupItem(-1, -1, "", true), true);
    }

    public static GroupRepository getInstance() {
        if (instance == null) {
            instance = new GroupRepository();
        }
        return instance;
    }

    /**
     * The leaf groups as (id, name) rows, for the pick lists of entries and cheques.
     */
    public final Vector getItems() {
        Vector items = new Vector();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            CostGroupItem group = (CostGroupItem) e.nextElement();
            // Only active groups, the leaves, are listed, so a pick never lands on a parent group.
            if (group.isActive()) {
                items.addElement(new ListItem2(group.id, group.name));
            }
        }
        return items;
    }

    public final Vector getAll() {
        // getAll and getAllGroups return the same records, parents and leaves alike.
        return getAllRecords();
    }

    public final Vector getAllGroups() {
        return getAllRecords();
    }

    /**
     * The name of the group, or "" for an unknown id.
     */
    public final String getValueById(int id) {
        CostGroupItem group = (CostGroupItem) get(id);
        return group == null ? "" : group.name;
    }

    /**
     * The groups whose parent is parentId; -1 gives the top level.
     */
    public final Vector getChildren(int parentId) {
        // Scans every record, so cost grows with the whole store, not with the number of children.
        Vector children = new Vector();
        Enumeration e = enumerate();
        while (e.hasMoreElements()) {
            CostGroupItem group = (CostGroupItem) e.nextElement();
            if (group.parentId == parentId) {
                children.addElement(group);
            }
        }
        return children;
    }

    /**
     * The references to a group are its direct children.
     */
    public final Vector getReferencesFor(int id) {
        return getChildren(id);
    }

    /**
     * The parent group, or null for a top-level group.
     */
    public final CostGroupItem getParent(CostGroupItem item) {
        // A null item gives null as well.
        if (item == null || item.parentId == -1) {
            return null;
        }
        return (CostGroupItem) get(item.parentId);
    }

    public final void delete(Record record) {
        remove(record);
    }
}
