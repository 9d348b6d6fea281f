package unnamed;

/**
 * Four 4-digit number groups (an activation key), named like the parts of a time.
 */
public final class TimeFormat {
    /**
     * day has no text method. Only hours, minutes and seconds are padded.
     */
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public TimeFormat() {
    }

    public final StringBuffer hoursText() {
        return pad(hours);
    }

    public final StringBuffer minutesText() {
        return pad(minutes);
    }

    public final StringBuffer secondsText() {
        return pad(seconds);
    }

    // as the editor shows the first group: 0 is blank, other values are zero-padded to four digits
    private static StringBuffer pad(final int n) {
        if (n == 0) {
            return new StringBuffer("");
        }
        final StringBuffer sb = new StringBuffer(String.valueOf(n));
        // For example, 7 becomes "0007", while 12345 stays as it is.
        while (sb.length() < 4) {
            sb.insert(0, '0');
        }
        return sb;
    }
}
