/*
 * Stand-in for the JSR-75 PIM type javax.microedition.pim.EventList.
 */
package javax.microedition.pim;

public interface EventList extends PIMList {

    Event createEvent();

    void removeEvent(Event item) throws PIMException;
}
