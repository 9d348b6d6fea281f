/*
 * Keeps one record store handle and one output buffer in static fields. Reads must therefore pair
 * openInput with closeInput, and writes must call openOutput before saveOutput, one operation at a
 * time. Every failure, checked or not, reaches the caller unchanged through rethrow. The static
 * mode chooses the path prefix here and the font in the screens.
 */
package sama.framework.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Reads and writes the first record of a named record store as a data stream.
 */
public final class RecordStorage {
    public static int mode = 1;
    private static RecordStore config = null;
    private static ByteArrayOutputStream outBuffer = null;
    public static boolean persistent = true;

    public static DataInputStream openInput(String which) {

        DataInputStream istream = null;

        try {
            // Passing false means a missing store is not created; the open fails instead, and the
            // exception goes to the caller.
            config = RecordStore.openRecordStore(which, false);

            if (config == null) {
                throw new Exception("Cannot open config record store: " + which);
            }

            // Only record id 1 is read, which is the first id a record store assigns.
            final byte[] bytes = config.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

            istream = new DataInputStream(bais);
        } catch (Exception ex) {
            throw rethrow(ex);
        }

        return istream;
    }

    public static void closeInput(DataInputStream input) {
        try {
            input.close();

            if (config != null) {
                config.closeRecordStore();
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public static DataOutputStream openOutput() {
        outBuffer = new ByteArrayOutputStream();
        return new DataOutputStream(outBuffer);
    }

    public static void saveOutput(String which, DataOutputStream dataOut) {
        try {
            try {
                // Flushing first makes sure every buffered write is in outBuffer before the buffer
                // is copied.
                dataOut.flush();

                byte[] rawData = outBuffer.toByteArray();
                config = RecordStore.openRecordStore(which, true);

                // A new or empty store gets the data as a new record; otherwise record 1 is
                // overwritten.
                if (config.getNumRecords() == 0) {
                    config.addRecord(rawData, 0, rawData.length);
                } else {
                    config.setRecord(1, rawData, 0, rawData.length);
                }

                dataOut.close();

            } finally {
                if (config != null) {
                    config.closeRecordStore();
                }
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public static String getStorePath(String which) {
        String prefix = "";

        // Example: mode 2 with "x" gives "/bx". Any mode other than 1 or 2 uses "/c".
        switch (mode) {
            case 1:
                prefix = "/a";
                break;
            case 2:
                prefix = "/b";
                break;
            default:
                prefix = "/c";
                break;
        }

        return prefix + which;
    }

    // Passes checked exceptions on to the caller without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown as it is. The
        // RuntimeException return type lets callers write throw rethrow(e) so the compiler sees
        // that branch end.
        throw (T) thrown;
    }
}
