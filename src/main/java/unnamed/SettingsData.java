/*
 * Holds one record of display strings, icon bytes, a city index and an update date and time, as a
 * lazily created singleton. The constructor reads the record from the store "wse", and save writes
 * it back in the same field order, so the reading and writing sequences must change together.
 * getCityGlyphs and getCityName map cityIndex to a glyph array and a name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.RecordStorage;

public final class SettingsData {

    /**
     * These defaults remain for every field the constructor fails to read.
     */
    public byte cityIndex = 0;
    public PersianDate updateDate = new PersianDate();
    public String reading = "--/--";
    public String humidity = "% --";
    public String windSpeed = "^m/s^ --";
    public String pressure = "^mmhg^ --";
    public String temperature = "--";
    public String feelsLike = "--";
    public String forecastRange1 = "--/--";
    public String forecastRange2 = "--/--";
    public String forecastRange3 = "--/--";
    public String forecastRange4 = "--/--";
    public byte currentIcon = 0;
    public byte forecastIcon1 = 0;
    public byte forecastIcon2 = 0;
    public byte forecastIcon3 = 0;
    public byte forecastIcon4 = 0;
    public ClockTime updateTime = new ClockTime();
    private static SettingsData instance = null;

    public static SettingsData getInstance() {
        if (instance == null) {
            instance = new SettingsData();
        }
        return instance;
    }

    /**
     * getCityName indexes this array by cityIndex, so cityIndex must stay between 0 and 29.
     */
    static final String[] cityNames = new String[]{"mashhad", "arak", "اردبیل", "orumiyeh", "esfahan", "ahvaz", "ilam", "bojnurd", "bushehr", "birjand", "tabriz", "tehran", "khur-ramabad", "rasht", "zahedan", "zangan", "sari", "semnan", "sanandaj", "shahr-kord", "shiraz", "ghazvin", "ghom", "kerman", "kermanshah", "gorgan", "mashhad", "bandar-abbas", "hamadan", "yasuj"};

    public SettingsData() {

        // Any failure falls into the empty catch: fields read before it keep their stored values
        // and the rest keep their defaults.
        try {
            DataInputStream in = RecordStorage.openInput("wse");
            updateDate = ListEntry.readDate(in);
            // readByte is signed, so stored bytes above 127 come back negative.
            int index = in.readByte();
            cityIndex = (byte) index;
            StringBuffer s;
            s = ListEntry.readString(in);
            reading = s.toString();
            s = ListEntry.readString(in);
            humidity = s.toString();
            s = ListEntry.readString(in);
            windSpeed = s.toString();
            s = ListEntry.readString(in);
            pressure = s.toString();
            s = ListEntry.readString(in);
            temperature = s.toString();
            s = ListEntry.readString(in);
            feelsLike = s.toString();
            s = ListEntry.readString(in);
            forecastRange1 = s.toString();
            s = ListEntry.readString(in);
            forecastRange2 = s.toString();
            s = ListEntry.readString(in);
            forecastRange3 = s.toString();
            s = ListEntry.readString(in);
            forecastRange4 = s.toString();
            int tunit = in.readByte();
            currentIcon = (byte) tunit;
            int dmode = in.readByte();
            forecastIcon1 = (byte) dmode;
            int night = in.readByte();
            forecastIcon2 = (byte) night;
            int font = in.readByte();
            forecastIcon3 = (byte) font;
            int lang = in.readByte();
            forecastIcon4 = (byte) lang;
            // The time is read last, matching its position in save.
            updateTime = ListEntry.readTime(in);


            RecordStorage.closeInput(in);
        } catch (Exception _ex) {

        }
    }

    public final void save() {

        try {
            // Nothing is persisted until saveOutput commits the stream under "wse".
            DataOutputStream out = RecordStorage.openOutput();
            // This order mirrors the constructor exactly; inserting a field in only one of the two
            // places shifts every later field.
            ListEntry.writeDate(out, updateDate);
            out.writeByte(this.cityIndex);
            ListEntry.writeString(out, reading);
            ListEntry.writeString(out, humidity);
            ListEntry.writeString(out, windSpeed);
            ListEntry.writeString(out, pressure);
            ListEntry.writeString(out, temperature);
            ListEntry.writeString(out, feelsLike);
            ListEntry.writeString(out, forecastRange1);
            ListEntry.writeString(out, forecastRange2);
            ListEntry.writeString(out, forecastRange3);
            ListEntry.writeString(out, forecastRange4);
            out.writeByte(currentIcon);
            out.writeByte(forecastIcon1);
            out.writeByte(forecastIcon2);
            out.writeByte(forecastIcon3);
            out.writeByte(forecastIcon4);
            ListEntry.writeTime(out, updateTime);
            RecordStorage.saveOutput("wse", out);
        } catch (Exception ex) {
            // A failure only prints its trace, and the caller is not told.
            ex.printStackTrace();
        }
    }

    public final short[] getCityGlyphs() {
        short[] result;

        // City 0 has its own fixed entry, so the label table is offset by one: cityIndex 3 reads
        // labelGlyphs[2].
        if (this.cityIndex == 0) {
            result = new short[]{71, 118, 58, 134, -2, 71, 86, 134, 125};

        } else {
            // labelGlyphs must hold at least cityIndex entries for this read to succeed.
            result = Settings.getInstance().labelGlyphs[this.cityIndex - 1];

        }
        return result;
    }

    public final String getCityName() {
        // There is no bounds check, so a negative index or one of 30 or more throws
        // ArrayIndexOutOfBoundsException.
        return this.cityNames[this.cityIndex];
    }
}
