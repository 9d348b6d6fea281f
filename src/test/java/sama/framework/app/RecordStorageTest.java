/*
 * Round-trips data through RecordStorage in the emulator's in-memory record store. Values written
 * to an output stream and saved under a name read back in write order, and a second save under the
 * same name replaces the first. Opening a name that was never saved raises
 * RecordStoreNotFoundException.
 */
package sama.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStorageTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    @Test
    public void aSavedRecordReadsBackAndASecondSaveReplacesIt() throws Exception {
        DataOutputStream out = RecordStorage.openOutput();
        out.writeInt(16);
        out.writeUTF("theme");
        out.writeBoolean(true);
        RecordStorage.saveOutput("settings-test", out);

        out = RecordStorage.openOutput();
        out.writeInt(3);
        out.writeUTF("low");
        out.writeBoolean(false);
        RecordStorage.saveOutput("settings-test", out);

        // Reads must follow the write order int, UTF, boolean, and only the second save's values
        // are expected.
        DataInputStream in = RecordStorage.openInput("settings-test");
        assertEquals(3, in.readInt());
        assertEquals("low", in.readUTF());
        assertEquals(false, in.readBoolean());
        RecordStorage.closeInput(in);
    }

    @Test
    public void openingAStoreThatWasNeverSavedFails() {
        try {
            RecordStorage.openInput("never-saved");
            fail("a missing store must not be created on read");
        } catch (Exception e) {
            // Comparing getClass rejects subclasses as well as any other exception.
            assertEquals(RecordStoreNotFoundException.class, e.getClass());
        }
    }
}
