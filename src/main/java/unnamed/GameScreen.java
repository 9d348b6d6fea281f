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
    private MenuList menu2;
    private boolean lowMemory;
    private static Image offscreenBuffer;
    private static Image screenBuffer;
    private final fr navigator;
    private PersianCalendar lastPointer;
    private int pressedRow;
    private int pressedCol;

    public GameScreen(final BufferedScreen owner, final fr caller, final Vector options, final int initialOption) {
        this.owner = owner;
        this.navigator = caller;
        this.entries = options;
        this.selection = initialOption;        
        lowMemory = Application.hasLowMemory;
        height = getAvailableHeight();
        usableHeight = getAvailableHeight() - ActionBar.getBarHeight();
        width = getCanvasWidth();
        headerHeight = usableHeight / 4;
        listHeight = usableHeight - headerHeight ;        
        if (Application.tgu != null) {
            screenBuffer = Application.tgu.getCachedImage();
        }
        owner.paintTo(screenBuffer);
        if (offscreenBuffer == null) {
            if (!lowMemory) {
                offscreenBuffer = Image.createImage(width, height);
            }
        }
        if (!lowMemory) {
            Graphics screenGraphics = screenBuffer.getGraphics();
            screenGraphics.setColor(Application.tgu.background);
            screenGraphics.fillRect(0, headerHeight, width, listHeight);
        } else {
            Graphics g = getGraphics();
            g.setColor(BufferedScreen.headerLineColor);
            g.drawLine(0, headerHeight, width, headerHeight);
        }
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
        setOptions(new MenuEntry(1, null));
        if (!lowMemory) {
            overlay.paintOverlay(offscreenBuffer.getGraphics());
        }
        if (Application.tgu != null) {
            Application.tgu.update();
        }
        if (lowMemory) {
            menu2 = new SimpleMenuList(getGraphics(), menuBounds());
            menu2.setMargin(0);
        } else {
            menu2 = new MenuList(offscreenBuffer.getGraphics(), menuBounds(), screenBuffer, Application.tgu.kind);
            menu2.setMargin(3);
            menu2.setLimit(menuBounds().height - 3);
        }
        for (int i = 0, n = entries.size(); i < n; ++i) {
            menu2.addItem((ColumnSelector) entries.elementAt(i));
        }
        menu2.select(selection);
        if (offscreenBuffer != null) {
            offscreenBuffer.getGraphics().drawImage(screenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (!lowMemory) {
            menu2.render();
            final Graphics g = getGraphics();
            overlay.activate();
            // Slide the list panel into view step by step.
            Interpolator anim= new Interpolator(listHeight);
            while (anim.active) {
                anim.step();
                ProgressTicker.pause(10);
                g.drawRegion(offscreenBuffer, 0, headerHeight, width,anim.value, Sprite.TRANS_NONE, 0, usableHeight-anim.value, Graphics.TOP | Graphics.LEFT);
                flushAll();
            }
        }
    }

    private Rect menuBounds() {
        if (lowMemory) {
            return new Rect(0, headerHeight + 5, width, listHeight - 10);
        } else {
            Rect bounds = new Rect(Application.tgu.screenRect);
            bounds.y = headerHeight + 5;
            bounds.height = listHeight - 10;
            return bounds;
        }
    }

    public final void paint() {
        if (lowMemory) {
            menu2.render();
        } else {
            final Graphics g = getGraphics();
            g.drawImage(offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            overlay.paintOverlay(g);
        }
    }

    public final void handleCommand(final MenuEntry cmd) {
        switch (cmd.getId()) {
            case 1:
                final ListEntry2 item = menu2.getSelected();
                navigator.setSelection(item.index, item.label);
                owner.markFinished();
                break;
        }
        canvas.attachCanvas(owner);
    }

    public final boolean handleKey(final int key, final boolean pressed) {
        if (menu2.handleKey(key, pressed)) {
            refresh();
            return true;
        }
        if (super.handleKey(key, pressed)) {
            return true;
        }
        return false;
    }

    public final void onInit() {
        menu2.reset();
    }

    public final void onPause() {
        menu2.reset();
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        menu2.resume();
    }

    public final boolean handlePointerDown(final int x, final int y) {
        lastPointer = new PersianCalendar(x, y);
        menu2.beginPress();
        if (super.handlePointerDown(x, y)) {
            return true;
        }
        if (menu2.count() > 0) {
            if (menu2.hitTest(x, y)) {
                pressedRow = menu2.row;
                pressedCol = menu2.column;
                return true;
            }
        }
        return false;
    }

    public final boolean handlePointerDrag(final int x, final int y) {
        if (super.handlePointerDrag(x, y)) {
            return true;
        }
        menu2.dragTo(x, y);
        return true;
    }

    public final boolean handlePointerUp(final int x, final int y) {
        if (overlay.isOpen()) {
            return super.handlePointerUp(x, y);
        }
        if (lastPointer != null && menu2.bounds.contains(lastPointer.major, lastPointer.minor)) {
            menu2.pointerDown(x, y);
            if (menu2.hitTest(x, y)) {
                if (menu2.getItems().size() > 0 && menu2.column == pressedCol && menu2.row == pressedRow && overlay != null) {
                    onPause();
                    final ListEntry2 selItem = menu2.getSelected();
                    if (selItem.expandable) {
                        handleCommand(overlay.takeCommand());
                    } else {
                        menu2.activate();
                        menu2.render();
                        refresh();
                    }
                    return true;
                } else {
                    menu2.render();
                    refresh();
                    menu2.reset();
                    menu2.resume();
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
