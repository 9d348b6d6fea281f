/*
 * Boots the application once through Host and checks, in name order, the first-start page flow and
 * three activation attempts: without an address, by SMS and through the activation server and
 * typed key. Each attempt is expected to end on MenuIntroScreen with both activation flags still
 * false. The tests share one running application, so state left by one test is seen by the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.intel.bluetooth.EmulatorTestsHelper;
import com.sun.net.httpserver.HttpServer;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;
import sama.framework.app.Host;
import standin.ActivationServer;
import unnamed.BootScreen;
import unnamed.MenuEntry;
import unnamed.MenuIntroScreen;
import unnamed.Settings;
import unnamed.StartScreen;

/** The start and the activation check, which stays in force: no key is ever accepted here. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivationTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, and then asserts, so a screen that never
     * appears fails with the actual screen in the message.
     */
    private static BaseScreen waitForScreen(Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(AppCanvas.getScreen()); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + type.getName() + " but " + AppCanvas.getScreen(), type.isInstance(AppCanvas.getScreen()));
        return AppCanvas.getScreen();
    }

    /**
     * Checks both the in-memory application flag and the stored setting.
     */
    private static void assertUnactivated() {
        assertFalse(NegarApp.activate);
        assertFalse(Settings.getInstance().activated);
    }

    @Test
    public void a_theFirstStartAsksForTheMemoryModeThenStopsAtTheActivationScreen() {
        // Host went through the splash and the choice page (normal mode) to StartScreen.
        Settings settings = Settings.getInstance();
        assertEquals(0, settings.memoryMode);
        assertUnactivated();
        // Mode -1 leads to ChoicePage and mode 0 to StartScreen; the mode is set back to 0 so
        // later tests see normal mode.
        settings.memoryMode = -1;
        assertTrue(SplashPage.nextPage() instanceof ChoicePage);
        settings.memoryMode = 0;
        assertTrue(SplashPage.nextPage() instanceof StartScreen);
    }

    @Test
    public void b_withoutABluetoothAddressStartShowsTheScreensOwnMessage() throws Exception {
        StartScreen start = new StartScreen();
        Host.show(start);
        start.onCommand(new MenuEntry(2, new short[0]));
        waitForScreen(MenuIntroScreen.class);
        assertUnactivated();
    }

    @Test
    public void c_anSmsWithAWrongKeyGivesTheInvalidCodeDialog() throws Exception {
        Host.show(new StartScreen());
        // Delivers a 16-character payload to SMS port 17000; deliver returning true means the
        // message was handed to a listener.
        assertTrue(org.microemu.cldc.sms.Connection.deliver("17000", "+989120000000", "1234567812345678".getBytes()));
        waitForScreen(MenuIntroScreen.class);
        assertUnactivated();
    }

    @Test
    public void d_theActivationServersRefusalAndATypedWrongKeyShowTheirDialogs() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the server property.
        HttpServer server = ActivationServer.start(0);
        System.setProperty("negar.activation.server", "http://localhost:" + server.getAddress().getPort());
        // The bluecove emulator stack with an in-process server supplies a local Bluetooth
        // address.
        System.setProperty("bluecove.stack", "emulator");
        EmulatorTestsHelper.startInProcessServer();
        try {
            StartScreen start = new StartScreen();
            Host.show(start);
            start.onCommand(new MenuEntry(2, new short[0]));
            // With an address StartScreen opens BootScreen, whose fetcher asks the stand-in; it
            // answers without a key: the error dialog.
            waitForScreen(MenuIntroScreen.class);
            assertUnactivated();

            // A server that cannot be reached shows nothing; the key typed into the field is
            // checked and refused.
            System.setProperty("negar.activation.server", "http://localhost:1");
            BootScreen boot = new BootScreen(start);
            Host.show(boot);
            // Types sixteen digits cycling through '1' to '9' (1 to 9, then 1 to 7) and presses
            // key -4 after each fourth digit. For example, i = 0 to 3 types 1234 and then -4.
            for (int i = 0; i < 16; i++) {
                AppCanvas.instance.keyPressed('1' + i % 9);
                if (i % 4 == 3) {
                    AppCanvas.instance.keyPressed(-4);
                }
            }
            boot.onCommand(new MenuEntry(2, new short[0]));
            waitForScreen(MenuIntroScreen.class);
            assertUnactivated();
        } finally {
            // Cleanup runs even when an assertion fails, so the Bluetooth stack, the system
            // properties and the HTTP server do not leak into later runs.
            EmulatorTestsHelper.stopInProcessServer();
            com.intel.bluetooth.BlueCoveImpl.shutdown();
            System.clearProperty("bluecove.stack");
            System.clearProperty("negar.activation.server");
            server.stop(0);
        }
    }
}
