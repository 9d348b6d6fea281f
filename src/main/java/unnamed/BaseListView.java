/*
 * Keeps every item in filteredItems and a fixed array of row slots, which updateVisibleRows
 * refills from topIndex whenever needsRebuild is set; add, insertAfter, removeItem, layout and
 * restoreScroll set that flag, and paint or layout clear it. The focus moves through moveFocus,
 * which hides the old item and shows the new one only while the list is visible, so pause and
 * resume decide whether items are told. A press records pressPoint, a drag past 5 pixels starts
 * one ScrollAnimator3 thread, and the release clears pressPoint, waits for the scroller and pulls
 * the focus back into view. savedTop and savedSelected copy the position after each key, press or
 * drag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * Scrolling container of form items. It shows a window of visibleRowCount rows of rowHeight
 * pixels from filteredItems, starting at topIndex; the selected item has the focus (shown) and
 * gets the keys the container does not use. Up/down move the focus and wrap at both ends; a drag
 * scrolls the rows through ScrollAnimator3.
 */
public class BaseListView extends Bounds
{
    /** Height of one form row; set by MainScreen.reset. */
    public static int itemHeight = 30;
    /**
     * Shared colour defaults; of these only backColor is read here, to fill the area when there is
     * no background image.
     */
    public static int TXT_COLOR = 0xFFFFFF;
    public static int backColor = 0;
    public static int highlightColor = 0x404040;
    public static int borderColor = 0x808080;
    public static int shadowColor = 0x202020;

    public Rect area;
    public Image backgroundImage;
    public Image altCoverImage;
    public Image buffer;
    public Image cursorImage;
    /**
     * All items in order; selectedIndex and topIndex are indices into this vector, not into rows.
     */
    public Vector filteredItems = new Vector();
    /**
     * The window of at most visibleRowCount items starting at topIndex; only the first drawnRows
     * slots are current, and later slots may hold stale items that are not drawn.
     */
    public Bounds[] rows;
    public int rowHeight;
    public int visibleRowCount;
    public int drawnRows;
    public int topIndex;
    public int selectedIndex;
    /**
     * Pixel shift added to every row's y in paint; the scroll bar and indicator are redrawn only
     * while it is zero.
     */
    public int scrollOffset;
    /**
     * Vertical distance of the pointer from the press point during a drag, reset to 0 on each
     * press.
     */
    public int dragOffset;
    /**
     * Set when the animator thread is started, so a drag starts at most one; pointerReleased waits
     * while it stays set.
     */
    public boolean scrollerStarted;
    public boolean needsRebuild;
    public boolean refreshEnabled = true;
    public ActionListener pendingAction;
    public ScrollBar scrollBar;
    public ScrollBar indicator;
    public Rect pressPoint;
    public int savedTop;
    public int savedSelected;
    private int dragStartTop;
    private boolean dragged;
    /**
     * Width the items were last laid out to; -1 forces layout to lay every item out again on its
     * next call.
     */
    private int layoutWidth = -1;

    public BaseListView(Graphics g, Rect area, Image background, Image rowImage)
    {
        super(area);
        this.graphics = g;
        this.area = area;
        this.backgroundImage = background;
        this.altCoverImage = rowImage;
        this.rowHeight = itemHeight;
        if (area != null && this.rowHeight > 0) {
            // Integer division drops a partial row: a 200-pixel area with 30-pixel rows gives 6
            // rows. With no area or a zero row height, rows stays null.
            this.visibleRowCount = area.height / this.rowHeight;
            this.rows = new Bounds[this.visibleRowCount];
        }
    }

    /** Sets the listener run when the selection settles. */
    public void attach(ActionListener listener)
    {
        this.pendingAction = listener;
    }

    public void add(Bounds item)
    {
        this.filteredItems.addElement(item);
        this.needsRebuild = true;
        this.layoutWidth = -1;
    }

    /** Puts item right after anchor, or at the end when anchor is not in the list. */
    public void insertAfter(Bounds item, Bounds anchor)
    {
        int index = this.filteredItems.indexOf(anchor);
        if (index < 0)
            this.filteredItems.addElement(item);
        else
            this.filteredItems.insertElementAt(item, index + 1);
        // Inserting before the selected item shifts it one place down, so the index follows it:
        // anchor at 2, selected 5, the new item goes to 3 and the selection becomes 6.
        if (index >= 0 && index < this.selectedIndex)
            this.selectedIndex++;
        this.needsRebuild = true;
        this.layoutWidth = -1;
    }

    public void removeItem(Bounds item)
    {
        int index = this.filteredItems.indexOf(item);
        if (index < 0)
            return;
        // The focused item is hidden before removal so it does not keep the focus after leaving
        // the list.
        if (index == this.selectedIndex && item.isActive())
            item.hide();
        this.filteredItems.removeElementAt(index);
        // Items after the removed one shift down, and removing the selected last item moves the
        // selection to the new last: 5 items, selected 4, remove 4, then 4 >= 4 gives 3. Removing
        // the selected item elsewhere leaves the index on the item that followed it.
        if (this.selectedIndex > index || this.selectedIndex >= this.filteredItems.size())
            this.selectedIndex--;
        if (this.selectedIndex < 0)
            this.selectedIndex = 0;
        // Keeps the window from starting below the selection, so the selected row stays reachable.
        if (this.topIndex > this.selectedIndex)
            this.topIndex = this.selectedIndex;
        this.needsRebuild = true;
    }

    public int itemCount()
    {
        return this.filteredItems.size();
    }

    public Bounds getSelectedItem()
    {
        if (this.filteredItems.size() == 0)
            return null;
        return (Bounds)this.filteredItems.elementAt(this.selectedIndex);
    }

    public boolean atFirst()
    {
        return this.selectedIndex == 0;
    }

    public boolean atLast()
    {
        return this.selectedIndex >= this.filteredItems.size() - 1;
    }

    /**
     * Lays the items out to the list width (narrowed by the scroll bar when they overflow) and
     * rebuilds the row window; the focus is given back when the list was paused.
     */
    public void layout()
    {
        // Room for the scroll bar is reserved only when the items overflow the window and memory
        // is not low; the bar sits at the left, so items start at area.x + sb.
        int sb = this.filteredItems.size() > this.visibleRowCount && !Application.hasLowMemory ? ScrollBar.width : 0;
        // Items are laid out again only when the width changes, for example when an added item
        // first makes the list overflow and sb goes from 0 to ScrollBar.width.
        if (this.layoutWidth != this.area.width - sb) {
            this.layoutWidth = this.area.width - sb;
            for (int i = 0; i < this.filteredItems.size(); i++)
                ((Bounds)this.filteredItems.elementAt(i)).layoutBounds(this.area.x + sb, this.layoutWidth);
            this.needsRebuild = true;
        }
        if (this.needsRebuild)
            updateVisibleRows();
        // Calling layout also resumes a paused list, which shows the selected item again.
        if (!this.visible)
            resume();
    }

    /** Lays every item out again and repaints. */
    public void relayout()
    {
        this.layoutWidth = -1;
        layout();
        repaint();
    }

    protected void updateVisibleRows()
    {
        // The indicator and scroll bar are created the first time the items overflow; the scroll
        // bar also needs a background image.
        if (this.filteredItems.size() > this.visibleRowCount && !Application.hasLowMemory) {
            if (this.indicator == null)
                this.indicator = new ActionBarComponent(this, getGraphics());
            if (this.scrollBar == null && this.backgroundImage != null)
                this.scrollBar = new ScrollBar(getGraphics(), new Rect(this.area.x, this.area.y, ScrollBar.width, this.area.height), this.backgroundImage);
        }
        // Clamps the selection into range; an empty list first gives -1 and then 0.
        if (this.selectedIndex >= this.filteredItems.size())
            this.selectedIndex = this.filteredItems.size() - 1;
        if (this.selectedIndex < 0)
            this.selectedIndex = 0;
        this.drawnRows = 0;
        // Copies the items from topIndex into the row slots until the window or the list runs out;
        // a topIndex past the end leaves drawnRows at 0.
        int offset = this.topIndex;
        while (this.drawnRows < this.visibleRowCount && offset < this.filteredItems.size()) {
            this.rows[this.drawnRows] = (Bounds)this.filteredItems.elementAt(offset);
            this.drawnRows++;
            offset++;
        }
        this.needsRebuild = false;
    }

    public void paint(Graphics g)
    {
        if (this.needsRebuild)
            updateVisibleRows();
        // The same region of the background image as the area is copied, so the image is laid out
        // in screen coordinates.
        if (this.backgroundImage != null)
            g.drawRegion(this.backgroundImage, this.area.x, this.area.y, this.area.width, this.area.height, 0, this.area.x, this.area.y, Graphics.TOP | Graphics.LEFT);
        else {
            g.setColor(backColor);
            this.area.fill(g);
        }
        // Rows shifted by scrollOffset may extend past the area; the clip cuts them at its edges.
        ClipManager clip = new ClipManager(g);
        clip.intersectClip(this.area.x, this.area.y, this.area.width, this.area.height);
        for (int i = 0; i < this.drawnRows; i++) {
            int y = this.area.y + i * this.rowHeight + this.scrollOffset;
            // The selection image is drawn right-aligned to the area's edge behind the focused row
            // only.
            if (i + this.topIndex == this.selectedIndex && this.altCoverImage != null && showIndicator())
                g.drawImage(this.altCoverImage, this.area.x + this.area.width, y, Graphics.TOP | Graphics.RIGHT);
            this.rows[i].paintScrolled(g, y, 0);
        }
        clip.restoreClip();
        if (this.scrollOffset == 0)
            updateScrollBar();
    }

    public void repaint()
    {
        paint(getGraphics());
    }

    /** Whether the selection image is drawn behind the focused row. */
    public boolean showIndicator()
    {
        return this.altCoverImage != null && this.filteredItems.size() > 0;
    }

    public void updateScrollBar()
    {
        if (this.scrollBar != null) {
            // Passes first row, end of window and total: topIndex 3 with 6 rows and 20 items gives
            // 3, 9, 20.
            this.scrollBar.setRange(this.topIndex, this.topIndex + this.visibleRowCount, this.filteredItems.size());
            this.scrollBar.paint(getGraphics());
        }
        if (this.indicator != null) {
            this.indicator.setRange(this.topIndex, this.topIndex + this.visibleRowCount, this.filteredItems.size());
            this.indicator.paint(getGraphics());
        }
    }

    private void moveFocus(int from, int to)
    {
        // The old index is range-checked because it may be stale; the new index is not, so callers
        // pass a valid one.
        if (from >= 0 && from < this.filteredItems.size() && this.visible)
            ((Bounds)this.filteredItems.elementAt(from)).hide();
        this.selectedIndex = to;
        if (this.visible)
            ((Bounds)this.filteredItems.elementAt(to)).show();
    }

    public void scrollDown(boolean animate)
    {
        int count = this.filteredItems.size();
        if (count == 0)
            return;
        // Down on the last item wraps to the first and brings the window back to the top.
        if (this.selectedIndex == count - 1) {
            this.topIndex = 0;
            moveFocus(this.selectedIndex, 0);
            updateVisibleRows();
        } else {
            moveFocus(this.selectedIndex, this.selectedIndex + 1);
            // Scrolls just enough to keep the focus on the bottom row: top 0, 6 rows, selection
            // moving to 6 gives topIndex 1.
            if (this.selectedIndex - this.topIndex >= this.visibleRowCount) {
                this.topIndex = this.selectedIndex - this.visibleRowCount + 1;
                updateVisibleRows();
            }
        }
    }

    public void scrollUp(boolean animate)
    {
        int count = this.filteredItems.size();
        if (count == 0)
            return;
        if (this.selectedIndex == 0) {
            // Up on the first item wraps to the last and shows a full last page: 20 items and 6
            // rows give topIndex 14; fewer items than rows give 0.
            this.topIndex = count - this.visibleRowCount;
            if (this.topIndex < 0)
                this.topIndex = 0;
            moveFocus(0, count - 1);
            updateVisibleRows();
        } else {
            moveFocus(this.selectedIndex, this.selectedIndex - 1);
            if (this.selectedIndex < this.topIndex) {
                this.topIndex = this.selectedIndex;
                updateVisibleRows();
            }
        }
    }

    /** Takes the focus back to the first item. */
    public void resetFocus()
    {
        moveFocus(this.selectedIndex, 0);
        this.topIndex = 0;
        // The window is rebuilt on the next paint or layout, not here.
        this.needsRebuild = true;
    }

    /** Takes the focus from the selected item (stopping its threads). */
    public void pause()
    {
        Bounds item = getSelectedItem();
        if (item != null && item.isActive())
            item.hide();
        this.visible = false;
        this.active = false;
    }

    public void resume()
    {
        this.visible = true;
        this.active = true;
        Bounds item = getSelectedItem();
        if (item != null && !item.isActive())
            item.show();
    }

    public void restoreScroll(int top, int selected)
    {
        this.topIndex = top;
        // Clamps the restored values to the current list: restoreScroll(10, 25) on 20 items gives
        // selection 19 and top 10.
        this.selectedIndex = selected;
        if (this.selectedIndex >= this.filteredItems.size())
            this.selectedIndex = this.filteredItems.size() - 1;
        if (this.selectedIndex < 0)
            this.selectedIndex = 0;
        if (this.topIndex > this.selectedIndex)
            this.topIndex = this.selectedIndex;
        this.needsRebuild = true;
        saveScroll();
    }

    private void saveScroll()
    {
        this.savedTop = this.topIndex;
        this.savedSelected = this.selectedIndex;
    }

    /**
     * Up and down move the focus; other keys go to the focused item.
     */
    public boolean handleKey(int key, boolean repeated)
    {
        boolean used;
        // Key -2 moves the focus down and -1 up, both wrapping; every other key goes to the
        // focused item.
        if (key == -2) {
            scrollDown(!repeated);
            used = true;
        } else if (key == -1) {
            scrollUp(!repeated);
            used = true;
        } else {
            Bounds item = getSelectedItem();
            used = item != null && item.onKeyPressed(key, repeated);
        }
        // The position is saved after every key, used or not.
        saveScroll();
        return used;
    }

    /** Remembers where a press started, for tap and drag tests. */
    public void trackPointer(int x, int y)
    {
        // pressPoint is a zero-size rect holding only the press coordinates; dragStartTop keeps
        // the top row for targetRow.
        this.pressPoint = new Rect(x, y, 0, 0);
        this.dragStartTop = this.topIndex;
        this.dragOffset = 0;
        this.dragged = false;
    }

    public void clearPressed()
    {
        this.pressPoint = null;
    }

    /**
     * A press inside the list moves the focus to the row under it and passes the press on.
     */
    public boolean handlePointer(int x, int y)
    {
        // A press outside the area clears pressPoint, so a later drag or release is ignored.
        if (!this.area.contains(x, y)) {
            this.pressPoint = null;
            return false;
        }
        trackPointer(x, y);
        // Row from the press height: area.y 40, rowHeight 30 and y 105 give row 2, item topIndex +
        // 2.
        int row = (y - this.area.y) / this.rowHeight;
        int index = this.topIndex + row;
        // When no item is under the press it returns false, but pressPoint stays set, so a drag
        // can still start there.
        if (row < 0 || row >= this.visibleRowCount || index >= this.filteredItems.size())
            return false;
        if (index != this.selectedIndex)
            moveFocus(this.selectedIndex, index);
        saveScroll();
        ((Bounds)this.filteredItems.elementAt(index)).onPointerPressed(x, y);
        return true;
    }

    public boolean handlePointerDrag(int x, int y)
    {
        if (this.pressPoint == null)
            return false;
        // Movement under 5 pixels does not count as a drag; once dragging, every move continues
        // it.
        if (!this.dragged && Math.abs(y - this.pressPoint.y) < 5)
            return false;
        // A list that fits its window has nothing to drag.
        if (this.filteredItems.size() <= this.visibleRowCount)
            return false;
        this.dragged = true;
        startDrag(y);
        return true;
    }

    protected void startDrag(int y)
    {
        // Offset is relative to the press: pressed at 100 and now at 70 gives -30.
        this.dragOffset = y - this.pressPoint.y;
        if (!this.scrollerStarted) {
            this.scrollerStarted = true;
            new Thread(new ScrollAnimator3(this, this)).start();
        }
    }

    /**
     * Ends a drag (the focus is kept inside the rows now shown) or passes a tap to the row.
     */
    public boolean pointerReleased(int x, int y)
    {
        if (this.pressPoint == null)
            return false;
        // Clearing pressPoint first makes shouldStop true for the animator.
        this.pressPoint = null;
        if (this.dragged) {
            this.dragged = false;
            int wait = 0;
            // Waits at most 50 pauses of 10 ms while scrollerStarted stays set.
            while (this.scrollerStarted && wait < 50) {
                ProgressTimer.pause(10);
                wait++;
            }
            // Moves the focus to the nearest shown row: top 8 and 6 rows give last 13, so
            // selection 3 becomes 8 and 16 becomes 13.
            int last = this.topIndex + this.visibleRowCount - 1;
            if (this.selectedIndex < this.topIndex)
                moveFocus(this.selectedIndex, this.topIndex);
            else if (this.selectedIndex > last && last >= 0)
                moveFocus(this.selectedIndex, Math.min(last, this.filteredItems.size() - 1));
            saveScroll();
            return true;
        }
        return onTapRow(x, y);
    }

    /** Passes a tap to the row under it; false when the row paused the list (a repaint would resume it). */
    public boolean onTapRow(int x, int y)
    {
        int row = (y - this.area.y) / this.rowHeight;
        int index = this.topIndex + row;
        if (row < 0 || row >= this.visibleRowCount || index >= this.filteredItems.size())
            return false;
        // visible is read after the row has handled the release.
        return ((Bounds)this.filteredItems.elementAt(index)).onPointerReleased(x, y) && this.visible;
    }

    /** The animator stops once the pointer is up. */
    static boolean shouldStop(BaseListView view)
    {
        return view.pressPoint == null;
    }

    /** The top row the drag started from. */
    static int targetRow(BaseListView view)
    {
        return view.dragStartTop;
    }
}
