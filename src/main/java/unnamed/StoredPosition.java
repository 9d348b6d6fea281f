/*
 * Keeps an index and an offset in the "zse" record through RecordStorage, behind a lazily created
 * shared instance. Loading happens in the constructor; save writes both values back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.RecordStorage;

public final class StoredPosition
{
  public int savedOffset = 0;
  public int savedIndex = 0;
  private static StoredPosition instance = null;

  public static StoredPosition getInstance()
  {
    if (instance == null)
      instance = new StoredPosition();
    return instance;
  }

  public StoredPosition() {
    try {
      // Any read failure leaves both values at 0; the read order must match save's write order.
      DataInputStream is = RecordStorage.openInput("zse");
      this.savedIndex = is.readInt();
      this.savedOffset = is.readInt();

      RecordStorage.closeInput(is);
    } catch (Exception e) {
    }
  }

  public final void save(int index, int offset) {
    this.savedIndex = index;
    this.savedOffset = offset;
    try {
      DataOutputStream dos = RecordStorage.openOutput();
      dos.writeInt(this.savedIndex);
      dos.writeInt(this.savedOffset);

      RecordStorage.saveOutput("zse", dos);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
