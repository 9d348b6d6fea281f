package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A payee of the "payees" store: id and name; stream int id, string.
 */
public final class Note extends Record {

    public String text;

    public Note(int id, String text) {
        super(id);
        this.text = text;
    }

    /**
     * A payee may be deleted only while no cheque and no ledger entry refers to it.
     */
    public final boolean canDelete() {
        ItemFinder.getInstance();
        // Cheques are checked first; the ledger is asked only when no cheque uses the payee.
        if (ItemFinder.containsLinked(this.id)) {
            return false;
        }
        return !TransactionLedger.getInstance().hasReferenceAsTarget(this.id);
    }

    public final Record read(DataInputStream in) throws IOException {
        // Field order must match write: int id, then the text string. A new record is returned;
        // this one is not filled.
        return new Note(in.readInt(), ListEntry.readString(in).toString());
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(id);
        ListEntry.writeString(out, text);
    }

    public final String toString() {
        return "Note: (" + id + ", " + text + ")";
    }
}
