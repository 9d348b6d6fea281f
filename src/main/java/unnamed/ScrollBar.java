package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;

/**
 * Vertical scroll bar at a list's edge: the background strip, the track (startImage) and a thumb
 * (endImage) covering position..extent of visibleSize.
 */
public class ScrollBar
{
    /** Bar width; equal to startWidth once MainScreen has loaded the images. */
    public static int width = 8;
    public static Image startImage;
    public static Image endImage;
    public static int startWidth;
    public static int endWidth;
    public static int trackColor = 0x808080;
    public static int thumbColor = 0xE0E0E0;

    public Rect bounds;
    protected Graphics graphics;
    protected Image background;
    public int position;
    public int extent;
    public int visibleSize;

    public ScrollBar(Graphics g, Rect rect)
    {
        this(g, rect, null);
    }

    public ScrollBar(Graphics g, Rect rect, Image background)
    {
        this.graphics = g;
        this.bounds = rect;
        this.background = background;
    }

    public Graphics getGraphics()
    {
        if (this.graphics != null)
            return this.graphics;
        return AppCanvas.getCanvasGraphics();
    }

    /**
     * Shows first..last out of total.
     */
    public void setRange(int first, int last, int total)
    {
        if (last > total)
            last = total;
        if (first < 0)
            first = 0;
        this.position = first;
        this.extent = last;
        this.visibleSize = total;
    }

    public void setRange(int first, int last, int total, int unused)
    {
        setRange(first, last, total);
    }

    public void setPosition(int x, int y)
    {
        if (this.bounds == null)
            return;
        this.bounds.x = x;
        this.bounds.y = y;
    }

    public boolean contains(int x, int y)
    {
        return this.bounds != null && this.bounds.contains(x, y);
    }

    public boolean handlePointer(int x, int y)
    {
        return contains(x, y);
    }

    public void paint(Graphics g)
    {
        if (this.bounds == null)
            return;
        Rect r = this.bounds;
        if (this.background != null)
            g.drawRegion(this.background, r.x, r.y, r.width, r.height, 0, r.x, r.y, 20);

        ClipManager clip = new ClipManager(g);
        clip.intersectClip(r.x, r.y, r.width, r.height);
        if (startImage != null)
            g.drawImage(startImage, r.x, r.y, 20);
        else {
            g.setColor(trackColor);
            g.fillRect(r.x + r.width / 2 - 1, r.y, 2, r.height);
        }

        if (this.visibleSize > 0 && this.extent - this.position < this.visibleSize) {
            int top = r.y + r.height * this.position / this.visibleSize;
            int h = r.height * (this.extent - this.position) / this.visibleSize;
            if (h < 10)
                h = 10;
            if (top + h > r.y + r.height)
                top = r.y + r.height - h;
            if (endImage != null && endImage.getHeight() >= h) {
                // The thumb image is stretched to the full height with 5 px caps; its top part and
                // its bottom cap are joined at the thumb's height.
                int w = endImage.getWidth();
                g.drawRegion(endImage, 0, 0, w, h - 5, 0, r.x, top, 20);
                g.drawRegion(endImage, 0, endImage.getHeight() - 5, w, 5, 0, r.x, top + h - 5, 20);
            } else {
                g.setColor(thumbColor);
                g.fillRect(r.x + 1, top, r.width - 2, h);
            }
        }
        clip.restoreClip();
    }

    public void repaint()
    {
        paint(getGraphics());
    }
}
