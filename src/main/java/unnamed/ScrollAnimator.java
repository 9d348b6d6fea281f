package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Animates a MenuList toward targetOffset until MenuList.isStopped reports the target stopped,
 * then clears the sub-row offset and resets running.
 */
final class ScrollAnimator implements Runnable
{
    private MenuList metrics;
    private final MenuList target;

    public ScrollAnimator(final MenuList ml, final MenuList desc)
    {
        target = ml;
        metrics = desc;
    }

    public final void run()
    {
        Graphics ag = AppCanvas.getCanvasGraphics();
        ClipManager clipper = new ClipManager(ag);
        clipper.clipTo(target.bounds);
        int offset = 0;
        int h = metrics.itemHeight;
        while (true) {
            ProgressTicker.pause(10);
            if (MenuList.isStopped(target)) {
                break;
            }
            // move halfway towards the target offset on every frame
            offset = (int) (offset + (target.targetOffset - offset) / 2.0f);
            // The pixel offset is split into whole rows and a leftover pixel offset within one
            // row.
            int topChanged = offset / h;
            target.topIndex = MenuList.getScrollPosition(target) - topChanged;
            target.subOffset = offset - topChanged * h;
            // topIndex stays between 0 and items.size() - visibleCount. A clamped value drops the
            // sub offset.
            if (target.topIndex > target.items.size() - target.visibleCount) {
                target.topIndex = target.items.size() - target.visibleCount;
                target.subOffset = 0;
            } else if (target.topIndex < 0) {
                target.topIndex = 0;
                target.subOffset = 0;
            }
            // No repaint when the list is already at an end and the motion would go past it.
            if (target.topIndex == 0 && topChanged >= 0 && target.subOffset > 0 || target.topIndex + target.visibleCount == target.items.size()
                    && target.subOffset < 0) {
                continue;
            }
            if (target.topIndex > 0 && topChanged == 0 && offset < h) {
                --target.topIndex;
                target.subOffset -= h;
            }
            target.paint(ag);
            AppCanvas.flushCanvas();
        }
        // Ends on a whole row, and the clip is restored before running is cleared.
        target.subOffset = 0;
        target.paint(ag);
        clipper.restoreClip();
        AppCanvas.flushCanvas();
        target.running = false;
    }
}
