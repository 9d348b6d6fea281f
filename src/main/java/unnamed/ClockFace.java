/*
 * Draws an analog clock over a background image on the app canvas from its own thread, redrawing
 * each time the second changes. start() launches run() on a new thread, and the running flag stops
 * a second thread from starting. stop() sets stopRequested and waits until run() clears running.
 * The constructor fixes the center, radius and hand lengths from the bounds. drawClock repaints
 * the background region, draws the hands and flushes the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.DateTimeScreen;

public final class ClockFace implements Runnable {

    private boolean stopRequested;
    
    private boolean running;
    private final Image background;
    private final Rect bounds;
    private Graphics graphics;
    private int centerX;
    private int centerY;
    private int radius;
    private int secondHandLength;
    private int minuteHandLength;
    private int hourHandLength;

    public ClockFace(Image background, Rect bounds) {
        this.background = background;
        this.bounds = bounds;
        this.graphics = AppCanvas.getCanvasGraphics();
        
        centerX = bounds.x + bounds.width / 2;
        centerY = bounds.y + bounds.height / 2;
        radius = bounds.width / 2;
        
        // The face shrinks by 5 pixels when the screen is not small, and all hand lengths below
        // follow from that radius.
        if (!Application.mainScreen.smallScreen)
            radius -= 5;
        
        // Example: bounds 100 wide at x 0 give centerX 50 and radius 50. On a screen that is not
        // small the radius becomes 45, so the hands are 37, 35 and 29 pixels long.
        secondHandLength = radius - 8;
        minuteHandLength = radius - 10;
        hourHandLength = radius - 16;
    }
    
    public final void start() {
        if(running) {
            return;
        }
        running = true;
        new Thread(this).start();
    }

    /**
     * Blocks the caller until run() has exited, polling every 10 ms, then clears the request so
     * start() can start the clock again.
     */
    public final void stop() {
        stopRequested = true;
        while(running) {
            ProgressTimer.pause(10);
        }
        stopRequested = false;
    }

    public final void run() {
        try{
            long lastSecond = 0;
            while(!stopRequested) {
                long curTime = DateTimeScreen.getTimeMillis();
                long currentSecond = (curTime / 1000) % 60;
                // When the second changes, the hand is drawn half a second ahead, then 30 ms later
                // at the whole second, which gives a short tick. The 1000 ms pause then skips the
                // rest of that second. drawClock reads the time again itself, so its seconds can
                // differ from currentSecond.
                if(lastSecond != currentSecond) {
                    lastSecond = currentSecond;
                    drawClock(graphics, .5);
                    Thread.sleep(30);
                    drawClock(graphics, .0);
                    ProgressTimer.pause(1000);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        // This runs after a normal exit and after a caught exception, so stop() stops waiting once
        // run() has ended either way.
        running = false;
    }


    private void drawClock(Graphics g, double fraction) {
        long curTime = DateTimeScreen.getTimeMillis();
        // hours is not reduced modulo 24 here; only hours % 12 is used below.
        long hours = (curTime / 1000) / 3600;
        long minutes = ((curTime / 1000) % 3600) / 60;
        long seconds = ((curTime / 1000) % 60);
        
        // Copies only the clock bounds from the background image, which erases the previous hands.
        bounds.drawImageClip(g, background);
        
        g.setColor(Settings.getInstance().getDividerColor());
        // Angles come from clock ticks of 6 degrees, turned into math angles as 90 minus ticks *
        // 6. The hour hand moves one tick per 12 minutes: 3:30 is 15 + 2 = 17 ticks, and 90 - 102
        // gives -12 degrees. Y is subtracted because screen y grows downward.
        double hourAngle = (90 - ((hours % 12) * 5 + minutes / 12) * 6) * Math.PI / 180;
        g.drawLine(centerX, centerY, centerX + (int) (hourHandLength * Math.cos(hourAngle)), centerY - (int) (hourHandLength * Math.sin(hourAngle)));
        // The second line, one pixel lower, makes the hand two pixels thick.
        g.drawLine(centerX, centerY + 1, centerX + (int) (hourHandLength * Math.cos(hourAngle)), centerY + 1 - (int) (hourHandLength * Math.sin(hourAngle)));
        double minuteAngle = (90 - (minutes * 6)) * Math.PI / 180;
        g.drawLine(centerX, centerY, centerX + (int) (minuteHandLength * Math.cos(minuteAngle)), centerY - (int) (minuteHandLength * Math.sin(minuteAngle)));
        g.drawLine(centerX, centerY + 1, centerX + (int) (minuteHandLength * Math.cos(minuteAngle)), centerY + 1 - (int) (minuteHandLength * Math.sin(minuteAngle)));
        g.setColor(0xFF9600);
        double secondAngle = (90 - ((seconds + fraction) * 6)) * Math.PI / 180;
        g.drawLine(centerX, centerY, centerX + (int) (secondHandLength * Math.cos(secondAngle)), centerY - (int) (secondHandLength * Math.sin(secondAngle)));
        // The tail is 6 pixels long and points opposite the second hand. It uses the whole second
        // without the fraction.
        double tailAngle = (90 - seconds * 6 - 180) * Math.PI / 180;
        g.drawLine(centerX, centerY, centerX + (int) (6 * Math.cos(tailAngle)), centerY - (int) (6 * Math.sin(tailAngle)));
        g.drawLine(centerX, centerY + 1, centerX + (int) (6 * Math.cos(tailAngle)), centerY + 1 - (int) (6 * Math.sin(tailAngle)));
        AppCanvas.flushCanvas();
    }
}
