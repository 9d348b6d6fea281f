/*
 * Searches the device PIM event list with a template built from the reminder's alarm time and
 * subject. It removes the first match only if that match's summary equals the subject. Security
 * and PIM errors are swallowed. The list is closed in the finally block whether or not a match was
 * found.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

// Removes the phone calendar event that matches the reminder's alarm time and subject.
final class PimEventRemover implements Runnable {

    private final Reminder item;
    private final Store store;

    public PimEventRemover(final Store store, final Reminder reminder) {
        this.store = store;
        this.item = reminder;
    }
    public final void run() {
        EventList list = null;
        final PIM pim = PIM.getInstance();
        try {
            final EventList eventList = (EventList) pim.openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
            list = eventList;
            final Event template = eventList.createEvent();
            // Each field is set only when the list supports it, so on some devices the template
            // matches on fewer fields.
            if (list.isSupportedField(Event.START)) {
                template.addDate(Event.START, 0, CalendarConstants.toDate(this.item.getAlarmDate(), this.item.getAlarmTime()));
            }
            if (list.isSupportedField(Event.LOCATION)) {
                template.addString(Event.LOCATION, 0, "(negar)");
            }
            if (list.isSupportedField(Event.SUMMARY)) {
                template.addString(Event.SUMMARY, 0, this.item.subject.toString());
            }
            final Enumeration<Event> items = list.items(template);
            // Only the first match is examined; any further matching events are left in place.
            if (items.hasMoreElements()) {
                final Event event = items.nextElement();
                // The summary is compared again because PIM template matching on strings is not an
                // exact equality test.
                if (event.getString(Event.SUMMARY, 0).equals(this.item.subject.toString())) {
                    list.removeEvent(event);
                }
            }
        } catch (SecurityException ex) {
        } catch (PIMException ex2) {
        } finally {
            if (list != null) {
                try {
                    list.close();
                } catch (PIMException ex4) {
                }
            }
        }
    }
}
