package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.RecordStorage;

/**
 * Base of the list screens: one PagedItemList (ScrollableList2 on low memory) filling the content
 * rect, filled by loadItems. Keys and pointer events go to the list; a tap on the row that was
 * already selected runs the select command. A screen that wants to hear when the selection
 * settles attaches itself to the list (ColumnListForm does).
 */
public abstract class BaseItem extends BufferedScreen
{
    protected PagedItemList list;
    private boolean selectable = false;
    private boolean headerVisible = false;
    private int pressedIndex = -1;
    private boolean dragged = false;

    public BaseItem(short[] title, byte flags)
    {
        super(title);
    }

    /** Fills the list; addItem adds to it. */
    protected abstract void loadItems(PagedItemList list);

    protected void layoutContent()
    {
        // The row images and the item height come from the view component.
        if (this.display != null) {
            this.display.loadSelectionImage();
            this.display.loadRowImages();
        }
        ListRenderer font;
        if (RecordStorage.mode == 1)
            font = DataProvider.getPreviousEntry();
        else
            font = DataProvider.getLastEntry();
        Rect rect = getContentRect();
        // On low memory the lighter ScrollableList2 is used, and the images loaded above are not
        // passed to it.
        if (this.lowMemory)
            this.list = new ScrollableList2(getGraphics(), rect, font);
        else {
            // With a buffer of its own the list draws into that image; otherwise it draws into the
            // screen's graphics.
            Graphics g = this.hasOwnBuffer && this.bufferImage != null ? this.bufferImage.getGraphics() : getGraphics();
            this.list = new PagedItemList(g, rect, font, this.display.overlayImage, this.display.rowImage, this.display.wideRowImage);
        }
        // The flag is kept in a field because each layoutContent builds a new list, and the new
        // list must get it before loadItems.
        this.list.setSelectable(this.selectable);
        loadItems(this.list);
        this.list.resumeScrolling();
    }

    protected void paintContent(Graphics g)
    {
        if (this.list != null)
            this.list.paint(g);
    }

    public final void addItem(ListItem2 item)
    {
        this.list.addItem(item);
    }

    public final void setSelectable(boolean selectable)
    {
        // Stored as well, so a list built later by layoutContent gets the same setting.
        this.selectable = selectable;
        if (this.list != null)
            this.list.setSelectable(selectable);
    }

    /** Empties the list; with refresh the screen is repainted. */
    public final void resetItems(boolean refresh)
    {
        if (this.list == null)
            return;
        this.list.pauseScrolling();
        this.list.clearItems();
        // Makes the next paint rebuild the row window from the now empty list.
        this.list.needsRebuild = true;
        if (refresh) {
            this.list.repaint();
            refresh();
        }
    }

    /** Empties the list, fills it again and repaints. */
    public void reloadItems()
    {
        if (this.list == null)
            return;
        // The selected position is kept across the reload and restored by item id. When the new
        // list is shorter than that position, the selection is not moved.
        int selected = this.list.selectedIndex;
        this.list.pauseScrolling();
        this.list.clearItems();
        loadItems(this.list);
        this.list.needsRebuild = true;
        if (selected < this.list.itemCount())
            this.list.scrollToItemId(this.list.getItemAt(selected).id);
        this.list.resumeScrolling();
        this.list.repaint();
        refresh();
    }

    /** Top of the content below the header. */
    public final int getTopY()
    {
        return getContentRect().y;
    }

    public final void setHeaderVisible(boolean visible)
    {
        this.headerVisible = visible;
    }

    public boolean handleKey(int key, boolean repeated)
    {
        if (super.handleKey(key, repeated))
            return true;
        if (this.list != null && this.list.handleKey(key, repeated)) {
            // The list has drawn itself into the screen buffer; refresh shows it.
            refresh();
            return true;
        }
        return false;
    }

    public boolean handlePointerDown(int x, int y)
    {
        if (super.handlePointerDown(x, y))
            return true;
        if (this.list == null || this.list.itemCount() == 0)
            return false;
        // The selection before the press is remembered because the press itself moves the focus;
        // pointer up compares it to tell a second tap from a first one.
        this.pressedIndex = this.list.selectedIndex;
        this.dragged = false;
        return this.list.onPointerPressed(x, y);
    }

    public boolean handlePointerDrag(int x, int y)
    {
        if (super.handlePointerDrag(x, y))
            return true;
        if (this.list != null && this.list.handlePointerDrag(x, y))
            this.dragged = true;
        // A drag is consumed even when the list does not scroll; dragged records only whether it
        // did.
        return true;
    }

    public boolean handlePointerUp(int x, int y)
    {
        if (super.handlePointerUp(x, y)) {
            // The list forgets the press, which also stops a drag scroller.
            if (this.list != null)
                this.list.clearPressed();
            return true;
        }
        if (this.list == null || this.list.pressPoint == null)
            return false;
        int before = this.pressedIndex;
        // Cleared here, so a later up without a fresh down never counts as a second tap.
        this.pressedIndex = -1;
        if (this.list.pointerReleased(x, y)) {
            // A second tap on the selected row acts as the select command.
            if (!this.dragged && before == this.list.selectedIndex && this.menu != null && this.menu.getBackCommand() != null) {
                onCommand(this.menu.getBackCommand());
                return true;
            }
            refresh();
            return true;
        }
        return false;
    }

    public void onPause()
    {
        // The list pauses before the screen pauses, and onResume resumes it only after the screen,
        // in the reverse order.
        if (this.list != null)
            this.list.pauseScrolling();
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        if (this.list != null)
            this.list.resumeScrolling();
    }
}
