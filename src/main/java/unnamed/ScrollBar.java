/*
 * Draws a vertical scroll bar. Its look is shared by all instances through the static images,
 * widths and colours, while each instance holds its own rectangle and the range it shows. setRange
 * records the range, paint draws the background, track and thumb inside a clip, and repaint paints
 * to the given Graphics or, if there is none, to the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;

/**
 * Vertical scroll bar at a list's edge: the background strip, the track (trackImage) and a thumb
 * (thumbImage) covering position..end of total.
 */
public class ScrollBar
{
    /** Bar width; equal to trackWidth once MainScreen has loaded the images. */
    public static int width = 8;
    public static Image trackImage;
    public static Image thumbImage;
    public static int trackWidth;
    public static int thumbWidth;
    public static int trackColor = 0x808080;
    public static int thumbColor = 0xE0E0E0;

    public Rect bounds;
    protected Graphics graphics;
    protected Image background;
    public int position;
    public int end;
    public int total;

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
        // Without a Graphics from the constructor, drawing goes to the canvas.
        return AppCanvas.getCanvasGraphics();
    }

    /**
     * Shows first..last out of total.
     */
    public void setRange(int first, int last, int total)
    {
        // Only the ends are clamped; a first value above last is stored as given.
        if (last > total)
            last = total;
        if (first < 0)
            first = 0;
        this.position = first;
        this.end = last;
        this.total = total;
    }

    /**
     * The fourth argument is ignored.
     */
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
        // The background is read at the bar's own coordinates, so it must cover the same area as
        // the screen.
        if (this.background != null)
            g.drawRegion(this.background, r.x, r.y, r.width, r.height, 0, r.x, r.y, Graphics.TOP | Graphics.LEFT);

        ClipManager clip = new ClipManager(g);
        clip.intersectClip(r.x, r.y, r.width, r.height);
        if (trackImage != null)
            g.drawImage(trackImage, r.x, r.y, Graphics.TOP | Graphics.LEFT);
        else {
            g.setColor(trackColor);
            // Without a track image, a 2 px line is drawn down the middle of the bar.
            g.fillRect(r.x + r.width / 2 - 1, r.y, 2, r.height);
        }

        // There is no thumb when total is zero or the whole range is visible. Example: height 100,
        // total 50, position 10, end 20 gives a top of y+20 and a height of 20.
        if (this.total > 0 && this.end - this.position < this.total) {
            int top = r.y + r.height * this.position / this.total;
            int h = r.height * (this.end - this.position) / this.total;
            // The thumb is at least 10 px tall; if that pushes it past the bottom, the next check
            // moves it up.
            if (h < 10)
                h = 10;
            if (top + h > r.y + r.height)
                top = r.y + r.height - h;
            if (thumbImage != null && thumbImage.getHeight() >= h) {
                // The thumb image is stretched to the full height with 5 px caps; its top part and
                // its bottom cap are joined at the thumb's height.
                int w = thumbImage.getWidth();
                g.drawRegion(thumbImage, 0, 0, w, h - 5, 0, r.x, top, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(thumbImage, 0, thumbImage.getHeight() - 5, w, 5, 0, r.x, top + h - 5, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(thumbColor);
                // Fallback thumb, inset 1 px on each side.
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
