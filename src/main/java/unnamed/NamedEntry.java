package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A named record (a bank of the "bank" store, an income group of TypeRepository): id and name;
 * stream int id, string.
 */
public final class NamedEntry extends Record {

    public String name;

    public NamedEntry(int id, String name) {
        super(id);
        this.name = name;
    }

    /**
     * A bank may be deleted only while no cheque refers to it.
     */
    public final boolean isEnabled() {
        ItemFinder.getInstance();
        // The bank is checked by its own id against the cheques' references.
        return !ItemFinder.containsRef(this.id);
    }

    public final Record read(DataInputStream in) throws IOException {
        // Field order must match write: int id, then the name string. A new record is returned;
        // this one is not filled.
        return new NamedEntry(in.readInt(), ListEntry.readString(in).toString());
    }

    public final void write(DataOutputStream out) throws IOException {
        // Order must match read.
        out.writeInt(id);
        ListEntry.writeString(out, name);
    }

    public final String toString() {
        return "NamedEntry: (" + id + ", " + name + ")";
    }
}
