package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Ledger record of the "transaction" store. type: 0 cost, 1 income, 2 transfer, 3 queued cost.
 * accountId is the source side (account for 0/2/3, payee for 1), payeeId the target side (payee
 * for 0, account for 1/2). The stream order is the constructor order.
 */
public final class Transaction extends Record {

    /** Titles of the entry screen by type; no glyph data for them is in the tree. */
    public static short[][] titles = new short[][] { new short[0], new short[0], new short[0], new short[0] };
    /** Type column labels of the statement; their text is not in the tree. */
    public static String[] TYPE_LABELS = new String[] { "", "", "", "" };

    public int type;
    public int groupId;
    public int accountId;
    public int payeeId;
    /** "yyyy/mm/dd" */
    public String date;
    public long amount;
    public int paymentMethodId;
    /** reference number (cheque number for cheque rows) */
    public int refNo;
    public String memo;
    /** "date time" of the last save */
    public String createdAt;
    /** running balance of a statement row; not stored */
    public long balance;
    /** running total of the queued-cost list; not stored */
    public long runningTotal;

    public Transaction(int id, int type, int groupId, int accountId, int payeeId, String date, long amount,
            int paymentMethodId, int refNo, String memo, String createdAt) {
        super(id);
        this.type = type;
        this.groupId = groupId;
        this.accountId = accountId;
        this.payeeId = payeeId;
        this.date = date;
        this.amount = amount;
        this.paymentMethodId = paymentMethodId;
        this.refNo = refNo;
        this.memo = memo;
        this.createdAt = createdAt;
    }

    /**
     * The id is read first and goes to the constructor. balance and runningTotal are not in the
     * stream and come back as 0.
     */
    public final Record read(DataInputStream in) throws IOException {
        // Arguments are evaluated left to right, in the order write emits them.
        return new Transaction(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                ListEntry.readString(in).toString(), in.readLong(), in.readInt(), in.readInt(),
                ListEntry.readString(in).toString(), ListEntry.readString(in).toString());
    }

    public final void write(DataOutputStream out) throws IOException {
        // This order must match read. Changing it or adding a field makes records that are already
        // saved unreadable.
        out.writeInt(id);
        out.writeInt(type);
        out.writeInt(groupId);
        out.writeInt(accountId);
        out.writeInt(payeeId);
        ListEntry.writeString(out, date);
        out.writeLong(amount);
        out.writeInt(paymentMethodId);
        out.writeInt(refNo);
        ListEntry.writeString(out, memo);
        ListEntry.writeString(out, createdAt);
    }

    public final String toString() {
        return "Transaction: (" + id + ", " + type + ", " + groupId + ", " + accountId + ", " + payeeId + ", "
                + date + ", " + amount + ", " + paymentMethodId + ", " + refNo + ", " + memo + ", " + createdAt + ")";
    }
}
