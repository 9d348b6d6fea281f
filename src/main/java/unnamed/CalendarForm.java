/*
 * Builds a date screen that lists the events of formDate from IslamicEventCalendar. Unless
 * lowMemory is set, it also shows a scrolling banner fed by DataManager's random calendar data,
 * and a day title drawn over a background image. loadItems fills the list and creates the banner
 * and both renderers. paintContent draws the image and title in the 60 px that getContentRect
 * reserves above the list. Both commands, and onPause, first stop the banner through
 * lockAndRefresh, and onResume starts it again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public final class CalendarForm extends LabelledItem implements Confirmable {
	/**
	 * The theme's text colour, set by MainScreen and NegarApp; other screens read it as well.
	 */
	public static int textColor;
	private ScrollingBanner calendarView;
	private Object lock = new Object();
	private boolean busy = false;
	private boolean initialized = false;
	private TextState dayData;
	private short[] dayTitle;
	private ListRenderer renderer;
	private Image background;
	private final BaseScreen parent;
	private final boolean persian;
	private Vector events;

	public CalendarForm(BaseScreen parent, PersianDate date) {
		super(new short[]{0x00a9, 0x0063, 0x0046, 0x00a8, 0x004d, -2, 0x0047, 0x0084, 0x003b, 0x00a4, 0x0032}
				, date, (byte) 0);
		this.parent = parent;
		// Persian mode (RecordStorage.mode 2) switches renderers and shifts the header offsets.
		persian = (RecordStorage.mode == 2);
	}

	/**
	 * Each row id is the event's index in events, which onCommand uses to find the event again;
	 * null events get no row, so ids can skip numbers. In lowMemory mode the method stops after
	 * the list, leaving the banner, title and renderer null, which is why every later use checks
	 * lowMemory first.
	 */
	protected final void loadItems(PagedItemList list) {
		background = ImageLoader.loadImage(RecordStorage.getStorePath("/i/e_m.bin"));
		Rect r = super.getContentRect();
		events = IslamicEventCalendar.getInstance().getEvents(formDate, true);
		if (events != null)
			for (int i=0; i<events.size(); i++) {
				NameTitle ev = (NameTitle) events.elementAt(i);
				if (ev != null)
					addItem(new ListItem2(i, ev.title));
			}
		if (lowMemory)
			return;
		dayData = DataManager.getInstance().loadRandomCalendar();
		ListRenderer nm = new ArabicFont2(textColor);
		// h is the banner's offset below the content top: 22 by default and 30 in Persian mode.
		int h = 22;

		if (persian) {
			nm = ArabicFontRenderer.getInstanceAt(textColor);
			h = 30;
		}
		dayTitle = nm.encodeBuffer(dayData.current);
		// r comes from super.getContentRect, before the 60 px shift, so with r.y at 40 the 24 px
		// banner starts at y 62, or at 70 in Persian mode.
		calendarView = new ScrollingBanner(getGraphics(), new Rect(0, r.y + h, canvasWidth, 24)
					, Settings.getInstance().getHighlightColor(), dayData.previous, nm, this);
		renderer = new ArabicFont2(Settings.getInstance().getTextColor());
		if (persian)
			renderer = new ArabicFontRenderer(Settings.getInstance().getTextColor());
	}

	protected final Rect getContentRect() {
		if (lowMemory)
			return super.getContentRect();
		Rect rect = new Rect(super.getContentRect());
		// Moves the list 60 px down and shortens it by the same amount so it does not cover the
		// title and banner.
		rect.y += 60;
		rect.height -= 60;
		return rect;
	}

	protected final void createCommands() {
		short[] instruction = new short[]{0x00a5, 0x00a8, 0x0081, 0x004f, 0x0076, 0x009e};
		leftCommand = new MenuEntry(1, instruction);
		addCommand(leftCommand, 0);
		addCommand(new MenuEntry(2, DataProvider.instance.readSamples(21))
				, 1);
		setOptions(new MenuEntry(2, null));
	}

	protected final void paintContent(Graphics g) {
		super.paintContent(g);
		if (lowMemory)
			return;
		Rect r = super.getContentRect();
		int yIncrement = 0;

		if (persian)
			yIncrement = 5;
		// The image is anchored at the content's right edge and drawn 5 px lower in Persian mode.
		g.drawImage(background, r.x + r.width, r.y + yIncrement, Graphics.RIGHT | Graphics.TOP);

		// The day title sits at the content top, right-aligned 20 px in from the right edge.
		renderer.drawRightAligned(g, r.y, r.x+r.width-20, dayTitle);
	}

	private void lockAndRefresh() {
		if (lowMemory)
			return;
		// busy is true only until the lock is taken, and isReady reports that flag.
		calendarView.stop();
		busy = true;
		synchronized (lock) {
			busy = false;
		}
	}

	public final void onCommand(MenuEntry name) {
		lockAndRefresh();
		switch (name.getId()) {
		case 1:
		{
			canvas.setScreen(parent);
			break;
		}
		case 2:
		{
			// The selected row id is an index into events, as set up in loadItems.
			NameTitle ev = (NameTitle) events.elementAt(list.getSelectedItem().id);
			if (ev == null)
				return;
			StringBuffer data = buildEventText(ev);
			canvas.setScreen(new CachedScreen(this, DataProvider.getPreviousEntry().encode(
					list.getSelectedItem().text.substring(2)), data));
			break;
		}
		}
	}

	private StringBuffer buildEventText(NameTitle ev) {
		StringBuffer article = new StringBuffer();
		try {
			// If readString reaches end of stream, article stays the empty buffer created above;
			// any other exception is printed and also yields an empty buffer.
			InputStream is = this.getClass().getResourceAsStream("/cal/a/" + ev.name + ".bin");
			DataInputStream dis = new DataInputStream(is);
			try {
				article = ListEntry.readString(dis);
			}
			catch (EOFException e) {}
			dis.close();
			is.close();
		} catch (Exception e) {e.printStackTrace(); }
		return article;
	}

	public final boolean isReady() {
		return busy;
	}

	public final void onPause() {
		lockAndRefresh();
		super.onPause();
	}

	public final void onResume() {
		super.onResume();
		if (lowMemory)
			return;
		// Restarts the banner that onPause stopped.
		calendarView.start();
	}

	public final void refresh() {
		// The menu is repainted only when auto refresh is on; the list is repainted only once it
		// exists.
		if (autoRefresh && menu != null)
			menu.repaint();
		paint();
		if (list != null)
			list.repaint();
	}

	/* (non-Javadoc)
	 * @see sama.framework.app.BaseScreen#paintContent(javax.microedition.lcdui.Graphics)
	 */
	protected final void paintHeader(Graphics g) {
		MainScreen.drawTitledHeader(g, lowMemory, titleText, formDate);
	}

}
