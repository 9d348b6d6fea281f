/*
 * Records one change as a table name, a record id in that table and an operation code kept as a
 * byte. write emits the id, table name, record id and operation in that order, and read builds a
 * new entry from the same order. The two methods must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ChangeEntry extends Record {

    public final String tableName;
    public final int recordId;
    public byte operation;

    public ChangeEntry(final int id, final String tableName, final int recordId, final int operation) {
        super(id);
        this.tableName = tableName;
        this.recordId = recordId;
        // The int is narrowed to a byte, so only its low 8 bits survive; an operation of 300
        // becomes 44.
        this.operation = (byte) operation;
    }

    @Override
    public final Record read(final DataInputStream dataInputStream)
            throws IOException {
        return new ChangeEntry(dataInputStream.readInt(), ListEntry.readString(
                dataInputStream).toString(),
                dataInputStream.readInt(),
                dataInputStream.readByte());
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(super.id);
        ListEntry.writeString(dataOutputStream, this.tableName);
        dataOutputStream.writeInt(this.recordId);
        dataOutputStream.writeByte(this.operation);
    }

    @Override
    public final String toString() {
        return "[tableName: " + this.tableName + ", recordId: " + this.recordId
                + ", operation:" + this.operation
                + "]";
    }
}
