package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.Host;

/**
 * ExitScreen (home wheel id 10): row 0 hides the program, row 1 quits it. Quitting destroys the
 * MIDlet, which would end the emulator all test classes share, so the quit runs in a JVM of its
 * own (main below) that boots the program the same way and reports what it saw.
 */
public class ExitTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.start();
    }

    static ExitScreen open(BaseScreen parent, int row) {
        ExitScreen exit = new ExitScreen(parent);
        Host.show(exit);
        for (int i = 0; i < row; i++) {
            AppCanvas.instance.keyPressed(-2);
        }
        return exit;
    }

    @Test
    public void hideGoesBackToTheParentAndKeepsTheProgramRunning() {
        BaseScreen parent = new Host.RecordingScreen();
        open(parent, 0);
        AppCanvas.instance.keyPressed(-5);
        assertSame(parent, AppCanvas.getScreen());
        // MicroEmulator ignores setCurrent(null), so hiding leaves nothing else to see here.
        assertNotNull(Application.instance);
        assertNotNull(Application.appViewer);
        Application.unhide();

        // The back command leaves without hiding or quitting.
        open(parent, 1);
        AppCanvas.instance.keyPressed(-6);
        assertSame(parent, AppCanvas.getScreen());
        assertNotNull(Application.instance);
    }

    @Test
    public void quitEndsTheMidlet() throws Exception {
        // The child runs with the same JVM and classpath, so main boots the same classes the way
        // boot does.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ExitTest.class.getName())
                .redirectErrorStream(true).start();
        StringBuffer out = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // The output is read to its end before waiting, so the child never blocks on a full pipe
        // while this side waits.
        for (String line; (line = in.readLine()) != null;) {
            out.append(line).append('\n');
        }
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String result = out.toString();
        int at = result.indexOf("QUIT ");
        // With no report line the whole output becomes the actual value, so a failure shows the
        // child's log and stack trace.
        assertEquals(result, "QUIT destroyed=true instance=null canvas=null current=other", at < 0 ? result
                : result.substring(at, result.indexOf('\n', at)));
        assertEquals(0, p.exitValue());
    }

    /** The separate run of quitEndsTheMidlet: boots, quits through ExitScreen row 1, reports. */
    public static void main(String[] args) {
        // The status stays 1 unless the report was printed, so any throw gives a non-zero exit,
        // which the test's last assertion catches.
        int status = 1;
        try {
            Host.start();
            // The MIDlet is kept before quitting, because the expected report has
            // Application.instance null once it is destroyed.
            MIDlet app = Application.instance;
            open(new Host.RecordingScreen(), 1);
            AppCanvas.instance.keyPressed(-5);
            // The destroyed flag is private to MIDlet, so it is read by reflection.
            Field destroyed = MIDlet.class.getDeclaredField("destroyed");
            destroyed.setAccessible(true);
            System.out.println("QUIT destroyed=" + destroyed.getBoolean(app) + " instance=" + Application.instance
                    + " canvas=" + Application.appViewer
                    + " current=" + (MIDletBridge.getCurrentMIDlet() == app ? "app" : "other"));
            status = 0;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Exiting in finally ends this JVM with the status whatever happened above.
            System.exit(status);
        }
    }
}
