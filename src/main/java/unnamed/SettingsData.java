package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.RecordStorage;

/**
 * Singleton holding persisted settings and the last fetched readings, stored in record store
 * "wse".
 */
public final class SettingsData {

    public byte cityIndex = 0;
    public PersianDate settings = new PersianDate();
    /**
     * These defaults stay in place when no record exists yet, since load failures are swallowed.
     */
    public String reading = "--/--";
    public String humidity = "% --";
    public String windSpeed = "^m/s^ --";
    public String pressure = "^mmhg^ --";
    public String temperature = "--";
    public String feelsLike = "--";
    public String tempRange = "--/--";
    public String sunrise = "--/--";
    public String sunset = "--/--";
    public String moonTimes = "--/--";
    public byte unitMode = 0;
    public byte dateMode = 0;
    public byte theme = 0;
    public byte fontSize = 0;
    public byte language = 0;
    public ClockTime profile = new ClockTime();
    private static SettingsData instance = null;

    public static SettingsData getInstance() {
        if (instance == null) {
            instance = new SettingsData();
        }
        return instance;
    }

    /**
     * getCityName indexes this array directly, so cityIndex must be in 0..29; "mashhad" appears at
     * both 0 and 26.
     */
    static final String[] cityNames = new String[]{"mashhad", "arak", "اردبیل", "orumiyeh", "esfahan", "ahvaz", "ilam", "bojnurd", "bushehr", "birjand", "tabriz", "tehran", "khur-ramabad", "rasht", "zahedan", "zangan", "sari", "semnan", "sanandaj", "shahr-kord", "shiraz", "ghazvin", "ghom", "kerman", "kermanshah", "gorgan", "mashhad", "bandar-abbas", "hamadan", "yasuj"};

    public SettingsData() {

        // The read order must match save exactly: date, city byte, ten strings, five mode bytes,
        // then the time.
        try {
            DataInputStream in = RecordStorage.openInput("wse");
            settings = ListEntry.readDate(in);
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
            tempRange = s.toString();
            s = ListEntry.readString(in);
            sunrise = s.toString();
            s = ListEntry.readString(in);
            sunset = s.toString();
            s = ListEntry.readString(in);
            moonTimes = s.toString();
            int tunit = in.readByte();
            unitMode = (byte) tunit;
            int dmode = in.readByte();
            dateMode = (byte) dmode;
            int night = in.readByte();
            theme = (byte) night;
            int font = in.readByte();
            fontSize = (byte) font;
            int lang = in.readByte();
            language = (byte) lang;
            profile = ListEntry.readTime(in);


            RecordStorage.closeInput(in);
        } catch (Exception _ex) {

        }
    }

    public final void save() {

        try {
            // Despite its name, this is an output stream; nothing is persisted until saveOutput
            // commits it under "wse".
            DataOutputStream in = RecordStorage.openOutput();
            ListEntry.writeDate(in, settings);
            in.writeByte(this.cityIndex);
            ListEntry.writeString(in, reading);
            ListEntry.writeString(in, humidity);
            ListEntry.writeString(in, windSpeed);
            ListEntry.writeString(in, pressure);
            ListEntry.writeString(in, temperature);
            ListEntry.writeString(in, feelsLike);
            ListEntry.writeString(in, tempRange);
            ListEntry.writeString(in, sunrise);
            ListEntry.writeString(in, sunset);
            ListEntry.writeString(in, moonTimes);
            in.writeByte(unitMode);
            in.writeByte(dateMode);
            in.writeByte(theme);
            in.writeByte(fontSize);
            in.writeByte(language);
            ListEntry.writeTime(in, profile);
            RecordStorage.saveOutput("wse", in);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final short[] getColors() {
        short[] result;

        // City 0 has its own fixed entry, so colorSets is offset by one: cityIndex 3 reads
        // colorSets[2].
        if (this.cityIndex == 0) {
            result = new short[]{71, 118, 58, 134, -2, 71, 86, 134, 125};

        } else {
            result = Settings.getInstance().labelGlyphs[this.cityIndex - 1];

        }
        return result;
    }

    public final String getCityName() {
        return this.cityNames[this.cityIndex];
    }
}
