/*
 * Scrolls a text screen's list by key and pointer, but the base screen always gets each event
 * first: every handler calls super and acts on the list only when that call returns false.
 * layoutContent rebuilds the list through createContent. Painting, keys and pointers leave a null
 * list alone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the text screens: a ScrollList built by createContent over the content rect. Up and
 * down scroll it one page line, '#' and '*' one screen; a drag scrolls it.
 */
public abstract class ContentItem extends BufferedScreen
{
    protected ScrollList scrollList;

    public ContentItem(short[] title, byte flags)
    {
        super(title, true);
    }

    /** Builds scrollList. */
    protected abstract void createContent();

    protected void layoutContent()
    {
        createContent();
    }

    protected void paintContent(Graphics g)
    {
        if (this.scrollList != null)
            this.scrollList.paint(g);
    }

    public boolean handleKey(int key, boolean repeated)
    {
        if (super.handleKey(key, repeated))
            return true;
        if (this.scrollList == null)
            return false;
        // The four handled keys are consumed even when the list cannot move. Only an actual move
        // marks the screen visible and repaints it.
        boolean moved;
        switch (key) {
        case -1:
            moved = this.scrollList.scrollUp();
            break;
        case -2:
            moved = this.scrollList.scrollDown();
            break;
        case 35:
            moved = this.scrollList.scrollPageDown() > 0;
            break;
        // '*' steps up one line at a time, visibleCount times. For example, with visibleCount 5
        // and two lines above the top, the first two steps move and the last three do nothing, yet
        // moved stays true.
        case 42:
            moved = false;
            for (int i = 0; i < this.scrollList.visibleCount; i++)
                moved |= this.scrollList.scrollUp();
            break;
        default:
            return false;
        }
        if (moved) {
            this.visible = true;
            refresh();
        }
        return true;
    }

    public boolean handlePointerDown(int x, int y)
    {
        if (super.handlePointerDown(x, y))
            return true;
        return this.scrollList != null && this.scrollList.handlePointer(x, y);
    }

    public boolean handlePointerDrag(int x, int y)
    {
        if (super.handlePointerDrag(x, y))
            return true;
        if (this.scrollList != null)
            this.scrollList.pointerDragged(x, y);
        return true;
    }

    public boolean handlePointerUp(int x, int y)
    {
        if (super.handlePointerUp(x, y))
            return true;
        if (this.scrollList != null && this.scrollList.pointerReleased(x, y)) {
            this.visible = true;
            refresh();
            return true;
        }
        return false;
    }
}
