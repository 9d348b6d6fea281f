/*
 * Collects the events for one day together with its weekday and two dates; other package code
 * reads them through the static accessors.
 */
package unnamed;

import java.util.Vector;

final class EventBucket
{
	private Vector events;
	private final int weekday;
	private final PersianDate lunarDate;
	private final PersianDate date;

	/**
	 * Constructor
	 * 
	 * @param calendar
	 * @param weekday
	 * @param lunarDate 
	 * @param date 
	 */
	public EventBucket (IslamicEventCalendar calendar, int weekday, PersianDate lunarDate, PersianDate date)
	{
		this.weekday = weekday;
		this.lunarDate = lunarDate;
		this.date = date;
	}

	
	/**
	 * The vector is created on the first call, so getEvents returns null for a bucket that never
	 * received an event.
	 */
	public final void addEvent (NameTitle event)
	{
		if (events == null)
			events = new Vector ();

		events.addElement (event);
	}
	
	
	static Vector getEvents(EventBucket bucket) {
		return bucket.events;
	}
	
	
	static int getWeekday(EventBucket bucket) {
		return bucket.weekday;
	}
	
	
	static PersianDate getDate(EventBucket bucket) {
		return bucket.date;
	}
	
	static PersianDate getLunarDate(EventBucket bucket) {
		return bucket.lunarDate;
	}
	

}
