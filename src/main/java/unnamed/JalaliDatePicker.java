/*
 * Edits a date as three digit segments in a bar drawn right-aligned beside an optional icon.
 * layoutBounds measures the segments and fixes their x positions, which painting and pointer hit
 * tests read, so it must run before either. Digits go into the selected segment's buffer. Starting
 * a segment zeroes that part of the date, and filling it, moving away, hiding or reading the date
 * parses all three buffers back with range limits. Inactive, the date is drawn as one string;
 * active, each segment is drawn separately, the selected one highlighted or showing its partial
 * input.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

/**
 * Date field with three digit segments, selected by selectedField 0..2. Segment 0 holds the year
 * (four digits), 1 the month and 2 the day.
 */
public class JalaliDatePicker extends TextField {
   
	/**
	 * The text mapper depends on RecordStorage.mode, and low-memory devices get no icon; clear()
	 * then fills the glyphs and buffers from the date.
	 */
	public JalaliDatePicker(BaseListView parent, String iconName, short[] glyphs, PersianDate date) {
		super(glyphs);
		this.parent = parent;
		
		if (RecordStorage.mode == 1) {
			this.charMapper = DataProvider.getPreviousEntry();
		} else {
			this.charMapper = DataProvider.getNextEntry();
		}
		
		if(date == null) {
			this.date = PersianCalendar.today();
		} else {
			this.date = new PersianDate(date);
		}
		
		clear();
		
		if (iconName != null) {
			if (!Application.hasLowMemory) {
				this.iconImage = IconCache.loadImage(iconName, true);
			}
		}
	}
	
	public final void clear() {
		// Buffers are filled so that leaving edit mode before typing parses the current values
		// back instead of empty strings.
		this.glyphs = this.charMapper.encodeBuffer(new StringBuffer(this.date.toString()));
		this.yearBuf = new StringBuffer(String.valueOf(this.date.year));
		this.monthBuf = new StringBuffer(String.valueOf(this.date.month));
		this.dayBuf = new StringBuffer(String.valueOf(this.date.day));
	}
	
	/**
	 * Lays the bar out from the right. Its right end sits 6 px left of the icon, or at the field's
	 * right edge with no icon, and it spans three segment widths, two slash widths and padding at
	 * both ends. Example: bounds 0..240, no icon, year 40, month and day 20, slash glyph 4
	 * (slashWidth 10) gives barWidth 112, barX 240, barLeft 128, yearX 134, monthX 184 and dayX
	 * 214. An exception is printed and swallowed, leaving the later positions unset.
	 */
	public final void layoutBounds(int x, int width) {
		this.bounds = new Rect(x, 0, width, BaseListView.itemHeight);
		
		try {
			
			this.slashGlyphs = this.charMapper.encodeBuffer(new StringBuffer("/"));
			slashWidth = this.charMapper.getTextWidth(this.slashGlyphs) + 6;
			this.yearWidth = this.charMapper.getTextWidth(this.charMapper.encodeBuffer(new StringBuffer("8888")));
			this.monthWidth = this.charMapper.getTextWidth(this.charMapper.encodeBuffer(new StringBuffer("88")));
			this.dayWidth = this.monthWidth;
			this.barWidth = this.yearWidth + this.slashWidth + this.monthWidth + this.slashWidth + this.dayWidth + HORIZONTAL_PADDING*2;
			
			if (!Application.hasLowMemory) {
				if (imageCache == null) {
					imageCache = new Hashtable<Integer, Image>();
				}

				this.barImage = (Image)imageCache.get(new Integer(this.barWidth));
				if (this.barImage == null) {
					this.barImage = ImageTiler.scaleHorizontal(this.barWidth, Image.createImage(this.iconName), ICON_PADDING, ICON_PADDING);
					imageCache.put(new Integer(this.barWidth), this.barImage);
				}
			}
			
			this.loadFonts();
			this.textOffset = this.iconImage == null ? 3 : 3 + 6 + this.iconImage.getWidth();
			this.barX = this.bounds.x + this.bounds.width - this.textOffset + 3;
			this.barLeft = this.barX - this.barWidth;

			if(Application.hasLowMemory) {
				this.barX -= 5;
				this.barLeft -= 5;
			}

			this.yearX = this.barLeft + 6;
			this.monthX = this.yearX + this.yearWidth + this.slashWidth;
			this.dayX = this.monthX + this.monthWidth + this.slashWidth;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Draws only the three segments, with no icon, label or background, at a fixed top of 20 and
	 * the bar one text line plus 3 px below it.
	 */
	public final void paintContent(Graphics g, int x, int y) {
		this.bounds.y = 20;
		this.barY = this.bounds.y + 3 + this.charMapper.height;
		int tempBarLeft = this.barLeft;
		int tempX = this.bounds.x;
		int tempBarX = this.barX;
		int tempYearX = this.yearX;
		int tempMonthX = this.monthX;
		int tempDayX = this.dayX;
		paintFields(g);
		this.yearX = tempYearX;
		this.monthX = tempMonthX;
		this.dayX = tempDayX;
		this.bounds.x = tempX;
		this.barX = tempBarX;
		this.barLeft = tempBarLeft;
	}

	public final void paintScrolled(Graphics g, int y, int dx) {
		this.bounds.y = y;
		this.barY = this.bounds.y + 3 + this.charMapper.height;
		// Every x coordinate is shifted left by dx for this paint only, then added back. Hit
		// tests in onPointerPressed therefore use unscrolled positions.
		this.barLeft -= dx;
		this.bounds.x -= dx;
		this.barX -= dx;
		this.yearX -= dx;
		this.monthX -= dx;
		this.dayX -= dx;
		this.paintScreen(g);
		this.yearX += dx;
		this.monthX += dx;
		this.dayX += dx;
		this.bounds.x += dx;
		this.barX += dx;
		this.barLeft += dx;
	}
	
	protected final void paintInput(Graphics g) {
		paintBackground(g);
		this.paintFields(g);
	}
	
	/**
	 * Each segment is drawn in one of three ways. While it is being typed, its partial buffer is
	 * drawn left-aligned from its start. When it is selected but not being typed, a filled box is
	 * drawn and the stored value is drawn at its midpoint. Otherwise only the value is drawn.
	 * Month and day are zero-padded (7 shows as 07), but the year is not. Each slash sits mid-gap,
	 * e.g. 179 for monthX 184 and slashWidth 10.
	 */
	private void paintFields(Graphics g) {
		ListRenderer font;
		if (Application.hasLowMemory) {
			font = DataProvider.getPreviousEntryAt(inputColor);
		} else {
			font = secondaryFont;
		}
		
		g.setColor(JalaliDatePicker.textColor);
		if (this.editing && this.selectedField == 0) {
			font.drawLeftAligned(g, this.barY, this.yearX, this.charMapper.encodeBuffer(this.yearBuf));
		} else {
			if (this.selectedField == 0) {
				g.fillRect(this.yearX, this.barY+4, this.yearWidth, this.charMapper.height-6);
			}
			font.drawLine(g, this.barY, this.yearX + this.yearWidth/2, this.charMapper.encodeBuffer(new StringBuffer(String.valueOf(this.date.year))));
		}
		
		font.drawLine(g, this.barY, this.monthX - (this.monthX - this.yearX - this.yearWidth)/2, slashGlyphs);
		if (this.editing && this.selectedField == 1) {
			font.drawLeftAligned(g, this.barY, this.monthX, this.charMapper.encodeBuffer(this.monthBuf));
		} else {
			if (this.selectedField == 1) {
				g.fillRect(this.monthX, this.barY+4, this.monthWidth, this.charMapper.height-6);
			}
			font.drawLine(g, this.barY, this.monthX + this.monthWidth/2, this.charMapper.encodeBuffer(
					new StringBuffer(this.date.month < 10 ? "0" + this.date.month : String.valueOf(this.date.month))));
		}

		font.drawLine(g, this.barY, this.dayX - (this.dayX - this.monthX - this.monthWidth)/2, slashGlyphs);
		if (this.editing && this.selectedField == 2) {
			font.drawLeftAligned(g, this.barY, this.dayX, this.charMapper.encodeBuffer(this.dayBuf));
		} else {
			if (this.selectedField == 2) {
				g.fillRect(this.dayX, this.barY+4, this.dayWidth, this.charMapper.height-6);
			}
			font.drawLine(g, this.barY, this.dayX + this.dayWidth/2, this.charMapper.encodeBuffer(
					new StringBuffer(this.date.day < 10 ? "0" + this.date.day : String.valueOf(this.date.day))));
		}

		
	}

	/**
	 * Starting to type first clears the selected segment (see setEditing). When the buffer is
	 * full, at 4 digits for the year or 2 for month and day, the selection moves on, wrapping from
	 * day to year, and all buffers are parsed into the date. The next digit then starts the new
	 * segment fresh. Example: typing 1, 4, 0, 2 sets year 1402 and selects the month. The field is
	 * then redrawn on both graphics and flushed.
	 */
	public final void appendChar(char c) {
		if(!this.editing)
			setEditing(true);
		
		switch(this.selectedField) {
		case YEAR_FIELD :
			this.yearBuf.append(c);
			if(yearBuf.length() == 4) {
				this.selectedField = (this.selectedField + 1) % 3;
				setEditing(false);
			}
			break;
		case MONTH_FIELD :
			this.monthBuf.append(c);
			if(monthBuf.length() == 2) {
				this.selectedField = (this.selectedField + 1) % 3;
				setEditing(false);
			}
			break;
		case DAY_FIELD :
			this.dayBuf.append(c);
			if(dayBuf.length() == 2) {
				this.selectedField = (this.selectedField + 1) % 3;
				setEditing(false);
			}
			break;
		}
		
		paintInput(AppCanvas.getCanvasGraphics());
		if (this.parent != null) {
			this.paintInput(this.parent.getGraphics());
		}
        		
		AppCanvas.flushCanvas();
	}
	
	/**
	 * Drawn under the shared lock. When inactive, the pre-encoded date string is drawn
	 * right-aligned 3 px inside the bar; when active, the segment view replaces it.
	 */
	public void paintScreen(Graphics g) {
		synchronized (lock) {
			if (this.iconImage != null) {
				g.drawImage(this.iconImage, this.bounds.x + this.bounds.width-3, this.bounds.y + 3, Graphics.RIGHT | Graphics.TOP);
			}

			this.paintLabel(g);
				
			if (this.isActive()) {
				this.paintInput(g);
			} else {
				ListRenderer tempFont;
				if(Application.hasLowMemory) {
					tempFont = DataProvider.getPreviousEntryAt(this.labelColor);
				} else {
					tempFont = primaryFont;
				}
				tempFont.drawRightAligned(g, this.barY, this.barX - 3, this.glyphs);
			}
		}
	}
	
	public void run() {}
	
	/**
	 * Returns true when the key was consumed. Codes -1 and -2 commit input and return false. Codes
	 * -3 and -4 commit and move the selection back or forward with wrap-around: from the year (0),
	 * -3 gives -1 % 3 = -1, which is corrected to 2, the day. Only digit codes reach appendChar.
	 */
	public final boolean onKeyPressed(int keyCode, boolean repeating) {
		switch (keyCode) {
		case -1 : case -2:
			setEditing(false);
			return false;
		case -3:
			setEditing(false);
			this.selectedField = (this.selectedField - 1)%3;
			if (this.selectedField < 0) this.selectedField +=3;
			paintInput(AppCanvas.getCanvasGraphics());
			if (this.parent != null) {
				this.paintInput(this.parent.getGraphics());
			}
			
			AppCanvas.flushCanvas();
			return true;
		case -4:
			setEditing(false);
			this.selectedField = (this.selectedField+1)%3;
			paintInput(AppCanvas.getCanvasGraphics());
			if (this.parent != null) {
				this.paintInput(this.parent.getGraphics());
			}

			AppCanvas.flushCanvas();
			return true;
		default:
			// digit keys '0'..'9'
			if (keyCode >= 48 && keyCode < 58) {
				this.appendChar((char)keyCode);
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Entering edit mode zeroes the selected part of the date and empties its buffer, so typing
	 * replaces the value instead of extending it. Leaving edit mode parses all three buffers,
	 * which must therefore hold digits, and normalises the result before re-encoding the inactive
	 * text.
	 */
	private void setEditing(boolean editing) {
		this.editing = editing;
		if (this.editing) {
			switch(selectedField) {
			case YEAR_FIELD:
				this.date.year = 0;
				this.yearBuf = new StringBuffer();
				return;
			case MONTH_FIELD:
				this.date.month = 0;
				this.monthBuf = new StringBuffer();
				return;
			case DAY_FIELD:
				this.date.day = 0;
				this.dayBuf = new StringBuffer();
				return;
			}
		} else {
			this.date.year = Integer.valueOf(this.yearBuf.toString());
			this.date.month = Integer.valueOf(this.monthBuf.toString());
			this.date.day = Integer.valueOf(this.dayBuf.toString());
			
			// A year of one or two digits is read as 13xx: 89 becomes 1389.
			// CalendarConstants.fixedYear then overrides any year.
			if (date.year < 100) {
				date.year = 1300 + date.year;
			}
			
			if (CalendarConstants.fixedYear) {
				date.year = 1390;
			}
						
			
			// Each part is limited on its own: 0 becomes 1, a month over 12 becomes 12, and a day
			// over 31 becomes 31 whatever the month.
			if (this.date.month == 0)
				this.date.month = 1;
			if (this.date.day == 0)
				this.date.day = 1;
			
			if (this.date.month > 12)
				this.date.month = 12;
			if (this.date.day > 31)
				this.date.day = 31;
			
			this.glyphs = this.charMapper.encodeBuffer(new StringBuffer(this.date.toString()));
		}
	}
	
	protected final void drawCaret(boolean paintBackground) {
	}
	
	/**
	 * Commits typed digits and resets the selection, so the next activation starts at the year.
	 */
	public final void hide() {
		super.hide();
		setEditing(false);
		this.selectedField = 0;
	}
	
	/**
	 * Commits pending input first, then returns the picker's own date object, so later edits in
	 * the picker change what the caller holds.
	 */
	public final PersianDate getDate() {
		setEditing(false);
		return this.date;
	}
	
	/**
	 * The hit boxes match the highlight boxes drawn in paintFields. A tap on a segment commits
	 * input and selects that segment; any other tap goes to the superclass.
	 */
	public final boolean onPointerPressed(int x, int y) {
		Rect yearRect = new Rect(this.yearX, barY+4, yearWidth, charMapper.height-6);
		Rect monthRect = new Rect(this.monthX, barY+4, monthWidth, charMapper.height-6);
		Rect dayRect = new Rect(this.dayX, barY+4, dayWidth, charMapper.height-6);
		boolean redraw = false;
		if (yearRect.contains(x, y)) {
			setEditing(false);
			this.selectedField = YEAR_FIELD;
			this.paintInput(AppCanvas.getCanvasGraphics());
			if (this.parent != null) {
				this.paintInput(this.parent.getGraphics());
			}

			Application.appViewer.flushGraphics();
			redraw = true;
		} else if (monthRect.contains(x, y)) {
			setEditing(false);
			this.selectedField = MONTH_FIELD;
			this.paintInput(AppCanvas.getCanvasGraphics());
			if (this.parent != null) {
				this.paintInput(this.parent.getGraphics());
			}

			Application.appViewer.flushGraphics();
			redraw = true;
		} else if (dayRect.contains(x, y)) {
			setEditing(false);
			this.selectedField = DAY_FIELD;
			this.paintInput(AppCanvas.getCanvasGraphics());
			if (this.parent != null) {
				this.paintInput(this.parent.getGraphics());
			}

			Application.appViewer.flushGraphics();
			redraw = true;
		} else {
			redraw = super.onPointerPressed(x, y);
		}
		return redraw;
	}
	
	/**
	 * When clickable, any release opens a TextInputScreen for this picker over the current screen.
	 */
	public final boolean onPointerReleased(int x, int y) {
		if (this.clickable) {
			BaseScreen screen = AppCanvas.getScreen();
			Application.showOtherForm(new TextInputScreen(screen, this, 2));
			return true;
		}
		return false;
	}

	public final boolean hitTestFields(int x, int y) {
		Rect yearRect = new Rect(this.yearX, barY+4, yearWidth, charMapper.height-6);
		Rect monthRect = new Rect(this.monthX, barY+4, monthWidth, charMapper.height-6);
		Rect dayRect = new Rect(this.dayX, barY+4, dayWidth, charMapper.height-6);
		if (yearRect.contains(x, y)) {
			setEditing(false);
			this.selectedField = YEAR_FIELD;
			return true;
		} else if (monthRect.contains(x, y)) {
			setEditing(false);
			this.selectedField = MONTH_FIELD;
			return true;
		} else if (dayRect.contains(x, y)) {
			setEditing(false);
			this.selectedField = DAY_FIELD;
			return true;
		} 
		return false;
	}
	
	/**
	 * Places the field at the given y, with the bar below the label as in paintScrolled.
	 */
	public final void setOffset(int y) {
		this.bounds.y = y;
		this.barY = y + 3 + this.charMapper.height;
	}

	/**
	 * Keeps the caller's object itself, so the picker's edits change it; clear() refreshes the
	 * glyphs and buffers.
	 */
	public final void setDate(PersianDate date) {
		this.date = date;
		clear();
	}
	
	public final void setText(StringBuffer text) {
		this.date = new PersianDate(text.toString());
		clear();
	}
	
	/**
	 * Appends a character without any rendering.
	 * @param c char to be appended as a component of the picker's value.
	 */
	public final void appendSilently(char c) {
		if(!this.editing)
			setEditing(true);
		
		switch(this.selectedField) {
		case YEAR_FIELD :
			this.yearBuf.append(c);
			if(yearBuf.length() == 4) {
				this.selectedField = (this.selectedField + 1) % 3;
				setEditing(false);
			}
			break;
		case MONTH_FIELD :
			this.monthBuf.append(c);
			if(monthBuf.length() == 2) {
				this.selectedField = (this.selectedField + 1) % 3;
				setEditing(false);
			}
			break;
		case DAY_FIELD :
			this.dayBuf.append(c);
			if(dayBuf.length() == 2) {
				this.selectedField = (this.selectedField + 1) % 3;
				setEditing(false);
			}
			break;
		}
	}
	
	private final static int HORIZONTAL_PADDING = 6;
	private final static int ICON_PADDING = 10;
	private final static int YEAR_FIELD = 0;
	private final static int MONTH_FIELD = 1;
	private final static int DAY_FIELD = 2;
	/**
	 * While a segment is being typed, that part of the date stays 0 until the input is committed.
	 */
	private PersianDate date;
	/**
	 * Stays in 0..2: forward moves use % 3, and backward moves add 3 when the result is negative.
	 */
	private int selectedField = YEAR_FIELD;
	private boolean editing = false;
	
	private int barLeft;
	private int yearX;
	private int yearWidth;
	private int monthX;
	private int monthWidth;
	private int dayX;
	private int dayWidth;
	
	private int slashWidth;
	private short[] slashGlyphs;

	/**
	 * After clear() these buffers hold the current values; once a segment is typed, its buffer
	 * holds just the digits entered.
	 */
	private StringBuffer yearBuf;
	private StringBuffer monthBuf;
	private StringBuffer dayBuf;
	
	/**
	 * Shared by every picker, and set as the drawing colour before the segments and highlight
	 * boxes.
	 */
	public static int textColor = 0x90B5CD;
	
}
