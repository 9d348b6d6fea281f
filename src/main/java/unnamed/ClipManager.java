/*
 * Saves the clip of one Graphics, replaces it, and puts it back on request. setClipRect and
 * intersectClip both record the clip in force before they change it, and restoreClip sets that
 * recorded clip again. Only one level is kept, so a second change before restoring overwrites the
 * first saved clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ClipManager {
/* Private Instance Variables ***********************************************/

    private Graphics graphics;
    private int savedX;
    private int savedY;
    private int savedWidth;
    private int savedHeight;

    public ClipManager(Graphics g) {
        this.graphics = g;
    }

    public final boolean setClipRect(int x, int y, int width, int height) {
        // A zero width or height leaves both the clip and the saved values untouched and returns
        // false.
        if (width * height == 0) {
            return false;
        }
        savedX = graphics.getClipX();
        savedY = graphics.getClipY();
        savedWidth = graphics.getClipWidth();
        savedHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        return true;
    }

    public final boolean intersectClip(int x, int y, int width, int height) {
        savedX = graphics.getClipX();
        savedY = graphics.getClipY();
        savedWidth = graphics.getClipWidth();
        savedHeight = graphics.getClipHeight();
        // The saved clip is intersected with the request. clipTo then saves the same, still
        // unchanged clip again, so restoreClip returns to it.
        return clipTo(new Rect(savedX, savedY, savedWidth, savedHeight).intersection(x, y, width, height));
    }

    public final void restoreClip() {
        graphics.setClip(savedX, savedY, savedWidth, savedHeight);
    }

    public final boolean clipTo(Rect r) {
        return setClipRect(r.x, r.y, r.width, r.height);
    }
}
