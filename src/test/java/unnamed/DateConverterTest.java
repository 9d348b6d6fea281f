/*
 * Converts dates between calendars through the tools menu's converter screen, driving it with key
 * presses and checking the last glyphs of the result dialog. convert types the digits, steps the
 * input and output calendar fields, and converts. It then reads the dialog's glyph codes through
 * reflection and compares their tail with the expected date encoded by ArabicFont2.
 */
package unnamed;

import sama.framework.app.Host;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.DateTimeScreen;

/** The date converter ConvertResultScreen, opened from the tools menu (MainMenuScreen item 3). */
public class DateConverterTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    /**
     * Looks the field up on the given class, so a private field that a superclass declares is read
     * by naming that superclass.
     */
    static Object field(Object o, Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Types the date, sets the input calendar (0 Persian, 1 Gregorian) and the output one (0 Persian,
     * 1 Hijri, 2 Gregorian), converts and checks that the result dialog ends with the expected date.
     */
    static void convert(String digits, int input, int output, String expected) throws Exception {
        Host.show(new MainMenuScreen(CalendarScreen3.getInstance()));
        for (int i = 0; i < 3; i++) {
            key(-2);
        }
        key(-5);
        assertEquals(ConvertResultScreen.class, AppCanvas.getScreen().getClass());
        for (char c : digits.toCharArray()) {
            key(c);
        }
        key(-2);
        for (int i = 0; i < input; i++) {
            key(-3);
        }
        key(-2);
        // Output 0 is one -4 press and output 2 one -3 press; output 1 is -3 followed by -4.
        key(output == 0 ? -4 : -3);
        if (output == 1) {
            key(-4);
        }
        key(-5);
        Object dialog = field(AppCanvas.getScreen(), MenuIntroScreen.class, "menuPanel");
        short[] text = (short[]) field(dialog, DateTimeScreen.class, "text");
        short[] date = ArabicFont2.getInstance().encode(expected);
        // If the text is shorter than the date, copyOfRange gets a negative start and throws,
        // which fails the test.
        assertArrayEquals(expected, date, Arrays.copyOfRange(text, text.length - date.length, text.length));
    }

    @Test
    public void aPersianDateTurnsIntoItsGregorianAndHijriDates() throws Exception {
        convert("13920510", 0, 2, "2013/08/01");
        convert("13900915", 0, 1, "1433/01/10");
        convert("13920510", 0, 0, "1392/05/10");
    }

    @Test
    public void aGregorianDateTurnsIntoItsPersianAndHijriDates() throws Exception {
        convert("20130801", 1, 0, "1392/05/10");
        convert("20111206", 1, 1, "1433/01/10");
    }
}
