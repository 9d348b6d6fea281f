/*
 * Draws a compass-style Qibla screen: a dial and rim, a red needle, and a marker image just
 * outside the needle's tip. Image file names get an "s" suffix when the canvas is narrower than
 * 240 pixels. In mode 1 the needle angle is 360 minus the bearing. In any other mode the angle
 * also depends on where the current time falls between today's sunrise and sunset entries. Angles
 * are measured clockwise from straight up, because every cosine and sine is taken of the angle
 * minus 90. A header-and-softkey slide transition is used on screens that are not large.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;

// Qibla direction screen. Mode 1 turns the needle by the bearing alone; any other mode also
// offsets it by the time of day between the start and end of today's prayer-time entry.
public final class QiblaScreen extends DateCell {

    /**
     * Half the dial image's width, refreshed on each paint. The needle is 0.8 of it long, and the
     * marker sits at 1.14 of it.
     */
    private int arrowRadius;

    private final BaseScreen navigator;

    private final int mode;

    /**
     * Set again at the start of each paint: 20, or 15 on large screens. It is added to every
     * vertical centre so the dial sits below the header.
     */
    private static int offsetY;

    public QiblaScreen(BaseScreen navigator, int mode) {
        super(null, null);
        this.navigator = navigator;
        this.mode = mode;
    }

    protected final void paintContent(Graphics g) {
        offsetY = 20;
        if (display != null && display.largeScreen) {
            g.drawRegion(display.backgroundImage, 0, 0, canvasWidth, display.headerHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            offsetY = 15;
        }
        String suffix = canvasWidth >= 240 ? "" : "s";
        Image ground;
        if (mode == 1) {
            ground = ImageLoader.loadImage("/gfx/qi/no" + suffix + ".bin");
        }
        else {
            ground = ImageLoader.loadImage("/gfx/qi/su" + suffix + ".bin");
        }
        arrowRadius = ground.getWidth() / 2;
        g.drawImage(ground, canvasWidth / 2, viewHeight / 2 + offsetY, Graphics.VCENTER | Graphics.HCENTER);
        Image rim = ImageLoader.loadImage("/gfx/qi/ri" + suffix + ".bin");
        // The rim is drawn 13 pixels above the dial's centre.
        g.drawImage(rim, canvasWidth / 2, (viewHeight / 2 + offsetY) - 13, Graphics.VCENTER | Graphics.HCENTER);
        double bearing = QiblaCalc.getInstance().qiblaBearing();
        if (mode == 1) {
            // With bearing 90 the needle angle is 270, so the needle points straight left.
            double needleAngle = 360D - bearing;
            int centerX = canvasWidth / 2;
            int centerY = viewHeight / 2;
            double length = arrowRadius * 0.80000000000000004D;
            drawNeedle(g, centerX, centerY + offsetY, length, needleAngle, 0xff0000);
            String kaabaSuffix = canvasWidth >= 240 ? "" : "s";
            Image kaaba = ImageLoader.loadImage("/gfx/qi/ka" + kaabaSuffix + ".bin");
            double kaabaRadius = arrowRadius * 1.1399999999999999D;
            // The marker's centre is found with the same angle maths as the needle tip, at a
            // longer radius. offsetY is added only when drawing, because centerY does not include
            // it.
            int kaabaX = (int)(centerX + kaabaRadius * Math.cos(Math.toRadians(needleAngle - 90D)));
            int kaabaY = (int)(centerY + kaabaRadius * Math.sin(Math.toRadians(needleAngle - 90D)));
            g.drawImage(kaaba, kaabaX - kaaba.getWidth() / 2, (kaabaY - kaaba.getHeight() / 2) + offsetY, Graphics.TOP | Graphics.LEFT);
        }
        else {
            long timeMillis = DateTimeScreen.getTimeMillis();
            // hourOfDay and minuteOfHour are the hours and minutes part of the millisecond value,
            // with full days dropped.
            long hours = (timeMillis / 1000L) / 3600L;
            long hourOfDay = hours % 24L;
            long minuteOfHour = (timeMillis / 1000L) % 3600L / 60L;
            PersianDate date = PersianCalendar.today();
            ClockTime dawn = new ClockTime(PrayerTimes.getInstance().entryFor(date).sunrise);
            ClockTime sunset = new ClockTime(PrayerTimes.getInstance().entryFor(date).sunset);
            // Both day entries are turned into minutes after midnight so their difference gives
            // the day length.
            int dawnMinutes = dawn.hour * 60 + dawn.minute;
            int sunsetMinutes = sunset.hour * 60 + sunset.minute;
            // Minutes since sunrise. This is negative before sunrise and can pass the day length
            // after sunset.
            int nowMinutes = (int)((hourOfDay - dawn.hour) * 60L + (minuteOfHour - dawn.minute));
            // Sunrise gives 270 and sunset gives 90. With sunrise 06:00, sunset 18:00 and now
            // 12:00, it is 270 - 360*180/720 = 180. The day length must be more than zero.
            int timeAngle = 270 - nowMinutes * 180 / (sunsetMinutes - dawnMinutes);
            // The bearing is truncated to int before the subtraction: bearing 200.7 with timeAngle
            // 180 gives 360 - 20 = 340.
            int needleAngle = 360 - (int)(bearing - timeAngle);
            int centerX = canvasWidth / 2;
            int centerY = viewHeight / 2;
            double length = arrowRadius * 0.80000000000000004D;
            drawNeedle(g, centerX, centerY + offsetY, length, needleAngle, 0xff0000);
            String kaabaSuffix = canvasWidth >= 240 ? "" : "s";
            Image kaaba = ImageLoader.loadImage("/gfx/qi/ka" + kaabaSuffix + ".bin");
            double kaabaRadius = arrowRadius * 1.1399999999999999D;
            int kaabaX = (int)(centerX + kaabaRadius * Math.cos(Math.toRadians(needleAngle - 90)));
            int kaabaY = (int)(centerY + kaabaRadius * Math.sin(Math.toRadians(needleAngle - 90)));
            g.drawImage(kaaba, kaabaX - kaaba.getWidth() / 2, (kaabaY - kaaba.getHeight() / 2) + offsetY, Graphics.TOP | Graphics.LEFT);
        }
        Image center = ImageLoader.loadImage("/gfx/qi/do.bin");
        g.drawImage(center, canvasWidth / 2 - 4, viewHeight / 2 + offsetY - 2, Graphics.TOP | Graphics.LEFT);
        if (canvasWidth < 240) {
            paintHeader(g);
        }
    }

    // Draws a red needle from (cx, cy) towards the angle, with an arrowhead 7 pixels back from the tip.
    private void drawNeedle(Graphics g, int cx, int cy, double r, double angleDegrees, int color) {
        // Angle 0 puts the tip at (cx, cy - r), straight up. Angle 90 puts it at (cx + r, cy).
        int tipX = (int)(cx + r * Math.cos(Math.toRadians(angleDegrees - 90D)));
        int tipY = (int)(cy + r * Math.sin(Math.toRadians(angleDegrees - 90D)));
        g.setColor(0xff0000);
        g.drawLine(cx, cy, tipX, tipY);
        int arrowLen = 7;
        int color1 = 0xff0000;
        int arrowTipY = tipY;
        int arrowTipX = tipX;
        int arrowBaseY = cy;
        int arrowBaseX = cx;
        double dist = Math.sqrt((arrowBaseX - arrowTipX) * (arrowBaseX - arrowTipX) + (arrowBaseY - arrowTipY) * (arrowBaseY - arrowTipY));
        // (backX, backY) is the point arrowLen pixels back from the tip along the shaft.
        int backX = (int)(arrowTipX + (arrowBaseX - arrowTipX) * arrowLen / dist);
        int backY = (int)(arrowTipY + (arrowBaseY - arrowTipY) * arrowLen / dist);
        double offsetX = arrowTipX - backX;
        double offsetYBack = backY - arrowTipY;
        // Turning the tip-to-back vector a quarter turn each way gives the two base corners of the
        // arrowhead. For tip (100,50) and centre (100,150) the back point is (100,57) and the
        // corners are (107,57) and (93,57), so the head is 14 pixels wide and 7 deep.
        int leftX = (int)(offsetYBack + backX);
        int leftY = (int)(offsetX + backY);
        int rightX = (int)(backX - offsetYBack);
        int rightY = (int)(backY - offsetX);
        g.setColor(color1);
        g.drawLine(arrowBaseX, arrowBaseY, backX, backY);
        g.drawLine(leftX, leftY, rightX, rightY);
        g.drawLine(leftX, leftY, arrowTipX, arrowTipY);
        g.drawLine(arrowTipX, arrowTipY, rightX, rightY);
    }

    protected final void paintHeader(Graphics g) {
        // Narrow screens show only the label. Wider ones put a fixed encoded prefix in front of
        // it, joined into one array.
        if (canvasWidth < 240) {
            titleText = QiblaCalc.getInstance().getLabel();
        }
        else {
            short merged[] = ArabicFont2.getInstance().encode("جهت قبله شهر ");
            short city[] = QiblaCalc.getInstance().getLabel();
            short result[] = new short[merged.length + city.length];
            System.arraycopy(merged, 0, result, 0, merged.length);
            System.arraycopy(city, 0, result, merged.length, city.length);
            titleText = result;
        }
        super.paintHeader(g);
    }

    protected final void layoutContent() {
    }

    protected final void createCommands() {
        short rightSoftText[] = {
            165, 168, 129, 79, 118, 158
        };
        // This is the only command, and onCommand ignores which item arrived, so any command goes
        // back to the navigator.
        leftCommand = new MenuEntry(1, rightSoftText);
        addCommand(leftCommand, 0);
    }

    public final void onCommand(MenuEntry item) {
        canvas.setScreen(navigator);
    }

    /**
     * The full screen is painted into the buffer first, because the animation copies from it.
     */
    protected final void runSlideTransition() {
        paint();
        // Large screens skip the animation and keep what paint() drew.
        if (display.largeScreen) {
            return;
        }
        // The header strip and the bottom strip, sized to slideBottomImage, are copied into their
        // own images so they can move on their own.
        Graphics g = slideTopImage.getGraphics();
        g.drawRegion(bufferImage, 0, 0, canvasWidth, display.headerHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        g = slideBottomImage.getGraphics();
        g.drawRegion(bufferImage, 0, screenHeight - slideBottomImage.getHeight(), canvasWidth, slideBottomImage.getHeight(), 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        Graphics g2 = getGraphics();
        g2.drawImage(display.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        ScrollAnimator2 headerAnim = new ScrollAnimator2(300, display.headerHeight, 2, 100);
        ScrollAnimator2 softkeyAnim = new ScrollAnimator2(300, ActionBar.getBarHeight(), 2, 100);
        boolean exitCondition;
        // The loop runs while either animator is running, so the longer slide sets the frame
        // count.
        for (exitCondition = (headerAnim.running); exitCondition || (softkeyAnim.running); exitCondition = (headerAnim.running)) {
            headerAnim.advance();
            softkeyAnim.advance();
            // Each frame redraws the middle content from the buffer. Then the header is drawn at
            // its position minus its height, and the bottom strip at screen height minus its
            // position, so each slides in from its edge.
            g2.drawRegion(bufferImage, 0, display.headerHeight, canvasWidth, (screenHeight - display.headerHeight) - ActionBar.getBarHeight(), 0, 0, display.headerHeight, Graphics.TOP | Graphics.LEFT);
            g2.drawImage(slideTopImage, 0, headerAnim.position - display.headerHeight, Graphics.TOP | Graphics.LEFT);
            g2.drawImage(slideBottomImage, 0, screenHeight - softkeyAnim.position, Graphics.TOP | Graphics.LEFT);
            flushAll();
        }
    }
}
