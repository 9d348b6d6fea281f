package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Budget record */
public final class BudgetItem extends Record {

    public int accountId;
    public int periodType;
    public int periodId;
    public int amount;
    public int unit;

    /**
     * accountId is the cost group, periodType the year, periodId the month; amount is the unit
     * code of DurationUnits and unit the value in that unit.
     */
    public BudgetItem(int id, int accountId, int periodType, int periodId, int amount, int unit) {
        super(id);
        this.accountId = accountId;
        this.periodType = periodType;
        this.amount = amount;
        this.unit = unit;
        this.periodId = periodId;
    }

    /** See Record#read */
    public final Record read(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the reads follow write's order: id,
        // accountId, periodType, periodId, amount, unit.
        return new BudgetItem(in.readInt(), in.readInt(),
            in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /** See Record#write */
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(accountId);
        out.writeInt(periodType);
        out.writeInt(periodId);
        out.writeInt(amount);
        out.writeInt(unit);
    }

    /** Nicely formats the budget item for outputting to the debug console */
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("BudgetItem: (").append(id);
        buf.append(", ").append(accountId).append(",").append(periodType);
        buf.append(",").append(periodId).append(",").append(amount).append(",").append(unit);
        buf.append(")");
        return buf.toString();
    }
}
