/*
 * Edits an hour:minute value inside a list row. The constructor copies the time, and clear()
 * builds the display glyphs and the two digit buffers. layoutBounds fixes the bar and segment
 * positions, which paintScrolled shifts only for the length of one paint. Key and pointer handlers
 * pick a segment and feed digits into its buffer. setEditing(false) parses both buffers back into
 * the time, clamps it and rebuilds the buffers and glyphs, so getTime, hide, navigation keys and
 * segment taps all commit before they act.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

/**
 * Time field built like JalaliDatePicker: an hour and a minute segment in the input bar. Left and
 * right choose the segment, two digits fill it (hours up to 23, minutes up to 59) and move on; a
 * tap on a segment selects it.
 */
public class InfoPanel extends TextField {

	/**
	 * Segment indexes; selectedField flips between them with (selectedField + 1) % 2.
	 */
	private final static int HOUR_FIELD = 0;
	private final static int MINUTE_FIELD = 1;
	private ClockTime time;
	private int selectedField = HOUR_FIELD;
	/**
	 * True while the selected segment's buffer is being typed into; typed digits reach time only
	 * when editing is turned off.
	 */
	private boolean editing = false;
	/**
	 * Outside editing these hold the committed values unpadded, e.g. "7" for hour 7.
	 */
	private StringBuffer hourBuf;
	private StringBuffer minuteBuf;
	private int barLeft;
	/**
	 * Left x of each segment, set by layoutBounds and moved temporarily by paintScrolled.
	 */
	private int hourX;
	private int minuteX;
	private int fieldWidth;
	private int colonWidth;
	private short[] colonGlyphs;
	/** Set once the user types a digit (SettingsScreen saves the clock only then). */
	public boolean edited = false;

	public InfoPanel(BaseListView parent, String iconName, short[] label, ClockTime time) {
		super(label);
		this.parent = parent;
		if (RecordStorage.mode == 1) {
			this.charMapper = DataProvider.getPreviousEntry();
		} else {
			this.charMapper = DataProvider.getNextEntry();
		}
		// The time is copied, so editing never changes the caller's object.
		this.time = time == null ? new ClockTime() : new ClockTime(time);
		// Must follow the copy, because clear() encodes the glyphs and seeds both buffers from
		// this.time.
		clear();
		if (iconName != null && !Application.hasLowMemory) {
			this.iconImage = IconCache.loadImage(iconName, true);
		}
	}

	public final void clear() {
		this.glyphs = this.charMapper.encodeBuffer(new StringBuffer(this.time.toString()));
		this.hourBuf = new StringBuffer(String.valueOf(this.time.hour));
		this.minuteBuf = new StringBuffer(String.valueOf(this.time.minute));
	}

	/**
	 * Commits any pending edit first, so the returned time includes digits typed but not yet
	 * completed.
	 */
	public final ClockTime getTime() {
		setEditing(false);
		return this.time;
	}

	public final void layoutBounds(int x, int width) {
		this.bounds = new Rect(x, 0, width, BaseListView.itemHeight);
		this.colonGlyphs = this.charMapper.encodeBuffer(new StringBuffer(":"));
		this.colonWidth = this.charMapper.getTextWidth(this.colonGlyphs) + 6;
		// Both segments get the width of the encoded text "88".
		this.fieldWidth = this.charMapper.getTextWidth(this.charMapper.encodeBuffer(new StringBuffer("88")));
		// Two segments, the colon with its 6 px padding, and a 12 px margin; e.g. fieldWidth 14
		// and a 4 px colon give 14*2 + 10 + 12 = 50.
		this.barWidth = this.fieldWidth * 2 + this.colonWidth + 12;
		if (!Application.hasLowMemory) {
			if (imageCache == null) {
				imageCache = new Hashtable();
			}
			// Scaled bar images are shared through the static imageCache, keyed by width, so rows
			// with equal bar widths scale the image only once.
			this.barImage = (Image) imageCache.get(new Integer(this.barWidth));
			if (this.barImage == null) {
				this.barImage = ImageTiler.scaleHorizontal(this.barWidth, ImageLoader.loadImage(iconName), 10, 10);
				imageCache.put(new Integer(this.barWidth), this.barImage);
			}
		}
		loadFonts();
		this.textOffset = this.iconImage == null ? 3 : 3 + 6 + this.iconImage.getWidth();
		this.barX = this.bounds.x + this.bounds.width - this.textOffset + 3;
		this.barLeft = this.barX - this.barWidth;
		this.barStart = this.barLeft;
		// Left to right the bar reads hour, colon, minute.
		this.hourX = this.barLeft + 6;
		// The colon is drawn centred at minuteX - colonWidth / 2, which is the middle of its
		// padded gap.
		this.minuteX = this.hourX + this.fieldWidth + this.colonWidth;
	}

	public final void paintScrolled(Graphics g, int y, int dx) {
		this.bounds.y = y;
		this.barY = this.bounds.y + 3 + this.charMapper.height;
		// Every x coordinate is moved by -dx for this one paint and restored afterwards, so the
		// stored layout stays unscrolled; barY is recomputed from y on each call.
		this.bounds.x -= dx;
		this.barX -= dx;
		this.barLeft -= dx;
		this.hourX -= dx;
		this.minuteX -= dx;
		paintScreen(g);
		this.bounds.x += dx;
		this.barX += dx;
		this.barLeft += dx;
		this.hourX += dx;
		this.minuteX += dx;
	}

	public void paintScreen(Graphics g) {
		synchronized (lock) {
			if (this.iconImage != null) {
				g.drawImage(this.iconImage, this.bounds.x + this.bounds.width - 3, this.bounds.y + 3, Graphics.RIGHT | Graphics.TOP);
			}
			paintLabel(g);
			// Only the active field shows the segments; otherwise the committed time text is drawn
			// right-aligned in the bar.
			if (isActive()) {
				paintInput(g);
			} else {
				ListRenderer font = Application.hasLowMemory ? DataProvider.getPreviousEntryAt(labelColor) : primaryFont;
				font.drawRightAligned(g, this.barY, this.barX - 3, this.glyphs);
			}
		}
	}

	protected final void paintInput(Graphics g) {
		paintBackground(g);
		ListRenderer font = Application.hasLowMemory ? DataProvider.getPreviousEntryAt(inputColor) : secondaryFont;
		g.setColor(JalaliDatePicker.textColor);
		paintField(g, font, HOUR_FIELD, this.hourX, this.hourBuf, this.time.hour);
		font.drawLine(g, this.barY, this.minuteX - this.colonWidth / 2, this.colonGlyphs);
		paintField(g, font, MINUTE_FIELD, this.minuteX, this.minuteBuf, this.time.minute);
	}

	private void paintField(Graphics g, ListRenderer font, int field, int x, StringBuffer buf, int value) {
		if (this.editing && this.selectedField == field) {
			// While a segment is being edited it shows the raw typed buffer.
			font.drawLeftAligned(g, this.barY, x, this.charMapper.encodeBuffer(buf));
			return;
		}
		if (this.selectedField == field) {
			// The selected segment, when not being typed into, gets a rectangle filled in the text
			// colour behind its digits.
			g.fillRect(x, this.barY + 4, this.fieldWidth, this.charMapper.height - 6);
		}
		// Committed values are zero-padded and centred in the segment, e.g. minute 5 shows as
		// "05".
		font.drawLine(g, this.barY, x + this.fieldWidth / 2, this.charMapper.encodeBuffer(
				new StringBuffer(value < 10 ? "0" + value : String.valueOf(value))));
	}

	private void repaintInput() {
		paintInput(AppCanvas.getCanvasGraphics());
		if (this.parent != null) {
			paintInput(this.parent.getGraphics());
		}
		AppCanvas.flushCanvas();
	}

	public final void appendChar(char c) {
		this.edited = true;
		if (!this.editing) {
			setEditing(true);
		}
		StringBuffer buf = this.selectedField == HOUR_FIELD ? this.hourBuf : this.minuteBuf;
		buf.append(c);
		// E.g. with the hour selected, typing 1 then 9: the first digit starts editing with an
		// empty buffer, the second makes "19", commits hour 19 and selects the minute segment.
		if (buf.length() == 2) {
			// A full segment commits the value and moves the selection to the other one.
			setEditing(false);
			this.selectedField = (this.selectedField + 1) % 2;
		}
		repaintInput();
	}

	public void run() {
	}

	protected final void drawCaret(boolean visible) {
	}

	public final boolean onKeyPressed(int keyCode, boolean repeating) {
		switch (keyCode) {
		// These keys commit and return false, leaving the key to the caller; -3 and -4 both toggle
		// the segment the same way.
		case -1:
		case -2:
			setEditing(false);
			return false;
		case -3:
		case -4:
			setEditing(false);
			this.selectedField = (this.selectedField + 1) % 2;
			repaintInput();
			return true;
		default:
			// Codes 48 to 57 are the characters '0' to '9'.
			if (keyCode >= 48 && keyCode < 58) {
				appendChar((char) keyCode);
				return true;
			}
			return false;
		}
	}

	private void setEditing(boolean editing) {
		this.editing = editing;
		if (editing) {
			// Typing replaces the segment rather than appending to it.
			if (this.selectedField == HOUR_FIELD) {
				this.hourBuf = new StringBuffer();
			} else {
				this.minuteBuf = new StringBuffer();
			}
			return;
		}
		// parse keeps the old value for an empty buffer, so committing right after editing began,
		// before any digit, leaves the time unchanged.
		this.time.hour = parse(this.hourBuf, this.time.hour);
		this.time.minute = parse(this.minuteBuf, this.time.minute);
		// Only the upper bounds are clamped; e.g. typing "75" into the minute segment commits 59.
		if (this.time.hour > 23) {
			this.time.hour = 23;
		}
		if (this.time.minute > 59) {
			this.time.minute = 59;
		}
		this.hourBuf = new StringBuffer(String.valueOf(this.time.hour));
		this.minuteBuf = new StringBuffer(String.valueOf(this.time.minute));
		this.glyphs = this.charMapper.encodeBuffer(new StringBuffer(this.time.toString()));
	}

	private static int parse(StringBuffer buf, int old) {
		if (buf.length() == 0) {
			return old;
		}
		return Integer.parseInt(buf.toString());
	}

	public final void hide() {
		setEditing(false);
		super.hide();
		// The reset comes after super.hide(), so the next use starts on the hour segment.
		this.selectedField = HOUR_FIELD;
	}

	public final boolean onPointerPressed(int x, int y) {
		// The hit areas match paintField's highlight: segment width, starting 4 px below barY,
		// charMapper.height - 6 tall.
		int h = this.charMapper.height - 6;
		if (new Rect(this.hourX, this.barY + 4, this.fieldWidth, h).contains(x, y)) {
			setEditing(false);
			this.selectedField = HOUR_FIELD;
		} else if (new Rect(this.minuteX, this.barY + 4, this.fieldWidth, h).contains(x, y)) {
			setEditing(false);
			this.selectedField = MINUTE_FIELD;
		} else {
			// A tap outside both segments is not consumed.
			return false;
		}
		repaintInput();
		return true;
	}

	public final boolean onPointerReleased(int x, int y) {
		return false;
	}
}
