package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Base of every form item and list: a rectangle with an optional label, a focus flag and the
 * key/pointer hooks a container calls. Items are laid out by layoutBounds(x, w) and placed
 * vertically by setY(y); a container draws them with paintScrolled(g, y, dx).
 */
public class Bounds
{
    public Rect bounds;
    public short[] labelGlyphs;
    public int id;
    public boolean focusable = true;
    public boolean opaque = false;
    protected boolean active = false;
    protected boolean visible = false;
    protected Graphics graphics;

    public Bounds()
    {
    }

    public Bounds(short[] label)
    {
        this.labelGlyphs = label;
    }

    public Bounds(Rect rect)
    {
        this.bounds = rect;
    }

    /**
     * The graphics the item draws into: the owner's buffer when one was given, else the canvas.
     */
    public Graphics getGraphics()
    {
        if (this.graphics != null)
            return this.graphics;
        // Items given no graphics of their own draw straight to the canvas.
        return AppCanvas.getCanvasGraphics();
    }

    public void show()
    {
        this.active = true;
        this.visible = true;
    }

    public void hide()
    {
        this.active = false;
        this.visible = false;
    }

    public boolean isActive()
    {
        return this.active;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public boolean isEnabled()
    {
        return this.focusable;
    }

    /**
     * Whether the item has the focus; low-memory lists paint the focused row as a band.
     */
    public boolean isFocused()
    {
        // Focus is the same flag as active; show and hide always set active and visible together.
        return this.active;
    }

    /**
     * Returns true when the key was used. The base item uses no key.
     */
    public boolean onKeyPressed(int keyCode, boolean repeated)
    {
        return false;
    }

    public boolean onPointerPressed(int x, int y)
    {
        return false;
    }

    public boolean onPointerDragged(int x, int y)
    {
        return false;
    }

    public boolean onPointerReleased(int x, int y)
    {
        return false;
    }

    /**
     * The first call creates the bounds with the preferred height; later calls change only x and
     * width.
     */
    public void layoutBounds(int x, int width)
    {
        // The height is fixed by the first call; later changes to the preferred height are not
        // applied here.
        if (this.bounds == null)
            this.bounds = new Rect(x, 0, width, getPreferredHeight());
        else {
            this.bounds.x = x;
            this.bounds.width = width;
        }
    }

    /**
     * Places the item at y.
     */
    public void setY(int y)
    {
        // Placed before layout, the item gets x 0 and width 0 until layoutBounds runs.
        if (this.bounds == null)
            this.bounds = new Rect(0, y, 0, getPreferredHeight());
        else
            this.bounds.y = y;
    }

    public int getLineHeight()
    {
        // Before the item is laid out it reports the shared row height.
        if (this.bounds == null)
            return BaseListView.itemHeight;
        return this.bounds.height;
    }

    protected int getPreferredHeight()
    {
        return BaseListView.itemHeight;
    }

    public void paintScreen(Graphics g)
    {
    }

    /**
     * Draws the item with its top at y and shifted left by dx; the stored x is kept.
     */
    public void paintScrolled(Graphics g, int y, int dx)
    {
        if (this.bounds == null)
            return;
        // The y stays stored, but x is put back. For example, x 40 with dx 10 draws at 30, then x
        // returns to 40.
        this.bounds.y = y;
        this.bounds.x -= dx;
        paintScreen(g);
        this.bounds.x += dx;
    }

    public void paint()
    {
        paintScreen(getGraphics());
    }

    /**
     * Repaints the item where it stands and shows the change.
     */
    public void refreshContent()
    {
        // An item that was never laid out is not drawn.
        if (this.bounds == null)
            return;
        paintScreen(getGraphics());
        AppCanvas.flushCanvas();
    }
}
