/*
 * start3 records the date and launches one worker thread whose run method does all drawing into
 * the shared Graphics, flushing the canvas after each frame. The worker reveals the track image as
 * an animated strip, then writes the header, the two date lines and the reminder list, and finally
 * hands over to scrollLoop. The stopped and running flags are shared between the worker and the
 * calling thread: the worker checks stopped between frames and clears running as it ends, and
 * stopAndRedraw waits on that before it repaints.
 */
package unnamed;

import sama.framework.app.Application;

import sama.framework.app.AppCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a day summary into the rectangle area on a worker thread: header text, both calendar dates
 * and the reminders for that day, then scrolls a header that is wider than area. stopAndRedraw
 * cancels the thread and repaints the background.
 */
public final class LoadingView implements Toggleable, Runnable
{
    /**
     * Target of every draw call here; frames become visible only through the AppCanvas flush
     * calls.
     */
    private Graphics g;
    private final Image gradientImage;
    private final Rect area;
    /**
     * Cancel request, read by the worker between frames and reset by stopAndRedraw once the worker
     * has ended.
     */
    private boolean stopped;
    /**
     * True from start3 until run returns; start3 refuses a second thread while it is set.
     */
    private boolean running;
    private TextLayout headerFont;
    private TextLayout dateFont;
    private TextLayout itemFont;
    private Image dotImage;
    private Image trackImage;
    private Image lampImage;
    private short[] moreMark = {23, -2, 23, -2, 23};
    private PersianDate date;
    /**
     * Filled by run and read by scrollLoop; headerWidth stays 0 when there is no header text, so
     * scrollLoop returns at once.
     */
    private short[] headerText;
    private Vector list;
    private int headerWidth;

    public LoadingView(Image gradientImage, Rect bounds, Graphics g)
    {
        this.gradientImage = gradientImage;
        area = bounds;
        this.g = g;
        // The height change is made on the caller's Rect, so the same object, shared as area, keeps
        // it for every later drawing step.
        if (Application.mainScreen.smallScreen) {
            bounds.height += 4;
        } else if (Application.mainScreen.largeScreen) {
            bounds.height -= 10;
        }
        // The track image is stretched to the whole (adjusted) area, while the dot image is made
        // 40 px narrower than the area.
        Image trackSource = ImageLoader.loadImage("/gfx/cal/ts.bin");
        Image trackStrip = ImageTiler.scaleHorizontal(bounds.width, trackSource, 5, 5);
        trackImage = ImageTiler.scaleVertical(bounds.height, trackStrip, trackStrip.getHeight() - 15, 10);
        Image dotSource = ImageLoader.loadImage("/gfx/cal/dot.bin");
        dotImage = ImageTiler.scaleHorizontal(bounds.width - 40, dotSource, 10, 10);
        lampImage = ImageLoader.loadImage("/a/i/hre.bin");
        headerFont = new GlyphFont2(Settings.getInstance().getTextColor());
        dateFont = new ArabicFont2(CalendarScreen2.dateTextColor);
        itemFont = new GlyphFont(CalendarScreen2.lightTextColor);
        // Large screens replace all three fonts created just above.
        if (Application.mainScreen.largeScreen) {
            headerFont = new ArabicFontRenderer(Settings.getInstance().getTextColor());
            dateFont = new ArabicFontRenderer(CalendarScreen2.dateTextColor);
            itemFont = new ArabicFont(CalendarScreen2.lightTextColor);
        }
    }

    public final void start3(PersianDate date)
    {
        if (running) {
            return;
        }
        running = true;
        this.date = date;
        new Thread(this).start();
    }

    public final void run()
    {
        ProgressTimer.runLoop(500, this);
        // a stop request leaves the whole drawing block at once
        load:
        if (!stopped) {
            list = Store.getInstance().findItems(date);
            // Final height of the reveal. It is 14 less than area, or 4 less in large mode because 10
            // is added back.
            int offset = area.height - 14;
            if (Application.mainScreen.smallScreen) {
                offset += 10;
            }
            // For area.height 100 the reveal ends at 86 rows, or at 96 on a small screen.
            ProgressTimer pt = new ProgressTimer(200, offset);
            while (pt.running) {
                pt.update();
                ProgressTimer.pause(10);
                if (stopped) {
                    break load;
                }
                // Each frame repaints the background strip and then reveals pt.value rows taken
                // from the bottom of the track image.
                g.drawRegion(gradientImage, area.x, area.y, area.width, pt.value, 0, area.x, area.y, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(trackImage, 0, area.height - pt.value, area.width, pt.value, 0, area.x, area.y, Graphics.TOP | Graphics.LEFT);
                AppCanvas.flushCanvas();
            }
            // The final frame is drawn at the full offset, independent of the last pt.value seen
            // in the loop.
            g.drawRegion(gradientImage, area.x, area.y, area.width, pt.maxValue, 0, area.x, area.y, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(trackImage, 0, area.height - offset, area.width, offset, 0, area.x, area.y, Graphics.TOP | Graphics.LEFT);
            StringBuffer buf;

            headerText = null;
            headerWidth = 0;
            // When no display text exists for the date nothing is drawn here and headerWidth stays
            // 0.
            buf = HolidayCalendar.getInstance().getDisplayText(date);
            if (buf != null) {
                headerText = headerFont.encodeBuffer(buf);
                headerWidth = headerFont.getTextWidth(headerText);
                headerFont.drawRightAligned(g, area.y + 4, area.right(), headerText);
            }

            PersianDate gDate = CalendarConstants.toGregorian(date);
            PersianDate pDate = JalaliCalendar.parseDate(date);

            StringBuffer persianLine = new StringBuffer();
            persianLine.append(pDate.day);
            persianLine.append(' ');
            // Month numbers start at 1, so month 1 selects index 0 of the names array; the same
            // holds for the Gregorian line.
            persianLine.append(CalendarConstants.persianMonthNames[pDate.month - 1]);
            persianLine.append(' ');
            persianLine.append(pDate.year);
            StringBuffer gregorianLine = new StringBuffer();
            gregorianLine.append(gDate.day);
            gregorianLine.append(' ');
            gregorianLine.append(CalendarConstants.gregorianMonthNames[gDate.month - 1]);
            gregorianLine.append(' ');
            gregorianLine.append(gDate.year);

            // The date lines sit one font height above the area bottom, 7 px higher on small
            // screens and 12 px lower on large ones.
            int labelY = dateFont.height;
            labelY = area.bottom() - labelY;
            if (Application.mainScreen.smallScreen) {
                labelY -= 7;
            } else if (Application.mainScreen.largeScreen) {
                labelY += 12;
            }
            dateFont.drawRightAligned(g, labelY, area.right() - 5, dateFont.encode(persianLine.toString()));
            dateFont.drawLeftAligned(g, labelY, area.x + 5, dateFont.encode(gregorianLine.toString()));

            // The reminder block is drawn only when the day has at least one reminder.
            if (list.size() > 0) {
                drawItems();
            }
            AppCanvas.flushCanvas();
        }
        // scrollLoop returns only when the header fits or a stop is requested, so with a scrolling
        // header the thread ends only through stopAndRedraw.
        if (stopped) {
            running = false;
        } else {
            scrollLoop();
            running = false;
        }
    }

    /**
     * Loops until stopped: each pass creates a new ProgressTimer and redraws the header strip for
     * every value it produces.
     */
    private void scrollLoop()
    {
        if (headerWidth <= area.width) {
            return;
        }
        ProgressTimer.runLoop(500, this);
        if (stopped) {
            return;
        }
        // With headerWidth 300 and area.width 200, total is 500; the first pass covers total2 =
        // 300 and every later pass 500.
        int total = headerWidth + area.width;
        boolean initial = true;
        // Copy of the area cut down to the header strip, so each frame repaints and flushes only
        // that band.
        Rect r = new Rect(area);
        r.height = headerFont.height + 4;
        while (true) {
            int total2 = total - (initial ? r.width : 0);
            ProgressTimer tt = new ProgressTimer(40 * total2, total2);
            while (tt.running) {
                ProgressTimer.pause(10);
                if (stopped) {
                    return;
                }
                tt.update();
                r.drawImageClip(g, gradientImage);
                // Redrawing the track strip from row 4 under the text erases the previous frame's
                // header before the new position is drawn.
                g.drawRegion(trackImage, 0, 4, r.width, r.height, 0, r.x, r.y, Graphics.TOP | Graphics.LEFT);
                if (initial) {
                    // The first pass starts with the text's right edge at the area's right edge
                    // and moves it right by headerWidth; later passes start it at the left edge
                    // and move it through the whole width plus headerWidth.
                    headerFont.drawRightAligned(g, r.y + 4, r.right() + tt.value, headerText);
                } else {
                    headerFont.drawRightAligned(g, r.y + 4, r.x + tt.value, headerText);
                }
                AppCanvas.flushRegion(r);
            }
            initial = false;
        }
    }

    /**
     * With header height 20, item height 15 and 3 items, dispCount is 40 + 15 + 45 = 100, kept
     * within area.height.
     */
    private void drawItems()
    {
        // Height the list needs: two header rows, 15 px of gaps and one row for each item, limited
        // to area.height.
        int dispCount = (headerFont.height << 1) + 10 + 5 + (list.size() * itemFont.height);
        dispCount = Math.min(dispCount, area.height);
        int y = area.y + headerFont.height + 10;
        if (Application.mainScreen.smallScreen) {
            dispCount -= 7;
        }
        // The dot separator is centred horizontally, 3 px above the first reminder row.
        g.drawImage(dotImage, area.x + (area.width / 2), y - 3, Graphics.HCENTER | Graphics.VCENTER);

        // Rows that fit below y: with dispCount 100 and y 30 rows below area.y, (100 - 30 - 5) /
        // 15 = 4, so 3 items all show; with 6 items and dispCount capped at 120, m is 5, cut to 4
        // by the next step.
        int m = (area.y + dispCount - y - 5) / itemFont.height;
        // keep one row free for the "more" mark
        if (list.size() > m) {
            --m;
        }
        for (int i = 0; i < m && i < list.size(); ++i) {
            Reminder r = (Reminder) list.elementAt(i);
            int d = 0;
            if (Application.mainScreen.largeScreen) {
                d = 5;
            }
            // On large screens the marker image is shifted 5 px down against the text row.
            g.drawImage(lampImage, area.right() - 5, y + d, Graphics.RIGHT | Graphics.TOP);
            String disp = r.getSubject();
            itemFont.drawRightAligned(g, y, area.right() - 20, itemFont.encode(disp));
            y += itemFont.height;
        }
        if (list.size() > m) {
            // The more mark is kept at least 15 px above the area bottom.
            if (y > area.bottom() - 15) {
                y = area.bottom() - 15;
            }
            itemFont.drawRightAligned(g, y, area.right() - 20, moreMark);
        }
    }

    /**
     * Polls every 10 ms until the worker clears running, then resets stopped so a later start3
     * draws normally, and repaints the whole area with the gradient; with no worker running it
     * goes straight to the repaint.
     */
    public final void stopAndRedraw()
    {
        stopped = true;
        while (running) {
            ProgressTimer.pause(10);
        }
        stopped = false;
        g.drawRegion(gradientImage, area.x, area.y, area.width, area.height, 0, area.x, area.y, Graphics.TOP | Graphics.LEFT);
        AppCanvas.flushCanvas();
    }

    /**
     * Reports stopped, which is true only while stopAndRedraw is waiting for the worker.
     */
    public final boolean isEnabled()
    {
        return stopped;
    }

}
