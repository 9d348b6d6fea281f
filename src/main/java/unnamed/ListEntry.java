package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Static helpers for the record and resource streams. A string is an int count followed by that
 * many chars; a date is short year, byte month, byte day; a time is byte hour, byte minute. A null
 * value is written as its default (empty text, 1390/01/01, 08:00). A stream that ends early throws
 * EOFException to the caller.
 */
public final class ListEntry {

    private ListEntry() {
    }

    public static StringBuffer readString(DataInputStream in) throws IOException {
        // A count of 0 or less gives an empty string and reads no chars.
        int n = in.readInt();
        StringBuffer sb = new StringBuffer(n > 0 ? n : 0);
        for (int i = 0; i < n; i++) {
            sb.append(in.readChar());
        }
        return sb;
    }

    public static void writeString(DataOutputStream out, String text) throws IOException {
        if (text == null) {
            text = "";
        }
        int n = text.length();
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            // writeChar writes two bytes per char, so "abc" takes 4 + 6 = 10 bytes.
            out.writeChar(text.charAt(i));
        }
    }

    public static PersianDate readDate(DataInputStream in) throws IOException {
        int year = in.readShort();
        // Month and day are stored as single signed bytes. A date takes 4 bytes and a time 2.
        int month = in.readByte();
        int day = in.readByte();
        return new PersianDate(year, month, day);
    }

    public static void writeDate(DataOutputStream out, PersianDate date) throws IOException {
        if (date == null) {
            date = new PersianDate((PersianDate) null);
        }
        out.writeShort(date.year);
        out.writeByte(date.month);
        out.writeByte(date.day);
    }

    public static ClockTime readTime(DataInputStream in) throws IOException {
        int hour = in.readByte();
        int minute = in.readByte();
        return new ClockTime(hour, minute);
    }

    public static void writeTime(DataOutputStream out, ClockTime time) throws IOException {
        if (time == null) {
            time = new ClockTime((ClockTime) null);
        }
        out.writeByte(time.hour);
        out.writeByte(time.minute);
    }
}
