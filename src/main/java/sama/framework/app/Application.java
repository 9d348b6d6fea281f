/*
 * Runs the MIDlet lifecycle around one shared AppCanvas, and keeps the running instance, the
 * canvas and several flags in static fields that screens read. startApp builds the canvas on the
 * first start and shows the subclass's first screen; later starts only show the existing canvas
 * again. The helpers hide the canvas, show it again, or swap in another displayable, pausing and
 * resuming the current screen around the swap.
 */
package sama.framework.app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GarbageCollectorThread;
import unnamed.ViewComponent;

/**
 * Provides basic J2ME app lifecycle management and handling.
 * Subclasses supply the first screen through getPortlet(); the constructor stores the running instance.
 */
public abstract class Application extends MIDlet {
    /**
     * Set when the canvas is hidden, and cleared by BaseScreen on the next key or pointer press.
     */
    public static boolean paused = false;
    public static AppCanvas appViewer;
    public static Application instance;
    public static GarbageCollectorThread gc;
    public static boolean hasLowMemory;
    public static ViewComponent mainScreen;
    public static boolean touchScreenPhone = false;

    abstract public BaseScreen getPortlet();

    public Application() {
        Application.instance = this;
        Application.gc = new GarbageCollectorThread();
        Application.gc.activate();
    }

    public void pauseApp() {
        instance.notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    public void startApp() {
        if (Application.appViewer == null) {
            // appViewer must be assigned before getPortlet runs, because the BaseScreen
            // constructor reads Application.appViewer and the canvas graphics.
            Application.appViewer = new AppCanvas();
            Display.getDisplay(this).setCurrent(Application.appViewer);
            Application.appViewer.setScreen(this.getPortlet());
        } else {
            Display.getDisplay(this).setCurrent(Application.appViewer);
        }
    }

    public static void quitApp() {
        // Once this method has run, instance is null, so hide, unhide and the form helpers have no
        // application to use.
        Application.appViewer = null;
        Application.instance.destroyApp(true);
        Application.instance.notifyDestroyed();
        Application.instance = null;
    }

    public static void hide() {
        try {
            Display.getDisplay(Application.instance).setCurrent(null);
        } catch (Exception e) {
        }
    }

    public static void unhide() {
        Display.getDisplay(Application.instance).setCurrent(Application.appViewer);
    }

    public static void showOtherForm(Displayable other) {
        AppCanvas.getScreen().onPause();
        Display.getDisplay(Application.instance).setCurrent(other);
    }

    public static void showSamaForm() {
        AppCanvas.getScreen().onResume();
        Display.getDisplay(Application.instance).setCurrent(Application.appViewer);
    }
}
