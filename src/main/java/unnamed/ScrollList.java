/*
 * A scrolling list of text entries that paints its rows into a graphics context, with an optional
 * action bar and scroll bar selected by layoutFlags. fillItems builds up to visibleCount entries.
 * Once all of them exist, createOverlay adds the bars, and adding a scroll bar rebuilds the
 * entries in a narrower width. A touch records its start point, and a vertical drag of more than
 * 14 pixels starts a ScrollTask thread. A later press or release raises the pausing flag, waits
 * until scrollThreadRunning is cleared, and repaints from the top. The static accessors expose
 * this private scroll state to other code in the package.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public final class ScrollList extends ScrollableList {

   private Image backgroundImage;
   /**
    * Bit mask read by createOverlay. It starts at 2, so by default only the action bar is added.
    */
   private int layoutFlags;
   private int counter;
   private ScrollBar scrollBar;
   private boolean drawOverlay;
   /**
    * Set by createOverlay; until then a touch is passed on without recording a drag start.
    */
   private boolean overlayReady;
   /**
    * Touch point stored as a pair with major holding x and minor holding y; pointerDragged
    * measures vertical travel against minor.
    */
   private PersianCalendar touchStart;
   private float dragOffset;
   /**
    * Vertical shift in pixels added to every entry's row position; paintList draws the scroll bar
    * only while it is 0.
    */
   protected int scrollOffset;

   /**
    * getNextY captured at the moment of the touch.
    */
   private int savedOffset;
   private boolean pausing;
   /**
    * True from the drag that starts a ScrollTask until stopScrollThread clears it, which keeps a
    * second thread from starting.
    */
   private boolean scrollThreadRunning;

   public ScrollList(Graphics buffer, Rect bounds, short[] items, ListRenderer renderer, int type, boolean append, Image backgroundImage) {
      super(buffer, bounds, items, renderer, type, append);

      this.layoutFlags = 2;
      this.counter = 0;
      this.scrollBar = null;
      this.drawOverlay = true;
      this.backgroundImage = backgroundImage;

   }

   /**
    * createItem is called until visibleCount entries are held, and a null result ends the method
    * early. The overlay is therefore created only when every row was filled. When createOverlay
    * rebuilds the entries it calls back here, and the recursion ends because the scroll bar then
    * already exists.
    */
   protected final void fillItems() {
      StateIO entry = null;
      for (int i = 0; i < visibleCount; i++) {
         entry = createItem();
         if (entry == null) {
            return;
         }
         screens.addElement(entry);
      }

      if (entry != null && scrollCompletionOverlay == null) {
         createOverlay();
      }
   }

   public final void repaintAll() {
      paintList(getListGraphics(), true);
   }

   public final void paint(Graphics g) {
      paintList(g, true);
   }

   /**
    * Repaints the entries without erasing behind them.
    */
   public final void paintContent(boolean showEntries) {
      paintList(getListGraphics(), false);
   }

   /**
    * Entries sit one row plus spacing apart, moved by scrollOffset. Painting stops at the first
    * entry whose top is below the bounds, and entries wholly above the top are skipped.
    */
   public final void paintList(Graphics g, boolean eraseBackground) {
      if (!initialized) {
         layout();
      }

      // A missing background handler is replaced by the shared no-op instance so each entry's draw
      // call receives one.
      if (this.background == null) {
         this.background = NoopHandler.getInstance();
      }

      int scaledHeight = this.getItemHeight();

      int y;
      StateIO entry;
      // A list given no background image leaves the erasing to the screen's own repaint.
      if (eraseBackground && backgroundImage != null) {
         g.drawRegion(backgroundImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
      }

      for (int i = 0; i < this.screens.size(); i++) {
         entry = (StateIO) this.screens.elementAt(i);
         if (entry != null) {
            // With padding 2, row height 20, spacing 4 and offset -30, entry 3 lands at bounds.y +
            // 2 + 72 - 30 = bounds.y + 44.
            y = this.bounds.y + this.padding + i * (scaledHeight + this.spacing) + this.scrollOffset;
            if (y > this.bounds.bottom()) {
               break;
            }

            if (y > this.bounds.y - scaledHeight) {
               entry.graphics = g;
               // The x passed is the right edge of the list less its padding.
               entry.draw(this.background, y, this.bounds.x + this.bounds.width - this.padding, null);
            }
         }
      }

      // Because this requires a zero offset, paintOverlay's shifted painting never draws the
      // scroll bar.
      if (scrollOffset == 0 && this.drawOverlay && (this.scrollCompletionOverlay != null || this.scrollBar != null)) {
         this.paintScrollBar(g);
      }
   }

   /**
    * Renders every entry into an off-screen image, without scroll offset and without skipping rows
    * outside the bounds.
    */
   public final void paint(Image dst) {
      if (!this.initialized) {
         layout();
      }

      if (this.background == null) {
         this.background = NoopHandler.getInstance();
      }

      Graphics g = dst.getGraphics();

      StateIO entry;

      // Paint at the origin of the image, then restore the bounds.
      Rect savedBounds = new Rect(this.bounds);
      this.bounds.x = 0;
      this.bounds.y = 0;

      int itemHeight = this.getItemHeight();
      // With a scroll bar present, the background is copied only to the right of a strip one bar
      // wide.
      if (this.scrollBar != null) {
         g.drawRegion(backgroundImage, this.bounds.x + ScrollBar.width, this.bounds.y, this.bounds.width - ScrollBar.width, this.bounds.height, 0, this.bounds.x + ScrollBar.width, this.bounds.y, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawRegion(backgroundImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
      }

      for (int i = 0; i < this.screens.size(); i++) {
         entry = (StateIO) this.screens.elementAt(i);
         if (entry != null) {
            entry.graphics = g;
            entry.draw(this.background, this.bounds.y + this.padding + i * (itemHeight + this.spacing), this.bounds.x + this.bounds.width - this.padding, null);
         }
      }

      if (this.scrollCompletionOverlay != null || this.scrollBar != null) {
         this.paintScrollBar(g);
      }

      this.bounds = savedBounds;
   }

   /**
    * At least one entry must exist, since the first and last are read. Only the scroll bar is
    * drawn here, and its range runs from the first entry's start to the last entry's end together
    * with the row gap.
    */
   private void paintScrollBar(Graphics g) {
      if (this.scrollCompletionOverlay == null && this.scrollBar == null) {
         return;
      }

      StateIO firstEntry = (StateIO) this.screens.firstElement();
      StateIO lastEntry = (StateIO) this.screens.lastElement();

      if (this.scrollBar != null) {
         int x = this.scrollBar.bounds.x;
         int y = this.scrollBar.bounds.y;

         // With a left-to-right font the bar moves to the right edge of the list.
         if (isLeftToRight(firstEntry.font)) {
            x = this.bounds.x + this.bounds.width - ScrollBar.width;
         }

         this.scrollBar.setRange(firstEntry.start, lastEntry.end, this.getRowGap());
         this.scrollBar.paint(g);
         this.scrollBar.setPosition(x, y);
      }
   }

   protected final void createOverlay() {
      int x;
      int height;

      // The list counts as ready for touches even when no flags are set and no bars are added.
      this.overlayReady = true;
      if (this.layoutFlags == 0) {
         return;
      }

      // Bit 2 adds the action bar, bit 1 the scroll bar.
      if ((this.layoutFlags & 2) == 2) {
         this.scrollCompletionOverlay = new ActionBarComponent(this, getListGraphics());
      }

      // The scroll bar is built only once, and that keeps the fillItems call below from rebuilding
      // the entries again.
      if ((this.layoutFlags & 1) == 1 && this.scrollBar == null) {
         height = this.bounds.height;
         x = this.bounds.x;

         StateIO firstEntry = (StateIO) this.screens.firstElement();
         if (isLeftToRight(firstEntry.font)) {
            x = this.bounds.x + this.bounds.width - ScrollBar.width;
         }

         Rect scrollBarRect = new Rect(x, this.bounds.y, ScrollBar.width, height);
         this.scrollBar = new ScrollBar(getListGraphics(), scrollBarRect, backgroundImage);

         // Rebuild the entries in the width left beside the scroll bar.
         this.screens.removeAllElements();
         // For example, width 240, padding 5 and bar width 8 leave 240 - 10 - 8 = 222 pixels for
         // text.
         this.renderer.reset(this.bounds.width - (this.padding * 2) - ScrollBar.width);
         this.renderer.rewind();
         this.fillItems();
      }
   }

   public final boolean handlePointer(int x, int y) {
      // Any running scroll is stopped first. The press point and getNextY are then recorded for a
      // possible drag before the base class handles the press.
      this.fillFromTop();
      if (this.overlayReady) {
         this.touchStart = new PersianCalendar(x, y);
         this.savedOffset = this.getNextY();
      }
      return super.handlePointer(x, y);
   }

   public final void pointerDragged(int x, int y) {
      if (this.touchStart == null) {
         return;
      }
      // Vertical moves of 14 pixels or less count as taps. Beyond that, every drag event updates
      // the offset, and only the first one starts the thread.
      if (Math.abs(this.touchStart.minor - y) > 14) {
         this.dragOffset = y - this.touchStart.minor;
         if (!this.scrollThreadRunning) {
            this.scrollThreadRunning = true;
            (new Thread(new ScrollTask(this))).start();
         }
      }
   }

   public final boolean pointerReleased(int x, int y) {
      // Any running scroll is stopped, and the release is always reported as handled.
      this.fillFromTop();
      return true;
   }

   public final void disableLayout(int bitmask) {
      // All layout flags are cleared, so a later createOverlay marks the list ready but adds no
      // bars.
      this.layoutFlags = 0;
   }

   // Waits for the scroll thread to stop, then repaints from the top.
   private void fillFromTop() {
      if (!this.scrollThreadRunning) {
         return;
      }
      // Raising pausing asks the thread to finish, and the loop polls every 10 ms until
      // scrollThreadRunning is cleared.
      this.pausing = true;
      while (scrollThreadRunning) {
         ProgressTimer.pause(10);
      }
      this.pausing = false;

      this.scrollOffset = 0;

      // On low memory, or with no background image to erase with, the whole screen is refreshed
      // instead of repainting the list directly.
      if (Application.hasLowMemory || backgroundImage == null) {
         AppCanvas.refreshScreen();
         return;
      }

      // Otherwise the list paints straight onto the canvas, erasing with its background image, and
      // then flushes the canvas.
      Graphics g = AppCanvas.getCanvasGraphics();
      this.paintList(g, true);
      AppCanvas.flushCanvas();
   }

   public final void paintOverlay(Graphics g, int y, int gap) {
      // A list at bounds.y 40 painted for y 25 gets offset -15. The offset goes back to 0
      // afterwards so later paints are unshifted.
      this.scrollOffset = y - this.bounds.y;
      this.paintList(g, false);
      this.scrollOffset = 0;
   }

   /**
    * No left-to-right font class exists in this build, so every font is right to left.
    */
   private static boolean isLeftToRight(ListRenderer font) {
      return false;
   }

   /**
    * Package-level accessors to the private scroll state.
    */
   static boolean hasBackgroundImage(ScrollList list) {
      return list.backgroundImage != null;
   }

   static boolean isPausing(ScrollList list) {
      return list.pausing;
   }

   static float getDragOffset(ScrollList list) {
      return list.dragOffset;
   }

   static int getSavedOffset(ScrollList list) {
      return list.savedOffset;
   }

   static boolean stopScrollThread(ScrollList list, boolean scrollThreadRunning) {
      // Clearing the flag ends the wait in fillFromTop; the method returns false.
      return list.scrollThreadRunning = false;
   }
}
