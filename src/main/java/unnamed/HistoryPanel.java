/*
 * Draws the details for one date inside a fixed area, on a background thread. A header text from
 * HolidayCalendar goes at the top, the stored items for that date go below it as icon rows, and
 * the date in two calendars runs along the bottom. start launches run, which draws once. If the
 * header is wider than the area, run then scrolls it until stop is called. stop sets the shared
 * stopped flag, waits for running to drop, then clears the area.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sama.framework.app.AppCanvas;

public final class HistoryPanel implements Toggleable, Runnable {

    private final Rect area;
    private Graphics graphics;
    private boolean stopped;
    private boolean running;
    private short[] ellipsisGlyphs = {23, -2, 23, -2, 23};
    private Image rowIcon;
    private PersianDate query;
    private short[] encodedText;
    private Vector items;
    private int headerWidth;
    private TextLayout font;

    public HistoryPanel(Rect area, Graphics graphics, TextLayout font) {
        this.area = area;
        this.graphics = graphics;
        this.font = font;
        rowIcon = ImageLoader.loadImage("/a/i/hre.bin");
    }

    public final void start(PersianDate query) {
        running = true;
        this.query = query;
        new Thread(this).start();
    }

    public final void run() {
        // stopped is checked after this wait, so a stop() issued meanwhile skips all drawing and
        // goes straight to clearing running.
        ProgressTimer.runLoop(500, this);
        if (!stopped) {
            items = Store.getInstance().findItems(query);
            // These are reset on each run, so when the date has no header text animate sees zero
            // width and returns at once.
            encodedText = null;
            headerWidth = 0;
            StringBuffer buffer;
            if ((buffer = HolidayCalendar.getInstance().getDisplayText(query)) != null) {
                encodedText = font.encodeBuffer(buffer);
                headerWidth = font.getTextWidth(encodedText);
                font.drawRightAligned(graphics, 4 + area.y, area.right(), encodedText);
            }
            PersianDate gregorian = CalendarConstants.toGregorian(query);
            PersianDate jalali = JalaliCalendar.parseDate(query);
            // Month numbers are 1-based here: month 1 reads index 0 of the name tables.
            String jalaliText = "" + jalali.day + " " + CalendarConstants.jalaliMonthNames[jalali.month - 1]
                    + " " + jalali.year;
            String gregorianText = "" + gregorian.day + " " + CalendarConstants.gregorianMonthNames[gregorian.month - 1]
                    + " " + gregorian.year;
            // Both date strings share one baseline, font.height plus 3 above the area's bottom
            // edge.
            int i = area.bottom() - font.height - 3;
            font.drawRightAligned(graphics, i, area.right() - 5, font.encode(jalaliText));
            font.drawLeftAligned(graphics, i, area.x + 5, font.encode(gregorianText));
            if (items.size() > 0) {
                drawItems();
            }
            AppCanvas.flushCanvas();
        }
        if (stopped) {
            running = false;
        } else {
            // running is cleared only after animate returns. For a scrolling header that happens
            // only once stopped is set, and stop() relies on it to wait out the loop.
            animate();
            running = false;
        }
    }

    // scrolls the header text when it is wider than the panel
    private void animate() {
        if (headerWidth <= area.width) {
            return;
        }
        ProgressTimer.runLoop(500, this);
        if (stopped) {
            return;
        }
        Rect temp;
        // Example: area.width 100 and headerWidth 160 give base 260. The first pass runs with n =
        // 160, anchored at the right edge. Each later pass runs with n = 260, anchored at the left
        // edge, and the timer gets 40 times n as its length.
        int base = area.width + headerWidth;
        boolean updated = true;
        // The loop has no exit condition, so only a stop ends it. Each step repaints and flushes
        // only the header strip, which is font.height plus 4 tall.
        for (temp = new Rect(area), temp.height = font.height + 4; ; updated = false) {
            int n = base - (updated ? temp.width : 0);
            ProgressTimer timer = new ProgressTimer(40 * n, n);
            while (timer.running) {
                ProgressTimer.pause(10);
                if (stopped) {
                    return;
                }
                timer.update();
                graphics.setColor(208754);
                temp.fill(graphics);
                if (updated) {
                    font.drawRightAligned(graphics, temp.y + 4, temp.right() + timer.value, encodedText);
                } else {
                    font.drawRightAligned(graphics, temp.y + 4, temp.x + timer.value, encodedText);
                }
                AppCanvas.flushRegion(temp);
            }
        }
    }

    private void drawItems() {
        // The space needed for the header line, the date line, the margins and one row per item is
        // capped at the area height. rows then counts the item rows that fit. Example with
        // font.height 12, five items and area height 80: min(99, 80) = 80, numRows 48, rows 4,
        // reduced to 3 because five do not fit. Three items and the ellipsis row are drawn.
        int count2 = (font.height << 1) + 10 + 5 + items.size() * font.height;
        int i = Math.min(count2, area.height);
        int numRows = i - font.height - 10 - 10;
        int y = area.y + font.height + 10;
        int rows = numRows / font.height;
        if (items.size() > rows) {
            rows--;
        }
        int index = 0;
        for (; index < rows && index < items.size(); index++) {
            Reminder reminder = (Reminder) items.elementAt(index);
            graphics.drawImage(rowIcon, area.right() - 5, y, Graphics.TOP | Graphics.RIGHT);
            String subject = reminder.getSubject();
            font.drawRightAligned(graphics, y, area.right() - 20, font.encode(subject));
            y += font.height;
        }
        if (items.size() > rows) {
            font.drawRightAligned(graphics, y, area.right() - 10, ellipsisGlyphs);
        }
    }

    /**
     * This blocks the caller until run() has left. It then clears stopped so the next start is
     * not cancelled at once.
     */
    public final void stop() {
        stopped = true;
        for (; running; ProgressTimer.pause(10)) ;
        stopped = false;
        graphics.setColor(208754);
        area.fill(graphics);
        AppCanvas.flushCanvas();
    }

    /**
     * True only while stop() is running, since stop clears the flag before it returns.
     */
    public final boolean isEnabled() {
        return stopped;
    }
}
