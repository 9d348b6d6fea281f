package unnamed;

import javax.microedition.lcdui.Graphics;

import app.NegarApp;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

/**
 * Welcome notice shown before the first page, at most once per run. Its status is the length of
 * the notice text: 0 means there is nothing to show and the caller skips it. Any key or tap moves
 * on to the first page.
 */
public final class WelcomeScreen extends BaseScreen {
    // the notice glyphs are not part of this tree
    private static final short[] welcomeText = new short[0];

    private final BaseScreen back;

    public WelcomeScreen(final BaseScreen back) {
        this.back = back;
    }

    /**
     * The caller skips this screen when the status is 0, since there is then no text to draw.
     */
    public final int getStatus() {
        return welcomeText.length;
    }

    public final void paint() {
        final Graphics g = getGraphics();
        // Low-memory mode uses the buffered screen's colours; otherwise the text is black on
        // white.
        final boolean low = Application.hasLowMemory;
        g.setColor(low ? BufferedScreen.backgroundColor : 0xffffff);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

        final ListRenderer font = DataProvider.getPreviousEntry();
        font.setColor(low ? BufferedScreen.textColor : 0);
        font.drawLine(g, getCanvasHeight() / 3, getCanvasWidth() / 2, welcomeText);
    }

    private void next() {
        // With no screen to return to, the app's first page follows.
        canvas.setScreen(back != null ? back : ((NegarApp) Application.instance).getFirstPage());
    }

    public final boolean handleKey(final int keyCode, final boolean isKeyRepeat) {
        if (super.handleKey(keyCode, isKeyRepeat)) {
            return true;
        }

        // The key is consumed either way, but only a fresh press moves on, so a held key does not
        // skip past the next screen.
        if (!isKeyRepeat) {
            next();
        }

        return true;
    }

    public final boolean handlePointerUp(final int x, final int y) {
        next();
        return true;
    }

    public final void onCommand(final MenuEntry entry) {
    }
}
