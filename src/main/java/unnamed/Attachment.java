/*
 * Serializable account record with an id, a text and an opening balance, stored as int, text and
 * long in that order. isValid answers false as soon as the transaction ledger reports an account
 * reference to this id or the item finder contains it, and true only when neither holds it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stored account of id, name text and opening balance; the stream layout is int id, text, then
 * long opening balance.
 */
public final class Attachment extends Record {
    public String text;
    public long openingBalance;

    public Attachment(int id, String text, long openingBalance) {
        super(id);
        this.text = text;
        this.openingBalance = openingBalance;
    }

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
        // Java evaluates arguments left to right, so the id, text and balance are read in exactly
        // the order write emits them.
        return new Attachment(input.readInt(), ListEntry.readString(input).toString(), input.readLong());
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(this.id);
        ListEntry.writeString(output, this.text);
        output.writeLong(this.openingBalance);
    }

    public final String toString() {
        return "(" + this.id + "," + this.openingBalance + ", " + this.text + ")";
    }
}
