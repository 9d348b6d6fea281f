/*
 * Stored record for a cost group holding a parent id, a name and an active flag. write serializes
 * these fields and read rebuilds them in the same order. isDeletable refuses deletion while the
 * ledger, ItemFinder or GroupRepository still refers to this id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class CostGroupItem extends Record {

	// check for dependencies before allowing deletion
	public final boolean isDeletable() {
		// First check: the ledger has a debit recorded against this id.
		if (TransactionLedger.getInstance().hasDebitFor(id)) {
			return false;
		}
		// getInstance is called before the static containsKey lookup, and its result is not used.
		ItemFinder.getInstance();
		if (ItemFinder.containsKey(id)) {
			return false;
		}
		Vector refs = GroupRepository.getInstance().getReferencesFor(id);
		// A null reference list and an empty one both count as having no references.
		return refs == null || refs.size() <= 0;
	}

	public CostGroupItem(int id, int parentId, String name, boolean active) {
		super(id);
		this.parentId = parentId;
		this.name = name;
		this.active = active;
	}

	/**
	 * Fields are read in the same order write writes them: id, parentId, name, active.
	 */
	public final Record read(DataInputStream dis) throws IOException {
		// Builds and returns a new object instead of filling this one, so the receiver serves only
		// to read.
		int id = dis.readInt();
		int parentId = dis.readInt();
		String name = ListEntry.readString(dis).toString();
		boolean active = dis.readBoolean();
		return new CostGroupItem(id, parentId, name, active);
	}

	public final void write(DataOutputStream out) throws IOException {
		out.writeInt(id);
		out.writeInt(parentId);
		ListEntry.writeString(out, name);
		out.writeBoolean(active);
	}

	public final String toString() {
		return "CostGroupItem: (" + id + ", " + parentId + ", " + name + ", " + active + ")";
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

	public int parentId;
	public String name;
	private boolean active;
}
