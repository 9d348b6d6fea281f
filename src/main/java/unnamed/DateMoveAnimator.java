/*
 * Slides the selected-day image of a CalendarScreen2 month grid to a neighbouring cell on a
 * background thread, then commits the new date. startAnimation stores the direction, sets
 * animating and starts run on a new thread. run finds the current cell from the day and the
 * first-week offset and chooses the target cell. It moves the day image there with two
 * ProgressTimers, restoring the grid strip from bufferImage every frame, then draws the dot image
 * at the target and updates the calendar's date. stop raises a flag that run checks each frame,
 * then waits until animating is cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DateMoveAnimator
        implements Toggleable, Runnable {
    private boolean stopRequested;
    private boolean animating;
    /**
     * 1 and 4 move one cell right or left on screen; at the grid's edge they wrap to the far side
     * of the row above (1) or below (4). 2 and 3 move a row up or down, and any other value ends
     * run at once.
     */
    private int direction;
    private final CalendarScreen2 calendar;

    private DateMoveAnimator(CalendarScreen2 calendar, byte marker) {
        this.calendar = calendar;
    }

    /**
     * Returns only after run has finished, polling every 10 ms, and clears the flag so the next
     * animation is not stopped at once; with no animation running it returns straight away.
     */
    public final void stop() {
        this.stopRequested = true;
        while (this.animating) {
            ProgressTimer.pause(10);
        }
        this.stopRequested = false;
    }

    public final void startAnimation(int direction) {
        this.direction = direction;
        // animating is set before the thread starts, so a stop called right afterwards waits for
        // this run.
        this.animating = true;
        new Thread(this).start();
    }

    public final void run() {
        int moveDirection = this.direction;

        // Example: day 10 with offset 3 is position 12, column 5 and row 1, so startX is the
        // grid's x plus one cell width.
        int dayIndex = CalendarScreen2.getDate(this.calendar).day - 1;
        // column is the position mod 7 and row the quotient; columns are laid out right to left,
        // hence 6 - column.
        int column = dayIndex + CalendarScreen2.getFirstWeekOffset(this.calendar) - (dayIndex +
                CalendarScreen2.getFirstWeekOffset(this.calendar)) / 7 * 7;
        int row = (dayIndex + CalendarScreen2.getFirstWeekOffset(this.calendar)) / 7;
        int startX = CalendarScreen2.getGrid(this.calendar).x + (6 - column) * CalendarScreen2.getCellWidth(this.calendar);
        int startY = CalendarScreen2.getGrid(this.calendar).y + row * CalendarScreen2.getCellHeight(this.calendar);
        int endX = 0;
        int endY = 0;
        boolean wraps = false;


        // The strip restored from bufferImage begins 5 pixels above the grid and spans its height
        // plus those 5 pixels.
        int clipY = CalendarScreen2.getGrid(this.calendar).y - 5;
        int clipHeight = CalendarScreen2.getGrid(this.calendar).height + 5;

        switch (moveDirection) {
            case 1:
                if (column == 0) {
                    endX = CalendarScreen2.getGrid(this.calendar).x;
                    endY = startY - CalendarScreen2.getCellHeight(this.calendar);
                    wraps = true;
                } else {
                    endX = startX + CalendarScreen2.getCellWidth(this.calendar);
                    endY = startY;
                }

                break;

            case 4:
                if (column == 6) {
                    endX = CalendarScreen2.getGrid(this.calendar).x + 6 * CalendarScreen2.getCellWidth(this.calendar);
                    endY = startY + CalendarScreen2.getCellHeight(this.calendar);
                    wraps = true;
                } else {
                    endX = startX - CalendarScreen2.getCellWidth(this.calendar);
                    endY = startY;
                }

                break;

            case 2:
                endX = startX;
                endY = startY - CalendarScreen2.getCellHeight(this.calendar);
                break;

            case 3:
                endX = startX;
                endY = startY + CalendarScreen2.getCellHeight(this.calendar);
                break;

            default:
                this.animating = false;
                return;
        }

        // The tickers get the absolute distance and the sign is applied when drawing; a zero
        // distance gives a zero direction.
        int dirX = endX - startX > 0 ? 1 : -1;
        if (endX == startX)
            dirX = 0;
        int dirY = endY - startY > 0 ? 1 : -1;
        if (endY == startY) {
            dirY = 0;
        }
        Graphics g = this.calendar.getGraphics();
        int startCenterX = startX + CalendarScreen2.getCellWidth(this.calendar) / 2;
        int startCenterY = startY + CalendarScreen2.getCellHeight(this.calendar) / 2;
        int endCenterX = endX + CalendarScreen2.getCellWidth(this.calendar) / 2;
        int endCenterY = endY + CalendarScreen2.getCellHeight(this.calendar) / 2;

        // A wrapping move skips the animation and jumps straight to the final drawing.
        if (!wraps) {
            int time = 200;
            ProgressTimer xTicker = new ProgressTimer(time, dirX * (endX - startX));
            ProgressTimer yTicker = new ProgressTimer(time, dirY * (endY - startY));


            while ((xTicker.running) || (yTicker.running)) {

                ProgressTimer.runLoop(10, this);

                // The flag is checked after each wait, so a stop ends the slide within one step.
                if (this.stopRequested) {
                    break;
                }
                xTicker.update();
                yTicker.update();


                g.drawRegion(this.calendar.bufferImage, 0, clipY, CalendarScreen2.getWidth(this.calendar), clipHeight, 0, 0, clipY, Graphics.TOP | Graphics.LEFT);

                g.drawImage(CalendarScreen2.getDayImage(this.calendar), startCenterX + dirX * xTicker.value, startCenterY + dirY * yTicker.value + 2, Graphics.VCENTER | Graphics.HCENTER);


                CalendarScreen2.refreshLayout(this.calendar);
            }
        }

        g.drawRegion(this.calendar.bufferImage, 0, clipY, CalendarScreen2.getScreenWidth(this.calendar), clipHeight, 0, 0, clipY, Graphics.TOP | Graphics.LEFT);


        int dotOffset = CalendarScreen2.getStyle(this.calendar).smallScreen ? 4 : 5;

        g.drawImage(CalendarScreen2.getDotImage(this.calendar), endCenterX + 3, endCenterY + dotOffset, Graphics.VCENTER | Graphics.HCENTER);

        CalendarScreen2.refreshAll(this.calendar);
        CalendarScreen2.setDate(this.calendar, CalendarScreen2.getLastDate(this.calendar));
        CalendarScreen2.syncCurrent(this.calendar);

        // Cleared only after the date is set and synced, so stop returns with the calendar already
        // updated.
        this.animating = false;
    }

    public final boolean isEnabled() {
        return this.stopRequested;
    }

    DateMoveAnimator(CalendarScreen2 calendar) {
        this(calendar, (byte) 0);
    }
}
