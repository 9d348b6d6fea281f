/*
 * Stand-in for the JSR-75 PIM type javax.microedition.pim.PIMException (no served package holds
 * the PIM API; MicroEmulator's jsr-75 has only FileConnection).
 */
package javax.microedition.pim;

public class PIMException extends Exception {

    public PIMException(String message) {
        super(message);
    }
}
