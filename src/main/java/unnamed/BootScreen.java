package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/**
 * Wait screen shown while ActivationFetcher asks the activation server for the key. The fetcher
 * reports through beginWork and showError; a valid key restarts the app from NegarApp. Any key
 * goes back to the screen that opened it.
 */
public final class BootScreen extends BaseScreen {
    private final BaseScreen back;
    private short[] message;

    public BootScreen(final BaseScreen back) {
        this.back = back;
        this.message = DataProvider.instance.readSamples(66);
        new Thread(new ActivationFetcher(this)).start();
    }

    /**
     * Called by the fetcher when its request starts.
     */
    public static void beginWork(final BootScreen h) {
        h.message = DataProvider.instance.readSamples(66);
        h.repaintIfShown();
    }

    /**
     * Called by the fetcher when the answer could not be used.
     */
    public static void showError(final BootScreen h, final String text) {
        h.message = ArabicFont2.getInstance().encode(text);
        h.repaintIfShown();
    }

    private void repaintIfShown() {
        if (canvas != null && AppCanvas.getScreen() == this) {
            refresh();
        }
    }

    public final void paint() {
        final Graphics g = getGraphics();
        final boolean low = Application.hasLowMemory;
        g.setColor(low ? BufferedScreen.backgroundColor : 0xffffff);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

        if (message != null) {
            final ListRenderer font = DataProvider.getPreviousEntry();
            font.setColor(low ? BufferedScreen.fontId : 0);
            font.drawLine(g, getCanvasHeight() / 3, getCanvasWidth() / 2, message);
        }
    }

    public final boolean handleKey(final int keyCode, final boolean isKeyRepeat) {
        if (super.handleKey(keyCode, isKeyRepeat)) {
            return true;
        }

        if (!isKeyRepeat && back != null) {
            canvas.setScreen(back);
        }

        return true;
    }

    public final boolean handlePointerUp(final int x, final int y) {
        if (back != null) {
            canvas.setScreen(back);
        }

        return true;
    }

    public final void onCommand(final MenuEntry entry) {
    }
}
