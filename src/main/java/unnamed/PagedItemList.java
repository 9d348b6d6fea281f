/*
 * Shows ListItem2 rows in a fixed rectangle, one visibleRowCount-sized window at a time. allItems
 * keeps every item and filteredItems keeps the subset matching the search text; visibleRows holds
 * the rows on screen. Key and pointer input move selectedIndex and topIndex, and a two-row buffer
 * animates moves that stay inside the window. After most moves a worker thread runs run(), which
 * may start a DelayedAction and then scrolls an overlong selected row until the selection changes.
 * Input handlers call waitForWorker first, which raises pauseRequested and spins until
 * workerRunning and updaterRunning are both clear.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

public class PagedItemList extends BaseListView implements Runnable, ActionListener
{
  /**
   * Copied into each item by addItem, so setSelectable only affects items added after it is
   * called.
   */
  private boolean selectable;
  public static int indicatorColor;
  public static boolean coverOnTop;
  public int rowHeight;
  public static int rowColor;
  public static int dividerColor;
  public static int minRowHeight;
  /**
   * Unfiltered items in insertion order; applyFilter rebuilds filteredItems from this, and
   * getItemAt indexes it rather than the filtered list.
   */
  private Vector allItems;
  public static int fillColor;
  /**
   * Only the first drawnRows entries are current; later slots may still hold rows from an earlier
   * window.
   */
  protected ListItem2[] visibleRows;
  protected ListRenderer rowFont;
  private boolean searchEnabled;
  protected String filterText;
  protected TextField searchBox;
  /**
   * Polled by every wait loop in animateSelection, which returns as soon as it is set.
   */
  private boolean pauseRequested;
  /**
   * Read by helper threads through isSuspended.
   */
  private boolean suspended;
  /**
   * Set before each worker thread starts and cleared at the end of run(); waitForWorker spins on
   * it.
   */
  private boolean workerRunning;
  private boolean updaterRunning;
  private boolean itemsChanged;
  /**
   * Bit 0x2 asks for the action-bar indicator and bit 0x1 for the scroll bar; the default 2 gives
   * only the indicator.
   */
  private int layoutFlags;
  private int pendingCount;
  private Image coverImage;
  private boolean overlaysEnabled;
  protected boolean loading;
  protected boolean filterActive;
  public static boolean debugMode;

  public PagedItemList(Graphics g, Rect bounds, ListRenderer rowFont, Image img, Image small, Image cover)
  {
    super(g, bounds, img, small);
    this.selectable = false;
    this.searchEnabled = false;
    this.filterText = "";
    this.pauseRequested = false;
    this.suspended = false;
    this.workerRunning = false;
    this.updaterRunning = false;
    this.itemsChanged = false;
    this.layoutFlags = 2;
    this.pendingCount = 0;
    this.overlaysEnabled = true;
    this.loading = false;
    this.filterActive = false;
    this.coverImage = cover;
    this.rowFont = rowFont;
    // Row height is the larger of the font height and either minRowHeight (low memory) or the
    // small image height, e.g. image 20 px and font 16 px give 20.
    if (Application.hasLowMemory)
      this.rowHeight = Math.max(minRowHeight, this.rowFont.height);
    else
      this.rowHeight = Math.max(small.getHeight(), this.rowFont.height);
    // Whole rows only: a 210 px area with 20 px rows gives 10 rows, and the leftover 10 px stay
    // unused.
    visibleRowCount = (bounds.height / this.rowHeight);
    this.visibleRows = new ListItem2[visibleRowCount];
    this.allItems = new Vector();

    // Two rows tall because slideRows composes the row being left and the row being entered into
    // it together.
    if (img != null)
      this.buffer = Image.createImage(bounds.width, this.rowHeight * 2);
  }

  public final void addItem(ListItem2 item) {
    // The item takes the list's font, selectable and changed flags before prepare(), so those
    // settings must be made before items are added.
    item.setRowStyle(this.rowFont);
    item.setSelectable(this.selectable);
    item.setDirty(this.itemsChanged);
    item.prepare();
    this.allItems.addElement(item);
    this.filteredItems.addElement(item);
    // The window itself is rebuilt lazily on the next paint.
    this.needsRebuild = true;
  }

  protected final void updateVisibleRows()
  {
    // Overlays are created only once, the first time the filtered list no longer fits the window,
    // and never on low-memory devices.
    if ((this.filteredItems.size() > visibleRowCount) && (this.indicator == null) && (!Application.hasLowMemory))
    {
      if ((this.layoutFlags & 0x2) == 2)
        this.indicator = new ActionBarComponent(this, getGraphics());
      if (((this.layoutFlags & 0x1) == 1) && (this.scrollBar == null)) {
        int h = this.area.height;

        this.scrollBar = new ScrollBar(getGraphics(), new Rect(this.area.x, this.area.y, ScrollBar.width, h), this.backgroundImage);
      }
    }

    // Copies up to visibleRowCount rows from topIndex on, e.g. 12 items, topIndex 5 and 10 rows
    // give drawnRows 7.
    drawnRows = 0;
    int offset = this.topIndex;
    while ((this.drawnRows < visibleRowCount) && (offset < this.filteredItems.size())) {
      ListItem2 row = (ListItem2)this.filteredItems.elementAt(offset);
      this.visibleRows[this.drawnRows] = row; drawnRows += 1; offset++;
    }
    this.needsRebuild = false;
  }

  public final void setSelectable(boolean enabled) {
    this.selectable = enabled;
  }

  public void paint(Graphics g)
  {
    try {
      if (this.needsRebuild)
        updateVisibleRows();
      // Restoring the background first wipes the previous rows, since rows are drawn without
      // clearing their own area.
      g.drawRegion(this.backgroundImage, this.area.x, this.area.y, this.area.width, this.area.height, 0, this.area.x, this.area.y, Graphics.TOP | Graphics.LEFT);
      // A nonzero drag offset shifts area.y for this paint only; it is undone further down, and
      // overlays are skipped while dragging.
      boolean scrolling = this.scrollOffset != 0;

      if (this.drawnRows == 0) {
        // With no rows, only the loading line built from 16 samples is drawn, and only while
        // loading is set.
        if (this.loading)
        {
          short[] samples = DataProvider.instance.readSamples(16);
          this.rowFont.setColor(indicatorColor);
          this.rowFont.drawLine(g, this.area.y + 10, this.area.x + this.area.width / 2, samples);
        }
      }
      else
      {
        if (scrolling) {
          this.area.y += this.scrollOffset;
        }

        // coverOnTop decides whether the selection cover goes under the rows or over them;
        // altCoverImage replaces it when a scroll bar takes the left column.
        if (!coverOnTop)
        {
          // Cover y is the selected row's slot, e.g. selected 7, top 5 and 20 px rows give area.y
          // + 40.
          if (this.scrollBar == null)
            g.drawImage(this.coverImage, this.area.x + this.area.width, this.area.y + (this.selectedIndex - this.topIndex) * this.rowHeight, Graphics.TOP | Graphics.RIGHT);
          else {
            g.drawImage(this.altCoverImage, this.area.x + this.area.width, this.area.y + (this.selectedIndex - this.topIndex) * this.rowHeight, Graphics.TOP | Graphics.RIGHT);
          }
        }

        for (int i = 0; i < this.drawnRows; i++) {
          ListItem2 row = this.visibleRows[i];
          // Rows are clipped to the area as it was before the drag shift, so rows moved past an
          // edge are cut off there.
          row.draw(g, rowColor, this.area.x + this.area.width, this.area.x, this.area.y + i * this.rowHeight, 0, this.area.y - this.scrollOffset, this.area.bottom() - this.scrollOffset, this.rowHeight);
        }

        if (coverOnTop)
        {
          if (this.scrollBar == null)
            g.drawImage(this.coverImage, this.area.x + this.area.width, this.area.y + (this.selectedIndex - this.topIndex) * this.rowHeight, Graphics.TOP | Graphics.RIGHT);
          else {
            g.drawImage(this.altCoverImage, this.area.x + this.area.width, this.area.y + (this.selectedIndex - this.topIndex) * this.rowHeight, Graphics.TOP | Graphics.RIGHT);
          }

        }

        if (scrolling)
          this.area.y -= this.scrollOffset;
        else {
          drawOverlays(g);
        }
      }

      // The search box is painted whenever filtering is on or any filter text exists.
      if (((this.filterActive) || (this.filterText.length() > 0)) && (this.searchBox != null))
        this.searchBox.paintScreen(g);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected final void drawOverlays(Graphics g) {
    // Nothing is drawn when overlays are turned off, or when neither overlay exists.
    if ((!this.overlaysEnabled) || ((this.indicator == null) && (this.scrollBar == null)))
      return;
    if (this.scrollBar != null) {
      int bx = this.scrollBar.bounds.x;
      int by = this.scrollBar.bounds.y;
      // Range is recomputed on every draw, since topIndex and the filtered size change with
      // scrolling and filtering.
      this.scrollBar.setRange(this.topIndex, this.topIndex + visibleRowCount, this.filteredItems.size());
      this.scrollBar.paint(g);
      this.scrollBar.setPosition(bx, by);
    }

    // The indicator is drawn only while no filter text is set.
    if ((this.indicator != null) && (this.filterText.length() == 0))
    {
      this.indicator.setRange(this.topIndex, this.topIndex + visibleRowCount, this.filteredItems.size(), 0);

      this.indicator.paint(g);
    }
  }

  public void scrollDown(boolean shift)
  {
    if (this.filteredItems.size() == 0)
      return;
    // While the selection is above the last visible slot, only the selection moves, with an
    // animated slide.
    if (this.selectedIndex - this.topIndex < visibleRowCount - 1)
    {
      slideRows(shift, 2);
      return;
    }

    // From the last item the selection wraps to the first and the window is rebuilt.
    if (this.selectedIndex == this.filteredItems.size() - 1)
    {
      this.topIndex = 0;
      this.selectedIndex = 0;
      updateVisibleRows();
      // refreshEnabled is cleared by the jump and search loops so that each step does no drawing.
      if (this.refreshEnabled) {
        repaint();
        AppCanvas.flushCanvas();
      }
      return;
    }

    // Otherwise the window advances by one: rows shift up one slot and the new item fills the
    // last, e.g. 10 rows, top 0, selected 9 gives top 1, selected 10.
    this.selectedIndex += 1; this.topIndex += 1;
    int i = 0;
    while (i < visibleRowCount - 1) {
      this.visibleRows[i] = this.visibleRows[(i + 1)]; i++;
    }
    this.visibleRows[(visibleRowCount - 1)] = ((ListItem2)this.filteredItems.elementAt(this.selectedIndex));

    if (this.refreshEnabled) {
      repaint();
      AppCanvas.flushCanvas();
    }
  }

  public void scrollUp(boolean shift)
  {
    if (this.filteredItems.size() == 0)
      return;
    // While the selection is below the top visible slot, only the selection moves, with an
    // animated slide.
    if (this.selectedIndex > this.topIndex)
    {
      slideRows(shift, 1);
      return;
    }

    if (this.selectedIndex == 0)
    {
      // Wrapping to the end shows the last page, clamped to 0 when the list is shorter than the
      // window, e.g. 4 items and 10 rows give top 0, selected 3.
      this.topIndex = (this.filteredItems.size() - visibleRowCount);
      if (this.topIndex < 0) {
        this.topIndex = 0;
      }
      this.selectedIndex = (this.filteredItems.size() - 1);
      updateVisibleRows();
      if (this.refreshEnabled) {
        repaint();
        AppCanvas.flushCanvas();
      }
      return;
    }

    // Otherwise the window moves back one: rows shift down one slot and the newly selected item
    // fills slot 0.
    this.selectedIndex -= 1; this.topIndex -= 1;
    int i = visibleRowCount - 1;
    while (i > 0) {
      this.visibleRows[i] = this.visibleRows[(i - 1)]; i--;
    }
    this.visibleRows[0] = ((ListItem2)this.filteredItems.elementAt(this.selectedIndex));

    if (this.refreshEnabled) {
      repaint();
      AppCanvas.flushCanvas();
    }
  }

  // Animates the selection moving one row up (direction 1) or down (direction 2).
  private void slideRows(boolean shift, int direction) {
    // Draws into a buffer that holds two rows, then copies it to the canvas; the scroll bar column
    // is skipped by starting the copy at offset.
    Graphics bufferGraphics = this.buffer.getGraphics();
    int offset = this.scrollBar == null ? 0 : ScrollBar.width;
    int xPos = this.area.x + offset;
    int yPos;
    switch (direction)
    {
    case 1:
      // With refresh off the index changes without any drawing.
      if (!this.refreshEnabled) {
        this.selectedIndex -= 1;
        break;
      }
      // yPos is the row above the selection; the buffer gets that row at y 0 and the selected row
      // at y rowHeight over their background.
      yPos = this.area.y + (this.selectedIndex - this.topIndex - 1) * this.rowHeight;
      bufferGraphics.drawRegion(this.backgroundImage, this.area.x, yPos, this.area.width, 2 * this.rowHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);

      if (!coverOnTop)
      {
        if (this.scrollBar == null)
          bufferGraphics.drawImage(this.coverImage, this.area.width, 0, Graphics.TOP | Graphics.RIGHT);
        else {
          bufferGraphics.drawImage(this.altCoverImage, this.area.width, 0, Graphics.TOP | Graphics.RIGHT);
        }
      }

      ((ListItem2)this.filteredItems.elementAt(this.selectedIndex - 1)).draw(bufferGraphics, rowColor, this.area.width, 0, 0, 0, 0, this.buffer.getHeight(), this.rowHeight);

      ((ListItem2)this.filteredItems.elementAt(this.selectedIndex)).draw(bufferGraphics, rowColor, this.area.width, 0, this.rowHeight, 0, 0, this.buffer.getHeight(), this.rowHeight);

      Graphics g = AppCanvas.getCanvasGraphics();
      int srcOffset;
      if (coverOnTop)
      {
        // The slide lasts 150 ms with shift and 100 ms without; the cover is drawn at yPos +
        // rowHeight - ticker.value, moving from the selected row toward the row above as the value
        // grows.
        ProgressTimer ticker = new ProgressTimer(shift ? 150 : 100, this.rowHeight);

        while (ticker.running) {
          ticker.update();
          srcOffset = this.buffer.getWidth();
          g.drawRegion(this.buffer, offset, 0, srcOffset - offset, this.buffer.getHeight(), 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);

          if (this.scrollBar == null)
            g.drawImage(this.coverImage, this.area.x + this.area.width, yPos + this.rowHeight - ticker.value, Graphics.TOP | Graphics.RIGHT);
          else {
            g.drawImage(this.altCoverImage, this.area.x + this.area.width, yPos + this.rowHeight - ticker.value, Graphics.TOP | Graphics.RIGHT);
          }

          AppCanvas.flushCanvas();
        }
      }

      // The last frame goes through the list's own graphics so it stays in place after the
      // animation.
      getGraphics().drawImage(this.buffer, this.area.x, yPos, Graphics.TOP | Graphics.LEFT);

      if (coverOnTop) {
        if (this.scrollBar == null)
          getGraphics().drawImage(this.coverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
        else {
          getGraphics().drawImage(this.altCoverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
        }

      }

      drawOverlays(getGraphics());
      AppCanvas.flushCanvas();

      // The index changes only after drawing, because the draws above locate rows relative to the
      // old selection.
      this.selectedIndex -= 1;
      break;
    case 2:
      // Sliding down needs a next item; from the last item the selection wraps to the top instead.
      if (this.selectedIndex < this.filteredItems.size() - 1) {
        if (this.refreshEnabled) {
          // yPos is the selected row itself; the buffer gets it at y 0 and the next item at y
          // rowHeight.
          yPos = this.area.y + (this.selectedIndex - this.topIndex) * this.rowHeight;
          bufferGraphics.drawRegion(this.backgroundImage, this.area.x, yPos, this.area.width, 2 * this.rowHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);

          if (!coverOnTop)
          {
            if (this.scrollBar == null)
              bufferGraphics.drawImage(this.coverImage, this.area.width, this.rowHeight, Graphics.TOP | Graphics.RIGHT);
            else {
              bufferGraphics.drawImage(this.altCoverImage, this.area.width, this.rowHeight, Graphics.TOP | Graphics.RIGHT);
            }

          }

          ((ListItem2)this.filteredItems.elementAt(this.selectedIndex)).draw(bufferGraphics, rowColor, this.area.width, 0, 0, 0, 0, this.buffer.getHeight(), this.rowHeight);

          ((ListItem2)this.filteredItems.elementAt(this.selectedIndex + 1)).draw(bufferGraphics, rowColor, this.area.width, 0, this.rowHeight, 0, 0, this.buffer.getHeight(), this.rowHeight);

          g = AppCanvas.getCanvasGraphics();
          if (coverOnTop) {
            ProgressTimer ticker = new ProgressTimer(shift ? 150 : 100, this.rowHeight);

            while (ticker.running) {
              ticker.update();
              srcOffset = this.buffer.getWidth();
              g.drawRegion(this.buffer, offset, 0, srcOffset - offset, this.buffer.getHeight(), 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);

              if (this.scrollBar == null)
                g.drawImage(this.coverImage, this.area.x + this.area.width, yPos + ticker.value, Graphics.TOP | Graphics.RIGHT);
              else {
                g.drawImage(this.altCoverImage, this.area.x + this.area.width, yPos + ticker.value, Graphics.TOP | Graphics.RIGHT);
              }

              AppCanvas.flushCanvas();
            }
          }

          getGraphics().drawImage(this.buffer, this.area.x, yPos, Graphics.TOP | Graphics.LEFT);

          if (coverOnTop) {
            if (this.scrollBar == null)
              getGraphics().drawImage(this.coverImage, this.area.x + this.area.width, yPos + this.rowHeight, Graphics.TOP | Graphics.RIGHT);
            else {
              getGraphics().drawImage(this.altCoverImage, this.area.x + this.area.width, yPos + this.rowHeight, Graphics.TOP | Graphics.RIGHT);
            }

          }

          drawOverlays(getGraphics());
          AppCanvas.flushCanvas();
        }

        this.selectedIndex += 1;
      } else {
        this.topIndex = 0;
        this.selectedIndex = 0;
        updateVisibleRows();
        if (this.refreshEnabled) {
          repaint();
          AppCanvas.flushCanvas();
        }
      }
      break;
    }
  }

  public final boolean handleKey(int key, boolean modifier)
  {
    // The animation thread must stop before the indices change, or it would keep drawing the old
    // selected row.
    waitForWorker();

    switch (key) {
    // Key -2 scrolls down, flipping the modifier while filter text is set; each move restarts the
    // worker thread for the new selection.
    case -2:
      if (this.filterText.length() == 0)
        scrollDown(modifier);
      else
        scrollDown(!modifier);
      this.workerRunning = true;
      new Thread(this).start();
      return true;
    // Key -1 scrolls up, always with the modifier flipped.
    case -1:
      scrollUp(!modifier);
      this.workerRunning = true;
      new Thread(this).start();
      return true;
    // Key -8 goes to the search box; once its text is empty the filter is cleared and the box
    // stops unless filtering is enabled.
    case -8:
      if (this.searchEnabled) {
        this.searchBox.onKeyPressed(key, modifier);

        if (this.searchBox.getText().length() == 0) {
          if (!this.filterActive)
            this.searchBox.stop(false);
          applyFilter("");
          AppCanvas.getScreen().markFinished();
          AppCanvas.refreshScreen();
        }
        return true;
      }

      return false;
    // Key 35 jumps up a page and key 42 jumps down a page.
    case 35:
      jumpToTop();
      return true;
    case 42:
      jumpToEnd();
      return true;
    }

    // digit keys '0'..'9' type into the search box
    if ((this.searchEnabled) && (key >= 48) && (key < 58))
    {
      boolean initial = false;

      // The first digit sets filterText to a single space, so paint shows the search box before a
      // real filter is applied through doAction.
      if (this.filterText.length() == 0) {
        initial = true;
        this.filterText = " ";
      }

      if (!this.searchBox.isVisible())
        this.searchBox.show();
      this.searchBox.onKeyPressed(key, modifier);

      if (initial)
      {
        repaint();
        AppCanvas.paintScreen();
        this.searchBox.cursor.setVisible(true);
        AppCanvas.flushCanvas();
      }

      return false;
    }

    return false;
  }

  private void waitForWorker()
  {
    // A busy wait polled every 10 ms; animateSelection returns on pauseRequested, and helpers
    // clear updaterRunning through resetUpdaterRunning.
    this.pauseRequested = true;
    this.suspended = true;
    while ((this.workerRunning) || (this.updaterRunning)) {
      ProgressTimer.pause(10);
    }
    this.pauseRequested = false;
    this.suspended = false;
  }

  public final void jumpToTop() {
    // At most visibleRowCount single steps with drawing off, so this moves up by a page, stopping
    // early at the first item, rather than always to the top.
    this.refreshEnabled = false;
    int offset = 0;
    while (offset < visibleRowCount) {
      if (atFirst())
        break;
      scrollUp(false);
      offset++;
    }
    this.refreshEnabled = true;
    repaint();
    AppCanvas.flushCanvas();
    waitForWorker();
    this.workerRunning = true;
    new Thread(this).start();
  }

  public final void jumpToEnd() {
    // The same page-sized stepping downward, stopping early at the last item.
    this.refreshEnabled = false;
    int offset = 0;
    while (offset < visibleRowCount) {
      if (atLast())
        break;
      scrollDown(false);
      offset++;
    }
    this.refreshEnabled = true;
    repaint();
    AppCanvas.flushCanvas();

    this.workerRunning = true;
    new Thread(this).start();
  }

  public final ListItem2 getSelectedItem() {
    // Returns null for an empty filtered list; otherwise the selected item of the filtered list.
    if (this.filteredItems.size() == 0)
      return null;
    return (ListItem2)this.filteredItems.elementAt(this.selectedIndex);
  }

  public final ListItem2 getItemAt(int index) {
    return (ListItem2)this.allItems.elementAt(index);
  }

  private void applyFilter(String text) {
    System.gc();
    // One row is kept for the search box while filtering, e.g. a 200 px area with 20 px rows shows
    // 9 rows instead of 10.
    int reserve = (text.length() > 0) || (this.filterActive) ? 1 : 0;
    visibleRowCount = (this.area.height / this.rowHeight - reserve);
    this.filterText = text;
    this.topIndex = 0;
    this.selectedIndex = 0;
    this.filteredItems.setSize(0);
    int i = 0;
    while (i < this.allItems.size()) {
      ListItem2 item = (ListItem2)this.allItems.elementAt(i);
      // Case-sensitive substring match; items with null text are kept only when the filter is
      // empty.
      if ((this.filterText.length() == 0) || ((item.text != null) && (item.text.indexOf(this.filterText) >= 0)))
      {
        this.filteredItems.addElement(item);
      }
      i++;
    }
    updateVisibleRows();
    System.gc();
  }

  public final void showSearchBox(boolean forceShow)
  {
    if (Application.mainScreen != null)
      Application.mainScreen.loadSelectionImage();
    this.searchEnabled = true;

    if (this.searchBox == null) {
      this.searchBox = new TextField(null, null, null, null, this.backgroundImage);

      PagedItemList parent = this;
      Rect bounds = this.area;
      // The box spans the area width less 10 px, starting 7 px in, on the bottom line of the area;
      // the list receives its actions through doAction.
      this.searchBox.layoutBounds(bounds.x + 2 + 5, bounds.width - (2 + 5 + 3));
      this.searchBox.setY(bounds.y + bounds.height - this.searchBox.getLineHeight());
      this.searchBox.setActionListener(this);
      if ((this.filterActive) && (isActive()))
        this.searchBox.show();
    } else if ((this.filterActive) || (this.searchBox.getText().length() > 0)) {
      this.searchBox.show();
    }
  }

  protected final void hideSearchBox() {
    if (this.searchBox != null)
      this.searchBox.hide();
  }

  protected final void refocusSearchBox()
  {
    if ((this.searchBox != null) && ((this.filterText.length() > 0) || (this.filterActive)))
    {
      this.searchBox.show();
    }
  }

  public void doAction(Object command)
  {
    // Called by the search box with each change of its text; the filter resets the selection to
    // the first match.
    applyFilter(this.searchBox.getText().toString());

    if ((this.filterActive) || (this.filterText.length() != 0))
      this.searchBox.show();
    else
      this.searchBox.hide();
    repaint();

    AppCanvas.refreshScreen();
  }

  // Scrolls the text of an overlong selected row back and forth until the selection changes.
  private void animateSelection() {
    // Returns at once when nothing is selected.
    if (this.filteredItems.size() == 0) {
      return;
    }
    int index = this.selectedIndex;
    ListItem2 row = (ListItem2)this.filteredItems.elementAt(index);

    int fullWidth = row.getTextWidth();
    int offset = this.scrollBar == null ? 0 : ScrollBar.width;
    int overflow = fullWidth - this.area.width;
    // Distance to scroll is the overflow plus the scroll bar column and 4 px, less 20 px per
    // RecordStorage.mode when an icon is shown, e.g. 260 px text in a 240 px area without a scroll
    // bar gives 24.
    int scrollWidth = overflow + (offset + 4);
    if (row.icon != null)
      scrollWidth -= 20 * RecordStorage.mode;

    // Rows whose text fits need no animation.
    if (scrollWidth <= 0) {
      return;
    }

    int yPos = this.area.y + (this.selectedIndex - this.topIndex) * this.rowHeight;

    Graphics g = AppCanvas.getCanvasGraphics();
    try {
      // Each round: draw at offset 0, hold 1 s, scroll over scrollWidth * 50 ms, hold 1 s, and
      // repeat.
      while (true)
      {
        if (this.backgroundImage != null) {
          g.drawRegion(this.backgroundImage, this.area.x + offset, yPos, this.area.width - offset, this.rowHeight, 0, this.area.x + offset, yPos, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
          g.setColor(fillColor);
          g.fillRect(this.area.x + offset, yPos, this.area.width - offset, this.rowHeight);
        }

        if ((!coverOnTop) && (!Application.hasLowMemory))
        {
          if (this.scrollBar == null)
            g.drawImage(this.coverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
          else {
            g.drawImage(this.altCoverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
          }

        }

        row.draw(g, rowColor, this.area.x + this.area.width, this.area.x + offset, yPos, 0, this.area.y, this.area.bottom(), this.rowHeight);

        if ((coverOnTop) && (!Application.hasLowMemory))
        {
          if (this.scrollBar == null)
            g.drawImage(this.coverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
          else {
            g.drawImage(this.altCoverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
          }

        }

        AppCanvas.flushCanvas();
        ProgressTimer delayTicker = new ProgressTimer(1000, 10);

        while (delayTicker.running)
        {
          // Each wait loop ends the animation as soon as the selection moves, a pause is requested
          // or the list is deactivated.
          if ((index != this.selectedIndex) || (this.pauseRequested) || (!this.active))
            return;
          delayTicker.update();
          Thread.sleep(10L);
        }

        // The duration is 1000 / 20 ms per pixel, e.g. 24 px take 1200 ms.
        ProgressTimer scrollTicker = new ProgressTimer(scrollWidth * 1000 / 20, scrollWidth);

        while (scrollTicker.running)
        {
          if ((index != this.selectedIndex) || (this.pauseRequested) || (!this.active))
            return;
          scrollTicker.update();

          if (this.backgroundImage != null) {
            g.drawRegion(this.backgroundImage, this.area.x + offset, yPos, this.area.width - offset, this.rowHeight, 0, this.area.x + offset, yPos, Graphics.TOP | Graphics.LEFT);

          }
          else
          {
            g.setColor(fillColor);
            g.fillRect(this.area.x + offset, yPos, this.area.width - offset, this.rowHeight);
          }

          if ((!coverOnTop) && (!Application.hasLowMemory))
          {
            if (this.scrollBar == null)
              g.drawImage(this.coverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
            else {
              g.drawImage(this.altCoverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
            }

          }

          row.draw(g, rowColor, this.area.x + this.area.width, this.area.x + offset, yPos, scrollTicker.value, this.area.y, this.area.bottom(), this.rowHeight);

          if ((coverOnTop) && (!Application.hasLowMemory))
          {
            if (this.scrollBar == null)
              g.drawImage(this.coverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
            else {
              g.drawImage(this.altCoverImage, this.area.x + this.area.width, yPos, Graphics.TOP | Graphics.RIGHT);
            }

          }

          AppCanvas.flushCanvas();
          Thread.sleep(10L);
        }

        ProgressTimer endTicker = new ProgressTimer(1000, 10);

        while (endTicker.running)
        {
          if ((index != this.selectedIndex) || (this.pauseRequested) || (!this.active))
            return;
          endTicker.update();
          Thread.sleep(10L);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } }

  public void run() {
    // A pending action runs on its own thread, tracked by updaterRunning so that waitForWorker
    // waits for it too.
    if (this.pendingAction != null) {
      this.updaterRunning = true;
      new Thread(new DelayedAction(this, this)).start();
    }

    if (!Application.hasLowMemory)
      animateSelection();
    // Clearing this releases any waitForWorker spinning on another thread.
    this.workerRunning = false;
  }

  public final void pauseScrolling()
  {
    // Does nothing if the list is already inactive; clearing active ends the animation loop, and
    // waitForWorker waits for it to exit.
    if (!isActive()) {
      return;
    }
    this.active = false;
    hideSearchBox();
    waitForWorker();
  }

  public final void resumeScrolling() {
    // Does nothing if the list is already active; the worker restarts only when there are rows to
    // animate.
    if (isActive()) {
      return;
    }
    this.active = true;
    refocusSearchBox();
    waitForWorker();

    if (this.filteredItems.size() > 0) {
      this.workerRunning = true;
      new Thread(this).start();
    }
  }

  public final boolean onPointerPressed(int x, int y)
  {
    waitForWorker();

    // Presses outside the area drop the press point so no drag starts from them.
    if ((x < this.area.x) || (x > this.area.x + this.area.width) || (y < this.area.y) || (y > this.area.y + this.area.height)) {
      this.pressPoint = null;
      return false;
    }

    trackPointer(x, y);

    int offsetY = y - this.area.y;
    // Row under the press, e.g. y 45 px below area.y with 20 px rows is row 2; the press only
    // restarts the worker, and selection changes on tap.
    int clickRow = offsetY / this.rowHeight;

    if ((clickRow >= 0) && (clickRow < visibleRowCount) && (this.topIndex + clickRow < this.filteredItems.size()))
    {
      waitForWorker();
      this.workerRunning = true;
      new Thread(this).start();

      return true;
    }
    return false;
  }

  public final boolean onTapRow(int x, int y) {
    super.onTapRow(x, y);
    // Taps on a visible search box go to it instead of the rows.
    if (((this.filterActive) || (this.filterText.length() > 0)) && (this.searchBox != null) && (this.searchBox.bounds.contains(x, y)))
    {
      return this.searchBox.onPointerReleased(x, y); } int clickRow;
    int offsetY;
    if (((clickRow = (offsetY = y - this.area.y) / this.rowHeight) >= 0) && (clickRow < visibleRowCount) && (this.topIndex + clickRow < this.filteredItems.size()))
    {
      // Selects the tapped row and repaints with the clip limited to the list area.
      this.selectedIndex = (this.topIndex + clickRow);
      ClipManager cm = new ClipManager(getGraphics());
      cm.clipTo(this.area);
      repaint();
      cm.restoreClip();
      AppCanvas.flushCanvas();

      return true;
    }return false;
  }

  protected final void startDrag(int y) {
    // Drag distance from the press point; the animator thread is started only once, guarded by
    // scrollerStarted.
    this.dragOffset = (y - this.pressPoint.y);

    if (!this.scrollerStarted) {
      this.scrollerStarted = true;
      new Thread(new ScrollAnimator3(this, this)).start();
    }
  }

  public final void clearItems() {
    this.topIndex = 0;
    this.selectedIndex = 0;
    this.allItems.removeAllElements();
    this.filteredItems.removeAllElements();
    // The window is rebuilt on the next paint.
    this.needsRebuild = true;
  }

  public final void markChanged(boolean flag)
  {
    this.itemsChanged = true;
  }

  public final void setLayoutMode(int flags) {
    this.layoutFlags = 1;
  }

  public final void showLoading() {
    this.loading = true;
  }

  public final void enableFilter() {
    this.filterActive = true;
    // Applying the empty filter at once makes the reserved search row take effect.
    showSearchBox(true);
    this.searchBox.close();
    applyFilter("");
  }

  public final ListRenderer getRowFont() {
    return this.rowFont;
  }

  public final void scrollToItemId(int targetId) {
    // Starts at the first item and steps down once per item before the match, with drawing off;
    // callers must repaint afterwards.
    this.topIndex = 0;
    this.selectedIndex = 0;
    this.refreshEnabled = false;
    int i = 0;
    while (i < itemCount()) {
      ListItem2 item = getItemAt(i);
      if (item.id == targetId)
        break;
      scrollDown(false);
      i++;
    }
    this.refreshEnabled = true;
  }

  // Accessors used by the helper threads.
  static boolean isSuspended(PagedItemList list)
  {
    // Lets helper threads see whether a waitForWorker is in progress.
    return list.suspended;
  }

  static boolean resetUpdaterRunning(PagedItemList list, boolean running)
  {
    // Clears updaterRunning whatever the argument is, which lets waitForWorker return.
    list.updaterRunning = false; return false;
  }

  static
  {
    rowColor = 16777215;
    indicatorColor = 16777215;

    // With coverOnTop set, the cover is drawn after the rows, and slideRows animates it.
    coverOnTop = true;
    dividerColor = 14255427;
    minRowHeight = 18;
    fillColor = 0;
    debugMode = false;
  }
}
