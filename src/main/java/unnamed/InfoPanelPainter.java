/*
 * Repaints two areas of the main menu in its off-screen buffer and then copies only those areas to
 * the screen. The left area gets the weekday, the date string, a tiled divider, two formatted date
 * lines and the next prayer-time line; the right area is one text row under the menu's anchor. The
 * painter reads and writes layout values on the MainMenu2 it was built with. It sets the top
 * offset before anything that reads it, and it stores the two rectangles as the menu's bounds only
 * after copying them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the main menu's date and prayer-time panels into its buffer, then copies them to the screen
final class InfoPanelPainter implements Runnable {

    private final MainMenu2 mainMenu;

    public final void run() {
        PersianDate date = PersianCalendar.today();

        // Every drawing before the final copies goes into the menu's buffer, so nothing appears on
        // screen until both areas are finished.
        Graphics g = mainMenu.bufferImage.getGraphics();
        TextLayout textL = GlyphFont2.getIndexedInstance(CalendarScreen2.dateTextColor);
        if (mainMenu.display.largeScreen) {
            textL = ArabicFontRenderer.getInstanceAt(CalendarScreen2.dateTextColor);
        }
        // The left area runs from the origin to 5 pixels short of the anchor's x, and is 10 pixels
        // shorter than the content height. The right area starts at the anchor's bottom and is
        // exactly one line of the chosen font tall.
        Rect rectL = new Rect(0, 0, MainMenu2.getAnchor(mainMenu).x - 5, MainMenu2.getContentHeight(mainMenu) - 10);
        Rect rectR = new Rect(0, MainMenu2.getAnchor(mainMenu).bottom(), MainMenu2.getLowerPanelWidth(mainMenu), textL.height);
        if (mainMenu.display.smallScreen) {
            rectL.height -= 8;
        }
        // Both panels are redrawn from the home background first so earlier text is cleared.
        rectL.drawImageClip(g, mainMenu.display.backgroundImage);
        rectR.drawImageClip(g, mainMenu.display.backgroundImage);

        Image tile = ImageLoader.loadImage("/gfx/ma/li.bin");
        // This shared value places the divider and every text line below. With content height 200
        // it is 95; with a 14-pixel font the weekday row sits at 76 and the two date lines at 102
        // and 116.
        MainMenu2.setTopOffset(mainMenu, MainMenu2.getContentHeight(mainMenu) / 2 - 5);
        if (mainMenu.display.smallScreen) {
            MainMenu2.setWidthValue(mainMenu, 6);
        }
        ImageTiler.drawHorizontalTiled(g, MainMenu2.getTopOffset(mainMenu), 5, MainMenu2.getAnchor(mainMenu).x - 5,
                tile, tile.getWidth() / 2 - 10, tile.getWidth() / 2 - 10);
        // The weekday and date string sit on one row above the divider, 5 pixels clear of it. The
        // weekday is right-aligned 10 pixels inside the divider's end, and the date string is
        // left-aligned at x 10.
        int textOffset = MainMenu2.getTopOffset(mainMenu) - textL.height - 5;
        textL.drawRightAligned(g, textOffset, MainMenu2.getAnchor(mainMenu).x - 10, textL.encode(CalendarConstants.weekdayNames[PersianCalendar.weekdayOf(date)]));
        String gregDate = date.toString();
        textL.drawLeftAligned(g, textOffset, 10, textL.encode(gregDate));

        // The second font uses the user's text colour from Settings instead of the calendar's date
        // colour.
        TextLayout dateFont = GlyphFont2.getIndexedInstance(Settings.getInstance().getTextColor());
        if (mainMenu.display.largeScreen) {
            dateFont = ArabicFontRenderer.getInstanceAt(Settings.getInstance().getTextColor());
        }
        PersianDate date2 = CalendarConstants.convertDate(date);
        PersianDate jdate = JalaliCalendar.parseDate(date);
        // Month numbers are taken as 1-based, so month 1 reads element 0 of each name table.
        String jalaliLine = jdate.day + " " + CalendarConstants.jalaliMonthNames[jdate.month - 1] + " " + jdate.year;
        String gregLine = date2.day + " " + CalendarConstants.monthNames[date2.month - 1] + " " + date2.year;
        dateFont.drawLeftAligned(g, MainMenu2.getTopOffset(mainMenu) + 7, 10, dateFont.encode(jalaliLine));
        dateFont.drawLeftAligned(g, MainMenu2.getTopOffset(mainMenu) + dateFont.height + 7, 10, dateFont.encode(gregLine));
        PrayerTimes prayerTimes = PrayerTimes.getInstance();
        // compute() runs before periodName and eventTime are read, so the line shows current
        // values.
        prayerTimes.compute();
        String adhanLine = "\u0627\u0630\u0627\u0646 " + prayerTimes.periodName + ": " + prayerTimes.eventTime.toString();
        // On small screens the prayer line is right-aligned 5 pixels from the right edge.
        // Otherwise it is passed to drawLine at 5 pixels left of the anchor's horizontal centre.
        if (mainMenu.display.smallScreen) {
            dateFont.drawRightAligned(g, MainMenu2.getAnchor(mainMenu).bottom(), MainMenu2.getRightEdge(mainMenu) - 5, dateFont.encode(adhanLine));
        }
        else {
            dateFont.drawLine(g, MainMenu2.getAnchor(mainMenu).bottom(), MainMenu2.getAnchor(mainMenu).x + MainMenu2.getAnchor(mainMenu).width / 2 - 5, dateFont.encode(adhanLine));
        }

        // Copy the rendered panels to the screen and remember their bounds

        rectL.drawImageClip(mainMenu.getGraphics(), mainMenu.bufferImage);
        // The bounds are stored after the copy, so later callers see the areas that are actually
        // on screen.
        MainMenu2.setBoundsA(mainMenu, rectL);
        rectR.drawImageClip(mainMenu.getGraphics(), mainMenu.bufferImage);
        MainMenu2.setBoundsB(mainMenu, rectR);
    }

    InfoPanelPainter(MainMenu2 mainMenu) {
        this.mainMenu = mainMenu;
    }
}
