/*
 * Checks how the soft keys and the select key run a screen's commands: each test adds commands to
 * a recording screen, shows it through Host, sends raw key codes to the canvas and compares, by
 * identity, the command the screen receives.
 */
package sama.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MenuEntry;

public class ActionBarTest {

    /**
     * JUnit builds a new test object for each test, so each test starts with an empty command
     * list.
     */
    private final Host.RecordingScreen screen = new Host.RecordingScreen();

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    private MenuEntry entry(int id) {
        return new MenuEntry(id, new short[0]);
    }

    private MenuEntry press(int key) {
        AppCanvas.instance.keyPressed(key);
        // lastElement throws on an empty Vector, so a key that runs no command fails the test
        // here.
        return (MenuEntry) screen.commands.lastElement();
    }

    @Test
    public void softKeysRunTheLeftAndTheOnlyRightCommand() {
        MenuEntry left = entry(1), right = entry(2);
        screen.addCommand(left, 0);
        screen.addCommand(right, 1);
        Host.show(screen);

        assertSame(left, press(-6));
        assertSame(right, press(-7));
        // Without a select command the select key acts as the right soft key.
        assertSame(right, press(-5));
    }

    @Test
    public void theSelectKeyRunsTheCommandSetAsOption() {
        MenuEntry select = entry(3);
        screen.addCommand(entry(2), 1);
        screen.setOptions(select);
        Host.show(screen);

        assertSame(select, press(-5));
    }

    @Test
    public void twoRightCommandsOpenAMenuWhoseRowsSkipTheLabel() {
        MenuEntry label = entry(10), first = entry(11), second = entry(12);
        screen.addCommand(label, 1);
        screen.addCommand(first, 1);
        screen.addCommand(second, 1);
        Host.show(screen);

        // With two commands on the right, the first -7 press opens a menu instead of running a
        // command, so nothing is recorded yet.
        AppCanvas.instance.keyPressed(-7);
        assertEquals(0, screen.commands.size());
        // One -2 press moves off the first menu row, so the -7 that follows runs second.
        AppCanvas.instance.keyPressed(-2);
        assertSame(second, press(-7));
    }
}
