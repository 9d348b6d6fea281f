package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Rect;

/**
 * The AppCanvas defines the topmost window of an application. All contents are rendered in this canvas.
 * Different screens are simulated by passing a "current screen" to which all events are delegated, rather than
 * using standard J2ME Screen objects.
 * <p/>
 * Key presses, pointer events and visibility changes are passed on to the current screen.
 */
public final class AppCanvas extends GameCanvas {
    /**
     * All key, pointer and visibility events go to this screen. It is null until the first
     * setScreen.
     */
    private static BaseScreen currentScreen = null;
    public static AppCanvas instance;

    public AppCanvas() {
        // Passing false asks GameCanvas to deliver key events through keyPressed and keyRepeated.
        super(false);
        AppCanvas.instance = this;
        this.setFullScreenMode(true);
    }

    /**
     * Assumes a screen has already been set; the static helpers do not check for null.
     */
    public static void refreshScreen() {
        currentScreen.refresh();
    }

    public static void paintScreen() {
        currentScreen.paint();
    }

    public static void flushCanvas() {
        AppCanvas.instance.flushGraphics();
    }

    public static void flushRegion(Rect rect) {
        AppCanvas.instance.flushGraphics(rect.x, rect.y, rect.width, rect.height);
    }

    public static int getScreenWidth() {
        return AppCanvas.instance.getWidth();
    }

    public static int getScreenHeight() {
        int h = AppCanvas.instance.getHeight();

        // 176 pixel wide screens use a height of at least 208
        if (instance.getWidth() == 176) {
            h = Math.max(208, h);
        }

        return h;
    }

    /**
     * Switching screens does not pause the old screen. The new one is resumed and painted right
     * away, then the collector is asked to run.
     */
    public final void setScreen(BaseScreen portlet) {
        AppCanvas.currentScreen = portlet;
        portlet.attachCanvas(this);
        AppCanvas.currentScreen.onResume();
        AppCanvas.currentScreen.refresh();
        System.gc();
    }

    public static Graphics getCanvasGraphics() {
        return AppCanvas.instance.getGraphics();
    }

    public final void keyRepeated(int keyCode) {
        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.handleKey(keyCode, true);
        }
    }

    public final void keyPressed(int keyCode) {
        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.handleKey(keyCode, false);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Any pointer press marks the device as having a touch screen for the rest of the run.
        Application.touchScreenPhone = true;
        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.handlePointerDown(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.handlePointerDrag(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.handlePointerUp(x, y);
        }
    }

    public static BaseScreen getScreen() {
        return AppCanvas.currentScreen;
    }

    /**
     * Marks the app as paused and asks the collector thread to stop. Input on any screen reverses
     * both.
     */
    protected final void hideNotify() {
        super.hideNotify();
        Application.paused = true;
        Application.gc.stopRequested = true;

        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.onPause();
        }
    }

    protected final void showNotify() {
        super.showNotify();

        if (AppCanvas.currentScreen != null) {
            AppCanvas.currentScreen.onResume();
        }
    }
}
