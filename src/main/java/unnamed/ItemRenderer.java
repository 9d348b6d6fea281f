/*
 * Abstract drawing hook for a column list on a StateIO canvas.
 */
package unnamed;

import java.util.Vector;

public abstract class ItemRenderer {
    public abstract void drawList(StateIO canvas, int wW, int wH, Vector cols, boolean rtl);
}
