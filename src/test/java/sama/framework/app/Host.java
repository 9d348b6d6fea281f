package sama.framework.app;

import java.util.Vector;

import org.microemu.app.Headless;

import unnamed.MenuEntry;

/**
 * Runs the MIDlet app.NegarApp in MicroEmulator in this JVM, once per test run: past the splash
 * and the first start's memory choice (normal mode) to the activation screen, where the program
 * then waits unactivated. Tests open the screens they test directly, behind that check.
 */
public final class Host {

    /**
     * Set once the emulator is at StartScreen; later test classes reuse it.
     */
    private static boolean ready;

    public static synchronized void start() throws InterruptedException {
        if (ready) {
            // Notices an earlier test class left queued (a hide, say) are handled first.
            settle();
            return;
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The app's classes load through the system class loader, which the test classes
                // also use. Record stores live only in memory for this run.
                Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "app.NegarApp"});
            }
        });
        // Daemon, so the emulator thread does not keep the JVM alive once the tests end.
        t.setDaemon(true);
        t.start();
        waitFor(app.ChoicePage.class);
        // The first start asks for the memory mode: the first row is the normal mode. The page
        // may still be sliding in, or its list not yet built, so the key is pressed again until
        // it leaves.
        for (int i = 0; i < 40 && AppCanvas.getScreen() instanceof app.ChoicePage; i++) {
            try {
                AppCanvas.instance.keyPressed(-5);
            } catch (NullPointerException listNotBuiltYet) {
            }
            Thread.sleep(250);
        }
        waitFor(unnamed.StartScreen.class);
        ready = true;
    }

    private static void waitFor(Class screen) throws InterruptedException {
        // Up to 1200 × 50 ms (60 s) for the first start.
        for (int i = 0; i < 1200 && !screen.isInstance(AppCanvas.getScreen()); i++) {
            Thread.sleep(50);
        }
        if (!screen.isInstance(AppCanvas.getScreen())) {
            throw new IllegalStateException("the program shows " + AppCanvas.getScreen() + ", not " + screen.getName());
        }
    }

    /**
     * Waits until the emulator's event thread has handled every event queued so far, such as the
     * canvas's hide and show notices after a native screen covered it: screens a test sets after
     * that are not paused half-built by a late notice.
     */
    public static void settle() throws InterruptedException {
        // An array, so the anonymous Runnable can set a flag that the waiting thread reads.
        final boolean[] done = new boolean[1];
        // callSerially runs after the events already queued, so its run marks them all as handled.
        javax.microedition.lcdui.Display.getDisplay(Application.instance).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            // This gives up silently after about 5 s.
            for (int i = 0; i < 100 && !done[0]; i++) {
                done.wait(50);
            }
        }
    }

    /**
     * Makes screen current on the emulator's event thread, as a key press on the phone would, so
     * that no hide or show notice is handled while the screen is half-built.
     */
    public static void show(final BaseScreen screen) {
        // The failure is caught on the event thread and rethrown here, so it fails the test
        // instead of only that thread.
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        javax.microedition.lcdui.Display.getDisplay(Application.instance).callSerially(new Runnable() {
            public void run() {
                try {
                    Application.appViewer.setScreen(screen);
                } catch (Throwable t) {
                    failure[0] = t;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            // Up to 600 × 50 ms (30 s).
            for (int i = 0; i < 600 && !done[0]; i++) {
                try {
                    done.wait(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException("interrupted");
                }
            }
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        } else if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (!done[0]) {
            throw new IllegalStateException("the emulator's event thread did not show " + screen);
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
