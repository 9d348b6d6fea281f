/*
 * A mutable integer rectangle with hit testing, intersection, growing and shrinking. It also has
 * helpers that fill it, outline it, or copy the matching region of an image to its own position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Rect {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(Rect other) {
		x = other.x;
		y = other.y;
		width = other.width;
		height = other.height;
	}

	public final String toString() {
		return new StringBuffer()
				.append("x:").append(x)
				.append(", y:").append(y)
				.append(", width:").append(width)
				.append(", height:").append(height)
				.toString();
	}
	
	/**
	 * All four edges count as inside, so Rect(0, 0, 10, 10) contains (10, 10).
	 */
	public final boolean contains(int x, int y) {
        if (x < this.x || x > this.x + this.width
        || y < this.y || y > this.y + this.height) {
            return false;
        }
        return true;
    }

	public final Rect intersection(int rx, int ry, int rw, int rh) {
		// Rectangles that only touch at an edge do not overlap and give an empty Rect at the
		// origin. Example: (0,0,10,10) with (5,5,10,10) gives (5,5,5,5).
		if (rx < this.x + this.width && this.x < rx + rw && ry < this.y + this.height && this.y < ry + rh) {
            int x1 = Math.max(rx, this.x);
            int x2 = Math.min(rx + rw, this.x + this.width);
            int y1 = Math.max(ry, this.y);
            int y2 = Math.min(ry + rh, this.y + this.height);
            return new Rect(x1, y1, x2 - x1, y2 - y1);
        }
        return new Rect(0, 0, 0, 0);
	}

	/**
	 * Each side moves out by amount, so width and height grow by twice that; deflate does the
	 * reverse.
	 */
	public final void inflate(int amount) {
        x -= amount; width += amount * 2;
        y -= amount; height += amount * 2;
    }

	public final void fill(Graphics g) {
		g.fillRect(x, y, width, height);
	}

	public final void drawBorder(Graphics g) {
		// drawRect covers width + 1 pixels, so subtracting one keeps the outline inside width by
		// height.
		g.drawRect(x, y, width - 1, height - 1);
	}

	public final void drawImageClip(Graphics g, Image img) {
        int x = this.x, w = width, y = this.y, h = height;
        if (x < 0) { w += x; x = 0; }
        if (y < 0) { h += y; y = 0; }
        // A negative origin is clipped to 0 with the size reduced to match. The image region is
        // drawn at the same screen position, anchored top-left.
        g.drawRegion(img, x, y, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

	public final void deflate(int n) {
        x += n; width -= n * 2;
        y += n; height -= n * 2;
    }

	/**
	 * right and bottom are one past the last covered pixel.
	 */
	public final int right() {
		return x + width;
	}

	public final int bottom() {
		return y + height;
	}

}
