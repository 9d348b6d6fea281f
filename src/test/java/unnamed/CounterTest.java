/*
 * Drives the two counter screens by key presses and checks their counts and the record they save.
 * One test sets a custom target through ActionScreen, then counts, saves, restores and leaves
 * through back, reading the stored {target, count} pair after each step. The other counts through
 * the tasbih's phases and opens today's zikr, reading TimerScreen's private fields by reflection.
 * The pair the record held before each test is kept at construction and written back after it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Host;

public class CounterTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * Built with the test instance, before any test body runs, so it holds the record's values
     * from before the test.
     */
    private final StoredPosition kept = new StoredPosition();

    @After
    public void restore() {
        StoredPosition.getInstance().save(kept.savedIndex, kept.savedOffset);
    }

    static void key(int k) {
        AppCanvas.instance.keyPressed(k);
    }

    static void count(int n) {
        for (int i = 0; i < n; i++) {
            key('5');
        }
    }

    /** What the "zse" record holds: {target, count}. */
    static int[] stored() {
        StoredPosition p = new StoredPosition();
        return new int[] {p.savedIndex, p.savedOffset};
    }

    @Test
    public void theCustomCounterCountsToItsTargetAndItsSavedCountComesBack() throws Exception {
        CategoryMenuScreen content = new CategoryMenuScreen(new Host.RecordingScreen());
        Host.show(content);
        key(-2); key(-2);
        key(-5);
        ZikrMenuScreen zikr = (ZikrMenuScreen) AppCanvas.getScreen();
        key(-2); key(-2);
        key(-5);
        assertTrue(AppCanvas.getScreen() instanceof ActionScreen);
        key('5'); // the target
        key(-5);
        TimerScreen counter = (TimerScreen) AppCanvas.getScreen();
        assertArrayEquals(new int[] {5, 0}, stored());

        count(3);
        counter.onCommand(new MenuEntry(3, new short[0])); // save
        assertArrayEquals(new int[] {5, 3}, stored());
        count(1);
        // After four counts, command 4 brings the count back to the saved 3, so saving again still
        // leaves {5, 3}.
        counter.onCommand(new MenuEntry(4, new short[0])); // restore: 4 -> 3
        counter.onCommand(new MenuEntry(3, new short[0]));
        assertArrayEquals(new int[] {5, 3}, stored());
        count(3); // 3 -> 5, and no further
        key(-6); // back saves
        assertSame(zikr, AppCanvas.getScreen());
        assertArrayEquals(new int[] {5, 5}, stored());
    }

    static int field(String name) throws Exception {
        java.lang.reflect.Field f = TimerScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        // Reads from whatever screen is current, so it is only called while a TimerScreen is
        // shown.
        return f.getInt(AppCanvas.getScreen());
    }

    @Test
    public void theTasbihCountsThreePhasesOf34_33_33AndTodaysZikrOpens() throws Exception {
        ZikrMenuScreen zikr = new ZikrMenuScreen(new Host.RecordingScreen());
        Host.show(zikr);
        key(-5);
        assertTrue(AppCanvas.getScreen() instanceof TimerScreen);
        count(34);
        // Thirty-four presses fill the first phase, and the counter moves to phase 1 with a fresh
        // score and a target of 33.
        assertArrayEquals(new int[] {1, 0, 33}, new int[] {field("phase"), field("score"), field("target")});
        count(33 + 34);
        // Of the next 67 presses, 33 finish phase 1, and only 33 of the last 34 count in phase 2,
        // which holds at its target.
        assertArrayEquals(new int[] {2, 33, 33}, new int[] {field("phase"), field("score"), field("target")});
        key(-6);
        assertSame(zikr, AppCanvas.getScreen());

        key(-2);
        key(-5); // today's zikr: mode 2, one caption per weekday
        assertEquals(2, field("mode"));
        assertEquals(PersianCalendar.weekdayOf(PersianCalendar.today()) % 7, field("stage"));
        assertEquals(0, field("score"));
        key('5');
        assertEquals(1, field("score"));
    }
}
