/*
 * Draws the current time over a fixed rectangle at the top-left of the given graphics, then
 * flushes that rectangle to the screen. start launches a thread that repeats this every second
 * until stop is called; pause and resume just call stop and start. Drawing is synchronized on the
 * panel, so a direct update call and the thread do not draw over each other.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;

/**
 * Digital clock in the left part of a calendar title bar; a thread redraws it once a second while
 * it runs.
 */
public final class EventPanel implements Runnable {
    private final Graphics graphics;
    private final Image background;
    private final int width;
    private final int height;
    private final TextLayout font;
    private final Rect area;
    private boolean running;
    private boolean stopRequested;

    public EventPanel(Graphics graphics, Image background, int width, int height, TextLayout font) {
        this.graphics = graphics;
        this.background = background;
        this.width = width;
        this.height = height;
        this.font = font == null ? new GlyphFont(14803425) : font;
        this.area = new Rect(0, 0, width, height);
    }

    /** Draws the current time into the panel area. */
    public final void draw() {
        synchronized (this) {
            if (background != null) {
                graphics.drawRegion(background, 0, 0, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.setColor(801666);
                graphics.fillRect(0, 0, width, height);
            }
            short[] text = font.encode(ReminderScreen.currentTime().toHhMmSs());
            // The text is centred both ways. For example, with a panel 30 high and a 14-pixel
            // font, it is drawn from y 8 at x width/2.
            font.drawCentered(graphics, (height - font.height) / 2, width / 2, text);
        }
    }

    /** Draws and shows the panel now. */
    public final void update() {
        draw();
        AppCanvas.flushRegion(area);
    }

    public final void start() {
        // The flag is cleared before the running check, so a start soon after a stop keeps the old
        // thread looping instead of starting a second one.
        stopRequested = false;
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public final void stop() {
        stopRequested = true;
    }

    public final void pause() {
        stop();
    }

    public final void resume() {
        start();
    }

    public final void run() {
        while (!stopRequested) {
            update();
            ProgressTimer.pause(1000);
        }
        running = false;
    }
}
