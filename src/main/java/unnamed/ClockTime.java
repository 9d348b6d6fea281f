/*
 * Holds a time of day as three public int fields with no range checks, prints it in padded or
 * unpadded forms, and compares or subtracts two times using only hour and minute.
 */
package unnamed;

public final class ClockTime
{
    public int hour;
    public int minute;
    public int second;

    public ClockTime(final int h, final int m)
    {
        hour = h;
        minute = m;
    }

    public ClockTime(final int h, final int m, final int s)
    {
        hour = h;
        minute = m;
        second = s;
    }

    /**
     * The default of 08:00:00 is shared with the copy constructor, which falls back to it when
     * given null.
     */
    public ClockTime()
    {
        hour = 8;
        minute = 0;
        second = 0;
    }

    public ClockTime(final ClockTime tt)
    {
        if (tt == null) {
            hour = 8;
            minute = 0;
            second = 0;
        } else {
            hour = tt.hour;
            minute = tt.minute;
            second = tt.second;
        }
    }

    /**
     * Pads hour and minute below 10 with a leading zero and leaves out seconds, so 8 h 5 m 30 s
     * prints as 08:05.
     */
    public final String toString()
    {
        StringBuffer buf = new StringBuffer();
        if (hour < 10) {
            buf.append('0');
        }
        buf.append(hour).append(':');
        if (minute < 10) {
            buf.append('0');
        }
        buf.append(minute);
        return buf.toString();
    }

    /**
     * Same text as toString, e.g. "08:05".
     */
    public final String format()
    {
        return toString();
    }

    public final String toHhMmSs()
    {
        StringBuffer buf = new StringBuffer();
        if (hour < 10) {
            buf.append('0');
        }
        buf.append(hour).append(':');
        if (minute < 10) {
            buf.append('0');
        }
        buf.append(minute).append(':');
        if (second < 10) {
            buf.append('0');
        }
        buf.append(second);
        return buf.toString();
    }

    /**
     * Only the minute is padded, so 8 h 5 m gives 8:05 where toString gives 08:05.
     */
    public final String toHhMm()
    {
        if (minute < 10) {
            return hour + ":0" + minute;
        } else {
            return hour + ":" + minute;
        }
    }

    /**
     * Returns 0 when hour and minute match, whatever the seconds, 1 when this is later, else -1; a
     * null argument throws NullPointerException.
     */
    public final int compareTo(final ClockTime tt)
    {
        return (hour == tt.hour && minute == tt.minute) ? 0 : (((hour > tt.hour) || (hour == tt.hour && minute > tt.minute)) ? 1 : -1);
    }

    public final double secondsUntil(final ClockTime tt)
    {
        // Seconds from tt to this, with seconds fields ignored: 10:30 against 09:45 gives 60 - 15
        // = 45 minutes, returned as 2700.0; negative when this is earlier.
        int diff = (hour - tt.hour) * 60 + (minute - tt.minute);
        return diff * 60;
    }
}
