/*
 * Shows a pop-up option list over the lower part of a BufferedScreen, lets the user pick one
 * entry, and reports the choice to the ListItem that opened it. On low-memory devices the list
 * draws straight to the screen. Otherwise the owner is painted into a shared cached image, the
 * list draws into a static off-screen image, and the panel slides up before the first frame.
 * Choosing an entry by command 1 calls caller.setSelection and marks the owner finished, and every
 * command then switches the canvas back to the owner. The row and scroll position recorded at
 * press time let a release tell a tap from a scroll.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final  class GameScreen extends BaseScreen {

    private final int selection;
    private final BufferedScreen owner;
    private final Vector entries;
    private int height;
    private int usableHeight;
    private int width;
    private int listHeight;
    private int headerHeight;
    private PagedItemList optionList;
    private boolean lowMemory;
    /**
     * Static, so it is created once and reused by later instances, and only when memory is not
     * low.
     */
    private static Image offscreenBuffer;
    /**
     * Static reference to the main screen's cached image; the owner is painted into it as the
     * backdrop.
     */
    private static Image screenBuffer;
    private final ListItem caller;
    /**
     * Press position, with major holding x and minor holding y.
     */
    private PersianCalendar lastPointer;
    /**
     * Selected index and top index seen at pointer-down, compared again at release.
     */
    private int pressedRow;
    private int pressedTop;

    public GameScreen(final BufferedScreen owner, final ListItem caller, final Vector options, final int initialOption) {
        this.owner = owner;
        this.caller = caller;
        this.entries = options;
        this.selection = initialOption;        
        lowMemory = Application.hasLowMemory;
        height = getAvailableHeight();
        usableHeight = getAvailableHeight() - ActionBar.getBarHeight();
        width = getCanvasWidth();
        // The top quarter of the usable height keeps showing the owner, and the list takes the
        // rest. With 320 pixels available and a 40-pixel bar, usable is 280, the header 70 and the
        // list 210.
        headerHeight = usableHeight / 4;
        listHeight = usableHeight - headerHeight ;        
        if (Application.mainScreen != null) {
            screenBuffer = Application.mainScreen.getCachedImage();
        }
        owner.paintTo(screenBuffer);
        if (offscreenBuffer == null) {
            if (!lowMemory) {
                offscreenBuffer = Image.createImage(width, height);
            }
        }
        if (!lowMemory) {
            Graphics screenGraphics = screenBuffer.getGraphics();
            screenGraphics.setColor(Application.mainScreen.backgroundColor);
            // Blanks the list area of the backdrop so the owner's content does not show behind the
            // panel.
            screenGraphics.fillRect(0, headerHeight, width, listHeight);
        } else {
            Graphics g = getGraphics();
            g.setColor(BufferedScreen.headerLineColor);
            g.drawLine(0, headerHeight, width, headerHeight);
        }
        // Two commands with ids 0 and 1; only id 1 applies the selection in onCommand.
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
        setOptions(new MenuEntry(1, null));
        if (!lowMemory) {
            menu.paint(offscreenBuffer.getGraphics());
        }
        if (Application.mainScreen != null) {
            Application.mainScreen.loadRowImages();
        }
        if (lowMemory) {
            optionList = new ScrollableList2(getGraphics(), menuBounds(), DataProvider.getPreviousEntry());
            optionList.setSelectable(true);
        } else {
            optionList = new PagedItemList(offscreenBuffer.getGraphics(), menuBounds(), DataProvider.getPreviousEntry(), screenBuffer, Application.mainScreen.rowImage, Application.mainScreen.wideRowImage);
            optionList.setSelectable(true);
        }
        for (int i = 0, n = entries.size(); i < n; ++i) {
            optionList.addItem((ListItem2) entries.elementAt(i));
        }
        optionList.scrollToItemId(selection);
        if (offscreenBuffer != null) {
            // Lays the backdrop into the off-screen image before the list repaints itself over it
            // below.
            offscreenBuffer.getGraphics().drawImage(screenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (!lowMemory) {
            optionList.repaint();
            final Graphics g = getGraphics();
            menu.repaint();
            // Slide the list panel into view step by step.
            Interpolator anim= new Interpolator(listHeight);
            while (anim.active) {
                anim.step();
                ProgressTimer.pause(10);
                // Each step copies a strip anim.value pixels tall from the top of the list area
                // and draws it with its bottom edge at the action bar, so the panel grows upward
                // to listHeight, with a 10 ms pause between steps.
                g.drawRegion(offscreenBuffer, 0, headerHeight, width,anim.value, Sprite.TRANS_NONE, 0, usableHeight-anim.value, Graphics.TOP | Graphics.LEFT);
                flushAll();
            }
        }
    }

    /**
     * Leaves 5 pixels above and below the list: y is the header height plus 5, and the height is
     * the list height minus 10. In the buffered case, x and width come from the main screen's
     * content rectangle.
     */
    private Rect menuBounds() {
        if (lowMemory) {
            return new Rect(0, headerHeight + 5, width, listHeight - 10);
        } else {
            Rect bounds = new Rect(Application.mainScreen.contentRect);
            bounds.y = headerHeight + 5;
            bounds.height = listHeight - 10;
            return bounds;
        }
    }

    public final void paint() {
        if (lowMemory) {
            optionList.repaint();
        } else {
            final Graphics g = getGraphics();
            g.drawImage(offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            menu.paint(g);
        }
    }

    /**
     * Every command returns to the owner. Only id 1 first passes the chosen item's id and text to
     * the caller and marks the owner finished.
     */
    public final void onCommand(final MenuEntry cmd) {
        switch (cmd.getId()) {
            case 1:
                final ListItem2 item = optionList.getSelectedItem();
                caller.setSelection(item.id, item.text);
                owner.markFinished();
                break;
        }
        canvas.setScreen(owner);
    }

    public final boolean handleKey(final int key, final boolean repeated) {
        // The list gets each key first, and the screen refreshes when the list consumes it.
        if (optionList.handleKey(key, repeated)) {
            refresh();
            return true;
        }
        if (super.handleKey(key, repeated)) {
            return true;
        }
        return false;
    }

    public final void onInit() {
        optionList.pauseScrolling();
    }

    public final void onPause() {
        optionList.pauseScrolling();
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        optionList.resumeScrolling();
    }

    public final boolean handlePointerDown(final int x, final int y) {
        lastPointer = new PersianCalendar(x, y);
        optionList.trackPointer(x, y);
        if (super.handlePointerDown(x, y)) {
            return true;
        }
        if (optionList.itemCount() > 0) {
            if (optionList.onPointerPressed(x, y)) {
                // Remembers the row and scroll position so the release can tell whether the
                // pointer only tapped.
                pressedRow = optionList.selectedIndex;
                pressedTop = optionList.topIndex;
                return true;
            }
        }
        return false;
    }

    public final boolean handlePointerDrag(final int x, final int y) {
        if (super.handlePointerDrag(x, y)) {
            return true;
        }
        optionList.handlePointerDrag(x, y);
        return true;
    }

    /**
     * Releases while the menu is open go to the base screen, and a release whose press began
     * inside the list is always consumed. If the list is not empty and neither the selected row
     * nor the top row changed since the press, a selectable item passes the menu's back command to
     * onCommand, while a non-selectable one just redraws. Otherwise the list redraws and its
     * scrolling restarts.
     */
    public final boolean handlePointerUp(final int x, final int y) {
        if (menu.isMenuOpen()) {
            return super.handlePointerUp(x, y);
        }
        if (lastPointer != null && optionList.area.contains(lastPointer.major, lastPointer.minor)) {
            optionList.onTapRow(x, y);
            if (optionList.onPointerPressed(x, y)) {
                if (optionList.itemCount() > 0 && optionList.topIndex == pressedTop && optionList.selectedIndex == pressedRow && menu != null) {
                    onPause();
                    final ListItem2 selItem = optionList.getSelectedItem();
                    if (selItem.selectable) {
                        onCommand(menu.getBackCommand());
                    } else {
                        optionList.resume();
                        optionList.repaint();
                        refresh();
                    }
                    return true;
                } else {
                    optionList.repaint();
                    refresh();
                    optionList.pauseScrolling();
                    optionList.resumeScrolling();
                }
                return true;
            }
            return true;
        }
        if (super.handlePointerUp(x, y)) {
            return true;
        }
        return false;
    }

}
