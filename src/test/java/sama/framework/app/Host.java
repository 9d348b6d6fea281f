package sama.framework.app;

import java.util.Vector;

import org.microemu.app.Headless;

import unnamed.DataProvider;
import unnamed.MenuEntry;
import unnamed.SampleSource;

/**
 * Runs a MIDlet in MicroEmulator in this JVM, once per test run, and waits until its first screen
 * is current. HostMidlet stands in for app.NegarApp until the whole program builds.
 */
public final class Host {

    private static boolean started;

    public static synchronized void start() throws InterruptedException {
        if (!started) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", HostMidlet.class.getName()});
                }
            });
            t.setDaemon(true);
            t.start();
            started = true;
        }
        for (int i = 0; i < 200 && AppCanvas.getScreen() == null; i++) {
            Thread.sleep(50);
        }
        if (AppCanvas.getScreen() == null) {
            throw new IllegalStateException("the emulator did not show a screen");
        }
    }

    /** The MIDlet that runs the framework's own start with a screen that records its commands. */
    public static final class HostMidlet extends Application {
        public BaseScreen getPortlet() {
            DataProvider.instance = new SampleSource();
            return new RecordingScreen();
        }
    }

    /** A screen that keeps every command the framework hands it. */
    public static class RecordingScreen extends BaseScreen {
        public final Vector commands = new Vector();

        public void paint() {
        }

        public void onCommand(MenuEntry entry) {
            commands.addElement(entry);
        }
    }
}
