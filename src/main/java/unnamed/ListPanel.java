/*
 * Vertical list container that stacks its Bounds items top to bottom, paints only the window
 * firstVisible..lastVisible, and keeps one selected item that gets events first. When the selected
 * item declines a key, the panel handles up (-1) and down (-2) by moving the selection to the next
 * focusable item, scrolling the window and repainting. lastVisible is set by layoutItems, which
 * paint and the key handlers rerun after the window moves. The key, pointer and hide handlers read
 * the selected item directly and so expect at least one item; only show returns early on an empty
 * list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

public final class ListPanel extends Bounds {

    private Vector items;
    private static int BACKGROUND_COLOR = 0xf4f3f3;
    public static int HIGHLIGHT_COLOR = 0xd98543;
    private static int ITEM_HEIGHT = 40;
    /**
     * Index into items of the item shown as focused and asked first about every event.
     */
    private int selectedIndex;
    private int firstVisible;
    private int lastVisible;
    public static int activeTextColor = 1;
    // The two self-painted item classes are not part of this build, so these stay null and no
    // item matches them.
    private static Class selfPaintedClass;
    private static Class selfPaintedAltClass;

    public final void paint() {
        Graphics g = getGraphics();
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(bounds.x, bounds.y, bounds.width,
                bounds.height);
        layoutItems();

        for (int i = firstVisible; i <= lastVisible; i++) {
            Bounds item = ((Bounds) items.elementAt(i));
            item.paintScreen(g);
            item.paint();
        }
    }

    private void layoutItems() {
        // Items are stacked from one pixel below the top with a one-pixel gap, inset one pixel on
        // each side.
        int currentY = bounds.y + 1;
        lastVisible = items.size() - 1;
        for (int i = firstVisible; i < items.size(); i++) {
            Bounds item = ((Bounds) items.elementAt(i));
            item.layoutBounds(bounds.x + 1, bounds.width - 2);
            item.setY(currentY);
            // items of this class take no vertical space
            if (!item.getClass().equals(BlankScreen.class)) {
                currentY += item.bounds.height + 1;
            }
            // An item whose bottom passes the panel is left out even though its y was set: with
            // bounds.y 0, height 100 and items 30 high, the running y goes 1, 32, 63, 94, then 125
            // > 99, so lastVisible is 2. If the first item already overflows, lastVisible falls
            // below firstVisible and paint draws nothing.
            if (currentY > bounds.y + bounds.height - 1) {
                lastVisible = i - 1;
                break;
            }
        }

    }

    public final void hide() {
        ((Bounds) items.elementAt(selectedIndex)).hide();
        super.hide();
    }

    public final void show() {
        if (items.size() == 0) {
            return;
        }
        ((Bounds) items.elementAt(selectedIndex)).show();
        super.show();
    }

    public final boolean onKeyPressed(int keyCode, boolean longPress) {
        if (super.onKeyPressed(keyCode, longPress)) {
            return true;
        }
        if (((Bounds) items.elementAt(selectedIndex)).onKeyPressed(keyCode, longPress)) {
            // A consumed key counts as handled unless the item is one of the self-painted classes,
            // in which case false is returned.
            if (!items.elementAt(selectedIndex).getClass().equals(selfPaintedClass) &&
                    !items.elementAt(selectedIndex).getClass().equals(selfPaintedAltClass)) {
                return true;
            } else {
                return false;
            }
        } else {

            int selectedIndexOld = selectedIndex;
            int firstVisibleOld = firstVisible;
            switch (keyCode) {
                case -2:
                    if (items.size() == selectedIndex + 1) {
                        return true;
                    }

                    layoutItems();
                    hide();
                    // Steps forward past non-focusable items, scrolling one row each time the
                    // index passes lastVisible, and stops on the last item even if it is not
                    // focusable. With item 2 unfocusable, selection 1 and window 0..2, it moves to
                    // 2, then to 3 with firstVisible raised to 1.
                    do {
                        selectedIndex++;
                        if (selectedIndex > lastVisible) {
                            firstVisible++;
                        }
                    } while (selectedIndex < items.size() - 1 &&
                            !((Bounds) items.elementAt(selectedIndex)).focusable);
                    Bounds item;
                    // Keeps scrolling and relaying out until the new selection lies inside the
                    // window, as one row of scroll may not be enough.
                    while (true) {
                        layoutItems();
                        if (selectedIndex <= lastVisible || lastVisible >= items.size()) {
                            break;
                        }
                        firstVisible++;
                    }
                    item = ((Bounds) items.elementAt(selectedIndex));
                    // Ending on a non-focusable item means none was found ahead, so the old
                    // selection and scroll position come back.
                    if (!item.focusable) {
                        selectedIndex = selectedIndexOld;
                        firstVisible = firstVisibleOld;
                        layoutItems();
                    }
                    show();
                    paint();
                    AppCanvas.flushCanvas();
                    return true;
                case -1:
                    if (selectedIndex == 0) {
                        return true;
                    }

                    hide();
                    // Mirrors the down case: steps back past non-focusable items, stopping at
                    // index 0, and scrolls up when the index goes above firstVisible.
                    do {
                        selectedIndex--;
                        if (selectedIndex < firstVisible) {
                            firstVisible--;
                        }
                    } while (selectedIndex > 0 &&
                            !((Bounds) items.elementAt(selectedIndex)).focusable);
                    while (true) {
                        layoutItems();
                        if (selectedIndex >= firstVisible || firstVisible <= 0) {
                            break;
                        }
                        firstVisible--;
                    }
                    item = ((Bounds) items.elementAt(selectedIndex));
                    if (!item.focusable) {
                        selectedIndex = selectedIndexOld;
                        firstVisible = firstVisibleOld;
                        layoutItems();
                    }
                    // A selected item of this class is left at once by a recursive down-key press,
                    // which does its own show and repaint.
                    if (((Bounds) items.elementAt(selectedIndex)).getClass().equals(BlankScreen.class)) {
                        onKeyPressed(-2, longPress);
                    }
                    show();
                    paint();
                    AppCanvas.flushCanvas();
                    return true;
            }
            // Other keys are offered to the selected item again and its answer is returned.
            return ((Bounds) items.elementAt(selectedIndex)).onKeyPressed(keyCode, longPress);
        }
    }

    public final boolean onPointerPressed(int x, int y) {
        // The selected item sees the press first; if it takes it, the panel repaints except for
        // the self-painted classes, and reports handled either way.
        if (((Bounds) items.elementAt(selectedIndex)).onPointerPressed(x, y)) {
            if (!items.elementAt(selectedIndex).getClass().equals(selfPaintedClass) &&
                    !items.elementAt(selectedIndex).getClass().equals(selfPaintedAltClass)) {
                paint();
                AppCanvas.flushCanvas();
                return true;
            } else {
                return true;
            }
        } else {
            // Pointer events outside the panel are not handled; the item hit test uses
            // absolute coordinates, as the items' bounds are.
            if (x < bounds.x || x > bounds.x + bounds.width || y < bounds.y || y > bounds.y + bounds.height) {
                return false;
            }

            x -= bounds.x;
            y -= bounds.y;
            for (int i = firstVisible; i <= lastVisible; i++) {
                Bounds item = ((Bounds) items.elementAt(i));
                if (item.focusable && item.bounds.contains(x + bounds.x, y + bounds.y)) {
                    // Moving the selection hides the old item, shows the new one, forwards the
                    // press to it and repaints; a press on the already selected item is only
                    // forwarded.
                    if (selectedIndex != i) {
                        ((Bounds)items.elementAt(selectedIndex)).hide();
                        selectedIndex = i;
                        ((Bounds)items.elementAt(selectedIndex)).show();
                        ((Bounds)items.elementAt(selectedIndex)).onPointerPressed(x + bounds.x, y + bounds.y);
                        paint();
                        AppCanvas.flushCanvas();
                    } else {
                        ((Bounds)items.elementAt(selectedIndex)).onPointerPressed(x + bounds.x, y + bounds.y);
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
