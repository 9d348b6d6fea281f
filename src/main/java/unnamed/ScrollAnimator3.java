/*
 * Animates a list view's scroll toward its drag offset on the canvas, as a Runnable meant to run
 * on its own thread. Each frame waits 10 ms and moves a running offset halfway to view.dragOffset.
 * It splits that offset into whole rows and a pixel remainder, then clamps topIndex to the list
 * and repaints inside the view's clip. When BaseListView.shouldStop reports true, it settles the
 * offset to zero, repaints, restores the clip and clears scrollerStarted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

final class ScrollAnimator3 implements Runnable {
    private BaseListView view;
    private BaseListView target;

    public ScrollAnimator3(BaseListView view, BaseListView target) {
        this.view = view;
        this.target = target;
    }

    public final void run() {
        try {
            Graphics g = AppCanvas.getCanvasGraphics();
            ClipManager clip = new ClipManager(g);
            // Drawing is clipped to the view's area until restoreClip at the end.
            clip.clipTo(this.view.area);
            int frameOffset = 0;
            int rowHeight = BaseListView.itemHeight;

            // The row height comes from the target only when it is a PagedItemList; otherwise the
            // default is used.
            if (PagedItemList.class.isInstance(this.target)) {
                rowHeight = ((PagedItemList) this.target).rowHeight;
            }

            while (true) {
                ProgressTimer.pause(10);
                if (BaseListView.shouldStop(this.view)) {
                    break;
                }

                // move halfway toward the scroll target each frame
                frameOffset += (this.view.dragOffset - frameOffset) / 2.0F;
                // Example: frameOffset 75 and rowHeight 30 give 2 whole rows and a 15-pixel
                // remainder, so topIndex is targetRow minus 2.
                int scrollRowOffset = frameOffset / rowHeight;
                this.view.topIndex = BaseListView.targetRow(this.view) - scrollRowOffset;
                this.view.scrollOffset = frameOffset - scrollRowOffset * rowHeight;
                // Past either end, topIndex is clamped and the pixel remainder dropped.
                if (this.view.topIndex > this.view.filteredItems.size() - this.view.visibleRowCount) {
                    this.view.topIndex = this.view.filteredItems.size() - this.view.visibleRowCount;
                    this.view.scrollOffset = 0;
                } else if (this.view.topIndex < 0) {
                    this.view.topIndex = 0;
                    this.view.scrollOffset = 0;
                }

                // At the top with a positive remainder, or at the bottom with a negative one, the
                // frame is skipped without painting.
                if (this.view.topIndex == 0 && scrollRowOffset >= 0 && this.view.scrollOffset > 0
                        || this.view.topIndex + this.view.visibleRowCount == this.view.filteredItems.size()
                        && this.view.scrollOffset < 0) {
                    continue;
                }

                // Within the first row of movement, the previous row is pulled in so the remainder
                // shows it partly.
                if (this.view.topIndex > 0 && scrollRowOffset == 0 && frameOffset < rowHeight) {
                    --this.view.topIndex;
                    this.view.scrollOffset -= rowHeight;
                }
                this.view.updateVisibleRows();
                this.view.paint(g);
                AppCanvas.flushCanvas();
            }
            
            // Once stopping, the list is settled on a whole row and drawn one last time before the
            // clip is restored.
            this.view.scrollOffset = 0;
            this.view.updateVisibleRows();
            this.view.paint(g);
            clip.restoreClip();
            AppCanvas.flushCanvas();
            this.view.scrollerStarted = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
