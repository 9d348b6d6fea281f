/*
 * Steps every 10 ms, turning an eased pixel offset into a top row plus sub-row offset of a
 * BaseListView and repainting it inside its area clip; metrics supplies only the row height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Animates a BaseListView toward dragOffset until BaseListView.shouldStop reports the target stopped,
 * then clears the sub-row offset and resets scrollerStarted.
 */
final class ScrollAnimator implements Runnable
{
    private BaseListView metrics;
    private final BaseListView target;

    public ScrollAnimator(final BaseListView target, final BaseListView metrics)
    {
        this.target = target;
        this.metrics = metrics;
    }

    public final void run()
    {
        Graphics ag = AppCanvas.getCanvasGraphics();
        ClipManager clipper = new ClipManager(ag);
        clipper.clipTo(target.area);
        int offset = 0;
        int h = metrics.rowHeight;
        while (true) {
            ProgressTimer.pause(10);
            if (BaseListView.shouldStop(target)) {
                break;
            }
            // move halfway towards the target offset on every frame
            offset = (int) (offset + (target.dragOffset - offset) / 2.0f);
            // With row height 20 and offset 35, topChanged is 1, so topIndex sits one row above
            // targetRow and scrollOffset is 15.
            int topChanged = offset / h;
            target.topIndex = BaseListView.targetRow(target) - topChanged;
            target.scrollOffset = offset - topChanged * h;
            // Keeps topIndex within 0 to size minus visibleRowCount, dropping the sub-row offset
            // at either end.
            if (target.topIndex > target.filteredItems.size() - target.visibleRowCount) {
                target.topIndex = target.filteredItems.size() - target.visibleRowCount;
                target.scrollOffset = 0;
            } else if (target.topIndex < 0) {
                target.topIndex = 0;
                target.scrollOffset = 0;
            }
            // A pull past the first or last row skips painting for this frame while the loop keeps
            // running.
            if (target.topIndex == 0 && topChanged >= 0 && target.scrollOffset > 0 || target.topIndex + target.visibleRowCount == target.filteredItems.size()
                    && target.scrollOffset < 0) {
                continue;
            }
            // Offset 12 with row height 20 becomes one row higher with scrollOffset -8.
            if (target.topIndex > 0 && topChanged == 0 && offset < h) {
                --target.topIndex;
                target.scrollOffset -= h;
            }
            target.paint(ag);
            AppCanvas.flushCanvas();
        }
        target.scrollOffset = 0;
        target.paint(ag);
        clipper.restoreClip();
        AppCanvas.flushCanvas();
        target.scrollerStarted = false;
    }
}
