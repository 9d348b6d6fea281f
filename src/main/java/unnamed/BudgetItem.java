package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Budget record */
public final class BudgetItem extends Record {

    public int allocated;
    public int spent;
    public int remaining;
    public int category;
    public int period;

    /**
     * remaining is stored as given; it is never derived from allocated and spent.
     */
    public BudgetItem(int id, int allocated, int spent, int remaining, int category, int period) {
        super(id);
        this.allocated = allocated;
        this.spent = spent;
        this.category = category;
        this.period = period;
        this.remaining = remaining;
    }

    /** See Record#readFrom */
    public final Record readFrom(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the reads follow writeTo's order: id,
        // allocated, spent, remaining, category, period.
        return new BudgetItem(in.readInt(), in.readInt(),
            in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /** See Record#writeTo */
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(allocated);
        out.writeInt(spent);
        out.writeInt(remaining);
        out.writeInt(category);
        out.writeInt(period);
    }

    /** Nicely formats the budget item for outputting to the debug console */
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("BudgetItem: (").append(id);
        buf.append(", ").append(allocated).append(",").append(spent);
        buf.append(",").append(remaining).append(",").append(category).append(",").append(period);
        buf.append(")");
        return buf.toString();
    }
}
