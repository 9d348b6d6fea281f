package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Budget record */
public final class BudgetItem extends Record {

    public int groupId;
    public int year;
    public int month;
    public int unitType;
    public int value;

    /**
     * groupId is the cost group, year and month the budget period; unitType is the
     * unit code of DurationUnits and value the amount in that unit.
     */
    public BudgetItem(int id, int groupId, int year, int month, int unitType, int value) {
        super(id);
        this.groupId = groupId;
        this.year = year;
        this.unitType = unitType;
        this.value = value;
        this.month = month;
    }

    /** See Record#read */
    public final Record read(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the reads follow write's order: id,
        // groupId, year, month, unitType, value.
        return new BudgetItem(in.readInt(), in.readInt(),
            in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /** See Record#write */
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(groupId);
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(unitType);
        out.writeInt(value);
    }

    /** Nicely formats the budget item for outputting to the debug console */
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("BudgetItem: (").append(id);
        buf.append(", ").append(groupId).append(",").append(year);
        buf.append(",").append(month).append(",").append(unitType).append(",").append(value);
        buf.append(")");
        return buf.toString();
    }
}
