/*
 * Builds the event list for one day and answers whether that day is a holiday. It uses three
 * DayEventTable rule sets, one for each date system, plus events computed in code from the day's
 * converted dates and weekday. buildEventText looks up all four sources, orders them by priority
 * through mergeEvents and insertSorted, and writes one "- text\r" line per event; getDisplayText
 * turns that into a single line. hasHoliday checks the same sources but stops at the first event
 * with holiday set.
 */
package unnamed;

import java.util.Vector;

public class HolidayCalendar
{
  /**
   * Created on the first getInstance call; every later call returns this same object and its three
   * tables.
   */
  private static HolidayCalendar instance = null;
  private DayEventTable jDayRule;
  private DayEventTable iDayRule;
  private DayEventTable gDayRule;

  public static HolidayCalendar getInstance() 
  {
    if (instance == null) 
    {
      instance = new HolidayCalendar();
    }
    return instance;
  }

  public HolidayCalendar() 
  {
    jDayRule = new DayEventTable('j', 1);
    iDayRule = new DayEventTable('i', 2);
    gDayRule = new DayEventTable('g', 2);
  }

  /**
   * The lunar rule events go in first, then the computed events, the Persian rule events and the
   * Gregorian rule events.
   */
  private Vector mergeEvents(Vector persianEvents, Vector lunarEvents, Vector gregorianEvents, Vector computedEvents)
{
    // insertSorted keeps insertion order among equal priorities, so events of equal priority come
    // out in the order the loops below add them.
    Vector result = new Vector();

    for(int i = 0; i < lunarEvents.size(); i++) 
    {
	DayEvent event = (DayEvent) lunarEvents.elementAt(i);

	insertSorted(result, event);
    }
    
    for(int i = 0; i < computedEvents.size(); i++) 
    {
      DayEvent event = (DayEvent) computedEvents.elementAt(i);
	
      insertSorted(result, event);
    }
    
    for(int i = 0; i < persianEvents.size(); i++) 
    {
      DayEvent event = (DayEvent) persianEvents.elementAt(i);

      insertSorted(result, event);
    }
    
    for(int i = 0; i < gregorianEvents.size(); i++) 
    {
      DayEvent event = (DayEvent) gregorianEvents.elementAt(i);

      insertSorted(result, event);
    }

    return result;
  }

  /**
   * Keeps the list in ascending priority by inserting before the first element whose priority is
   * strictly greater, or appending when there is none. For priorities [1, 4, 6], a new 4 goes in
   * at index 2, giving [1, 4, 4new, 6], so it follows the existing 4.
   */
  private static void insertSorted(Vector list, DayEvent elem)
  {
    for(int i = 0; i < list.size(); i++)
    {
      DayEvent _elem = (DayEvent) list.elementAt(i);
	
      if(_elem.priority > elem.priority) 
      {
        list.insertElementAt(elem, i);
        
        return;
      }
    }
      
    list.addElement(elem);
  }

  public final StringBuffer getDisplayText(PersianDate date)
  {
    StringBuffer text;
    
    if((text = buildEventText(date)) == null) 
    {
      return new StringBuffer("");
    }
    
    text.delete(0, 1);
    
    int pos = 0;
    
    while((pos = text.toString().indexOf("\r")) >= 0) 
    {
      text.delete(pos, pos + 1);
      text.insert(pos, " ");
    }
    
    // Any "-" inside an event's own text is replaced as well, not only the separators.
    while((pos = text.toString().indexOf("-")) >= 0) 
    {
      text.delete(pos, pos + 1);
      text.insert(pos, "\u060c");
    }

    return text;
  }

  public final StringBuffer buildEventText(PersianDate date)
  {
    StringBuffer text = new StringBuffer();
      
    // The day is looked up three ways: date in jDayRule, gdate in gDayRule, and idate in iDayRule
    // and the computed rules.
    PersianDate gdate = CalendarConstants.toGregorian(date);
    PersianDate idate = JalaliCalendar.parseDate(date);
    
    Vector persianEvents = jDayRule.eventsOn(date);
    Vector lunarEvents = iDayRule.eventsOn(idate);
    Vector gregorianEvents = gDayRule.eventsOn(gdate);

    int dayOfWeek = PersianCalendar.weekdayOf(date);
    
    Vector computedEvents = collectEvents(date, gdate, idate, dayOfWeek);
      
    Vector lst = mergeEvents(persianEvents, lunarEvents, gregorianEvents, computedEvents);
      
    for(int i = 0, size = lst.size(); i < size; i++) 
    {
      DayEvent entry = (DayEvent) lst.elementAt(i);

      text.append("- ");
      text.append(entry.text);
      text.append('\r');
    }
      
    return text;
  }

  private Vector collectEvents(PersianDate date, PersianDate gdate, PersianDate idate, int dayOfWeek)
  {
    Vector events = new Vector();
      
    // Day 1 of month 1 in gdate gets a year-start event with gdate.year appended.
    if(gdate.day == 1 && gdate.month == 1) 
    {
      StringBuffer text = 
      new StringBuffer("\u0622\u063a\u0627\u0632 \u0633\u0627\u0644 ").append(gdate.year).append(" \u0645\u064a\u0644\u0627\u062f\u064a");
	
      events.addElement(new DayEvent(-1, text, false, 4, true));
    }
      
    // The switch below adds its month-specific events only when JalaliCalendar.isLastDayOfMonth
    // holds for this date and idate, and only for months 2, 4, 7 and 11 of idate.
    boolean lunarMonthEnds = JalaliCalendar.isLastDayOfMonth(date, idate);
      
    if(idate.month == 1 && idate.day == 1) 
    {
      StringBuffer text = 
      new StringBuffer("\u0622\u063a\u0627\u0632 \u0633\u0627\u0644 ").append(idate.year).append(" \u0647\u062c\u0631\u064a \u0642\u0645\u0631\u064a");
	
      events.addElement(new DayEvent(-1, text, false, 4, true));
    }

    if(lunarMonthEnds) 
    {
	switch(idate.month) 
      {
	case 2:
          
	  events.addElement(new DayEvent(-1, new StringBuffer("\u0634\u0647\u0627\u062f\u062a \u062d\u0636\u0631\u062a \u0627\u0645\u0627\u0645 \u0631\u0636\u0627 \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0651\u0644\u0627\u0645 (703 \u0647 \u0642)"), true, 1, true));
          
	  events.addElement(new DayEvent(-1, new StringBuffer("\u062a\u0648\u0637\u0626\u0647 \u0633\u0631\u0627\u0646 \u0642\u0631\u064a\u0634 \u0628\u0631\u0627\u064a \u0643\u0634\u062a\u0646 \u067e\u064a\u0627\u0645\u0628\u0631 \u0635\u0644\u0651\u064a \u0627\u0644\u0644\u0651\u0647 \u0639\u0644\u064a\u0647 \u0648 \u0622\u0644\u0647 (1 \u0647\u0640 \u0642)"), false, 4, true));
	break;
        
	case 4:
	  
	  events.addElement(new DayEvent(-1, new StringBuffer("\u0645\u0631\u06af \u062e\u0627\u0644\u062f \u0628\u0646 \u0648\u0644\u064a\u062f"), false, 6, true));
	break;
        
	case 7:
	  
	  events.addElement(new DayEvent(-1, new StringBuffer("\u0645\u0631\u06af \u0627\u0628\u0648\u062d\u0646\u064a\u0641\u0647 (150 \u0647\u0640 \u0642)"), false, 6, true));
	  
	  events.addElement(new DayEvent(-1, new StringBuffer("\u0645\u0631\u06af \u0634\u0627\u0641\u0639\u064a (204 \u0647\u0640 \u0642)"), false, 6, true));
	break;
        
	case 11:
	  
	  events.addElement(
	  new DayEvent(-1, new StringBuffer("\u0634\u0647\u0627\u062f\u062a \u062d\u0636\u0631\u062a \u0627\u0645\u0627\u0645 \u0645\u062d\u0645\u062f \u062a\u0642\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0651\u0644\u0627\u0645 \u00ab\u062c\u0648\u0627\u062f\u0627\u0644\u0627\u0626\u0645\u0647\u00bb (770 \u0647\u0640 \u0642)"), 
	    false, 1, true));
	break;
      }
    }
	
    // start is moved forward (day plus 7, then PersianCalendar.advanceDay). The event is added
    // only when that later date already falls in month 10, so it appears only on a weekday-6 date
    // near the end of month 9.
    if(idate.month == 9 && dayOfWeek == 6) 
    {
      PersianDate start = new PersianDate(date);
      
      start.day += 7;
      
      PersianCalendar.advanceDay(start);
      
      PersianDate nextIdate = JalaliCalendar.parseDate(start);
      
      if(nextIdate.month == 10) 
      {
        events.addElement(
        new DayEvent(-1, new StringBuffer("\u0631\u0648\u0632 \u062c\u0647\u0627\u0646\u064a \u0642\u062f\u0633"), false, 3, true));
      }
    }
    
    // Days 1 to 6 hold each weekday at most once, so this event falls on at most one day in month
    // 7.
    if((idate.month == 7) && (dayOfWeek == 5) && (idate.day < 7)) 
    {
      events.addElement(
      new DayEvent(-1, new StringBuffer("\u0644\u064a\u0644\u0629 \u0627\u0644\u0631\u063a\u0627\u0626\u0628"), false, 4, true));
    }
    
    return events;
  }

  public final boolean isHoliday(PersianDate date)
  {
    return hasHoliday(date, PersianCalendar.weekdayOf(date));
  }

  /**
   * dayOfWeek comes from the caller; isHoliday passes PersianCalendar.weekdayOf. Computed events
   * are checked first, then jDayRule, iDayRule and gDayRule. The first event with holiday set
   * returns true.
   */
  public final boolean hasHoliday(PersianDate date, int dayOfWeek)
  {
      Vector _events;
      
      int idx;
      
      PersianDate gdate = CalendarConstants.toGregorian(date);
      PersianDate idate = JalaliCalendar.parseDate(date);

      _events = collectEvents(date, gdate, idate, dayOfWeek);
   
      for(idx = _events.size() - 1; idx >= 0; idx--) 
      {
	DayEvent item = (DayEvent) _events.elementAt(idx);
	  
	  if(item.holiday) return true;
      }
      
      _events = jDayRule.eventsOn(date);
      
      for(idx = _events.size() - 1; idx >= 0; idx--) 
      {
	DayEvent item = (DayEvent) _events.elementAt(idx);
	  
	  if(item.holiday) return true;
      }
      
      _events = iDayRule.eventsOn(idate);
      
      for(idx = _events.size() - 1; idx >= 0; idx--) 
      {
	DayEvent item = (DayEvent) _events.elementAt(idx);
	  
	if(item.holiday) return true;
      }
      
      _events = gDayRule.eventsOn(gdate);
      
      for(idx = _events.size() - 1; idx >= 0; idx--) 
      {
	DayEvent item = (DayEvent) _events.elementAt(idx);
	  
	if(item.holiday) return true;
      }

      return false;
  }

}
