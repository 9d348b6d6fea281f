/*
 * Base for screens whose content is a scrolling list of form items, filled by a subclass in
 * buildScene. The scene is created on the first paintContent. It draws straight to the screen when
 * memory is low and into the screen's buffer image otherwise, and in the buffered case handled
 * input repaints it before refresh. Pauses and loading or progress boxes pause the scene first.
 * call rebuilds the scene while keeping its scroll position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public abstract class SceneScreen extends BufferedScreen {

    private int savedY;
    private int savedX;
    protected BaseListView scene;

    public SceneScreen(final short[] title, final byte flags) {
        super(title);
    }

    protected final void layoutContent() {
        if (Application.mainScreen != null) {
            // Loads the shared selection and row images before the scene that uses them is built.
            Application.mainScreen.loadSelectionImage();
            Application.mainScreen.loadRowImages();
        }
        if (lowMemory) {
            scene = new ScrollableList3(getGraphics(), getContentRect());
        } else {
            scene = new BaseListView(bufferImage.getGraphics(), getContentRect(), display.overlayImage, display.rowImage);
        }
        buildScene(scene);
    }

    protected abstract void buildScene(final BaseListView p0);

    public final void paint() {
        super.paint();
        scene.layout();
    }

    public boolean handleKey(final int key, final boolean repeated) {
        // With the menu closed, a selected text field or list item sees the key first and can
        // consume it before menu or list navigation.
        if ((menu == null || !menu.isMenuOpen()) && scene.itemCount() > 0) {
            if (TextField.class.isAssignableFrom(scene.getSelectedItem().getClass())
                    || ListItem.class.isAssignableFrom(scene.getSelectedItem().getClass())) {
                if (scene.getSelectedItem().onKeyPressed(key, repeated)) {
                    return true;
                }
            }
        }
        if (super.handleKey(key, repeated)) {
            return true;
        }
        if (scene.handleKey(key, repeated)) {
            // For key codes -1 and -2 the scene redraws itself and the screen refreshes.
            if (key == -2 || key == -1) {
                scene.repaint();
                refresh();
            }
            return true;
        }
        return false;
    }

    protected final void paintContent(final Graphics g) {
        // Builds the scene on the first paint.
        if (scene == null) {
            layoutContent();
        }
        scene.layout();
        scene.paint(g);
    }

    public final void onInit() {
        scene.pause();
        super.onInit();
    }

    public final void onPause() {
        scene.pause();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        boolean visible = false;
        if (scene != null) {
            visible = scene.isVisible();
        }
        // Lays the scene out again only when it reports itself not visible after a resume.
        if (scene != null && !visible) {
            scene.layout();
            if (!lowMemory) {
                scene.repaint();
            }
        }
    }

    public final boolean handlePointerDown(final int x, final int y) {
        if (super.handlePointerDown(x, y)) {
            return true;
        }
        // Clears any earlier pressed state before the scene hit-tests this press.
        scene.clearPressed();
        if (scene.handlePointer(x, y)) {
            if (!lowMemory) {
                scene.repaint();
            }
            refresh();
            return true;
        }
        return super.handlePointerDown(x, y);
    }

    public final boolean handlePointerDrag(final int x, final int y) {
        if (super.handlePointerDrag(x, y)) {
            return true;
        }
        scene.handlePointerDrag(x, y);
        return true;
    }

    public boolean handlePointerUp(final int x, final int y) {
        if (super.handlePointerUp(x, y)) {
            return true;
        }
        if (scene.pointerReleased(x, y)) {
            // The release may have opened another screen, such as a GameScreen pop-up; this screen
            // is then no longer shown and skips its repaint.
            if (GameScreen.class.isAssignableFrom(AppCanvas.getScreen().getClass())) {
                return true;
            }
            if (AppCanvas.getScreen() != this) {
                return true;
            }
            if (!lowMemory) {
                scene.repaint();
            }
            refresh();
            return true;
        }
        // Releases are consumed even when the scene does not handle them.
        return true;
    }

    protected final void showLoadingBox() {
        scene.pause();
        super.showLoadingBox();
    }

    protected final void showProgressBox() {
        scene.pause();
        super.showProgressBox();
    }

    /**
     * Rebuilds the scene and restores its previous position; savedX holds the top index and savedY
     * the selected index.
     */
    public void call() {
        savedX = scene.savedTop;
        savedY = scene.savedSelected;
        layoutContent();
        scene.restoreScroll(savedX, savedY);
        if (!lowMemory) {
            scene.repaint();
        }
    }

}
