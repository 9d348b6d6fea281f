/*
 * Base for screens drawn on the shared AppCanvas. Each screen holds the canvas and its Graphics,
 * paints itself, and flushes all or part of the canvas. An optional action bar in the menu field
 * gets keys and pointer releases first and reduces the usable height. The key and pointer-down
 * handlers also end a pause by reactivating the collector thread and calling onUnpause.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;

import unnamed.ActionBar;
import unnamed.MenuEntry;
import unnamed.Rect;
import unnamed.ScreenComponent;

public abstract class BaseScreen extends ScreenComponent {
    protected AppCanvas canvas = null;
    private Graphics g = null;
    private long lastEventTime = 0;
    protected boolean autoRefresh = true, visible = true, finished = false;
    private boolean initialized = false;

    public boolean focusable = true;

    /**
     * Reads Application.appViewer, so a screen has to be built after the canvas exists.
     * attachCanvas rebinds both fields when the screen is shown.
     */
    public BaseScreen() {
        canvas = Application.appViewer;
        g = AppCanvas.getCanvasGraphics();
    }

    public void onPause() {
    }

    public final int getCanvasWidth() {
        return canvas.getWidth();
    }

    /**
     * Example: a 320-pixel canvas with a menu gives 320 minus the bar height; with no menu it
     * gives the full 320.
     */
    public final int getAvailableHeight() {
        int h = canvas.getHeight();

        if (menu != null) {
            h -= ActionBar.getBarHeight();
        }

        return h;
    }

    public final int getCanvasHeight() {
        return canvas.getHeight();
    }

    /**
     * When autoRefresh is set, the bar is repainted before paint runs. The whole canvas is then
     * flushed once.
     */
    public void refresh() {
        if (autoRefresh && menu != null) {
            menu.repaint();
        }

        paint();
        canvas.flushGraphics();
    }

    protected final void flushContent() {
        canvas.flushGraphics(0, 0, canvas.getWidth(), getAvailableHeight());
    }

    protected final void flushRegion(Rect r) {
        canvas.flushGraphics(r.x, r.y, r.width, r.height);
    }

    protected final void flushAll() {
        canvas.flushGraphics();
    }


    public abstract void paint();

    public final void attachCanvas(AppCanvas canvas) {
        this.canvas = canvas;
        g = AppCanvas.getCanvasGraphics();
    }

    public final Graphics getGraphics() {
        return g;
    }

    public boolean handleKey(int keyCode, boolean isKeyRepeat) {
        // The first key after a pause wakes the app before anything else happens: the collector is
        // reactivated, the flag is cleared and onUnpause is called. Only then is the key offered
        // to the bar.
        if (Application.paused) {
            Application.gc.activate();
            Application.paused = false;
            onUnpause();
        }

        if (menu != null && menu.handleKey(keyCode)) {
            return true;
        }

        return false;
    }

    /**
     * Creates the action bar on first use and sets the select (default) command.
     */
    public final void setOptions(MenuEntry entry) {
        // The bar is created on the first call and reused after that; later calls only replace the
        // command.
        if (menu == null) {
            menu = new ActionBar(this);
        }

        menu.setBackCommand(entry);
    }

    public void onInit() {
    }

    public void onResume() {

    }

    public boolean handlePointerDown(int x, int y) {
        if (Application.paused) {
            Application.gc.activate();
            Application.paused = false;
            onUnpause();
        }

        lastEventTime = System.currentTimeMillis();
        return false;
    }

    public boolean handlePointerDrag(int x, int y) {
        return false;
    }

    public boolean handlePointerUp(int x, int y) {
        if (menu != null) {
            if (menu.handlePointer(x, y)) {
                return true;
            }
        }

        return false;
    }

    protected void onUnpause() {
    }

    public final void markFinished() {
        finished = true;
    }
}
