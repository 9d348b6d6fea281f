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
            clip.clipTo(this.view.bounds);
            int frameOffset = 0;
            int rowHeight = BaseListView.defaultRowHeight;

            // The row height comes from the target only when it is a ch; otherwise the default is
            // used.
            if ((BaseListView.chClass == null ? (BaseListView.chClass = BaseListView.loadClass("ch")) :
                    BaseListView.chClass).isInstance(this.target)) {
                ch gridView;
                rowHeight = (gridView = (ch) this.target).rowHeight;
            }

            while (true) {
                ThreadUtil.pause(10);
                if (BaseListView.shouldStop(this.view)) {
                    break;
                }

                // move halfway toward the scroll target each frame
                frameOffset += (this.view.scrollTarget - frameOffset) / 2.0F;
                int scrollRowOffset = frameOffset / rowHeight;
                this.view.topRow = BaseListView.targetRow(this.view) - scrollRowOffset;
                this.view.pixelOffset = frameOffset - scrollRowOffset * rowHeight;
                // Clamps to the first and last full page and drops the partial-row offset there.
                if (this.view.topRow > this.view.items.size() - this.view.visibleCount) {
                    this.view.topRow = this.view.items.size() - this.view.visibleCount;
                    this.view.pixelOffset = 0;
                } else if (this.view.topRow < 0) {
                    this.view.topRow = 0;
                    this.view.pixelOffset = 0;
                }

                // Frames that would pull past either end are skipped without redrawing.
                if (this.view.topRow == 0 && scrollRowOffset >= 0 && this.view.pixelOffset > 0
                        || this.view.topRow + this.view.visibleCount == this.view.items.size()
                        && this.view.pixelOffset < 0) {
                    continue;
                }

                // With a positive offset below one row, the previous row is shown and the offset
                // made negative so its top is still drawn.
                if (this.view.topRow > 0 && scrollRowOffset == 0 && frameOffset < rowHeight) {
                    --this.view.topRow;
                    this.view.pixelOffset -= rowHeight;
                }
                this.view.updateVisibleRows();
                this.view.drawList(g);
                AppCanvas.flushCanvas();
            }
            
            // When shouldStop ends the loop, the list is redrawn at an exact row, the clip
            // restored, and animating cleared.
            this.view.pixelOffset = 0;
            this.view.updateVisibleRows();
            this.view.drawList(g);
            clip.restoreClip();
            AppCanvas.flushCanvas();
            this.view.animating = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
