/*
 * Checks that the "settings" record round-trips. Every instance field that is not static and not
 * an array gets a distinct value, is saved, and is compared with a freshly constructed Settings,
 * which reads the record. A hand-built stream with only the older fields checks that reading still
 * fills those fields and leaves the rest at their defaults. Both tests write the shared record,
 * and each ends by saving the singleton's settings over what it wrote.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.BeforeClass;
import org.junit.Test;

import app.NegarApp;
import sama.framework.app.RecordStorage;

/** The "settings" record: every stored field reads back, and a record older than the new fields still reads. */
public class SettingsTest {

    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }

    /** The record's fields: every instance field except the constant label tables. */
    private static Field[] recordFields() {
        Field[] all = Settings.class.getDeclaredFields();
        java.util.List<Field> v = new java.util.ArrayList<Field>();
        for (Field f : all) {
            // Static fields and array fields are skipped. Every remaining field must have a type
            // that distinctive() knows.
            if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isArray()) {
                f.setAccessible(true);
                v.add(f);
            }
        }
        return v.toArray(new Field[0]);
    }

    /**
     * Values differ with the field index i, so fields swapped in the record fail. For index 5, an
     * int field gets 1005, a byte gets 25, and a boolean gets false.
     */
    private static Object distinctive(Field f, int i) {
        Class t = f.getType();
        if (t == int.class) return Integer.valueOf(1000 + i);
        if (t == byte.class) return Byte.valueOf((byte) (20 + i));
        if (t == boolean.class) return Boolean.valueOf(i % 2 == 0);
        if (t == String.class) return "h4-" + f.getName();
        if (t == PersianDate.class) return new PersianDate(1401, 2, 3 + i % 20);
        if (t == ClockTime.class) return new ClockTime(13, i % 60);
        // A new field type fails the test here until a value is supplied for it.
        throw new AssertionError("unexpected field type " + t + " " + f.getName());
    }

    private static String text(Object o) {
        // ClockTime is compared by its formatted text, and everything else by String.valueOf.
        return o instanceof ClockTime ? ((ClockTime) o).toString() : String.valueOf(o);
    }

    @Test
    public void everyFieldWrittenReadsBack() throws Exception {
        long progCode = NegarApp.progCode;
        try {
            Settings written = new Settings();
            Field[] fields = recordFields();
            // A floor on the field count, so fields lost from the class show up as a failure.
            assertTrue(fields.length >= 44);
            for (int i = 0; i < fields.length; i++) {
                fields[i].set(written, distinctive(fields[i], i));
            }
            // the licence flag stays off, even in a test record
            written.activated = false;
            NegarApp.progCode = 123456789L;
            written.save();
            // Cleared after saving, so the later assertion shows that reading the record sets
            // progCode back to the saved value.
            NegarApp.progCode = 0;

            Settings read = new Settings();
            for (int i = 0; i < fields.length; i++) {
                Object expected = fields[i].get(written);
                assertEquals(fields[i].getName(), text(expected), text(fields[i].get(read)));
            }
            assertEquals(123456789L, NegarApp.progCode);
        } finally {
            NegarApp.progCode = progCode;
            // Rewrites the record from the singleton so later tests read the settings they had
            // before.
            Settings.getInstance().save();
        }
    }

    @Test
    public void aRecordFromBeforeTheNewFieldsStillReads() throws Exception {
        try {
            // the record as written before the fields after coins existed
            DataOutputStream out = RecordStorage.openOutput();
            out.writeInt(2);
            out.writeInt(77);
            out.writeInt(0);
            out.writeBoolean(true);
            out.writeBoolean(false);
            out.writeBoolean(true);
            out.writeInt(6);
            out.writeInt(7);
            out.writeInt(8);
            out.writeBoolean(true);
            out.writeBoolean(false);
            out.writeByte(11);
            out.writeByte(4);
            ListEntry.writeString(out, "h4-old");
            out.writeInt(1);
            out.writeBoolean(false);
            out.writeInt(3);
            out.writeInt(77);
            out.writeBoolean(true);
            // The program code is stored as text, taken from the current NegarApp.progCode.
            ListEntry.writeString(out, String.valueOf(NegarApp.progCode));
            out.writeBoolean(true);
            out.writeBoolean(true);
            ListEntry.writeDate(out, new PersianDate(1399, 5, 6));
            ListEntry.writeTime(out, new ClockTime(6, 30));
            out.writeInt(42);
            // Saved under the same record name that new Settings() reads.
            RecordStorage.saveOutput("settings", out);

            Settings s = new Settings();
            assertEquals(77, s.score);
            assertEquals(11, s.themeId);
            // The two bytes written earlier read back as themeId 11 and cityIndex 4.
            assertEquals(4, s.cityIndex);
            assertEquals("h4-old", s.getProfileName());
            assertEquals(3, s.getSelectedIndex());
            assertEquals("1399/05/06", s.lastSeenDate.toString());
            assertEquals("06:30", s.lastSeenTime.toString());
            // The last int written becomes coins. The fields after it are absent from this record.
            assertEquals(42, s.coins);
            // the new fields keep their defaults
            assertFalse(s.activated);
            assertTrue(s.introShown);
            assertEquals(3, s.azanLevel);
            assertEquals(1, s.alarmMode);
            assertEquals(0, s.calendarType);
        } finally {
            Settings.getInstance().save();
        }
    }
}
