/*
 * Shows a pick list over the lower part of a calling panel and hands the chosen item's id and text
 * to a ListItem listener, then returns to that panel. The constructor does all the setup. It
 * paints the panel as background, builds the list and scrolls to the initial selection. Unless
 * memory is low, it also slides the list up from the bottom. With enough memory, drawing goes to a
 * static screen-sized buffer that paint copies to the screen; in low memory the list draws
 * straight to the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public final class ItemPickerScreen extends BaseScreen {

	private PagedItemList list;
	private int selectedRow;
	private int selectedTop;
	/**
	 * Holds the point of the last press, with major as x and minor as y. On release it is checked
	 * to tell whether the press began inside the list.
	 */
	private PersianCalendar lastTouch;

	private boolean lowMemory;
	private final Vector items;
	private final int initialSelection;
	private int width;
	private int contentHeight;
	private int screenHeight;
	private int bottomHeight;
	/**
	 * These static images are shared by every picker; cachedImage is created only once and then
	 * reused.
	 */
	private static Image offscreenImage;
	private final BufferedScreen panel;
	private int topOffset;
	private final ListItem selectionListener;
	private static Image cachedImage;

	public ItemPickerScreen(BufferedScreen panel, ListItem listener, Vector items, int selection) {
		this.panel = panel;
		this.selectionListener = listener;
		this.items = items;
		this.initialSelection = selection;

		lowMemory = Application.hasLowMemory;
		screenHeight = super.getAvailableHeight();
		contentHeight = super.getAvailableHeight() - ActionBar.getBarHeight();
		width = getCanvasWidth();

		// The list takes the lower three quarters of the content area. For example, a
		// contentHeight of 320 gives a topOffset of 80 and a bottomHeight of 240.
		topOffset = contentHeight / 4;
		bottomHeight = contentHeight - topOffset;

		if (!lowMemory) {
			offscreenImage = Application.mainScreen.getCachedImage();
		}

		// The panel's current look is painted underneath, so its top quarter stays visible above
		// the list.
		panel.paintTo(offscreenImage);

		if (cachedImage == null && !lowMemory) {
			cachedImage = Image.createImage(width, screenHeight);
		}

		Graphics g;

		if (!lowMemory) {
			g = offscreenImage.getGraphics();
			g.setColor(Application.mainScreen.backgroundColor);
			// Only the area below topOffset is cleared, which keeps the panel visible above it.
			g.fillRect(0, topOffset, width, bottomHeight);
		} else {
			g = getGraphics();
			g.setColor(BufferedScreen.headerLineColor);
			g.drawLine(0, topOffset, width, topOffset);
		}

		addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
		addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
		setOptions(new MenuEntry(1, null));

		if (!lowMemory) {
			menu.paint(cachedImage.getGraphics());
		}

		ListRenderer renderer;
		ViewComponent theme = Application.mainScreen;

		if (theme != null) {
			theme.loadRowImages();
		}

		if (RecordStorage.mode == 1) {
			renderer = DataProvider.getPreviousEntry();
		} else {
			renderer = DataProvider.getLastEntry();
		}

		if (list == null) {
			if (lowMemory) {
				list = new ScrollableList2(getGraphics(), createClip(), renderer);
			} else {
				list = new PagedItemList(cachedImage.getGraphics(), createClip(), renderer, offscreenImage, theme.rowImage,
						theme.wideRowImage);
				list.setLayoutMode(1);
				list.showLoading();
			}
		} else {
			list.clearItems();
		}

		list.setSelectable(false);

		final int count = this.items.size();

		for (int index = 0; index < count; index++) {
			list.addItem((ListItem2) this.items.elementAt(index));
		}

		list.enableFilter();

		// Scrolls one row at a time from the top until it reaches the row with the initial id; if
		// that row is the fourth item, scrollDown runs three times. If no row matches, it scrolls
		// through every item. Refresh is off while this runs, so the steps are not drawn one by
		// one.
		if (initialSelection != -1) {
			list.jumpToTop();
			list.refreshEnabled = false;

			final int itemCount = list.itemCount();
			int idx = 0;

			while (idx < itemCount && list.getItemAt(idx).id != initialSelection) {
				list.scrollDown(false);
				idx++;
			}

			list.refreshEnabled = true;
		}

		if (cachedImage != null) {
			cachedImage.getGraphics().drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		if (!lowMemory) {
			list.repaint();
			g = getGraphics();
			menu.repaint();

			// slide the list in from the bottom
			Interpolator slide = new Interpolator(bottomHeight);

			while (slide.active) {
				slide.step();
				ProgressTimer.pause(10);
				g.drawRegion(cachedImage, 0, topOffset, width, slide.value, 0, 0, contentHeight - slide.value, Graphics.TOP | Graphics.LEFT);
				flushAll();
			}
		}
	}

	private Rect createClip() {
		if (lowMemory) {
			// The clip leaves a 5-pixel margin above and below the list. With a topOffset of 80
			// and a bottomHeight of 240, the list runs from y 85 to y 315.
			return new Rect(0, topOffset + 5, width, bottomHeight - 10);
		} else {
			Rect clip = new Rect(Application.mainScreen.contentRect);
			clip.y = topOffset + 5;
			clip.height = bottomHeight - 10;
			return clip;
		}
	}

	public final void paint() {
		if (lowMemory) {
			list.repaint();
		} else {
			Graphics g = getGraphics();
			g.drawImage(cachedImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			menu.paint(g);
		}
	}

	@Override
	public final void onCommand(MenuEntry command) {
		// Only id 1 passes the selected item to the listener and marks the panel finished. Every
		// command, including back, then returns to the panel.
		switch (command.getId()) {
		case 1:
			ListItem2 selected = list.getSelectedItem();
			selectionListener.setSelection(selected.id, selected.text);
			panel.markFinished();
			break;
		}
		canvas.setScreen(panel);
	}

	public final boolean handleKey(int key, boolean extended) {
		// The base screen gets each key first. A key the list handles also triggers a refresh.
		if (super.handleKey(key, extended))
			return true;
		if (list.handleKey(key, extended)) {
			refresh();
			return true;
		}
		return false;
	}

	public final void onInit() {
		list.pauseScrolling();
	}

	public final void onPause() {
		list.pauseScrolling();
		super.onPause();
	}

	public final void onResume() {
		super.onResume();
		list.resumeScrolling();
	}

	public final boolean handlePointerDown(int x, int y) {
		lastTouch = new PersianCalendar(x, y);
		list.trackPointer(x, y);
		if (super.handlePointerDown(x, y))
			return true;
		if (list.itemCount() > 0 && list.onPointerPressed(x, y)) {
			// Saves the selected row and top row at press time; handlePointerUp compares them to
			// tell a tap on the same row apart from a scroll.
			selectedRow = list.selectedIndex;
			selectedTop = list.topIndex;
			return true;
		}
		return false;
	}

	public final boolean handlePointerDrag(int x, int y) {
		// A drag goes to the list only when the base screen does not take it, and it is always
		// reported as handled.
		if (super.handlePointerDrag(x, y))
			;
		else
			list.handlePointerDrag(x, y);
		return true;
	}

	public final boolean handlePointerUp(int x, int y) {
		// A release counts as a list action only if the menu is closed and the press began inside
		// the list area. If the release lands on a row with the same top and selected index as at
		// press time, the screen pauses and the menu's back command goes through onCommand, which
		// returns to the panel.
		if (!menu.isMenuOpen() && lastTouch != null && list.area.contains(lastTouch.major, lastTouch.minor)) {
			list.onTapRow(x, y);
			if (list.onPointerPressed(x, y)) {
				if (list.itemCount() > 0 && list.topIndex == selectedTop && list.selectedIndex == selectedRow && menu != null) {
					onPause();
					onCommand(menu.getBackCommand());
					return true;
				} else {
					list.repaint();
					refresh();
				}
				return true;
			}
		} else {
			if (super.handlePointerUp(x, y))
				return true;
		}
		return false;
	}
}
