/*
 * Builds, for one month of the calendar that PersianCalendar handles, a per-day list of event
 * entries keyed by the converted date each day gets from JalaliCalendar.parseDate, and serves them
 * through one shared instance. loadMonth is the only builder: both public queries call it first,
 * and it rebuilds the 31-slot days array and the "month/day" index only when the requested year or
 * month differs from the cached one. While building, each change of converted month registers that
 * month's fixed-day, month-end and weekday-based entries; every helper finds its day through
 * dayIndex, so entries for converted days outside the loaded month are dropped. getEvents copies
 * one day's entries and, when asked, appends month-wide and weekday entries, with null markers
 * between the groups.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class IslamicEventCalendar {

  /**
   * Created lazily by getInstance; every caller shares this one object and therefore its cached
   * month.
   */
  private static IslamicEventCalendar instance = null;

  /**
   * Year and month of the month now held in days and dayIndex; -1 matches no real date, so the
   * first query always builds.
   */
  private int cachedYear = -1;
  private int cachedMonth = -1;

  /**
   * One bucket per day of the loaded month at index day-1; sized 31 so any month fits, with slots
   * from dayCount onward left null.
   */
  private EventBucket[] days;
  /**
   * Maps the "month/day" string of each day's converted date, e.g. "9/21", to that day's bucket;
   * the add helpers reach days only through it.
   */
  private Hashtable dayIndex;
  /**
   * Number of filled slots in days, as returned by PersianCalendar.daysInMonth for the loaded
   * month.
   */
  private int dayCount;

  /**
   * Creates the instance on the first call without any locking; later calls return the same
   * object.
   */
  public static IslamicEventCalendar getInstance() {
    if (instance == null)
      instance = new IslamicEventCalendar();
    return instance;
  }

  //=== Public interface ===================================================

  public final boolean hasEvents(final PersianDate jd) {
    // Reports only whether the day's own bucket returns an event vector; the month-wide and
    // weekday entries that getEvents adds with concat are not counted.
    loadMonth(jd);
    // jd.day is 1-based while the bucket array is 0-based, so day 1 reads slot 0.
    return EventBucket.getEvents(days[jd.day - 1]) != null;
  }

  public final Vector getEvents(final PersianDate jd,
                                final boolean concat) {
    // Must run first, because it can replace days and dayIndex, which every following lookup
    // reads.
    loadMonth(jd);

    final Vector result = new Vector();

    // The entries are copied into the new result vector, so appending markers and extra entries
    // below leaves the bucket's own vector as it was.
    final Vector dayEvents = EventBucket.getEvents(days[jd.day - 1]);
    if (dayEvents != null) {
      for (int i = 0; i < dayEvents.size(); ++i)
        result.addElement(dayEvents.elementAt(i));
    }

    // The null closes the day's own entries; when there are none no marker is added, so the result
    // never begins with a null.
    if (concat && result.size() > 0) {
      result.addElement(null);
    }

    if (concat) {
      // Size before the month-wide group, kept so the step after it can tell whether anything was
      // appended.
      final int eventCount = result.size();
      final PersianDate pd = JalaliCalendar.parseDate(jd);

      // Month-wide entries follow the converted month of jd, not the loaded calendar month; months
      // 2, 6, 7 and 8 get one entry, month 9 gets four, and every other month gets none.
      if (pd.month == 2)
        result.addElement(new NameTitle("0200", "- اعمال مشترک ماه صفر"));
      else if (pd.month == 6)
        result.addElement(new NameTitle("0600", "- اعمال مشترک ماه جمادي الثاني"));
      else if (pd.month == 7)
        result.addElement(new NameTitle("0700", "- اعمال مشترک ماه رجب"));
      else if (pd.month == 8)
        result.addElement(new NameTitle("0800", "- اعمال مشترک ماه شعبان"));
      else if (pd.month == 9) {
        result.addElement(new NameTitle("0900", "- اعمال مشترک ماه رمضان"));
        result.addElement(new NameTitle("0900s", "- اعمال سحر"));
        result.addElement(new NameTitle("0900d", "- اعمال روز"));
        result.addElement(new NameTitle("0900n", "- اعمال شب"));
      }

      // Example: converted month 9 appends four entries, so addedCount is 4 and a second null
      // closes the group; month 3 appends none and no marker follows.
      final int addedCount = result.size() - eventCount;
      if (addedCount > 0)
        result.addElement(null);
    }

    if (concat) {
      final PersianDate pd = JalaliCalendar.parseDate(jd);
      // Same key format loadMonth stored, so this finds the bucket of jd's own day and the weekday
      // computed for it during the build.
      final String key = "" + pd.month + "/" + pd.day;
      final EventBucket eb = (EventBucket) dayIndex.get(key);
      if (eb != null) {
        // Weekday 5 gets two entries with fixed keys; any other weekday gets one whose key is the
        // weekday plus one, e.g. weekday 2 gives "d3" with the name at weekdayNames[2].
        if (EventBucket.getWeekday(eb) == 5) {
          result.addElement(new NameTitle("d6-1", "- اعمال روز پنجشنبه"));
          result.addElement(new NameTitle("d6-2", "- اعمال شب جمعه"));
        }
        else {
          result.addElement(new NameTitle("d" +
                                          (EventBucket.getWeekday(eb) + 1),
                                          "- اعمال روز " +
                                          CalendarConstants.weekdayNames[EventBucket.getWeekday(eb)]));
        }
      }
    }

    // With concat the shape is: day entries, null, month entries, null, weekday entries, where
    // each null appears only if the group before it is non-empty; without concat only the day
    // entries.
    return result;
  }

  //=== Calendar-specific code =============================================

  private void loadMonth(final PersianDate jd) {
    // Cache hit: the same calendar year and month means days and dayIndex already describe it,
    // whatever day was asked for.
    if (jd.year == cachedYear && jd.month == cachedMonth)
      return;
    cachedYear = jd.year;
    cachedMonth = jd.month;

    // A fresh array and index, so no bucket or key from the previously cached month survives.
    days = new EventBucket[31];
    dayIndex = new Hashtable();

    // A new object set to day 1, so the caller's jd keeps its own day.
    PersianDate current = new PersianDate(jd);
    current.day = 1;

    dayCount = PersianCalendar.daysInMonth(current.year, current.month);
    // Weekday of day 1; the others follow as (startWeekday + i) % 7, e.g. start 5 gives day 3 the
    // weekday 0.
    final int startWeekday = PersianCalendar.weekdayOf(current);

    // Each step builds a new PersianDate from current before bumping its day and passing it to
    // advanceDay, so the object already stored in the previous bucket is not changed.
    for (int i = 0; i < dayCount; ++i,
         current = new PersianDate(current), ++current.day, PersianCalendar.advanceDay(current)
         ) {
      final int weekday = (startWeekday + i) % 7;
      final PersianDate pd = JalaliCalendar.parseDate(current);
      days[i] = new EventBucket(this, weekday, pd, current);
      dayIndex.put("" + pd.month + "/" + pd.day, days[i]);
    }

    // No converted month equals -1, so the first loaded day always starts a group.
    int prevMonth = -1;
    final IslamicEventCalendar cal = this;
    // Only in loaded calendar month 1 does day 1 get the "j" entry, and it is added before any
    // converted-month entry.
    if (cachedMonth == 1)
      cal.days[0].addEvent(new NameTitle("j", "- اعمال عيد نوروز"));

    // A loaded month can span more than one converted month; each change of converted month runs
    // the block once for the new month, and since entries go in by converted day only the days
    // inside the loaded month receive them.
    for (int i = 0; i < dayCount; ++i) {
      final EventBucket eb = days[i];
      if (EventBucket.getLunarDate(eb).month != prevMonth) {
        prevMonth = EventBucket.getLunarDate(eb).month;
        // These five calls run for every converted month; the weekday-based helpers scan all
        // loaded days for their first match.
        cal.addEvent(prevMonth, 1,
                                  "0001", "- اعمال روز اول ماه");
        cal.addEventAtMonthEnd(prevMonth,
                                  "0099", "- اعمال شب اول ماه نو");
        cal.addFirstThursday(prevMonth);
        cal.addMidMonthWednesday(prevMonth);
        cal.addLastThursday(prevMonth);
        // Fixed-date entries per converted month; months 1, 7, 9 and 12 use their own helpers for
        // longer lists and month-end entries.
        switch (prevMonth) {
        case 1:
          cal.addMuharramEvents();
          break;
        case 2:
          cal.addEvent(2, 3,
                                    "0203", "- اعمال روز سوم صفر");
          cal.addEvent(2, 20,
                                    "0220", "- اعمال روز بيستم صفر");
          break;
        case 3:
          cal.addEvent(3, 1,
                                    "0301", "- اعمال روز اول ربيع‌الاول");
          cal.addEvent(3, 8,
                                    "0308", "- اعمال روز هشتم ربيع‌الاول");
          cal.addEvent(3, 9,
                                    "0309", "- اعمال روز نهم ربيع‌الاول");
          cal.addEvent(3, 12,
                                    "0312", "- اعمال روز دوازدهم ربيع‌الاول");
          cal.addEvent(3, 17,
                                    "0317", "- اعمال روز هفدهم ربيع‌الاول");
          break;
        case 4:
          cal.addEvent(4, 10,
                                    "0410", "- اعمال روز دهم ربيع‌الثاني");
          break;
        case 5:
          cal.addEvent(5, 13,
                                    "0513", "- اعمال روز سيزدهم جمادي‌الاولي");
          cal.addEvent(5, 14,
                                    "0514", "- اعمال روز چهاردهم جمادي‌الاولي");
          cal.addEvent(5, 15,
                                    "0515", "- اعمال روز پانزدهم جمادي‌الاولي");
          break;
        case 6:
          cal.addEvent(6, 3,
                                    "0603", "- اعمال روز سوم جمادي‌الثاني");
          cal.addEvent(6, 20,
                                    "0620", "- اعمال روز بيستم جمادي‌الثاني");
          // Month 6 gets a second month-end entry on top of the generic one added before the
          // switch.
          cal.addEventAtMonthEnd(6,
                                    "0699", "- اعمال شب اول رجب");
          break;
        case 7:
          cal.addRajabEvents();
          break;
        case 8:
          cal.addEvent(8, 1,
                                    "0801", "- اعمال روز اول شعبان");
          cal.addEvent(8, 3,
                                    "0803", "- اعمال روز سوم شعبان");
          // Month 8 combines a day-before-end entry with three month-end entries, added in this
          // call order.
          cal.addEventBeforeMonthEnd(8,
                                    "0898", "- اعمال شب آخر شعبان");
          cal.addEventAtMonthEnd(8,
                                    "0899-1", "- اعمال روز آخر شعبان");
          cal.addEventAtMonthEnd(8,
                                    "0899-2", "- اعمال شب اول رمضان");
          cal.addEventAtMonthEnd(8,
                                    "0899-3", "- نماز شب اول رمضان");
          break;
        case 9:
          cal.addRamadanEvents();
          break;
        case 10:
          cal.addEvent(10, 1,
                                    "1001", "- اعمال روز عيد فطر");
          cal.addSacredMonthsEvents(10);
          break;
        case 11:
          // Month 11 also gets the first weekday-1 day and the first weekday-5 day before its
          // fixed-date entries.
          cal.addSundayOfMonth();
          cal.addSacredMonthsEvents(11);
          cal.addEvent(11, 14,
                                    "1114", "- اعمال شب پانزدهم ذي‌القعده");
          cal.addEvent(11, 23,
                                    "1123", "- اعمال روز بيست و سوم ذي‌القعده");
          cal.addEvent(11, 24,
                                    "1124", "- اعمال شب دحوالأرض");
          cal.addEvent(11, 25,
                                    "1125", "- اعمال روز بيست و پنجم ذي‌القعده");
          break;
        case 12:
          cal.addDhulHijjaEvents();
          break;
        }
      }
    }
  }

  /**
   * Skips silently when the converted month/day is not in the loaded month; the same event key may
   * be placed on many days.
   */
  private void addEvent(final int month, final int day,
                        final String eventKey,
                        final String message) {
    // Example: month 9 and day 21 give "9/21", the format loadMonth stored.
    final String key = "" + month + "/" + day;
    final EventBucket eb = (EventBucket) dayIndex.get(key);
    if (eb != null)
      eb.addEvent(new NameTitle(eventKey, message));
  }

  // Adds to the last day of the month: day 30, or day 29 when the month has no day 30.
  private void addEventAtMonthEnd(final int month,
                                  final String eventKey,
                                  final String message) {
    // When day 30 of this month is loaded it is the month's end and takes the entry directly.
    final String key = "" + month + "/" + 30;
    EventBucket eb = (EventBucket) dayIndex.get(key);
    if (eb != null) {
      eb.addEvent(new NameTitle(eventKey, message));
    } else {
      // The last loaded day is this month's day 29, so whether a day 30 exists depends on the
      // first day after the loaded month.
      if (EventBucket.getLunarDate(days[dayCount - 1]).month == month
          && EventBucket.getLunarDate(days[dayCount - 1]).day == 29) {
        // The next day is built as loadMonth's loop does it and then converted.
        final PersianDate p = new PersianDate(EventBucket.getDate(days[dayCount - 1]));
        ++p.day;
        PersianCalendar.advanceDay(p);
        final PersianDate pd = JalaliCalendar.parseDate(p);
        // Example: last loaded day converts to 8/29 and the next to 8/30, so the month ends
        // outside the loaded range and nothing is added; if the next converts to 9/1, day 29 is
        // the end and gets the entry.
        if (pd.day == 30)
          return;
        final String k = "" + month + "/" + 29;
        eb = (EventBucket) dayIndex.get(k);
        if (eb != null)
          eb.addEvent(new NameTitle(eventKey, message));
      }
      else {
        // Day 30 is not loaded and day 29 is not the last loaded day: if 29 is loaded, the loaded
        // day after it is not day 30, so 29 ends the month; otherwise the end lies outside and
        // nothing is added.
        final String k = "" + month + "/" + 29;
        eb = (EventBucket) dayIndex.get(k);
        if (eb != null)
          eb.addEvent(new NameTitle(eventKey, message));
        else
          return;
      }
    }
  }

  // Adds to the day before the last day of the month.
  private void addEventBeforeMonthEnd(final int month,
                                      final String eventKey,
                                      final String message) {
    // Same case split as addEventAtMonthEnd, but the entry goes on the day before the end: 29 when
    // a day 30 exists, 28 when the month ends on 29.
    final String key = "" + month + "/" + 30;
    EventBucket eb = (EventBucket) dayIndex.get(key);
    if (eb == null) {
      if (EventBucket.getLunarDate(days[dayCount - 1]).month == month
          && EventBucket.getLunarDate(days[dayCount - 1]).day == 29) {
        final PersianDate p = new PersianDate(EventBucket.getDate(days[dayCount - 1]));
        ++p.day;
        PersianCalendar.advanceDay(p);
        final PersianDate pd = JalaliCalendar.parseDate(p);
        // The next day is the 30th, so the month ends there and its day before is 29, the last
        // loaded day.
        if (pd.day == 30) {
          final String k = "" + month + "/" + 29;
          eb = (EventBucket) dayIndex.get(k);
          if (eb != null)
            eb.addEvent(new NameTitle(eventKey, message));
          return;
        }
        // The next day is not day 30, so 29 ends the month and 28 is the day before it.
        final String k = "" + month + "/" + 28;
        eb = (EventBucket) dayIndex.get(k);
        if (eb != null)
          eb.addEvent(new NameTitle(eventKey, message));
      }
      else {
        // Day 29 is loaded but not last, so the month ends at 29 inside the range and 28 gets the
        // entry; if 28 is not loaded, nothing is added.
        final String k = "" + month + "/" + 29;
        eb = (EventBucket) dayIndex.get(k);
        if (eb != null) {
          final String m = "" + month + "/" + 28;
          eb = (EventBucket) dayIndex.get(m);
          if (eb != null)
            eb.addEvent(new NameTitle(eventKey, message));
        }
        else
          return;
      }
    }
    else {
      // Day 30 is loaded, so 29 is the day before; it is absent, and nothing added, when 30 is the
      // loaded month's first day.
      eb = (EventBucket) dayIndex.get("" + month + "/" + 29);
      if (eb != null)
        eb.addEvent(new NameTitle(eventKey, message));
    }
  }

  /**
   * Takes the first loaded day of this month with converted day above 23 and weekday 5; days 24 to
   * 30 cover seven weekdays, so a 30-day month fully loaded always matches, otherwise there may be
   * none.
   */
  private void addLastThursday(final int month) {
    for (int i = 0; i < dayCount; ++i)
      if (EventBucket.getLunarDate(days[i]).month == month && EventBucket.getLunarDate(days[i]).day > 23 &&
          EventBucket.getWeekday(days[i]) == 5) {
        addEvent(month, EventBucket.getLunarDate(days[i]).day,
                 "00w9d6", "- اعمال روز پنج شنبه آخر ماه");
        return;
      }
  }

  /**
   * Converted days 11 to 15 cover only five weekdays, so some months have no weekday-4 day there
   * and get no entry.
   */
  private void addMidMonthWednesday(final int month) {
    for (int i = 0; i < dayCount; ++i)
      if (EventBucket.getLunarDate(days[i]).month == month && EventBucket.getLunarDate(days[i]).day > 10 &&
          EventBucket.getLunarDate(days[i]).day < 16 && EventBucket.getWeekday(days[i]) == 4) {
        addEvent(month, EventBucket.getLunarDate(days[i]).day,
                 "00D2d5", "- اعمال روز چهارشنبه وسط ماه");
        return;
      }
  }

  /**
   * Converted days 1 to 6 cover six weekdays, so a month may have no weekday-5 day there and gets
   * no entry.
   */
  private void addFirstThursday(final int month) {
    for (int i = 0; i < dayCount; ++i)
      if (EventBucket.getLunarDate(days[i]).month == month && EventBucket.getLunarDate(days[i]).day < 7 &&
          EventBucket.getWeekday(days[i]) == 5) {
        addEvent(month, EventBucket.getLunarDate(days[i]).day,
                 "00w1d6", "- اعمال روز پنج شنبه اول ماه");
        return;
      }
  }

  private void addMuharramEvents() {
    // The same key goes on each of the first ten converted days; days 1, 3, 9 and 10 then also get
    // their own entries after it.
    for (int i = 1; i <= 10; ++i)
      addEvent(1, i,
               "01D1", "- اعمال دهه اول محرم");
    // muharram events
    addEvent(1, 1,
             "0101", "- اعمال روز اول محرم");
    addEvent(1, 3,
             "0103", "- اعمال روز سوم محرم");
    addEvent(1, 9,
             "0109", "- اعمال شب عاشورا");
    addEvent(1, 10,
             "0110", "- اعمال روز عاشورا");
    addEvent(1, 25,
             "0125", "- اعمال روز بيست و پنجم محرم");
  }

  private void addRajabEvents() {
    addEvent(7, 1,
             "0701", "- اعمال روز اول رجب");
    // Same search as addFirstThursday with its own key; break rather than return, so the remaining
    // month 7 entries are still added.
    for (int i = 0; i < dayCount; ++i)
      if (EventBucket.getLunarDate(days[i]).month == 7&&
          EventBucket.getLunarDate(days[i]).day < 7 &&
          EventBucket.getWeekday(days[i]) == 5) {
        addEvent(7, EventBucket.getLunarDate(days[i]).day,
                 "07w1d6", "- اعمال ليلة الرغائب");
        break;
      }
    addEvent(7, 12,
             "0712", "- اعمال شب سیزدهم رجب");
    addEvent(7, 13,
             "0713-1", "- اعمال روز سیزدهم رجب");
    addEvent(7, 13,
             "0713-2", "- اعمال شب چهاردهم رجب");
    addEvent(7, 14,
             "0714-1", "- اعمال روز چهاردهم رجب");
    addEvent(7, 14,
             "0714-2", "- اعمال شب پانزدهم رجب");
    addEvent(7, 15,
             "0715", "- اعمال روز پانزدهم رجب");
    addEvent(7, 26,
             "0726", "- اعمال شب مبعث");
    addEvent(7, 27,
             "0727", "- اعمال روز مبعث");
    // Both month-end entries are placed separately, each through the 29-or-30 resolution.
    addEventAtMonthEnd(7,
                       "0799-1", "- اعمال روز آخر رجب");
    addEventAtMonthEnd(7,
                       "0799-2", "- اعمال شب اول شعبان");
  }

  private void addRamadanEvents() {
    // Shab-haye Qadr
    addEvent(9, 18,
             "09gh", "- اعمال مشترک شب های قدر");
    // The shared key "09gh" goes on converted days 18, 20 and 22.
    addEvent(9, 20,
             "09gh", "- اعمال مشترک شب های قدر");
    addEvent(9, 22,
             "09gh", "- اعمال مشترک شب های قدر");

    // last ten days of Ramadan
    for (int i = 19; i <= 30; ++i)
      addEvent(9, i,
               "09D3", "- اعمال دهه آخر ماه رمضان");

    // first ten-day events
    addEvent(9, 1,
             "0901-1", "- دعای روز اول");
    addEvent(9, 1,
             "0901-2", "- اعمال روز اول");
    addEvent(9, 1,
             "0901-3", "- نماز شب دوم");
    addEvent(9, 2,
             "0902-1", "- اعمال روز دوم");
    addEvent(9, 2,
             "0902-2", "- نماز شب سوم");
    addEvent(9, 3,
             "0903-1", "- دعای روز سوم");
    addEvent(9, 3,
             "0903-2", "- نماز شب چهارم");
    addEvent(9, 4,
             "0904-1", "- دعای روز چهارم");
    addEvent(9, 4,
             "0904-2", "- نماز شب پنجم");
    addEvent(9, 5,
             "0905-1", "- دعای روز پنجم");
    addEvent(9, 5,
             "0905-2", "- نماز شب ششم");
    addEvent(9, 6,
             "0906-1", "- دعای روز ششم");
    addEvent(9, 6,
             "0906-2", "- اعمال روز ششم");
    addEvent(9, 6,
             "0906-3", "- نماز شب هفتم");
    addEvent(9, 7,
             "0907-1", "- دعای روز هفتم");
    addEvent(9, 7,
             "0907-2", "- نماز شب هشتم");
    addEvent(9, 8,
             "0908-1", "- دعای روز هشتم");
    addEvent(9, 8,
             "0908-2", "- نماز شب نهم");
    addEvent(9, 9,
             "0909-1", "- دعای روز نهم");
    addEvent(9, 9,
             "0909-2", "- نماز شب دهم");
    addEvent(9, 10,
             "0910-1", "- دعای روز دهم");
    addEvent(9, 10,
             "0910-2", "- نماز شب یازدهم");

    // second ten-day events
    addEvent(9, 11,
             "0911-1", "- دعاي روز يازدهم");
    addEvent(9, 11,
             "0911-2", "- نماز شب دوازدهم");
    addEvent(9, 12,
             "0912-1", "- دعاي روز دوازدهم");
    addEvent(9, 12,
             "0912-2", "- اعمال شب سیزدهم");
    addEvent(9, 12,
             "0912-3", "- نماز شب سیزدهم");
    addEvent(9, 13,
             "0913-1", "- دعاي روز سيزدهم");
    addEvent(9, 13,
             "0913-2", "- اعمال شب چهاردهم");
    addEvent(9, 13,
             "0913-3", "- نماز شب چهاردهم");
    addEvent(9, 14,
             "0914-1", "- دعاي روز چهاردهم");
    addEvent(9, 14,
             "0914-2", "- اعمال شب پانزدهم");
    addEvent(9, 14,
             "0914-3", "- نماز شب پانزدهم");
    addEvent(9, 15,
             "0915-1", "- دعاي روز پانزدهم");
    addEvent(9, 15,
             "0915-2", "- نماز شب شانزدهم");
    addEvent(9, 16,
             "0916-1", "- دعاي روز شانزدهم");
    addEvent(9, 16,
             "0916-2", "- نماز شب هفدهم");
    addEvent(9, 17,
             "0917-1", "- دعاي روز هفدهم");
    addEvent(9, 17,
             "0917-2", "- نماز شب هجدهم");
    addEvent(9, 18,
             "0918-1", "- دعاي روز هجدهم");
    addEvent(9, 18,
             "0918-2", "- اعمال مخصوص شب قدر");
    addEvent(9, 18,
             "0918-3", "- اعمال شب نوزدهم");
    addEvent(9, 18,
             "0918-4", "- نماز شب نوزدهم");
    addEvent(9, 19,
             "0919-1", "- دعاي روز نوزدهم");
    addEvent(9, 19,
             "0919-2", "- نماز شب بیستم");
    addEvent(9, 20,
             "0920-1", "- دعاي روز بيستم");
    addEvent(9, 20,
             "0920-2", "- اعمال شب بیست و یکم");
    addEvent(9, 20,
             "0920-3", "- نماز شب بیست و یکم");

    // third ten-day events
    addEvent(9, 21,
             "0921-1", "- دعاي روز بيست و يکم");
    addEvent(9, 21,
             "0921-2", "- اعمال روز بیست و یکم");
    addEvent(9, 21,
             "0921-3", "- اعمال شب بیست و دوم");
    addEvent(9, 21,
             "0921-4", "- نماز شب بیست و دوم");
    addEvent(9, 22,
             "0922-1", "- دعاي روز بيست و دوم");
    addEvent(9, 22,
             "0922-2", "- اعمال شب بیست و سوم");
    addEvent(9, 22,
             "0922-3", "- نماز شب بیست و سوم");
    addEvent(9, 23,
             "0923-1", "- دعاي روز بيست و سوم");
    addEvent(9, 23,
             "0923-2", "- اعمال شب بیست و چهارم");
    addEvent(9, 23,
             "0923-3", "- نماز شب بیست و چهارم");
    addEvent(9, 24,
             "0924-1", "- دعاي روز بيست و چهارم");
    addEvent(9, 24,
             "0924-2", "- اعمال شب بیست و پنجم");
    addEvent(9, 24,
             "0924-3", "- نماز شب بیست و پنجم");
    addEvent(9, 25,
             "0925-1", "- دعاي روز بيست و پنجم");
    addEvent(9, 25,
             "0925-2", "- اعمال شب بیست و ششم");
    addEvent(9, 25,
             "0925-3", "- نماز شب بیست و ششم");
    addEvent(9, 26,
             "0926-1", "- دعاي روز بيست و ششم");
    addEvent(9, 26,
             "0926-2", "- اعمال شب بیست و هفتم");
    addEvent(9, 26,
             "0926-3", "- نماز شب بیست و هفتم");
    addEvent(9, 27,
             "0927-1", "- دعاي روز بيست و هفتم");
    addEvent(9, 27,
             "0927-2", "- اعمال شب بیست و هشتم");
    addEvent(9, 27,
             "0927-3", "- نماز شب بیست و هشتم");
    addEvent(9, 28,
             "0928-1", "- اعمال روز بيست و هشتم");
    addEvent(9, 28,
             "0928-2", "- اعمال شب بیست و نهم");
    addEvent(9, 28,
             "0928-3", "- نماز شب بیست و نهم");
    addEvent(9, 29,
             "0929-1", "- دعاي روز بيست و نهم");
    addEvent(9, 29,
             "0929-2", "- اعمال شب سی ام");
    addEvent(9, 29,
             "0929-3", "- نماز شب سی ام");
    addEvent(9, 30,
             "0930", "- دعاي روز سي‌ام");
    // The closing entries use the end-of-month helpers, since the month may end on day 29 or 30.
    addEventBeforeMonthEnd(9,
                           "0998", "- اعمال شب آخر");
    addEventAtMonthEnd(9,
                       "0999-1", "- اعمال روز آخر");
    addEventAtMonthEnd(9,
                       "0999-2", "- اعمال شب عيد فطر");
  }

  private void addDhulHijjaEvents() {
    // Runs first, so on its day the month-wide weekday entry is added before the first-ten-days
    // entries.
    addSacredMonthsEvents(12);
    for (int i = 1; i <= 10; ++i)
      addEvent(12, i,
               "12D1", "- اعمال دهه اول ذي‌الحجه");
    addEvent(12, 1,
             "1201", "- اعمال روز اول ذي‌الحجه");
    addEvent(12, 8,
             "1208-1", "- اعمال روز هشتم ذي‌الحجه");
    addEvent(12, 8,
             "1208-2", "- اعمال شب عرفه");
    addEvent(12, 9,
             "1209-1", "- اعمال روز عرفه");
    addEvent(12, 9,
             "1209-2", "- اعمال شب دهم");
    addEvent(12, 10,
             "1210", "- اعمال روز دهم ذي‌الحجه");
    addEvent(12, 17,
             "1217", "- اعمال شب عيد غدير");
    addEvent(12, 18,
             "1218-1", "- اعمال روز عيد غدير");
    addEvent(12, 18,
             "1218-2", "- عقد اخوت");
    addEvent(12, 24,
             "1224-1", "- اعمال روز مباهله");
    addEvent(12, 24,
             "1224-2", "- اعمال شب بیست و پنجم");
    addEvent(12, 25,
             "1225", "- اعمال روز بيست و پنجم ذي‌الحجه");
    addEventAtMonthEnd(12,
                       "1299-1", "- اعمال روز آخر ذي‌الحجه");
    addEventAtMonthEnd(12,
                       "1299-2", "- اعمال شب اول محرم");
  }

  /**
   * Takes the first loaded day of converted month monthKey with weekday 5; the key is built from
   * the month number, e.g. 11 gives "11d6". Called only for months 10, 11 and 12.
   */
  private void addSacredMonthsEvents(final int monthKey) {
    for (int i = 0; i < dayCount; ++i)
      if (EventBucket.getLunarDate(days[i]).month == monthKey &&
          EventBucket.getWeekday(days[i]) == 5) {
        addEvent(monthKey, EventBucket.getLunarDate(days[i]).day,
                 "" + monthKey + "d6",
                 "- اعمال مشترک ماه‌های حرام");
        return;
      }
  }

  /**
   * Gives "11d2" to the first loaded day of converted month 11 with weekday 1; if none is loaded,
   * nothing is added.
   */
  private void addSundayOfMonth() {
    for (int i = 0; i < dayCount; ++i)
      if (EventBucket.getLunarDate(days[i]).month == 11 &&
          EventBucket.getWeekday(days[i]) == 1) {
        addEvent(11,
                 EventBucket.getLunarDate(days[i]).day,
                 "11d2", "- اعمال روز يك شنبه ماه");
        return;
      }
  }
}
