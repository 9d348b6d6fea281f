/*
 * A Persian-calendar month view for a MIDP canvas: a 7-by-6 day grid, a month title, a rotating
 * action wheel and a date picker. The first paint builds the whole static layout into bufferImage
 * through paintContent. Later paints copy that buffer to the screen and overlay the marker dot on
 * currentDate. drawMonth redraws only the grid and the title, and recomputes firstWeekOffset,
 * which the hit tests, the dot placement and DateMoveAnimator all read. Keys, swipes, taps and the
 * wheel change currentDate through navigate, shiftMonth or onAction; month changes slide a
 * before/after snapshot of the grid band.
 */
package unnamed;

import app.NegarApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

/**
 * This object is handed to the wheel, the animator, the date picker's MenuIntroScreen and the
 * event panel's owner as their callback. Its draw, handleKey2, handlePointer, hitTest and onAction
 * methods serve the picker rather than the calendar itself.
 */
public final class CalendarScreen2 extends BufferedScreen implements ScreenHandler, Callback, ActionListener {

    /**
     * Area holding the day cells, starting 5 px in from the left edge. Column 6 is drawn at grid.x
     * and column 0 furthest right, so weeks run right to left.
     */
    private Rect grid;
    private int cellWidth;
    private int cellHeight;
    private Image headerImage;
    private CalendarStore calendarStore;
    /**
     * Today's date after advanceDay, used for the underline. shiftMonth, onResume, onAction and
     * onCommand replace it when the real date moves on.
     */
    private PersianDate today;
    /**
     * The selected day. Its year and month decide which month drawMonth renders, and its day
     * decides where paint puts the dot.
     */
    private PersianDate currentDate;
    /**
     * Number of empty cells before day 1 in the first row, as returned by
     * PersianCalendar.firstWeekday. It is valid only after drawMonth has run for the current
     * month.
     */
    private int firstWeekOffset;
    public static int lightTextColor = 0xE1E1E1;
    public static int plainDayColor = 0;
    public static int selectedColor = 0xFF9600;
    public static int dateTextColor = 0;
    private static int noteColor = 0xEDF8FF;
    private static int eventColor = 0xEDF8FF;
    private CellImage dayCell;
    private CellImage holidayCell;
    /**
     * Length in pixels of the today underline: 10 in the small-screen layout, 14 otherwise.
     */
    private int selectionWidth;
    private Image dayBackgroundImage;
    private Image dotImage;
    private DateMoveAnimator animator;
    /**
     * Copy of the destination date that navigate saves before it starts an animation or a month
     * shift. DateMoveAnimator reads it through getLastDate.
     */
    private PersianDate lastDate;
    /**
     * Two grid-band snapshots for the month slide: bufferA holds the old month and bufferB the new
     * one. Both are created on first use and then reused.
     */
    private Image bufferA;
    private Image bufferB;
    private TextLayout textLayout;
    private LoadingView loadingView;
    private int headerBufferHeight;
    /**
     * Copy of the freshly tiled header, taken before anything is drawn over it. drawMonth copies
     * it back to clear the old month title.
     */
    private Image headerBuffer;
    private EventPanel eventPanel;
    private int sidebarWidth;
    /**
     * Press position inside the grid while a swipe may still fire; null otherwise.
     * handlePointerDrag compares its major field with the current x.
     */
    private PersianCalendar pressPoint;
    private JalaliDatePicker datePicker;
    private MenuIntroScreen menuIntro;
    private DateWheel wheel;
    /**
     * True while the wheel menu is shown. It switches handleKey to the wheel key map and makes
     * onCommand dispatch the selected item instead of opening the menu.
     */
    private boolean menuOpen;
    /**
     * Set by onAction around setScreen(this), so that onResume skips its own redraw and date sync
     * while onAction does them.
     */
    private boolean transitioning;
    /**
     * The date the screen opens on. paintContent assigns this same object to currentDate instead
     * of copying it.
     */
    private final PersianDate initialDate;

    /**
     * A null date falls back to today. advanceDay is run on the same object that initialDate
     * keeps, so any change it makes shows in the first painted month.
     */
    public CalendarScreen2(PersianDate date) {
        super(true);

        if (date == null) {
            date = PersianCalendar.today();
        }

        initialDate = date;
        PersianCalendar.advanceDay(date);
    }

    /**
     * Runs only on the first paint (see paint). It loads every image, creates every view object
     * and draws the static parts into bufferImage through g. It also sets up the header buffer,
     * grid geometry, fonts and cell renderers that every later method depends on.
     */
    protected final void paintContent(Graphics g) {
        // viewHeight is reset from screenHeight on each build, so the 5 px small-screen reduction
        // below is applied once and never piles up.
        this.viewHeight = this.screenHeight;
        // Both branches give the same row: 15 + viewHeight - 40 and viewHeight - 25 are equal, so
        // with viewHeight 320 the wheel sits at y 295.
        int wheelY = 15 + viewHeight - 20 - 20;

        if (display.smallScreen) {
            wheelY = viewHeight - 25;
        }

        wheel = new DateWheel(g, "/gfx/cal/i/", bufferImage, wheelY, this);

        short[] reminderGlyphs = new short[] {49, 168, 135, 175, 65, 131, 51, -2, 59, 168};
        short[] prayerGlyphs = new short[] {169, 65, 87, 168, 159, -2, 119, 130, 99, 50};
        short[] amalGlyphs = new short[] {169, 99, 70, 168, 77, -2, 71, 132, 59, 164, 50};
        short[] gotoGlyphs = new short[] {165, 130, 65, -2, 165, 60, -2, 157, 168, 131, 49, 138};
        short[] todayGlyphs = new short[] {165, 130, 65, -2, 165, 60, -2, 169, 71, 130, 65, 129};
        short[] menuGlyphs = new short[] {169, 71, 82, 168, 67, 168, 159};
        short[] backGlyphs = new short[] {165, 168, 129, 79, 118, 158};
        short[] addGlyphs = new short[] {71, 66, 168, 123, 164, 158};

        // The numeric ids 0 to 7 passed here are the case values that onCommand switches on
        // through wheel.getSelectedId().
        wheel.addItem(0, reminderGlyphs, "reminder");
        wheel.addItem(1, prayerGlyphs, "pray");
        wheel.addItem(2, addGlyphs, "event");
        wheel.addItem(3, amalGlyphs, "amal");
        wheel.addItem(4, gotoGlyphs, "goto");
        wheel.addItem(5, todayGlyphs, "today");
        wheel.addItem(6, menuGlyphs, "tool");
        wheel.addItem(7, backGlyphs, "return");

        Image headerBackground = ImageLoader.loadImage(RecordStorage.getStorePath("/gfx/cal/he.bin"));
        ImageTiler.drawHorizontalTiled(g, 0, 0, canvasWidth, headerBackground, 0, 0);

        // The header buffer is 6 px shorter than the tiled header image. It is filled from
        // bufferImage right after the tiling, before any title or grid is drawn, so it holds a
        // clean header.
        headerBufferHeight = headerBackground.getHeight() - 6;
        headerBuffer = Image.createImage(canvasWidth, headerBufferHeight);
        headerBuffer.getGraphics().drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        calendarStore = CalendarStore.getInstance();
        today = PersianCalendar.today();
        PersianCalendar.advanceDay(today);
        // currentDate is not copied from initialDate. shiftMonth later changes currentDate's
        // fields in place, and those changes reach initialDate as well.
        currentDate = initialDate;

        Image dayBg;

        // Three layouts are chosen by screen class. Each picks a title font, plain-colour and
        // selected-colour day-number renderers, the day background and dot images, and the
        // underline width.
        if (display.smallScreen) {
            textLayout = new GlyphFont(lightTextColor);
            dayCell = new SmallLabel(plainDayColor);
            holidayCell = new SmallLabel(selectedColor);
            dayBg = ImageLoader.loadImage("/gfx/cal/his.bin");
            dayBackgroundImage = dayBg;
            dotImage = ImageLoader.loadImage("/gfx/cal/hi2s.bin");
            selectionWidth = 10;
        } else if (display.largeScreen) {
            textLayout = new ArabicFontRenderer(lightTextColor);
            dayCell = new LargeLabel(plainDayColor);
            holidayCell = new LargeLabel(selectedColor);
            dayBg = ImageLoader.loadImage("/gfx/cal/hi.bin");
            dayBackgroundImage = dayBg;
            dotImage = ImageLoader.loadImage("/gfx/cal/hi2.bin");
            selectionWidth = 14;
        } else {
            textLayout = new ArabicFont2(lightTextColor);
            dayCell = new LargeLabel(plainDayColor);
            holidayCell = new LargeLabel(selectedColor);
            dayBg = ImageLoader.loadImage("/gfx/cal/hi.bin");
            dayBackgroundImage = dayBg;
            dotImage = ImageLoader.loadImage("/gfx/cal/hi2.bin");
            selectionWidth = 14;
        }

        sidebarWidth = 80;
        // The weekday label row sits at 36% of the full view height. For example, a 320 px view
        // puts it at y 115, and the grid starts right under the header strip drawn there.
        int headerY = (int) (viewHeight * 0.36D);

        // The small-screen layout loses 5 px before the grid height is computed.
        if (display.smallScreen) {
            viewHeight -= 5;
        }

        Image headerStrip;

        if (display.smallScreen) {
            headerStrip = ImageLoader.loadImage("/gfx/cal/ti-ba"
                    + Settings.getInstance().getThemeSuffix() + "s.bin");
        } else if (display.largeScreen) {
            headerStrip = ImageLoader.loadImage("/gfx/cal/ti-ba"
                    + Settings.getInstance().getThemeSuffix() + "l.bin");
        } else {
            headerStrip = ImageLoader.loadImage("/gfx/cal/ti-ba"
                    + Settings.getInstance().getThemeSuffix() + ".bin");
        }

        // Example: canvasWidth 240 and viewHeight 320 give a grid at x 5, width 230 and height 140
        // (44% of 320, truncated). That makes cells 32 by 23 px, with 6 px left unused at the
        // right of the grid.
        grid = new Rect(5, headerY + headerStrip.getHeight(), canvasWidth - 10,
                (int) (viewHeight * 0.44D));
        ImageTiler.drawHorizontalTiled(g, headerY, grid.x, grid.right(), headerStrip,
                20, 20);

        cellWidth = grid.width / 7;
        cellHeight = grid.height / 6;

        // This local font shadows the textLayout field. It draws only the weekday labels, while
        // the field draws the month title in drawMonth.
        TextLayout textLayout = GlyphFont2.getIndexedInstance(1);

        if (display.largeScreen) {
            textLayout = ArabicFont.getScaledInstance(1);
        }

        short[][] dayNames = new short[][] { {121}, {51}, {135}, {125}, {147}, {163}, {151} };
        int labelY = display.smallScreen ? headerY - 4 : headerY - 1;

        // week runs right to left, so names are drawn in reverse order
        for (int index = 0; index < 7; index++) {
            // Label centres go left to right from column 6 to column 0. dayNames[6 - index]
            // therefore puts dayNames[c] above grid column c.
            int labelX = grid.x + cellWidth * index + cellWidth / 2;
            textLayout.drawLine(g, labelY, labelX, dayNames[6 - index]);
        }

        Image monthImage;

        if (display.smallScreen) {
            monthImage = ImageLoader.loadImage("/gfx/cal/lis.bin");
        } else {
            monthImage = ImageLoader.loadImage("/gfx/cal/li.bin");
        }

        // The row image is stretched to the grid width once here, and drawMonth stamps it at the
        // top of rows 1 to 5.
        headerImage = ImageTiler.scaleHorizontal(grid.width, monthImage, 60, 60);
        // drawMonth has to run before the animator is created and before the first overlay paint,
        // because both use firstWeekOffset.
        drawMonth();
        animator = new DateMoveAnimator(this);

        // Band between the bottom of the header buffer and the weekday labels, 2 px taller in the
        // small-screen layout. LoadingView draws there whenever syncDate runs.
        Rect bannerArea = new Rect(0, headerBufferHeight, canvasWidth, headerY - headerBufferHeight
                + (display.smallScreen ? 2 : 0));
        loadingView = new LoadingView(bufferImage, bannerArea, getGraphics());
        eventPanel = new EventPanel(getGraphics(), headerBuffer, sidebarWidth,
                headerBufferHeight, null);
    }

    /**
     * The visible flag marks a pending full build. While it is set, paint redraws the background
     * and the whole layout into bufferImage and starts the alarms, without copying anything to the
     * screen. Otherwise it shows bufferImage and draws the per-state overlays on top.
     */
    public final void paint() {
        if (visible) {
            visible = false;
            Graphics g = bufferImage.getGraphics();
            g.drawRegion(display.backgroundImage, 0, 0, canvasWidth, screenHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            paintContent(g);
            NegarApp.startAlarms();
        } else {
            // Overlay pass: the buffer is copied first so that the dot, wheel and soft labels from
            // the previous state are erased before they are drawn again.
            Graphics g = getGraphics();
            g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int dayNum = currentDate.day;
            int dayIndex = dayNum - 1;
            // col is (day - 1 + offset) mod 7 and row is the quotient. For example, offset 3 and
            // day 5 give index 7, so col 0 and row 1: the rightmost cell of the second row.
            int col = dayIndex + firstWeekOffset - (dayIndex + firstWeekOffset) / 7 * 7;
            int row = (dayIndex + firstWeekOffset) / 7;
            int cellX = grid.x + (6 - col) * cellWidth;
            int cellY = grid.y + row * cellHeight;
            int iconOffset = display.smallScreen ? 4 : 5;
            // The dot is placed 3 px right of the cell centre and a few px below it, 4 in the
            // small-screen layout and 5 otherwise, and centred on that point.
            getGraphics().drawImage(dotImage, cellX + cellWidth / 2 + 3,
                    cellY + cellHeight / 2 + iconOffset, Graphics.VCENTER | Graphics.HCENTER);
            // The wheel is redrawn on every overlay pass. The highlighted item is drawn only while
            // the menu is open.
            wheel.refresh();

            if (menuOpen) {
                wheel.drawItemAt(wheel.selectedIndex);
            } else if (!Application.touchScreenPhone) {
                ListRenderer renderer = ActionBar.textRenderer;
                renderer.setColor(ActionBar.textColor);

                short[] seeGlyph = new short[] {169, 67, 156, 136, 168, 167};
                short[] exitGlyph = new short[] {165, 168, 129, 79, 118, 158};
                short[] backGlyph = new short[] {115, 90, 140, 60, -2, 169, 115, 74, 54};

                if (Settings.getInstance().themeId == 2) {
                    renderer.drawLeftAligned(getGraphics(), viewHeight - ActionBar.getBarHeight() + 2, 5, backGlyph);
                } else {
                    renderer.drawLeftAligned(getGraphics(), viewHeight - ActionBar.getBarHeight() + 2, 5, exitGlyph);
                }

                renderer.drawRightAligned(getGraphics(), viewHeight - ActionBar.getBarHeight() + 2,
                        canvasWidth - 5, seeGlyph);
            }

            // The event panel redraws after the buffer copy, because the copy would otherwise
            // cover it.
            eventPanel.update();
        }
    }

    /**
     * Redraws the current month into bufferImage: it clears the grid, stamps the row images, draws
     * each day number with its note and event markers, then the today underline and the month
     * title. The screen does not change until a later flush or paint.
     */
    private void drawMonth() {
        Graphics g = bufferImage.getGraphics();
        Store appStore = Store.getInstance();
        IslamicEventCalendar eventCalendar = IslamicEventCalendar.getInstance();
        // Restores the grid rectangle from the background image, so digits and markers from the
        // previous month do not show through.
        g.drawRegion(display.backgroundImage, grid.x, grid.y, grid.width, grid.height, 0, grid.x, grid.y, Graphics.TOP | Graphics.LEFT);

        for (int y = 1; y < 6; y++) {
            g.drawImage(headerImage, grid.x, grid.y + y * cellHeight, Graphics.TOP | Graphics.LEFT);
        }

        // Both values depend only on year and month, so currentDate.day has no effect on the
        // layout.
        firstWeekOffset = PersianCalendar.firstWeekday(currentDate.year, currentDate.month);
        int daysInMonth = PersianCalendar.daysInMonth(currentDate.year, currentDate.month);
        int numberHeight = dayCell.height;

        // Working copy whose day field is rewritten on each pass, so the lookups get a full date
        // without changing currentDate.
        PersianDate dayDate = new PersianDate(currentDate);

        for (int dayNum = 0; dayNum < daysInMonth; dayNum++) {
            int colIndex = dayNum + firstWeekOffset - (dayNum + firstWeekOffset) / 7 * 7;
            int rowIndex = (dayNum + firstWeekOffset) / 7;
            dayDate.day = dayNum + 1;
            CellImage cell;

            // Column 6 is the leftmost cell of each row and is always drawn with the holiday
            // style. Other columns use it only when hasHoliday reports the day.
            if (colIndex != 6 && !calendarStore.hasHoliday(dayDate, colIndex)) {
                cell = dayCell;
            } else {
                cell = holidayCell;
            }

            // Digits are centred in their cell with dayCell's width and height, whichever of the
            // two renderers draws them. For example, in a 32 px cell a 12 px-wide number starts 10
            // px in.
            cell.drawNumber(g, grid.x + (6 - colIndex) * cellWidth + (cellWidth - dayCell.measureNumber(dayNum + 1)) / 2,
                    grid.y + rowIndex * cellHeight + (cellHeight - numberHeight) / 2, dayNum + 1);

            // small triangle in the bottom-left corner of the cell
            if (appStore.hasNote(dayDate)) {
                int markerX = grid.x + (6 - colIndex) * cellWidth + 2;
                int markerY = grid.y + rowIndex * cellHeight + 2;
                g.setColor(noteColor);
                int triSize = display.largeScreen ? 10 : 6;

                // Each pass draws a row one pixel higher and one pixel shorter, forming a right
                // triangle of triSize rows, 10 in the large-screen layout and 6 otherwise.
                for (int i = 0; i < triSize; i++) {
                    // With cellHeight 23 and triSize 6, the rows fall at cell top + 22 up to + 17.
                    // Their lengths run 6, 5, 4, 3, 2, 1 from the bottom up, all starting 2 px
                    // from the cell's left edge.
                    g.drawLine(markerX, markerY - i + cellHeight - 3,
                            markerX + triSize - i - 1, markerY - i + cellHeight - 3);
                }
            }

            // small triangle in the top-right corner of the cell
            if (eventCalendar.hasEvents(dayDate)) {
                int markerX = grid.x + (6 - colIndex) * cellWidth + 2;
                int markerY = grid.y + rowIndex * cellHeight + 2;
                int markerWidth = cellWidth - 4;
                g.setColor(eventColor);
                int triSize = display.largeScreen ? 10 : 4;
                // rightEdge is 2 px inside the cell's right edge. Row i starts at rightEdge -
                // triSize + i + 1, so the top row is triSize px long and each row below is one
                // shorter, ending in a single pixel.
                int rightEdge = markerX + markerWidth;

                for (int i = 0; i < triSize; i++) {
                    g.drawLine(rightEdge - triSize + i + 1, markerY + i, rightEdge, markerY + i);
                }
            }
        }

        // The today underline is drawn only when the shown month is today's month. Its colour
        // follows the same holiday rule as the day digits.
        if (currentDate.month == today.month && currentDate.year == today.year) {
            int todayDay = today.day;
            int todayIndex = todayDay - 1;
            int todayCol = todayIndex + firstWeekOffset - (todayIndex + firstWeekOffset) / 7 * 7;
            int todayRow = (todayIndex + firstWeekOffset) / 7;
            // The underline is centred horizontally and placed on the first pixel row below the
            // day digits, using the same vertical centring as the numbers.
            int underlineX = grid.x + (6 - todayCol) * cellWidth + (cellWidth - selectionWidth) / 2;
            int underlineY = grid.y + todayRow * cellHeight + (cellHeight - dayCell.height) / 2
                    + dayCell.height;
            int holiday = 0;

            if (todayCol != 6 && !calendarStore.hasHoliday(today, todayCol)) {
                holiday = 0;
            } else {
                holiday = 1;
            }

            g.setColor(holiday != 0 ? selectedColor : plainDayColor);
            g.drawLine(underlineX, underlineY, underlineX + selectionWidth, underlineY);
        }

        // Only the part of the header right of sidebarWidth is restored, because the left 80 px
        // belong to the event panel, which was given the same buffer and width.
        g.drawRegion(headerBuffer, sidebarWidth, 0, canvasWidth - sidebarWidth, headerBufferHeight, 0,
                sidebarWidth, 0, Graphics.TOP | Graphics.LEFT);
        // monthNames is indexed month - 1, so months are 1-based. The title is right-aligned 5 px
        // from the edge and drawn slightly above y 0 (-1 or -3).
        textLayout.drawRightAligned(g, display.smallScreen ? -1 : -3, canvasWidth - 5,
                textLayout.encode(CalendarConstants.monthNames[currentDate.month - 1]
                        + " " + currentDate.getYearText()));
    }

    /**
     * Destination dates come in with the day already moved by ±1 or ±7, which may leave the
     * month's range. advanceDay's result picks the reaction: -1 and 1 shift the month backward or
     * forward, 0 animates the marker in the given direction, and 2 repaints directly.
     */
    private void navigate(PersianDate destDate, int direction) {
        int result = PersianCalendar.advanceDay(destDate);

        switch (result) {
            case -1:
                // lastDate is stored in every listed case, before the animator or the month shift
                // reads it.
                lastDate = new PersianDate(destDate);
                shiftMonth(destDate, false);
                break;

            case 0:
                lastDate = new PersianDate(destDate);
                animator.startAnimation(direction);
                break;

            case 1:
                lastDate = new PersianDate(destDate);
                shiftMonth(destDate, true);
                break;

            case 2:
                lastDate = new PersianDate(destDate);
                // Case 2 returns early because it flushes on its own after the repaint. Any result
                // outside -1 to 2 only flushes.
                paint();
                flushAll();
                return;
        }

        flushAll();
    }

    protected final void paintHeader(Graphics g) {}

    /**
     * The first call opens the wheel and the second dispatches the selected item. The wheel's
     * confirm key reaches this branch through call(). Cases 0 to 3, 6 and 7 replace the screen and
     * pass this screen back as the return target.
     */
    public final void onCommand(MenuEntry cmd) {
        if (!menuOpen) {
            menuOpen = true;
            wheel.refresh();
            wheel.drawItemAt(wheel.selectedIndex);
            flushAll();
        } else {
            menuOpen = false;

            switch (wheel.getSelectedId()) {
                case 0:
                    canvas.setScreen(new ItemEditScreen2(this, currentDate));
                    break;

                case 1:
                    canvas.setScreen(new ClockScreen(this, currentDate));
                    break;

                case 2:
                    canvas.setScreen(new ReceiptScreen(this, currentDate));
                    break;

                case 3:
                    canvas.setScreen(new CalendarForm(this, currentDate));
                    break;

                case 4:
                    // The screen is snapshotted into the cached image, which MenuIntroScreen uses
                    // as its backdrop. The picker starts from a copy of currentDate, so browsing
                    // in it leaves the calendar unchanged until onAction accepts.
                    Image backImage = display.getCachedImage();
                    paintTo(backImage);

                    datePicker = new JalaliDatePicker(null, null, null,
                            new PersianDate(currentDate));
                    datePicker.show();

                    short[] cancelGlyphs = {169, 67, 114, 130, 169, 93};
                    short[] okGlyphs = {157, 168, 49, 48, 134};
                    // The ok command has id 1 and cancel has id 2, and onAction checks only for id
                    // 1. The ok entry is also passed again later in the argument list.
                    MenuEntry okCmd = new MenuEntry(1, okGlyphs);
                    MenuEntry cancelCmd = new MenuEntry(2, cancelGlyphs);
                    menuIntro = new MenuIntroScreen(backImage, 110, this, cancelCmd, okCmd, null,
                            okCmd, false);
                    canvas.setScreen(menuIntro);
                    break;

                case 5:
                    // today is refreshed first, so both the comparison and the underline use the
                    // current date.
                    today = PersianCalendar.today();
                    PersianCalendar.advanceDay(today);

                    // In the same month the marker just moves. Otherwise the grid slides to
                    // today's month exactly as in shiftMonth.
                    if (currentDate.month == today.month && currentDate.year == today.year) {
                        currentDate = new PersianDate(today);
                        refresh();
                    } else {
                        int gridTop = grid.y;
                        int gridHeight = grid.height;

                        if (bufferA == null) {
                            bufferA = Image.createImage(canvasWidth, gridHeight);
                            bufferB = Image.createImage(canvasWidth, gridHeight);
                        }

                        // Snapshot of the old grid band, taken before drawMonth overwrites
                        // bufferImage. After drawMonth the same band is copied into bufferB, and
                        // the two are slid between.
                        bufferA.getGraphics().drawRegion(bufferImage, 0, gridTop,
                                canvasWidth, gridHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                        currentDate = new PersianDate(today);
                        drawMonth();
                        bufferB.getGraphics().drawRegion(bufferImage, 0, gridTop,
                                canvasWidth, gridHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                        BufferedScreen.slideTransition(display.backgroundImage, bufferA, bufferB, 300,
                                0, gridTop, gridTop, null);
                        refresh();
                    }
                    break;

                case 6:
                    canvas.setScreen(new MainMenuScreen(this));
                    break;

                case 7:
                    // The date handoff is skipped when the instance is a subclass of MainMenu2,
                    // since getClass().equals matches the exact class only. The screen switch
                    // below happens either way.
                    if (MainMenu2.getInstance().getClass().equals(MainMenu2.class)) {
                        MainMenu2 menu = (MainMenu2) MainMenu2.getInstance();
                        menu.handleEvent(new PersianDate(currentDate));
                    }

                    canvas.setScreen(MainMenu2.getInstance());
                    break;
            }
        }
    }

    /**
     * The screen has one options command, id 0, with no glyphs. It is the entry that reaches
     * onCommand.
     */
    protected final void createCommands() {
        setOptions(new MenuEntry(0, null));
    }

    /**
     * The event panel and every running animation are halted before the base class pauses.
     */
    public final void onPause() {
        eventPanel.pause();
        stopAnimations();
        super.onPause();
    }

    public final void onResume() {
        super.onResume();

        // While transitioning is set, onAction does the refresh and the date sync itself. Doing
        // them here as well would repeat the work.
        if (!transitioning) {
            PersianDate today = PersianCalendar.today();
            PersianCalendar.advanceDay(today);

            // The month is redrawn only when the real date has moved to a new day inside the shown
            // month and the base-class menu is closed. Otherwise the stored today stays as it is.
            if (today.month == currentDate.month && today.year == currentDate.year && today.day != this.today.day
                    && !menu.isMenuOpen()) {
                this.today = today;
                drawMonth();
            }

            syncDate();
        }

        eventPanel.resume();
    }

    /**
     * Each reference is null-checked, because onPause or a key can arrive before the first paint
     * has created these objects.
     */
    private void stopAnimations() {
        if (animator != null) {
            animator.stop();
        }

        if (wheel != null) {
            wheel.stopAnimation();
        }

        if (loadingView != null) {
            loadingView.stopAndRedraw();
        }
    }

    /**
     * Any key first stops running animations, so a new move starts from a settled screen. The base
     * class then gets first claim on the key.
     */
    public final boolean handleKey(int key, boolean repeated) {
        stopAnimations();

        if (super.handleKey(key, repeated)) {
            return true;
        }

        PersianDate newDate;

        // Wheel key map: -7 or 53 runs the selected item, -6 or -1 closes the menu, and the two
        // side pairs spin the wheel. Any other key is not consumed.
        if (menuOpen) {
            switch (key) {
                case -7:
                case 53:
                    call();
                    return true;

                case -6:
                    menuOpen = false;
                    refresh();
                    return true;

                case -4:
                case 54:
                    wheel.spinForward();
                    return true;

                case -3:
                case 52:
                    wheel.spinBackward();
                    return true;

                case -1:
                    menuOpen = false;
                    refresh();
                    return true;

                default:
                    return false;
            }
        }

        switch (key) {
            case -7:
                menuOpen = true;
                wheel.refresh();
                wheel.drawItemAt(wheel.selectedIndex);
                flushAll();
                return true;

            case -6:
                // Pausing first stops the event panel and animations before control goes to the
                // main menu. The main menu gets the same date handoff as wheel item 7.
                onPause();

                if (MainMenu2.getInstance().getClass().equals(MainMenu2.class)) {
                    MainMenu2 menu = (MainMenu2) MainMenu2.getInstance();
                    menu.handleEvent(new PersianDate(currentDate));
                }

                canvas.setScreen(MainMenu2.getInstance());
                return true;

            // Because the grid runs right to left, the pair that adds a day moves the marker one
            // column left. Vertical pairs move a week. Day values such as 0 or 35 are left for
            // navigate to resolve.
            case -3:
            case 52:
                newDate = new PersianDate(currentDate);
                newDate.day++;
                navigate(newDate, 4);
                return true;

            case -4:
            case 54:
                newDate = new PersianDate(currentDate);
                newDate.day--;
                navigate(newDate, 1);
                return true;

            case -1:
            case 50:
                newDate = new PersianDate(currentDate);
                newDate.day -= 7;
                navigate(newDate, 2);
                return true;

            case -2:
            case 56:
                newDate = new PersianDate(currentDate);
                newDate.day += 7;
                navigate(newDate, 3);
                return true;
        }

        return false;
    }

    /**
     * Moves currentDate's month by one, draws that month between two grid snapshots, slides from
     * old to new, then makes date the current date. Callers must pass a date in the target month,
     * because only the grid drawn here reflects currentDate's month.
     */
    private void shiftMonth(PersianDate date, boolean forward) {
        if (forward) {
            // Month wraps across years. For example, 12/1402 becomes 0 and then 1 in 1403, and
            // going back from 1 sets 13 and then 12 in the year before.
            if (currentDate.month == 12) {
                currentDate.year++;
                currentDate.month = 0;
            }

            currentDate.month++;

            // The day is clamped so that currentDate stays a valid date for the target month. For
            // example, day 31 moving into a 30-day month becomes 30.
            if (currentDate.day > PersianCalendar.daysInMonth(currentDate.year, currentDate.month)) {
                currentDate.day = PersianCalendar.daysInMonth(currentDate.year, currentDate.month);
            }
        } else {
            if (currentDate.month == 1) {
                currentDate.year--;
                currentDate.month = 13;
            }

            currentDate.month--;

            if (currentDate.day > PersianCalendar.daysInMonth(currentDate.year, currentDate.month)) {
                currentDate.day = PersianCalendar.daysInMonth(currentDate.year, currentDate.month);
            }
        }

        int gridTop = grid.y;
        int gridHeight = grid.height;

        if (bufferA == null) {
            bufferA = Image.createImage(canvasWidth, gridHeight);
            bufferB = Image.createImage(canvasWidth, gridHeight);
        }

        // The old band must be copied before drawMonth, which repaints the same pixels of
        // bufferImage.
        bufferA.getGraphics().drawRegion(bufferImage, 0, gridTop, canvasWidth, gridHeight, 0, 0, 0,
                Graphics.TOP | Graphics.LEFT);
        PersianDate monthToday = PersianCalendar.today();
        PersianCalendar.advanceDay(monthToday);

        // The stored today is replaced when the real date falls in the target month with a
        // different day, so the new month's underline uses the real date.
        if (monthToday.month == currentDate.month && monthToday.day != today.day) {
            today = monthToday;
        }

        drawMonth();
        bufferB.getGraphics().drawRegion(bufferImage, 0, gridTop, canvasWidth, gridHeight, 0, 0, 0,
                Graphics.TOP | Graphics.LEFT);
        BufferedScreen.slideTransition(display.backgroundImage, bufferA, bufferB, 300, 0, gridTop, gridTop, null);
        // currentDate is swapped for the caller's date only after the grid is drawn, so the dot,
        // refresh and syncDate all use the destination day.
        currentDate = date;
        refresh();
        syncDate();
    }

    /**
     * Passes the current date to the banner view in the area above the grid.
     */
    private void syncDate() {
        loadingView.start3(currentDate);
    }

    public final boolean handlePointerDown(int x, int y) {
        // A press inside the grid is where a month swipe (handlePointerDrag) starts.
        pressPoint = grid.contains(x, y) ? new PersianCalendar(x, y) : null;
        // The base class gets the press first; if it does not take it, the wheel gets it.
        return super.handlePointerDown(x, y) ? true : wheel.onPointerPressed(x, y);
    }

    /**
     * A release first stops animations and ends any pending swipe. It then goes to the base class
     * and the wheel, and only then is it tested against the day cells.
     */
    public final boolean handlePointerUp(int x, int y) {
        stopAnimations();
        pressPoint = null;

        if (super.handlePointerUp(x, y)) {
            return true;
        }

        if (wheel.onPointerReleased(x, y)) {
            return true;
        }

        if (grid.contains(x, y)) {
            pressPoint = new PersianCalendar(x, y);
            int daysInMonth = PersianCalendar.daysInMonth(currentDate.year, currentDate.month);
            PersianDate dayDate = new PersianDate(currentDate);

            for (int dayIndex = 0; dayIndex < daysInMonth; dayIndex++) {
                int col = dayIndex + firstWeekOffset - (dayIndex + firstWeekOffset) / 7 * 7;
                int row = (dayIndex + firstWeekOffset) / 7;
                dayDate.day = dayIndex + 1;
                // Each day's hit box is inset 2 px on the left, right and top and 1 px on the
                // bottom. A tap on a cell edge therefore matches no day.
                Rect hitArea = new Rect(grid.x + (6 - col) * cellWidth + 2, grid.y + row * cellHeight + 2,
                        cellWidth - 4, cellHeight - 3);

                if (hitArea.contains(x, y)) {
                    currentDate = new PersianDate(dayDate);
                    refresh();
                    syncDate();
                    return true;
                }
            }

            // A tap inside the grid that hits no day, such as an empty leading cell, is still
            // consumed and changes nothing.
            return true;
        }

        return false;
    }

    /**
     * A horizontal drag from a grid press longer than a fifth of the canvas width changes the
     * month once. Dragging left goes forward and dragging right goes back. Clearing pressPoint
     * stops the same gesture from firing twice.
     */
    public final boolean handlePointerDrag(int x, int y) {
        if (super.handlePointerDrag(x, y)) {
            return true;
        }

        if (wheel.onPointerDragged(x, y)) {
            return true;
        }

        if (pressPoint == null) {
            return false;
        }

        // Example: on a 240 px canvas the finger must travel more than 48 px.
        int threshold = canvasWidth / 5;

        if (pressPoint.major - x > threshold) {
            pressPoint = null;
            // Swipes do not cross a year boundary: month 12 refuses forward and month 1 refuses
            // backward, while the date picker and the keys can still change the year.
            if (currentDate.month == 12) {
                return false;
            }

            PersianDate nextDate = new PersianDate(currentDate);
            nextDate.month++;
            nextDate.day = 1;
            stopAnimations();
            shiftMonth(nextDate, true);
            return true;
        }

        if (x - pressPoint.major > threshold) {
            pressPoint = null;
            if (currentDate.month == 1) {
                return false;
            }

            PersianDate prevDate = new PersianDate(currentDate);
            prevDate.month--;
            prevDate.day = 1;
            stopAnimations();
            shiftMonth(prevDate, false);
            return true;
        }

        return false;
    }

    /**
     * Returning from another screen rebuilds the options command, repaints, requests garbage
     * collection and restarts the event panel.
     */
    public final void onUnpause() {
        super.onUnpause();
        createCommands();
        refresh();
        System.gc();
        eventPanel.resume();
    }

    /**
     * Content callback for the date picker screen. Unfocused, it draws a title and the picker at
     * fixed offsets. Focused, it shifts the picker by the given x and y, so the picker follows the
     * intro animation.
     */
    public final void draw(Graphics g, int x, int y, int width, boolean focused) {
        if (!focused) {
            ListRenderer barFont = MenuIntroScreen.getBarFont();
            barFont.setColor(1);
            short[] titleGlyphs = new short[] {165, 130, 65, -2, 165, 60, -2, 157, 168, 131, 49, 138, 32};
            barFont.drawRightAligned(g, 20, width - 5, titleGlyphs);
            datePicker.layoutBounds(-13, 150);
            datePicker.paintScrolled(g, 25, 0);
        }

        if (focused) {
            datePicker.layoutBounds(-13 + y, 150);
            datePicker.setOffset(25 + x);
            datePicker.paintScreen(g);
        }
    }

    /**
     * The next three callbacks pass input straight to the picker and return whether it used the
     * input.
     */
    public final boolean handleKey2(int key, boolean flag) {
        return datePicker.onKeyPressed(key, flag);
    }

    /**
     * Id 1 is the ok command: the picked date is normalised with advanceDay and becomes current.
     * Within the shown month only the marker moves; otherwise the grid slides to the new month as
     * in shiftMonth. Any other id returns to the calendar unchanged.
     */
    public final void onAction(MenuEntry cmd) {
        if (cmd.getId() == 1) {
            menuIntro.animateIn();
            // transitioning stays set through setScreen and the redraw, and is cleared at the end.
            transitioning = true;
            Application.appViewer.setScreen(this);
            PersianDate newDate = datePicker.getDate();
            PersianCalendar.advanceDay(newDate);
            today = PersianCalendar.today();

            if (currentDate.year == newDate.year && currentDate.month == newDate.month) {
                currentDate = newDate;
                refresh();
                syncDate();
            } else {
                int gridTop = grid.y;
                int gridHeight = grid.height;

                if (bufferA == null) {
                    bufferA = Image.createImage(canvasWidth, gridHeight);
                    bufferB = Image.createImage(canvasWidth, gridHeight);
                }

                bufferA.getGraphics().drawRegion(bufferImage, 0, gridTop, canvasWidth, gridHeight, 0,
                        0, 0, Graphics.TOP | Graphics.LEFT);
                currentDate = newDate;
                drawMonth();
                bufferB.getGraphics().drawRegion(bufferImage, 0, gridTop, canvasWidth, gridHeight, 0,
                        0, 0, Graphics.TOP | Graphics.LEFT);
                BufferedScreen.slideTransition(display.backgroundImage, bufferA, bufferB, 300, 0, gridTop, gridTop,
                        null);
                refresh();
                syncDate();
            }

            transitioning = false;
        } else {
            menuIntro.animateIn();
            Application.appViewer.setScreen(this);
        }
    }

    public final boolean handlePointer(int x, int y) {
        return datePicker.onPointerPressed(x, y);
    }

    public final boolean hitTest(int x, int y) {
        return datePicker.onPointerReleased(x, y);
    }

    /**
     * Any callback routed here quits the application.
     */
    public final void doAction(Object obj) {
        Application.quitApp();
    }

    /**
     * menuOpen is set before onCommand so that it takes the dispatch branch and runs the
     * selected wheel item.
     */
    public final void call() {
        // Pausing before the dispatch stops the event panel and animations before the chosen item
        // can replace the screen.
        onPause();
        menuOpen = true;
        onCommand((MenuEntry) null);
    }

    protected final void layoutContent() {}

    /**
     * The slide transition ends with a normal paint of this screen.
     */
    protected final void runSlideTransition() {
        paint();
    }

    // Accessors for DateMoveAnimator, which slides the day marker over this screen's grid.
    static PersianDate getDate(CalendarScreen2 cs) {
        return cs.currentDate;
    }

    static void setDate(CalendarScreen2 cs, PersianDate date) {
        cs.currentDate = date;
    }

    static PersianDate getLastDate(CalendarScreen2 cs) {
        return cs.lastDate;
    }

    static int getFirstWeekOffset(CalendarScreen2 cs) {
        return cs.firstWeekOffset;
    }

    static Rect getGrid(CalendarScreen2 cs) {
        return cs.grid;
    }

    static int getCellWidth(CalendarScreen2 cs) {
        return cs.cellWidth;
    }

    static int getCellHeight(CalendarScreen2 cs) {
        return cs.cellHeight;
    }

    /**
     * getWidth and getScreenWidth both return canvasWidth.
     */
    static int getWidth(CalendarScreen2 cs) {
        return cs.canvasWidth;
    }

    static int getScreenWidth(CalendarScreen2 cs) {
        return cs.canvasWidth;
    }

    static Image getDayImage(CalendarScreen2 cs) {
        return cs.dayBackgroundImage;
    }

    static Image getDotImage(CalendarScreen2 cs) {
        return cs.dotImage;
    }

    /**
     * Returns the base-class display object, which carries the screen-size flags and the
     * background image.
     */
    static ViewComponent getStyle(CalendarScreen2 cs) {
        return cs.display;
    }

    /**
     * refreshLayout flushes the content area only, while refreshAll flushes the whole screen.
     */
    static void refreshLayout(CalendarScreen2 cs) {
        cs.flushContent();
    }

    static void refreshAll(CalendarScreen2 cs) {
        cs.flushAll();
    }

    static void syncCurrent(CalendarScreen2 cs) {
        cs.syncDate();
    }
}
