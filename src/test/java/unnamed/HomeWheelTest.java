package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Host;

/** Behind the activation check: the home menu's wheel opens the screen each of its ids names. */
public class HomeWheelTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * Opens MainMenu2 and fires every id its wheel holds; ids 12 and 13 are on the wheel only with
     * calendar type 1, id 11 (hide) only behind the exit path.
     */
    private static void checkWheel(Hashtable expected) throws Exception {
        Hashtable opened = new Hashtable();
        // The reset makes the menu build its wheel again from the current settings.
        MainMenu2.resetInstance();
        MainMenu2 home = (MainMenu2) MainMenu2.getInstance();
        Host.show(home);
        Field wheelField = MainMenu2.class.getDeclaredField("menu");
        wheelField.setAccessible(true);
        DateWheel wheel = (DateWheel) wheelField.get(home);
        // At most 30 spins, stopping once every expected id has been opened.
        for (int spin = 0; spin < 30 && opened.size() < expected.size(); spin++) {
            Integer id = new Integer(wheel.getSelectedId());
            // Each id opens once; ids on the wheel that are not expected, such as 11, are spun
            // past.
            if (expected.containsKey(id) && !opened.containsKey(id)) {
                AppCanvas.instance.keyPressed(-7);
                opened.put(id, AppCanvas.getScreen().getClass());
                assertEquals("wheel id " + id, expected.get(id), opened.get(id));
                // Home is shown again so the next key acts on the wheel.
                Host.show(home);
            }
            AppCanvas.instance.keyPressed(-4);
            // The wheel slides, so this waits up to 100 × 20 ms for its selection to leave the id.
            for (int t = 0; t < 100 && wheel.getSelectedId() == id.intValue(); t++) {
                Thread.sleep(20);
            }
        }
        assertEquals(expected.keySet(), opened.keySet());
    }

    /** A tap up during the slide of a tap down brings the day strip back to the day it left. */
    @Test
    public void upDuringADownSlideReturnsToTheDay() throws Exception {
        MainMenu2.resetInstance();
        MainMenu2 home = (MainMenu2) MainMenu2.getInstance();
        Host.show(home);
        CarouselView strip = (CarouselView) DateConverterTest.field(home, MainMenu2.class, "panel");
        String day = strip.getSelected().toString();
        Rect r = (Rect) DateConverterTest.field(strip, CarouselView.class, "carouselRect");
        // The taps land 5 px inside the bottom and top edges of the strip, at its horizontal
        // centre.
        home.handlePointerUp(r.x + r.width / 2, r.bottom() - 5); // down
        home.handlePointerUp(r.x + r.width / 2, r.y + 5); // up, in the down slide
        // Halting ends the slide, so the selection is read once it has settled.
        strip.halt(false);
        assertEquals(day, strip.getSelected().toString());
    }

    @Test
    public void eachWheelIdOpensItsScreen() throws Exception {
        Class[] screens = {CalendarScreen2.class, HomeMenuScreen.class, TaskChoiceForm.class, WeatherScreen.class,
            SettingsMenuScreen.class, CategoryMenuScreen.class, MainMenuScreen2.class, app.HelpScreen.class,
            HomeMenuForm.class, IntroScreen.class, ExitScreen.class};
        Hashtable expected = new Hashtable();
        for (int id = 0; id < screens.length; id++) {
            expected.put(new Integer(id), screens[id]);
        }
        checkWheel(expected);

        Settings settings = Settings.getInstance();
        int calendarType = settings.calendarType;
        // Calendar type 1 adds ids 12 and 13 to the wheel; the finally puts the type back and
        // resets the menu so it is rebuilt without them.
        settings.calendarType = 1;
        try {
            expected.put(new Integer(12), ClockScreen.class);
            expected.put(new Integer(13), CalendarForm.class);
            checkWheel(expected);
        } finally {
            settings.calendarType = calendarType;
            MainMenu2.resetInstance();
        }
    }
}
