/*
 * Stand-in for the JSR-75 PIM type javax.microedition.pim.PIMItem. Called members only.
 */
package javax.microedition.pim;

public interface PIMItem {

    void addDate(int field, int attributes, long value);

    void addString(int field, int attributes, String value);

    void addInt(int field, int attributes, int value);

    String getString(int field, int index);

    void commit() throws PIMException;
}
