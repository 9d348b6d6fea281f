/*
 * Stand-in for the JSR-75 PIM type javax.microedition.pim.PIMList. Called members only.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    boolean isSupportedField(int field);

    /** Items whose fields hold every value the template sets (strings: case-insensitive part). */
    Enumeration items(PIMItem matchingItem) throws PIMException;

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
