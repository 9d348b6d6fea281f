/*
 * Shows the prayer times for one date. The header has a glyph title and the names from
 * PrayerTimes, and the body has six labelled times from entryFor(date) drawn at fixed rows.
 * Command 1 returns to the back target, and command 3 opens a CalendarScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.BaseScreen;

public final class PrayerTimesScreen extends DateCell {

    private BaseScreen backTarget;

    public PrayerTimesScreen(BaseScreen backTarget, PersianDate date) {
        super(null, date);
        this.backTarget = backTarget;
    }

    protected void createCommands() {
        short[] okKey = {79, 128, 49, 66, 60, -3, 59, 168};
        short[] extraKey = {169, 67, 156, 136, 168, 167, -2, 119, 58, 130};
        short[] backKey = {165, 168, 129, 79, 118, 158};
        // The right command has id 2, the left id 1 (back) and the extra id 3 (calendar).
        // onCommand has cases only for 1 and 3.
        rightCommand = new MenuEntry(2, okKey);
        MenuEntry extraCommand = new MenuEntry(3, extraKey);
        leftCommand = new MenuEntry(1, backKey);
        addCommand(leftCommand, 0);
        addCommand(rightCommand, 1);
        addCommand(extraCommand, 1);
    }

    /**
     * Left empty because paintHeader and paintContent draw at fixed offsets.
     */
    protected void layoutContent() {
    }

    protected void paintHeader(Graphics g) {
        super.paintHeader(g);
        // Uses the same font argument as paintContent.
        ListRenderer fontNormal = GlyphFont.getInstance(14803425);

        short[] headerKey = {169, 65, 87, 168, 159, -2, 119, 130, 99, 50, -2, 165, 60, -2, 169, 91, 88, -2};
        // Both header lines are right-aligned 5 pixels from the right edge, the title at y -1 and
        // the names below it at y 12.
        fontNormal.drawRightAligned(g, -1, canvasWidth - 5, headerKey);

        short[] namesCode = fontNormal.encodeBuffer(PrayerTimes.getInstance().getNames());
        fontNormal.drawRightAligned(g, 12, canvasWidth - 5, namesCode);
    }

    protected void paintContent(Graphics g) {
        DailyTimes times = PrayerTimes.getInstance().entryFor(date);
        TextLayout timesFont = ArabicFont2.getInstance(14803425);
        String line = new StringBuffer().append("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d: ").append(times.fajr).toString();
        timesFont.drawRightAligned(g, 40, canvasWidth - 10, timesFont.encode(line));
        line = new StringBuffer().append("\u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628: ").append(times.sunrise).toString();
        timesFont.drawRightAligned(g, 65, canvasWidth - 10, timesFont.encode(line));
        line = new StringBuffer().append("\u0627\u0630\u0627\u0646 \u0638\u0647\u0631: ").append(times.zohr).toString();
        timesFont.drawRightAligned(g, 90, canvasWidth - 10, timesFont.encode(line));
        line = new StringBuffer().append("\u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628: ").append(times.sunset).toString();
        timesFont.drawRightAligned(g, 115, canvasWidth - 10, timesFont.encode(line));
        line = new StringBuffer().append("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628: ").append(times.maghrib).toString();
        timesFont.drawRightAligned(g, 140, canvasWidth - 10, timesFont.encode(line));
        line = new StringBuffer().append("\u0646\u06cc\u0645\u0647 \u0634\u0628: ").append(times.midnight).toString();
        timesFont.drawRightAligned(g, 165, canvasWidth - 10, timesFont.encode(line));
    }

    public void onCommand(MenuEntry entry) {
        switch (entry.getId()) {
            case 1: {
                canvas.setScreen(backTarget);
                return;
            }
            case 3: {
                canvas.setScreen(new CalendarScreen(this));
                return;
            }
        }
    }
}
