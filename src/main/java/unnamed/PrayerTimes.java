/*
 * Loads a table of daily prayer times for the selected city and works out which event comes next.
 * load reads up to 365 records of six hour/minute byte pairs from a resource file, then a
 * count-prefixed block of two-byte characters kept as names. compute picks today's record through
 * entryFor and compares the current clock time with it. It sets periodName and eventTime for the
 * coming event, and dayFraction as a ratio of two secondsUntil values. getInstance creates one
 * shared instance, and that instance loads its table once, in the constructor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.DateTimeScreen;

public final class PrayerTimes {
    private static PrayerTimes instance = null;
    /**
     * periodName, eventTime and dayFraction hold the results of the last compute call.
     */
    public StringBuffer periodName;
    public ClockTime eventTime;
    public double dayFraction;

    private Vector entries = null;
    private StringBuffer names;

    /**
     * Day of year is 1-based and indexes the table directly; a day past the loaded entries (the
     * leap day 366) uses the last entry.
     */
    public final DailyTimes entryFor(PersianDate date) {
        int dayIndex = Math.min(PersianCalendar.dayOfYear(date), this.entries.size());
        return (DailyTimes) this.entries.elementAt(dayIndex - 1);
    }

    private void load() {
        Settings settings = Settings.getInstance();
        this.entries = new Vector();
        InputStream dataStream;
        // City index 0 selects the default table; any other index n uses cityNames[n - 1], so the
        // name array is offset by one.
        if (settings.cityIndex == 0) {
            dataStream = this.getClass().getResourceAsStream("/cal/pt.bin");
        } else {
            dataStream = this.getClass().getResourceAsStream(
                    new StringBuffer().append("/cal/p/")
                            .append(Settings.cityNames[settings.cityIndex - 1]).append(".bin").toString());
        }
        
        DataInputStream reader = new DataInputStream(dataStream);
        try {
            // Each record is 12 bytes, one hour byte and one minute byte for each of six times.
            // Any exception, end of stream included, stops the loop early, so a short file gives a
            // shorter table.
            while (this.entries.size() < 365) {
                try {
                    DailyTimes entry;
                    (entry = new DailyTimes()).fajr = new ClockTime(reader.readByte(), reader.readByte());
                    entry.sunrise = new ClockTime(reader.readByte(), reader.readByte());
                    entry.zohr = new ClockTime(reader.readByte(), reader.readByte());
                    entry.sunset = new ClockTime(reader.readByte(), reader.readByte());
                    entry.maghrib = new ClockTime(reader.readByte(), reader.readByte());
                    entry.midnight = new ClockTime(reader.readByte(), reader.readByte());

                    // An hour of 24 is stored as 0.
                    if (entry.midnight.hour == 24) {
                        entry.midnight.hour = 0;
                    }

                    this.entries.addElement(entry);
                } catch (Exception ex) {
                    break;
                }
            }

            // The count is a signed byte, and each character is two bytes, high byte first: bytes
            // 1 and 2 give char 258.
            byte nameCount = reader.readByte();
            StringBuffer buffer = new StringBuffer(nameCount);

            for (int index = 0; index < nameCount; ++index) {
                int char1 = reader.readUnsignedByte();
                int char2 = reader.readUnsignedByte();
                buffer.append((char)((char1 << 8) + char2));
            }

            this.names = buffer;
            dataStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final StringBuffer getNames() {
        return this.names;
    }

    public final void compute() {
        PersianDate today = PersianCalendar.today();
        DailyTimes entry = this.entryFor(today);
        // Whole hours are taken from the seconds value and reduced mod 24, e.g. 90000 seconds
        // gives 25 → hour 1, minute 0.
        long seconds = DateTimeScreen.getTimeMillis() / 1000L;
        ClockTime now;
        (now = new ClockTime(
                        (int) (seconds / 3600L),
                        (int) ((seconds % 3600L) / 60L)))
                .hour %= 24;

        // There are three periods: from fajr up to zohr the next event is zohr, from zohr up to
        // maghrib it is maghrib, and anything else waits for fajr. Each fraction divides the value
        // measured from now by the value measured from the period start, both against the upcoming
        // event.
        if (now.compareTo(entry.fajr) >= 0 && now.compareTo(entry.zohr) < 0) {
            this.periodName = new StringBuffer("ظهر");
            this.eventTime = entry.zohr;
            double duration = entry.zohr.secondsUntil(entry.fajr);
            double elapsed = entry.zohr.secondsUntil(now);
            this.dayFraction = elapsed / duration;
        } else if (now.compareTo(entry.zohr) >= 0 && now.compareTo(entry.maghrib) < 0) {
            this.periodName = new StringBuffer("مغرب");
            this.eventTime = entry.maghrib;
            double duration = entry.maghrib.secondsUntil(entry.zohr);
            double elapsed = entry.maghrib.secondsUntil(now);
            this.dayFraction = elapsed / duration;
        } else {
            this.periodName = new StringBuffer("صبح");
            this.eventTime = entry.fajr;

            // The night period wraps midnight, so its length adds the part up to 24:00 to fajr's
            // minutes after midnight in seconds: a 5:00 fajr adds 18000.
            double totalDuration = new ClockTime(24, 0).secondsUntil(entry.maghrib);

            totalDuration += (entry.fajr.hour * 60 + entry.fajr.minute) * 60;

            double elapsed;
            // After 15:00, now counts as the evening side of midnight; at or before 15:00 it
            // counts as the early-morning side.
            if (now.compareTo(new ClockTime(15, 0)) > 0) {
                elapsed = new ClockTime(24, 0).secondsUntil(now);
                elapsed += entry.fajr.secondsUntil(new ClockTime(0, 0));
            } else {
                elapsed = entry.fajr.secondsUntil(now);
            }

            this.dayFraction = elapsed / totalDuration;
        }
    }
    
    public PrayerTimes() {
        this.load();
    }
    
    /**
     * Lazily created once; later changes to Settings.cityIndex do not reload this instance.
     */
    public static PrayerTimes getInstance() {
        if (instance == null) {
            instance = new PrayerTimes();
        }
        return instance;
    }
}
