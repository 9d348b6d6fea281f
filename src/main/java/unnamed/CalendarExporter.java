package unnamed;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * CalendarExporter - A class to export calendar events to the user's calendar
 * application.
 */
final class CalendarExporter implements Runnable {

	private final Store store;
	private final Reminder reminder;

	/**
	 * Constructs a new CalendarExporter instance.
	 *
	 * @param s The Store instance.
	 * @param r The event reminder to be added to the calendar.
	 */
	public CalendarExporter(Store s, Reminder r) {
		store = s;
		reminder = r;
	}

	/**
	 * Exports the event to the user's calendar application.
	 */
	public final void run() {
		EventList eventList = null;
		PIM pim = PIM.getInstance();
		try {
			// Open the user's event list to add the event
			eventList = (EventList) pim.openPIMList(PIM.EVENT_LIST,
					PIM.WRITE_ONLY);
			// Create a new event
			Event event = eventList.createEvent();

			// Add event details to the event object based on supported
			// attributes
			if (eventList.isSupportedField(Event.START)) {
				// START and END get the same alarm moment, so the event has zero length.
				event.addDate(
						Event.START,
						0,
						CalendarConstants.toCalendar(reminder.getAlarmDate(),
								reminder.getAlarmTime()));
			}
			if (eventList.isSupportedField(Event.END)) {
				event.addDate(
						Event.END,
						0,
						CalendarConstants.toCalendar(reminder.getAlarmDate(),
								reminder.getAlarmTime()));
			}
			if (eventList.isSupportedField(Event.SUMMARY)) {
				event.addString(Event.SUMMARY, 0, reminder.subject);
			}
			if (eventList.isSupportedField(Event.LOCATION)) {
				event.addString(Event.LOCATION, 0, "(negar)");
			}
			if (eventList.isSupportedField(Event.CLASS)) {
				event.addInt(Event.CLASS, 0, 202);
			}
			if (eventList.isSupportedField(Event.ALARM)) {
				// An alarm value of 0 seconds fires at the start time.
				event.addInt(Event.ALARM, 0, 0);
			}
			// Commit the event details to the user's calendar
			event.commit();
		} catch (SecurityException e) {
			// When permission is denied or the PIM fails, the export is dropped silently. The
			// finally block still closes the list.
			return;
		} catch (PIMException e) {
			return;
		} finally {
			if (eventList != null) {
				try {
					eventList.close();
				} catch (PIMException pe) {
				}
			}
		}
	}
}
