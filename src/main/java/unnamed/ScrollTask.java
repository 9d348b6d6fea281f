package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Drag scroller of a ScrollList: each frame moves halfway toward the drag distance and shows the
 * page that many lines before (drag down) or after (drag up) the top page at the press, until
 * the list asks it to pause.
 */
final class ScrollTask implements Runnable {
    private final ScrollList list;

    ScrollTask(ScrollList list) {
        this.list = list;
    }

    public final void run() {
        float offset = 0;
        try {
            Graphics g = AppCanvas.getCanvasGraphics();
            // One line of movement takes one item height plus spacing in pixels.
            int step = this.list.getItemHeight() + this.list.spacing;
            while (!ScrollList.isPausing(this.list)) {
                ProgressTimer.pause(10);
                // Every 10 ms the offset moves halfway to the drag: a 40 px drag gives 20, 30, 35
                // and so on.
                offset += (ScrollList.getDragOffset(this.list) - offset) / 2.0F;
                // Only whole lines count; the fraction is kept in offset for later frames.
                int lines = (int) offset / step;
                int target = ScrollList.getSavedOffset(this.list) - lines;
                // Targets below 1 are raised to 1.
                if (target < 1) {
                    target = 1;
                }
                int current = this.list.getNextY();
                // Nothing is redrawn while the target line is unchanged.
                if (current == target) {
                    continue;
                }
                // Each loop stops early when the list cannot move further, so current may stay
                // short of target.
                while (current < target && this.list.scrollDown()) {
                    current++;
                }
                while (current > target && this.list.scrollUp()) {
                    current--;
                }
                if (ScrollList.hasBackgroundImage(this.list)) {
                    this.list.paintList(g, true);
                    AppCanvas.flushCanvas();
                } else {
                    // Without its own background the list is redrawn with the whole screen.
                    AppCanvas.refreshScreen();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a pause or an exception, so the list's scroll thread state is always
        // cleared.
        ScrollList.stopScrollThread(this.list, false);
    }
}
