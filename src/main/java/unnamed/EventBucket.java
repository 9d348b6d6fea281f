package unnamed;

import java.util.Vector;

final class EventBucket
{
	private Vector events;
	private final int index;
	private final PersianDate first;
	private final PersianDate second;

	/**
	 * Constructor
	 * 
	 * @param calendar
	 * @param index
	 * @param first 
	 * @param second 
	 */
	public EventBucket (IslamicEventCalendar calendar, int index, PersianDate first, PersianDate second)
	{
		this.index = index;
		this.first = first;
		this.second = second;
	}

	
	public final void addEvent (NameTitle lr)
	{
		if (events == null)
			events = new Vector ();

		events.addElement (lr);
	}
	
	
	static Vector getEvents(EventBucket bucket) {
		return bucket.events;
	}
	
	
	static int getIndex(EventBucket bucket) {
		return bucket.index;
	}
	
	
	static PersianDate getSecond(EventBucket bucket) {
		return bucket.second;
	}
	
	static PersianDate getFirst(EventBucket bucket) {
		return bucket.first;
	}
	

}
