package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.AppCanvas;
import sama.framework.app.RecordStorage;

/**
 * A filterable list view that moves one row at a time and wraps at both ends.
 */
public final class PagedListView extends Bounds implements ActionListener {

	/** Style fields */
	public static int highlightColor = 14255427;
	/**
	 * Static, so shared by every view; paintTo() reassigns it on each paint.
	 */
	public static int rowHeight = 18;
	public static int step = 1;
	private static int scrollOffset = 0;
	private static int pageLength = 40;

    /** The number of items that fit on the screen at once. */
	private int visibleRows;

    /** The index of the currently selected row in the model */
	private int selectedRow;

    /** The index of the top visible row in the renderer */
	private int topRow;

    /** The number of rows currently being rendered */
	private int drawCount;

	private boolean needsRefresh;

    /** The active filter text */
	private String filter;
    /**
     * Reset to 0 on every move and filter change; only the selected row is rendered with it.
     */
    private int frameCounter;

	private ScrollBar scrollBar;
	private static Image bookmarkIcon = null;
    
	private Image backBuffer;

	/** The drawing area of the list (as in BaseListView); paintTo() swaps it while painting to an image. */
	private Rect area;
	/** Every item of the list; doAction() copies the ones matching the filter to filteredItems. */
	private Vector items;
	/** The items matching the current filter, in list order. */
	private Vector filteredItems = new Vector();
	/** The items of the visible rows, rows[0] being the item at topRow. */
	private ListItem2[] rows;
	/** The font of the rows; its height is the row height. */
	private ListRenderer renderer;

	/**
	 * A list of items (ListItem2) drawn with renderer in area; items without a font get renderer.
	 * All items are shown until doAction() sets a filter.
	 */
	public PagedListView(Graphics g, Rect area, Vector items, ListRenderer renderer) {
		super(area);
		this.graphics = g;
		this.area = area;
		this.items = (items != null)? items : new Vector();
		this.renderer = renderer;
		rowHeight = renderer.height;
		this.visibleRows = area.height / rowHeight;
		this.rows = new ListItem2[Math.max(1, this.visibleRows)];
		this.filter = "";
		for (int i = 0; i < this.items.size(); i++) {
			final ListItem2 item = (ListItem2) this.items.elementAt(i);
			if (item.renderer == null)
				item.setRowStyle(renderer);
			this.filteredItems.addElement(item);
		}
		rebuildVisibleRows();
	}

	/** Fits rows to the visible rendering area. */
	private void rebuildVisibleRows() {
        /* Release unused items from memory */
		for (int n = 0; n < filteredItems.size(); n++) {
			final ListItem2 item = (ListItem2) filteredItems.elementAt(n);
			item.release();
		}
		System.gc();

		/* Show a scroll bar if items won't all fit */
		if (filteredItems.size() > this.visibleRows && this.scrollBar == null)
			this.scrollBar = new ScrollBar(getGraphics(),
                new Rect(area.x, area.y, ScrollBar.width, area.height));

		/* Reset rows and populate them with items for the new view */
		this.drawCount = 0;
		// Fills at most visibleRows slots from topRow, stopping early at the end of the list.
		for (int n = this.topRow; this.drawCount < visibleRows && n < filteredItems.size(); n++) {
			final ListItem2 item = (ListItem2) filteredItems.elementAt(n);
			rows[this.drawCount++] = item;
		}

		this.needsRefresh = false;
	}

	public final void refresh() {
		paintTo(null);
	}

	private void paintTo(final Image target) {
		rowHeight = renderer.height;
		try {
			Graphics g = AppCanvas.getCanvasGraphics();

			// Painting into an off-screen image temporarily replaces area; the saved copy restores
			// the on-screen bounds.
			final Rect savedArea = new Rect(area);
			/* Draw to the whole target image if one is given */
			if (target != null) {
				g = target.getGraphics();
				area = new Rect(0, 0, target.getWidth(), target.getHeight());
			}

			g.setColor(0x0);
			// drawRect covers width+1 by height+1 pixels, so this outlines one pixel outside area:
			// with x=10 and width=100 it spans 9 to 110.
			g.drawRect(area.x-1, area.y-1, area.width +1, area.height +1);
			g.setColor(0x0);
			g.fillRect(area.x, area.y, area.width, area.height);
			/* Draw the currently visible viewport subset of items */
			for (int n = 0; n < this.drawCount; n++) {
				final ListItem2 item = rows[n];

				/* Highlight the highlighted row or show an indicator if it contains
				 * a bookmark */
				if (topRow + n == selectedRow) {
					g.setColor(highlightColor);
					g.fillRect(area.x, area.y + n * rowHeight, area.width, rowHeight);
				} else if (item.hasBookmark()) {
					Image image = getBookmarkIcon();
					g.drawRegion(image, 0, 0, area.width, rowHeight, 0,
						area.x, area.y + n * rowHeight, Graphics.TOP | Graphics.LEFT);
				}

				final Image rowImage = item.render(
					(topRow + n == selectedRow), (topRow + n == selectedRow)? frameCounter : 0);

				/* Draw the item right-aligned, showing its right part if it is
				 * wider than the area */
				int src_x = 0;
				// Rows wider than the area show their right part: a 150-pixel row in a 100-pixel
				// area gives src_x = 50.
				final int src_w = Math.min(rowImage.getWidth(), area.width);
				if (src_w < rowImage.getWidth())
					src_x = rowImage.getWidth() - src_w;
				// Anchored at the right edge, so narrow rows sit right-aligned.
				g.drawRegion(rowImage, src_x, 0, src_w, rowImage.getHeight(), 0,
					area.x + area.width, area.y + n * rowHeight, Graphics.RIGHT | Graphics.TOP);
			}

			if (scrollBar != null) {
				scrollBar.setRange(
					topRow, this.topRow + visibleRows, filteredItems.size(), 0);
				scrollBar.repaint();
			}
			/* Restore the original area */
			area = savedArea;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Returns an icon for the 'bookmark' label. */
	public static Image getBookmarkIcon() {
		// Loaded once and cached; after an IOException it stays null and loading is retried on the
		// next call.
		if (bookmarkIcon == null) {
			try {
				bookmarkIcon = Image.createImage(
					RecordStorage.getStorePath("/components/listview/bookmark.png"));
			}
			catch (IOException e) {}
		}
		return bookmarkIcon;
	}

	private void moveNext(boolean animate) {
		// Animation is allowed only when RecordStorage.persistent is set.
		if (!RecordStorage.persistent)
			animate = false;

		frameCounter = 0;

		/* If not at end of current view move to next row */
		if (selectedRow - topRow < visibleRows - 1) {
			if (selectedRow < filteredItems.size() - 1) {
				
				if (animate) {
					Image currentRowImage = ((ListItem2) filteredItems.elementAt(selectedRow)).render(
                        false, 0);
					Image nextRowImage = ((ListItem2) filteredItems.elementAt(selectedRow + 1)).render(
                        true, 0);

					/* Measure the clipped widths of the outgoing and incoming rows */
					final int cur_w = Math.min(currentRowImage.getWidth(), this.area.width);
					final int next_w = Math.min(nextRowImage.getWidth(), this.area.width);
					int currentStartRight = 0;
					if (cur_w < currentRowImage.getWidth())
						currentStartRight = currentRowImage.getWidth();
					int nextStartRight = 0;
					if (next_w < nextRowImage.getWidth())
						nextStartRight = nextRowImage.getWidth();
				}

				/* Release the row going off the screen */
				((ListItem2) filteredItems.elementAt(selectedRow)).release();
				/* Just change the currently focused row (no scrolling necessary) */
				selectedRow++;
				return;
			}

			/* Cycle to the top if at end of last view */
			this.topRow = 0;
			this.selectedRow = 0;
			this.rebuildVisibleRows();
			return;
		}

		/* Reset to top of first view if at end of last row */
		if (this.selectedRow == filteredItems.size() - 1) {
			this.topRow = 0;
			this.selectedRow = 0;
			this.rebuildVisibleRows();
			return;
		}

		/* Next row is outside the view so scroll to it */
		this.selectedRow++;

		if (animate) {
			/* Create a back buffer and draw the previous viewport to it */
			if (backBuffer == null) {
				backBuffer = Image.createImage(area.width, area.height);
			}
			this.paintTo(backBuffer);
			final Image currentRowImage = ((ListItem2) filteredItems.elementAt(selectedRow - 1)).
                render(true, 0);
			final Image nextRowImage = ((ListItem2) filteredItems.elementAt(selectedRow)).render(
                true, 0);

			/* Measure the clipped widths of the outgoing and incoming rows */
			final int cur_w = Math.min(currentRowImage.getWidth(), this.area.width);
			final int next_w = Math.min(nextRowImage.getWidth(), this.area.width);
			int currentStartRight = 0;
			if (cur_w < currentRowImage.getWidth())
				currentStartRight = currentRowImage.getWidth();
			int nextStartRight = 0;
			if (next_w < nextRowImage.getWidth())
				nextStartRight = nextRowImage.getWidth();
		}

		/* Release old top row item and advance the top row */
		((ListItem2) filteredItems.elementAt(this.selectedRow - 1)).release();
		this.topRow++;

		/* Shift the rows up and set a new bottom row */
		for (int n = 0; n < this.visibleRows - 1; n++)
			rows[n] = rows[n + 1];
		rows[this.visibleRows - 1] =
            (ListItem2) filteredItems.elementAt(this.selectedRow);
	}

	private void movePrevious(boolean animate) {
		if (!RecordStorage.persistent)
			animate = false;

		frameCounter = 0;

		/* Move to the previous row if there is one in this view */
		if ((selectedRow > this.topRow)) {
			if (animate) {
				Image currentRowImage = ((ListItem2) filteredItems.elementAt(selectedRow)).render(
                    false, 0);
				Image nextRowImage = ((ListItem2) filteredItems.elementAt(selectedRow - 1)).render(
                    true, 0);

				/* Measure the clipped widths of the outgoing and incoming rows */
				final int cur_w = Math.min(currentRowImage.getWidth(), area.width);
				final int next_w = Math.min(nextRowImage.getWidth(), area.width);
				int currentStartLeft = 0;
				if (cur_w < currentRowImage.getWidth())
					currentStartLeft = currentRowImage.getWidth();
				int nextStartLeft = 0;
				if (next_w < nextRowImage.getWidth())
					nextStartLeft = nextRowImage.getWidth();
			}

			/* Decrement current item */
			this.selectedRow--;
			return;
		}

		/* Wrap to the end of the last view if there are no more items */
		if (selectedRow == 0) {
			// Wrap to the final page: with 25 items and 10 visible rows, topRow becomes 15 and
			// selectedRow 24; topRow is clamped at 0 for short lists.
			topRow = filteredItems.size() - visibleRows;
			if (topRow < 0)
				topRow = 0;
			selectedRow = filteredItems.size() - 1;
			rebuildVisibleRows();
			return;
		}

		/* Decrementing the current row index will show a blank
		 * space, so scroll the whole list to a new top item */
		selectedRow--;

		if (animate) {
			/* Create a back buffer and draw the previous viewport to it */
			if (backBuffer == null) {
				backBuffer = Image.createImage(area.width, area.height);
			}
			this.paintTo(backBuffer);
			final Image currentRowImage = ((ListItem2) filteredItems.elementAt(
                (selectedRow + 1))).render(true, 0);
			final Image nextRowImage = ((ListItem2) filteredItems.elementAt(
                selectedRow)).render(true, 0);

			/* Measure the clipped widths of the outgoing and incoming rows */
			final int cur_w = Math.min(currentRowImage.getWidth(), this.area.width);
			final int next_w = Math.min(nextRowImage.getWidth(), this.area.width);
			int currentStartLeft = 0;
			if (cur_w < currentRowImage.getWidth())
				currentStartLeft = currentRowImage.getWidth();
			int nextStartLeft = 0;
			if (next_w < nextRowImage.getWidth())
				nextStartLeft = nextRowImage.getWidth();
		}

		/* Release the row below the view and move the top row back */
		((ListItem2) filteredItems.elementAt(this.selectedRow + 1)).release();
		this.topRow--;

		/* Shift the rows down and set a new top row */
		for (int n = this.visibleRows - 1; n > 0; n--) {
			rows[n] = rows[n - 1];
		}
		rows[0] = (ListItem2) filteredItems.elementAt(this.selectedRow);
	}

    public final boolean handleKey(int keyCode, boolean repeat) {
		switch (keyCode) {
			/* Pager control */
            case -4:
				// Consumed without moving, so the caller does not handle these keys.
				return true;

            case -3:
				return true;

            /* Page down ('*') */
            case 42:
				// Steps without animation and stops at the last item, so a page down never wraps
				// to the top.
				for (int n = 0; n < this.visibleRows; n++) {
					if (selectedRow == filteredItems.size() - 1)
						break;
					moveNext(false);
				}
				return true;

            /* Page up ('#') */
            case 35:
				// Stops at the first item, so a page up never wraps to the end.
				for (int n = 0; n < this.visibleRows; n++) {
					if (selectedRow == 0)
						break;
					movePrevious(false);
				}
				return true;

			/* Next row */
            case -2:
				// Only the first press animates; held-key repeats move immediately.
				moveNext(!repeat);
				return true;

			/* Previous row */
            case -1:
				movePrevious(!repeat);
				return true;
		}
		// Unhandled keys return false so the caller can process them.
		return false;
	}

	public final void doAction(Object source) {
		String text = ((TextInputField2) source).getInputBuffer().toString();
        PagedListView view = this;

        view.frameCounter = 0;

		/* Set the number of visible rows and set or reset the filter */
		view.visibleRows = (view.area.height / view.renderer.height) -
			((text.length() > 0)? 1 : 0);
		view.filter = text;

        /* Reset the top and selected rows */
		view.topRow = view.selectedRow = 0;

        /* Rebuild the item list with the items matching the filter */
		filteredItems.setSize(0);
		for (int i = 0; i < items.size(); i++) {
			final ListItem2 item = (ListItem2) items.elementAt(i);
			// Case-sensitive substring match; an empty filter keeps every item, otherwise items
			// without a label are dropped.
			if (view.filter.length() == 0 || item.text != null &&
                item.text.indexOf(view.filter) >= 0) {
				filteredItems.addElement(item);
			}
		}
        
		rebuildVisibleRows();
	}

	protected final void onShow() {
	}

	protected final void onHide() {
	}

	public final boolean handlePointerPress(int pointerX, int pointerY) {
		// Both edges are inclusive, so a press exactly on the right or bottom border counts.
		if (pointerX >= this.area.x && pointerX <= this.area.x + this.area.width &&
            pointerY >= area.y && pointerY <= this.area.y + this.area.height) {
			if (scrollBar != null) {
				// A press the scroll bar handles returns false here and leaves the selection
				// unchanged.
				if (scrollBar.handlePointer(pointerX, pointerY))
					return false;
			}

			/* Select clicked row */
			final int rowIndex = (pointerY -
                area.y) / rowHeight;
			// A press below the last item changes nothing.
			if (this.topRow + rowIndex < filteredItems.size()) {
                this.selectedRow = this.topRow + rowIndex;
				return true;
			}
		}
		return false;
	}
}
