/*
 * Keeps six integer counters in one shared instance, loaded from the record named "pse" when
 * constructed and written back by save. Both sides handle the six ints in the same order, first to
 * sixth.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.RecordStorage;

public final class ProgressStore {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;

    private static ProgressStore instance = null;

    /**
     * Creates and loads the instance on the first call, then returns that same instance.
     */
    public static ProgressStore getInstance() {
        if (instance == null) {
            instance = new ProgressStore();
        }
        return instance;
    }

    public ProgressStore() {
        try {
            // If the record is missing or short, the exception is swallowed, and fields not yet
            // read stay 0.
            final DataInputStream input = RecordStorage.openInput("pse");
            first = input.readInt();
            second = input.readInt();
            third = input.readInt();
            fourth = input.readInt();
            fifth = input.readInt();
            sixth = input.readInt();
            RecordStorage.closeInput(input);
        } catch (final Exception ex) {
        }
    }

    public final void save() {
        try {
            final DataOutputStream output = RecordStorage.openOutput();
            output.writeInt(first);
            output.writeInt(second);
            output.writeInt(third);
            output.writeInt(fourth);
            output.writeInt(fifth);
            output.writeInt(sixth);
            RecordStorage.saveOutput("pse", output);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
}
