/*
 * Draws one Persian month as a right-to-left grid of seven columns and six rows, under a title bar
 * and a weekday header, and marks some days with a highlight colour, notes, events, today's
 * underline and a marker on the selected day. Keys, taps and horizontal swipes change
 * selectedDate, after which refresh() repaints and refreshMonthView() restarts the month panel for
 * the new date. The first visible paint builds the month panel and header bar and schedules the
 * alarms. onPause stops both panels before any switch to another screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class CalendarScreen3 extends BaseScreen {
    private int screenWidth;
    /**
     * Set by the field initializer, before the constructor body runs, so the constructor can
     * derive bandHeight and the grid height from it.
     */
    private int screenHeight = this.getCanvasHeight();
    /**
     * Height of the top band, 36% of the screen height. The month panel fills it below the 23 px
     * title bar, and the weekday header starts at it.
     */
    private int bandHeight;
    private TextLayout dayFont;
    private TextLayout headerFont;
    private int cellWidth;
    private int cellHeight;
    private Rect calendarArea;
    private CellImage dayLabel;
    private CellImage holidayLabel;
    private HistoryPanel monthView;
    private EventPanel headerBar;
    private int headerBarWidth;
    /**
     * Length of today's underline in pixels: 10 on narrow screens, 14 otherwise.
     */
    private int todayMarkLength;
    private PersianDate today;
    private PersianDate selectedDate;
    private CalendarStore calendarStore;
    /**
     * Written by drawDays for the month it draws and read by paint and handlePointerDown, so the
     * marker and tap hit tests follow the month last drawn.
     */
    private int firstOffset;
    private Image gridImage;
    private static int headerColor = 14803425;
    private static int textColor = 14803425;
    private static int holidayColor = 16750080;
    private static int noteColor = 14803425;
    private static int eventColor = 14803425;
    /**
     * Where the current touch began inside the grid; handlePointerDrag reads its major field as
     * the starting x. It is cleared on every new touch and after a swipe.
     */
    private PersianCalendar touchStart;
    private Image markerImage;
    private boolean smallScreen;
    private static BaseScreen instance;

    public static BaseScreen getInstance() {
        if (instance == null) {
            instance = new CalendarScreen3();
        }
        return instance;
    }

    public CalendarScreen3() {
        this.screenWidth = this.getCanvasWidth();
        this.smallScreen = this.screenWidth < 240;
        // A 320 px tall screen gives a 115 px band (320 * 0.36 = 115.2, truncated).
        this.bandHeight = (int)(this.screenHeight * 0.36D);
        this.calendarStore = CalendarStore.getInstance();
        // today, and every date chosen by keys or by the today command, passes through
        // PersianCalendar.advanceDay before use. selectedDate is a separate copy, so moving the
        // selection leaves today alone.
        this.today = PersianCalendar.today();
        PersianCalendar.advanceDay(this.today);
        this.selectedDate = new PersianDate(this.today);
        if (this.smallScreen) {
            this.dayFont = new GlyphFont(headerColor);
            this.dayLabel = new SmallLabel(textColor);
            this.holidayLabel = new SmallLabel(holidayColor);
            this.markerImage = ImageLoader.loadImage("/gfx/cal/hi.bin");
            this.todayMarkLength = 10;
        } else {
            this.dayFont = new ArabicFont2(headerColor);
            this.dayLabel = new LargeLabel(textColor);
            this.holidayLabel = new LargeLabel(holidayColor);
            this.markerImage = ImageLoader.loadImage("/gfx/cal/hi.bin");
            this.todayMarkLength = 14;
        }

        this.headerFont = new GlyphFont(14803425);
        this.headerBarWidth = 70;
        short[] resultLabel = new short[]{39, 30, -2, 165, 130, 65, -2, 165, 60, -2, 157, 168, 131, 49, 138};
        short[] goToTodayLabel = new short[]{40, 30, -2, 165, 130, 65, -2, 165, 60, -2, 169, 71, 130, 65, 129};
        short[] mainMenuScreenLabel = new short[]{169, 165, 128, 169, 131, 59, 168};
        short[] menuLabel = new short[]{79, 128, 49, 66, 60, -3, 59, 168};
        short[] mainMenuLabel = new short[]{169, 71, 82, 168, 67, 168, 159};
        // The first argument is the id that onCommand switches on. Only the entry with id 0 is
        // added with 0 as the second argument; all others use 1.
        this.addCommand(new MenuEntry(0, mainMenuLabel), 0);
        this.addCommand(new MenuEntry(1, menuLabel), 1);
        short[] itemEditLabel = new short[]{34, 30, -2, 49, 168, 135, 175, 65, 131, 51, -2, 59, 168};
        short[] prayerTimesLabel = new short[]{35, 30, -2, 169, 65, 87, 168, 159, -2, 119, 130, 99, 50};
        short[] receiptLabel = new short[]{36, 30, -2, 71, 66, 168, 123, 164, 158};
        short[] calendarFormLabel = new short[]{37, 30, -2, 169, 99, 70, 168, 77, -2, 131, 65, 129};
        short[] audioListLabel = new short[]{38, 30, -2, 83, 168, 131, 59, 168, 51, -2, 131, 65, 129, 169, 67, 60};
        this.addCommand(new MenuEntry(5, itemEditLabel), 1);
        this.addCommand(new MenuEntry(6, prayerTimesLabel), 1);
        this.addCommand(new MenuEntry(12, receiptLabel), 1);
        this.addCommand(new MenuEntry(7, calendarFormLabel), 1);
        this.addCommand(new MenuEntry(8, audioListLabel), 1);
        this.addCommand(new MenuEntry(9, resultLabel), 1);
        this.addCommand(new MenuEntry(10, goToTodayLabel), 1);
        this.addCommand(new MenuEntry(11, mainMenuScreenLabel), 1);
        this.setOptions(new MenuEntry(2, (short[])null));
        this.autoRefresh = false;
        // The grid starts 20 px below bandHeight, leaving room for the 20 px weekday header
        // drawn in drawWeekdays.
        this.calendarArea = new Rect(5, this.bandHeight + 20, this.screenWidth - 10, (int)(this.screenHeight * 0.44D));
        // For a 240 by 320 screen the grid is 230 by 140 px, giving cells 32 px wide (230 / 7) and
        // 23 px high (140 / 6). The 6 px left over stay empty at the grid's right edge, since
        // cells are placed from calendarArea.x.
        this.cellWidth = this.calendarArea.width / 7;
        this.cellHeight = this.calendarArea.height / 6;
        Image lineImage = ImageLoader.loadImage("/gfx/cal/li.bin");
        this.gridImage = ImageTiler.scaleHorizontal(this.calendarArea.width, lineImage, 100, 100);
    }

    public final void paint() {
        // visible acts as a first-show flag. Only then are the month panel and header bar rebuilt
        // on the current Graphics and the alarms rescheduled; clearing the flag keeps later paints
        // from repeating that work.
        if (this.visible) {
            this.visible = false;
            this.monthView = new HistoryPanel(new Rect(0, 23, this.screenWidth, this.bandHeight - 23), this.getGraphics(), this.headerFont);
            this.headerBar = new EventPanel(this.getGraphics(), null, this.headerBarWidth, 23, this.headerFont);
            this.headerBar.start();
            this.refreshMonthView();
            AlarmScheduler.getInstance().onResume();
            AlarmScheduler.getInstance().scheduleNext();
            PrayerAlarm.getInstance().schedule();
        }

        Graphics graphics;
        (graphics = this.getGraphics()).setColor(208754);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(801666);
        graphics.fillRect(0, 0, this.screenWidth, 23);
        graphics.setColor(204359);
        graphics.drawLine(0, 23, this.screenWidth, 23);
        // Month name and year, right-aligned 5 px from the right edge. month is 1-based, so month
        // 1 reads monthNames[0].
        this.dayFont.drawRightAligned(graphics, this.smallScreen ? 4 : 1, this.screenWidth - 5, this.dayFont.encode(CalendarConstants.monthNames[this.selectedDate.month - 1] + " " + this.selectedDate.getYearText()));
        this.drawWeekdays(graphics);
        this.drawDays(graphics);
        // Uses the same cell formula as drawDays, with the firstOffset it has just set. With
        // firstOffset 3 and day 10, 9 + 3 gives column 5 and row 1, so the marker is centred in
        // the second cell from the left of the second row, shifted 1 px right and 2 px down.
        graphics.drawImage(this.markerImage, this.calendarArea.x + (6 - (this.selectedDate.day - 1 + this.firstOffset - (this.selectedDate.day - 1 + this.firstOffset) / 7 * 7)) * this.cellWidth + this.cellWidth / 2 + 1, this.calendarArea.y + (this.selectedDate.day - 1 + this.firstOffset) / 7 * this.cellHeight + this.cellHeight / 2 + 2, Graphics.VCENTER | Graphics.HCENTER);
        this.headerBar.draw();
        this.flushAll();
    }

    /**
     * Stops both panels before the base class pauses; onCommand calls this before every switch
     * of screen.
     */
    public final void onPause() {
        this.headerBar.stop();
        this.closeMonthView();
        super.onPause();
    }

    private void closeMonthView() {
        if (this.monthView != null) {
            this.monthView.stop();
        }
    }

    public final void onResume() {
        super.onResume();
        PersianDate current;
        PersianCalendar.advanceDay(current = PersianCalendar.today());
        // today moves only when the current date is in the shown month and year, has a different
        // day, and the menu is closed; otherwise the old today stays.
        if (current.month == this.selectedDate.month && current.year == this.selectedDate.year && current.day != this.today.day && !this.menu.isMenuOpen()) {
            this.today = current;
        }

        if (this.headerBar != null) {
            this.headerBar.start();
        }

        this.refreshMonthView();
    }

    private void drawDays(Graphics graphics) {
        for(int line = 1; line < 6; ++line) {
            graphics.drawImage(this.gridImage, this.calendarArea.x, this.calendarArea.y + line * this.cellHeight, Graphics.TOP | Graphics.LEFT);
        }

        Store store = Store.getInstance();
        IslamicEventCalendar eventCalendar = IslamicEventCalendar.getInstance();
        this.firstOffset = PersianCalendar.firstWeekday(this.selectedDate.year, this.selectedDate.month);
        int dayCount = PersianCalendar.daysInMonth(this.selectedDate.year, this.selectedDate.month);
        int labelHeight = this.dayLabel.height;
        // One copy of the selected date is reused for every day, with only its day changed, when
        // the stores are asked about each cell.
        PersianDate date = new PersianDate(this.selectedDate);

        for(int dayIndex = 0; dayIndex < dayCount; ++dayIndex) {
            // column is (index + firstOffset) mod 7 and row is the quotient. Cells are placed at 6
            // - column, so column 0 is the rightmost. With firstOffset 3, day 1 lands in the
            // middle cell of row 0 and day 5 in the rightmost cell of row 1.
            int column = dayIndex + this.firstOffset - (dayIndex + this.firstOffset) / 7 * 7;
            int row = (dayIndex + this.firstOffset) / 7;
            date.day = dayIndex + 1;
            CellImage label;
            // Column 6 always gets the highlight label; other columns get it only when hasHoliday
            // says so.
            if (column != 6 && !this.calendarStore.hasHoliday(date, column)) {
                label = this.dayLabel;
            } else {
                label = this.holidayLabel;
            }

            // The number is centred in its cell by its measured width and by the label height. The
            // width always comes from dayLabel, even when holidayLabel draws the number.
            label.drawNumber(graphics, this.calendarArea.x + (6 - column) * this.cellWidth + (this.cellWidth - this.dayLabel.measureNumber(dayIndex + 1)) / 2, this.calendarArea.y + row * this.cellHeight + (this.cellHeight - labelHeight) / 2, dayIndex + 1);
            int cellX;
            int cellY;
            // A note adds a small right triangle in the cell's lower-left corner: six rows, from 6
            // px wide at the bottom to 1 px at the top.
            if (store.hasNote(date)) {
                cellX = this.calendarArea.x + (6 - column) * this.cellWidth + 2;
                cellY = this.calendarArea.y + row * this.cellHeight + 2;
                graphics.setColor(noteColor);
                graphics.drawLine(cellX, cellY + this.cellHeight - 3, cellX + 5, cellY + this.cellHeight - 3);
                graphics.drawLine(cellX, cellY + this.cellHeight - 3 - 1, cellX + 4, cellY + this.cellHeight - 3 - 1);
                graphics.drawLine(cellX, cellY + this.cellHeight - 3 - 2, cellX + 3, cellY + this.cellHeight - 3 - 2);
                graphics.drawLine(cellX, cellY + this.cellHeight - 3 - 3, cellX + 2, cellY + this.cellHeight - 3 - 3);
                graphics.drawLine(cellX, cellY + this.cellHeight - 3 - 4, cellX + 1, cellY + this.cellHeight - 3 - 4);
                graphics.drawLine(cellX, cellY + this.cellHeight - 3 - 5, cellX, cellY + this.cellHeight - 3 - 5);
            }

            // An event adds a triangle in the upper-right corner: four rows, from 4 px wide at the
            // top to 1 px, ending 2 px inside the cell's right edge.
            if (eventCalendar.hasEvents(date)) {
                cellX = this.calendarArea.x + (6 - column) * this.cellWidth + 2;
                cellY = this.calendarArea.y + row * this.cellHeight + 2;
                graphics.setColor(eventColor);
                graphics.drawLine(cellX + this.cellWidth - 4 - 3, cellY, cellX + this.cellWidth - 4, cellY);
                graphics.drawLine(cellX + this.cellWidth - 4 - 2, cellY + 1, cellX + this.cellWidth - 4, cellY + 1);
                graphics.drawLine(cellX + this.cellWidth - 4 - 1, cellY + 2, cellX + this.cellWidth - 4, cellY + 2);
                graphics.drawLine(cellX + this.cellWidth - 4, cellY + 3, cellX + this.cellWidth - 4, cellY + 3);
            }
        }

        // Today's underline is drawn only when the shown month is today's month.
        if (this.selectedDate.month == this.today.month && this.selectedDate.year == this.today.year) {
            int todayIndex = this.today.day - 1;
            int column = todayIndex + this.firstOffset - (todayIndex + this.firstOffset) / 7 * 7;
            int row = (todayIndex + this.firstOffset) / 7;
            int markX = this.calendarArea.x + (6 - column) * this.cellWidth + (this.cellWidth - this.todayMarkLength) / 2;
            // markY is the first pixel row below the centred day number, so the line underlines
            // it.
            int markY = this.calendarArea.y + row * this.cellHeight + (this.cellHeight - this.dayLabel.height) / 2 + this.dayLabel.height;
            // The colour follows the day number's rule: the highlight colour in the leftmost
            // column or when hasHoliday is true.
            graphics.setColor(column != 6 && !this.calendarStore.hasHoliday(this.today, column) ? 13820653 : holidayColor);
            graphics.drawLine(markX, markY, markX + this.todayMarkLength, markY);
        }

    }

    private void drawWeekdays(Graphics graphics) {
        graphics.setColor(801666);
        // The 20 px band runs from bandHeight down to calendarArea.y, directly above the grid.
        Rect headerRect;
        (headerRect = new Rect(this.calendarArea.x, this.calendarArea.y - 20, this.calendarArea.width, 20)).fill(graphics);
        graphics.setColor(204359);
        headerRect.drawBorder(graphics);
        short[][] weekdayNames = new short[][]{{121}, {51}, {135}, {125}, {147}, {163}, {151}};

        for(int weekday = 0; weekday < 7; ++weekday) {
            // Each name is drawn at a cell's centre x. Indexing with 6 - weekday puts entry 0 over
            // the rightmost column, matching the right-to-left day columns.
            this.dayFont.drawLine(graphics, this.bandHeight - 1, this.calendarArea.x + this.cellWidth * weekday + this.cellWidth / 2, weekdayNames[6 - weekday]);
        }

    }

    public final void onCommand(MenuEntry command) {
        // Both panels are stopped before any command. Command 10 stays on this screen, so it
        // restarts them itself: resetToToday restarts the month panel and headerBar.start restarts
        // the header bar. The other commands open a screen that receives this one, and most also
        // receive the selected date.
        this.onPause();
        switch(command.getId()) {
            case 0:
                this.canvas.setScreen(MainMenu2.getInstance());
                break;
            case 5:
                this.canvas.setScreen(new ItemEditScreen2(this, this.selectedDate));
                break;
            case 6:
                this.canvas.setScreen(new PrayerTimesScreen(this, this.selectedDate));
                break;
            case 7:
                this.canvas.setScreen(new CalendarScreen4(this, this.selectedDate));
                break;
            case 8:
                this.canvas.setScreen(new AudioListScreen(this, this.selectedDate));
                break;
            case 9:
                this.canvas.setScreen(new ResultScreen(this));
                break;
            case 10:
                this.resetToToday();
                this.headerBar.start();
                break;
            case 11:
                this.canvas.setScreen(new MainMenuScreen(this));
                break;
            case 12:
                this.canvas.setScreen(new ReceiptScreen(this, this.selectedDate));
        }

    }

    private void resetToToday() {
        this.today = PersianCalendar.today();
        PersianCalendar.advanceDay(this.today);
        this.selectedDate = new PersianDate(this.today);
        this.refresh();
        this.refreshMonthView();
    }

    public final boolean handleKey(int keyCode, boolean repeated) {
        // Any key stops the month panel first. Date moves restart it through applyDate, and screen
        // switches go through onPause.
        this.closeMonthView();
        if (super.handleKey(keyCode, repeated)) {
            return true;
        } else {
            PersianDate date;
            switch(keyCode) {
                // Day arithmetic may leave the month (day 3 minus 7 gives -4); applyDate passes
                // the result to PersianCalendar.advanceDay before storing it. Because columns run
                // right to left, one day back is one cell to the right, and seven days on is one
                // row down.
                case -4:
                    (date = new PersianDate(this.selectedDate)).day--;
                    this.applyDate(date);
                    return true;
                case -3:
                    (date = new PersianDate(this.selectedDate)).day++;
                    this.applyDate(date);
                    return true;
                case -2:
                    (date = new PersianDate(this.selectedDate)).day += 7;
                    this.applyDate(date);
                    return true;
                case -1:
                    (date = new PersianDate(this.selectedDate)).day -= 7;
                    this.applyDate(date);
                    return true;
                // Keys 49 to 56 are the digits 1 to 8, mirroring the menu commands:
                // ItemEditScreen2, PrayerTimesScreen, ReceiptScreen, CalendarScreen4,
                // AudioListScreen, ResultScreen, back to today, and MainMenuScreen.
                case 49:
                    this.onPause();
                    this.canvas.setScreen(new ItemEditScreen2(this, this.selectedDate));
                    return true;
                case 50:
                    this.onPause();
                    this.canvas.setScreen(new PrayerTimesScreen(this, this.selectedDate));
                    return true;
                case 51:
                    this.onPause();
                    this.canvas.setScreen(new ReceiptScreen(this, this.selectedDate));
                    return true;
                case 52:
                    this.onPause();
                    this.canvas.setScreen(new CalendarScreen4(this, this.selectedDate));
                    return true;
                case 53:
                    this.onPause();
                    this.canvas.setScreen(new AudioListScreen(this, this.selectedDate));
                    return true;
                case 54:
                    this.onPause();
                    this.canvas.setScreen(new ResultScreen(this));
                    return true;
                case 55:
                    this.resetToToday();
                    return true;
                case 56:
                    this.onPause();
                    this.canvas.setScreen(new MainMenuScreen(this));
                    return true;
                default:
                    return false;
            }
        }
    }

    private void applyDate(PersianDate date) {
        PersianCalendar.advanceDay(date);
        this.selectedDate = new PersianDate(date);
        this.refresh();
        this.refreshMonthView();
    }

    private void refreshMonthView() {
        if (this.monthView != null) {
            this.monthView.start(this.selectedDate);
        }

    }

    public final boolean handlePointerDown(int x, int y) {
        this.closeMonthView();
        this.touchStart = null;
        if (super.handlePointerDown(x, y)) {
            return true;
        } else {
            if (this.calendarArea.contains(x, y)) {
                this.touchStart = new PersianCalendar(x, y);
                int dayCount = PersianCalendar.daysInMonth(this.selectedDate.year, this.selectedDate.month);
                PersianDate date = new PersianDate(this.selectedDate);

                // Each day's cell is tested inset 2 px on the left, right and top and 1 px at the
                // bottom, using firstOffset from the last drawDays. A tap inside the grid that
                // hits no day still returns true, so the grid always consumes it.
                for(int dayIndex = 0; dayIndex < dayCount; ++dayIndex) {
                    int column = dayIndex + this.firstOffset - (dayIndex + this.firstOffset) / 7 * 7;
                    int row = (dayIndex + this.firstOffset) / 7;
                    date.day = dayIndex + 1;
                    Rect cell = new Rect(this.calendarArea.x + (6 - column) * this.cellWidth + 2, this.calendarArea.y + row * this.cellHeight + 2, this.cellWidth - 4, this.cellHeight - 3);
                    if (cell.contains(x, y)) {
                        this.selectedDate = new PersianDate(date);
                        this.refresh();
                        this.refreshMonthView();
                        return true;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    public final boolean handlePointerDrag(int x, int y) {
        if (super.handlePointerDrag(x, y)) {
            return true;
        } else if (this.touchStart == null) {
            return false;
        } else {
            // A 240 px wide screen needs a 48 px horizontal drag.
            int swipeDistance = this.screenWidth / 5;
            // A drag left past the threshold shows the next month, and a drag right shows the
            // previous one, with the day reset to 1, which every month has. Only the month
            // changes, so the swipe stops at 12 and at 1 and returns false there. touchStart is
            // cleared first, so one touch moves at most one month.
            if (this.touchStart.major - x > swipeDistance) {
                this.touchStart = null;
                if (this.selectedDate.month == 12) {
                    return false;
                } else {
                    ++this.selectedDate.month;
                    this.selectedDate.day = 1;
                    this.closeMonthView();
                    this.refresh();
                    this.refreshMonthView();
                    return true;
                }
            } else if (x - this.touchStart.major > swipeDistance) {
                this.touchStart = null;
                if (this.selectedDate.month == 1) {
                    return false;
                } else {
                    --this.selectedDate.month;
                    this.selectedDate.day = 1;
                    this.closeMonthView();
                    this.refresh();
                    this.refreshMonthView();
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Stores the given object itself. In-place changes made here, such as a swipe's new month and
     * day, therefore also appear in the caller's object, and the reverse.
     */
    public final void setSelectedDate(PersianDate selectedDate) {
        this.selectedDate = selectedDate;
    }
}
