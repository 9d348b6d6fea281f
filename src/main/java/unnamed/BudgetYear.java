package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A budget year of the "BudgetYear" store: record id and the year number; stream int, int.
 */
public final class BudgetYear extends Record {

    public int yearId;

    public BudgetYear(int id, int yearId) {
        super(id);
        this.yearId = yearId;
    }

    public final Record read(DataInputStream in) throws IOException {
        // Reads fields in write's order, id then yearId, into a new object; this one is left
        // unchanged.
        return new BudgetYear(in.readInt(), in.readInt());
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(yearId);
    }

    public final String toString() {
        return "BudgetYear: (" + id + ", " + yearId + ")";
    }
}
