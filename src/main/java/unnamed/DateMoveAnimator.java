package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Slides the day highlight one cell on a worker thread; stop() blocks until run finishes.
 */
final class DateMoveAnimator
        implements Toggleable, Runnable {
    private boolean stopRequested;
    private boolean animating;
    private int direction;
    private final CalendarScreen2 calendar;

    private DateMoveAnimator(CalendarScreen2 calendar, byte marker) {
        this.calendar = calendar;
    }

    public final void stop() {
        this.stopRequested = true;
        // Busy-waits until run clears animating, so calling stop from the animating thread would
        // hang.
        while (this.animating) {
            ProgressTimer.pause(10);
        }
        this.stopRequested = false;
    }

    public final void startAnimation(int paramInt) {
        this.direction = paramInt;
        this.animating = true;
        new Thread(this).start();
    }

    public final void run() {
        int col = this.direction;

        int ipst = CalendarScreen2.getDate(this.calendar).day - 1;
        // r is the column index (position mod 7) and st the row; columns are laid out right to
        // left, hence 6 - r.
        int r = ipst + CalendarScreen2.getFirstWeekOffset(this.calendar) - (ipst +
                CalendarScreen2.getFirstWeekOffset(this.calendar)) / 7 * 7;
        int st = (ipst + CalendarScreen2.getFirstWeekOffset(this.calendar)) / 7;
        int sx = CalendarScreen2.getGrid(this.calendar).x + (6 - r) * CalendarScreen2.getCellWidth(this.calendar);
        int sy = CalendarScreen2.getGrid(this.calendar).y + st * CalendarScreen2.getCellHeight(this.calendar);
        int dx = 0;
        int dy = 0;
        boolean hasDayChanged = false;


        int ourClipStartY = CalendarScreen2.getGrid(this.calendar).y - 5;
        int ourClipStopHeight = CalendarScreen2.getGrid(this.calendar).height + 5;

        switch (col) {
            case 1:
                // Moving past the row edge wraps to the neighbouring row; then no slide is shown,
                // only the final redraw.
                if (r == 0) {
                    dx = CalendarScreen2.getGrid(this.calendar).x;
                    dy = sy - CalendarScreen2.getCellHeight(this.calendar);
                    hasDayChanged = true;
                } else {
                    dx = sx + CalendarScreen2.getCellWidth(this.calendar);
                    dy = sy;
                }

                break;

            case 4:
                if (r == 6) {
                    dx = CalendarScreen2.getGrid(this.calendar).x + 6 * CalendarScreen2.getCellWidth(this.calendar);
                    dy = sy + CalendarScreen2.getCellHeight(this.calendar);
                    hasDayChanged = true;
                } else {
                    dx = sx - CalendarScreen2.getCellWidth(this.calendar);
                    dy = sy;
                }

                break;

            case 2:
                dx = sx;
                dy = sy - CalendarScreen2.getCellHeight(this.calendar);
                break;

            case 3:
                dx = sx;
                dy = sy + CalendarScreen2.getCellHeight(this.calendar);
                break;

            // Unknown directions clear animating so stop() does not wait forever.
            default:
                this.animating = false;
                return;
        }

        int dirX = dx - sx > 0 ? 1 : -1;
        if (dx == sx)
            dirX = 0;
        int dirY = dy - sy > 0 ? 1 : -1;
        if (dy == sy) {
            dirY = 0;
        }
        Graphics g = this.calendar.getGraphics();
        int sx2 = sx + CalendarScreen2.getCellWidth(this.calendar) / 2;
        int sy2 = sy + CalendarScreen2.getCellHeight(this.calendar) / 2;
        int dx2 = dx + CalendarScreen2.getCellWidth(this.calendar) / 2;
        int dy2 = dy + CalendarScreen2.getCellHeight(this.calendar) / 2;

        if (!hasDayChanged) {
            int time = 200;
            // Each ticker runs 200 ms over the absolute distance; dirX/dirY restore the sign.
            ProgressTimer xTicker = new ProgressTimer(time, dirX * (dx - sx));
            ProgressTimer yTicker = new ProgressTimer(time, dirY * (dy - sy));


            while ((xTicker.running) || (yTicker.running)) {

                ProgressTimer.runLoop(10, this);

                if (this.stopRequested) {
                    break;
                }
                xTicker.update();
                yTicker.update();


                g.drawRegion(this.calendar.bufferImage, 0, ourClipStartY, CalendarScreen2.getWidth(this.calendar), ourClipStopHeight, 0, 0, ourClipStartY, 20);

                g.drawImage(CalendarScreen2.getDayImage(this.calendar), sx2 + dirX * xTicker.value, sy2 + dirY * yTicker.value + 2, 3);


                CalendarScreen2.refreshLayout(this.calendar);
            }
        }

        // Final frame is always drawn, even after a stop or wrap, then the date is committed.
        g.drawRegion(this.calendar.bufferImage, 0, ourClipStartY, CalendarScreen2.getScreenWidth(this.calendar), ourClipStopHeight, 0, 0, ourClipStartY, 20);


        int offsetY2 = CalendarScreen2.getStyle(this.calendar).smallScreen ? 4 : 5;

        g.drawImage(CalendarScreen2.getDotImage(this.calendar), dx2 + 3, dy2 + offsetY2, 3);

        CalendarScreen2.refreshAll(this.calendar);
        CalendarScreen2.setDate(this.calendar, CalendarScreen2.getLastDate(this.calendar));
        CalendarScreen2.syncCurrent(this.calendar);

        this.animating = false;
    }

    public final boolean isEnabled() {
        return this.stopRequested;
    }

    DateMoveAnimator(CalendarScreen2 calendar) {
        this(calendar, (byte) 0);
    }
}
