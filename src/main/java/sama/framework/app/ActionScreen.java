/*
 * Builds a two-choice intro screen over a background image, draws a text block inside it, and
 * returns to a stored base screen when a choice is made. Each constructor stores its arguments and
 * then calls createContent, which wires two menu entries into the intro screen. Drawing picks a
 * font from RecordStorage.mode and uses customText if set, otherwise a default sample. Choosing
 * entry 1 only switches back; any other entry also notifies the listener with this screen.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DataProvider;
import unnamed.ListRenderer;
import unnamed.MenuEntry;
import unnamed.MenuIntroScreen;
import unnamed.Rect;
import unnamed.ScreenHandler;
import unnamed.ScrollList;

public final class ActionScreen implements ScreenHandler {

    private BaseScreen baseScreen;
    private Image backgroundImage;
    private ScrollList scrollList;
    private MenuIntroScreen infoScreen;

    private short[] customText;
    private ActionListener listener;
    private int rectHeight = 90;

    public ActionScreen(Image backgroundImage, BaseScreen baseScreen, ActionListener listener, boolean autoRun) {
        // Delegates with a rect height of 90 and no custom text, so draw falls back to the default
        // sample text.
        this(backgroundImage, baseScreen, listener, 90, autoRun);
    }

    public ActionScreen(Image backgroundImage, BaseScreen baseScreen, ActionListener listener, int rectHeight, boolean autoRun) {
        this.baseScreen = baseScreen;
        this.listener = listener;

        this.backgroundImage = backgroundImage;
        this.rectHeight = rectHeight;

        createContent(autoRun);
    }

    public ActionScreen(Image backgroundImage, BaseScreen baseScreen, ActionListener listener, short[] customText, int height, boolean autoRun) {
        this.baseScreen = baseScreen;
        this.listener = listener;

        this.backgroundImage = backgroundImage;
        this.customText = customText;
        this.rectHeight = height;

        createContent(autoRun);
    }

    /**
     * Must run after backgroundImage and rectHeight are set, because the intro screen is built
     * from them. The entry ids 1 and 2 are the values onAction switches on.
     */
    private void createContent(boolean autoRun) {
        short[] rightText = DataProvider.instance.readSamples(14);
        short[] leftText = DataProvider.instance.readSamples(15);

        MenuEntry left = new MenuEntry(1, leftText);
        MenuEntry right = new MenuEntry(2, rightText);
        infoScreen = new MenuIntroScreen(backgroundImage, rectHeight, this, left, right, null, right, autoRun);
    }

    public final MenuIntroScreen getContent() {
        return infoScreen;
    }

    public final void draw(Graphics g, int absY, int absX, int width, boolean handleInput) {
        // Paints only when handleInput is false; a call with handleInput true draws nothing.
        if (!handleInput) {
            ListRenderer font = null;

            // Mode 1 uses the previous entry and mode 2 the last one; any other mode leaves font
            // null.
            if (RecordStorage.mode == 1 || RecordStorage.mode == 2) {

                if (RecordStorage.mode == 1) {
                    font = DataProvider.getPreviousEntry();
                } else {
                    font = DataProvider.getLastEntry();
                }

            }

            short[] str = DataProvider.instance.readSamples(11);

            if (customText != null) {
                str = customText;
            }

            // A new ScrollList is built on every paint. On low-memory devices it sits at the given
            // offset (absY + 10) and uses MenuIntroScreen.textColor. Otherwise it starts at (0,
            // 10) with color argument 1, and is 50 pixels tall in mode 1 and 200 in other modes.
            if (Application.hasLowMemory) {
                scrollList = new ScrollList(g, new Rect(absX, absY + 10, width, 50), str, font, MenuIntroScreen.textColor, false, null);
            } else {
                if (RecordStorage.mode == 1) {
                    scrollList = new ScrollList(g, new Rect(0, 10, width, 50), str, font, 1, false, null);
                } else {
                    scrollList = new ScrollList(g, new Rect(0, 10, width, 200), str, font, 1, false, null);
                }
            }

            scrollList.paintContent(false);
        }
    }

    /**
     * Every input hook here returns false, so this handler never reports a key or pointer event as
     * consumed.
     */
    public final boolean handleKey2(int keyCode, boolean isKeyRepeat) {
        return false;
    }

    public final void onAction(MenuEntry entry) {
        // Id 1 returns without notifying the listener. Any other id, such as 2, returns and then
        // calls doAction with this screen.
        switch (entry.getId()) {
            case 1:
                if (!Application.hasLowMemory) {
                    infoScreen.animateIn();
                }

                Application.appViewer.setScreen(baseScreen);
                break;
            default:
                if (!Application.hasLowMemory) {
                    infoScreen.animateIn();
                }

                Application.appViewer.setScreen(baseScreen);

                // The listener is optional; when it is null, nothing is notified.
                if (listener != null) {
                    listener.doAction(this);
                }
                break;
        }
    }

    public final boolean handlePointer(int x, int y) {
        return false;
    }

    public final boolean hitTest(int x, int y) {
        return false;
    }
}
