package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stored record of id, text and timestamp; the stream layout is int id, text, then long timestamp.
 */
public final class Attachment extends Record {
    public String text;
    public long timestamp;

    public Attachment(int id, String text, long timestamp) {
        super(id);
        this.text = text;
        this.timestamp = timestamp;
    }

    /**
     * Valid only while neither the ledger nor ItemFinder refers to this id.
     */
    public final boolean isValid() {
        if (TransactionLedger.getInstance().hasAccountReference(this.id)) {
            return false;
        }
        ItemFinder.getInstance();
        if (ItemFinder.containsId(this.id)) {
            return false;
        }
        return true;
    }

    @Override
    public final Record read(DataInputStream input) throws IOException {
        // Argument evaluation is left to right in Java, matching the write order.
        return new Attachment(input.readInt(), ListEntry.readString(input).toString(), input.readLong());
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(this.id);
        ListEntry.writeString(output, this.text);
        output.writeLong(this.timestamp);
    }

    public final String toString() {
        return "(" + this.id + "," + this.timestamp + ", " + this.text + ")";
    }
}
