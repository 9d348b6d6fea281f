/*
 * Animates a DateWheel after a drag. Every 10 ms it eases the drawn offset toward the wheel's
 * dragDistance and redraws the wheel and arrow, until the wheel reports it is paused. It then
 * turns the final offset into whole item steps, moves selectedIndex by that many, wraps it into
 * the item range and draws the selected item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

final class ScrollAnimator4 implements Runnable {
    private final DateWheel scroller;
    
    ScrollAnimator4(DateWheel scroller) {
        this.scroller = scroller;
    }
    
    public final void run() {
        int offset = 0;
        Graphics graphics = AppCanvas.getCanvasGraphics();
        
        try {
            while (true) {
                ProgressTimer.pause(10);
                
                if (DateWheel.isPaused(this.scroller)) {
                    DateWheel.clearDragging(this.scroller, false);
                    break;
                }

                // Move halfway towards the drag distance on each step.
                offset = (int) (offset + ((float) this.scroller.dragDistance - offset) / 2.0F);
                DateWheel.drawWheelFor(this.scroller, graphics, offset);
                
                if (DateWheel.getArrowImage(this.scroller) != null) {
                    graphics.drawImage(DateWheel.getArrowImage(this.scroller), DateWheel.getWidth(this.scroller) / 2, DateWheel.getHeight(this.scroller) + 5, Graphics.BOTTOM | Graphics.HCENTER);
                }
                
                AppCanvas.flushCanvas();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        int remaining = offset;
        
        // Rounds to the nearest item: with item width 40, an offset of 85 steps back twice and
        // leaves 5, while an offset of 15 leaves the index unchanged.
        while (remaining > DateWheel.getItemWidth(this.scroller) - DateWheel.getItemWidth(this.scroller) / 2) {
            remaining -= DateWheel.getItemWidth(this.scroller);
            this.scroller.selectedIndex--;
        }
        
        while (remaining < -DateWheel.getItemWidth(this.scroller) + DateWheel.getItemWidth(this.scroller) / 2) {
            remaining += DateWheel.getItemWidth(this.scroller);
            this.scroller.selectedIndex++;
        }
        
        // Each wrap is applied once, so the index lands in range only when the steps moved less
        // than one full list length.
        if (this.scroller.selectedIndex < 0) {
            this.scroller.selectedIndex += DateWheel.getItems(this.scroller).size();
        }
        
        if (this.scroller.selectedIndex >= DateWheel.getItems(this.scroller).size()) {
            this.scroller.selectedIndex -= DateWheel.getItems(this.scroller).size();
        }
        
        this.scroller.refresh();
        this.scroller.drawItemAt(this.scroller.selectedIndex);
        AppCanvas.flushCanvas();
    }
}
