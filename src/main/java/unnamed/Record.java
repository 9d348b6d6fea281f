package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record kept by a RecordStore2: an id and its own stream format.
 */
public abstract class Record {
    public int id;

    public Record() {
        this.id = -1;
    }

    public Record(final int id) {
        this.id = id;
    }

    /**
     * Both record kinds here return a new record from read and leave the receiver unchanged; read
     * must consume exactly what write produced.
     */
    public abstract Record read(DataInputStream in) throws IOException;

    public abstract void write(DataOutputStream out) throws IOException;
}
