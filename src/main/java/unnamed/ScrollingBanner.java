/*
 * Scrolls one line of encoded text across a rectangle on a worker thread, optionally with tiled
 * badge strips along the top and bottom edges or with border lines. The constructor renders the
 * text once into an off-screen image exactly as wide as the text. run then copies a sliding window
 * of that image on each frame and flushes the app viewer. start and restart each launch a thread;
 * stop raises a flag and waits until run clears running. The Confirmable passed in is polled every
 * frame and ends the thread once it reports ready.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

public final class ScrollingBanner implements Toggleable, Runnable {
    private boolean running = false;
    private boolean stopRequested = false;
    private boolean singlePass;
    private boolean repeat = true;
    /**
     * Set only by setLineColor.
     */
    private boolean hasLines;
    private int lineColor;
    private int bgColor;
    private Graphics graphics;
    public Rect area;
    private Image textImage;
    private Image badgeImage;
    private short[] encodedText;
    private ListRenderer textMeasurer;
    private Confirmable stopCheck;

    public void run() {


        boolean single = singlePass;
        // The text width plus the area width lets the text enter from one side and fully leave the
        // other: 200 px of text in a 100 px area travels 300 px.
        int travelDistance = this.textMeasurer.getTextWidth(this.encodedText) + this.area.width;
        int badgeWidth = this.badgeImage == null ? 1 : this.badgeImage.getWidth();
        int badgeOffset = 0;
        try {
            do {
                // A single pass starts with the text already across the area, so it covers only
                // the text width; scrollPos adds the area width back below.
                int passDistance = this.singlePass ? travelDistance - this.area.width : travelDistance;
                // The first argument is distance × 1000 / 20, so a 300 px pass gives 15000.
                ProgressTimer timer = new ProgressTimer(passDistance * 1000 / 20, passDistance);
                while (timer.running) {
                    if (this.stopRequested || this.stopCheck.isReady()) {
                        this.running = false;
                        return;
                    }

                    timer.update();
                    this.graphics.setColor(this.bgColor);
                    this.graphics.fillRect(this.area.x, this.area.y, this.area.width, this.area.height);
                    int scrollPos = timer.value + (this.singlePass ? this.area.width : 0);
                    int dstX = this.area.x;
                    int srcX = scrollPos - this.area.width;

                    if (srcX < 0) {
                        srcX = 0;
                        dstX = this.area.x;
                    }

                    // Once scrollPos passes the image width, the text's far end is in view, so the
                    // drawing shifts right and scrollPos is capped at the image width.
                    if (scrollPos > this.textImage.getWidth()) {
                        dstX = this.area.x + scrollPos - this.textImage.getWidth();
                        scrollPos = this.textImage.getWidth();
                    }

                    // With a 200 px image and a 100 px area at x 0: at scrollPos 50, the region
                    // starting at 150, 50 px wide, is drawn at 0; at scrollPos 250, scrollPos caps
                    // at 200, srcX is 150, and the region starting at 0, 50 px wide, is drawn at
                    // 50.
                    int srcW = scrollPos - srcX;
                    this.graphics.drawRegion(this.textImage, this.textImage.getWidth() - scrollPos, 0, srcW, this.textImage.getHeight(), 0, dstX, this.area.y, Graphics.TOP | Graphics.LEFT);
                    // Cycles from 0 to badgeWidth - 1, which moves the top strip left and the
                    // bottom strip right. With no badge image the width is 1, so the offset stays
                    // 0.
                    badgeOffset += 1;
                    badgeOffset %= badgeWidth;

                    if (this.repeat) {
                        ImageTiler.drawHorizontalTiled(this.graphics, this.area.y, this.area.x - badgeOffset, this.area.x + this.area.width, this.badgeImage, 0, 0);
                        ImageTiler.drawHorizontalTiled(this.graphics, this.area.y + this.textImage.getHeight() - 1, this.area.x - badgeWidth + badgeOffset, this.area.x + this.area.width, this.badgeImage, 0, 0);
                    }

                    if (this.hasLines) {
                        this.graphics.setColor(this.lineColor);
                        this.graphics.drawLine(this.area.x, this.area.y, this.area.right(), this.area.y);
                        this.graphics.drawLine(this.area.x, this.area.bottom(), this.area.right(), this.area.bottom());
                    }

                    Application.appViewer.flushGraphics();

                    // After restart, the first frame is drawn once and ProgressTimer.runLoop(500,
                    // this) runs before the inner loop exits.
                    if (single) {
                        ProgressTimer.runLoop(500, this);

                        break;
                    }


                    ProgressTimer.pause(10);

                }


                // After that held frame the pass is run again as a scroll, still with singlePass
                // set. Only afterwards is singlePass cleared, and full-distance passes then repeat
                // until stopped.
                if (single) {
                    single = false;
                    continue;
                }

                this.singlePass = false;
            } while (true);
        } catch (Exception _ex) {
            this.running = false;

        }

    }

    public ScrollingBanner(Graphics gfx, Rect area, int bgColor, StringBuffer text, ListRenderer measurer, Confirmable stopListener) {
        this.graphics = gfx;
        this.area = area;

        this.bgColor = bgColor;
        this.encodedText = measurer.encodeBuffer(text);
        this.textMeasurer = measurer;
        this.stopCheck = stopListener;

        int w = measurer.getTextWidth(this.encodedText);
        // Math.max keeps the width at least 1, since MIDP's Image.createImage rejects a zero
        // width.
        this.textImage = Image.createImage(Math.max(w, 1), area.height);
        Graphics g = this.textImage.getGraphics();

        g.setColor(bgColor);
        g.fillRect(0, 0, w, area.height);
        // The text is centred vertically: an area of height 20 with a font of height 12 draws it
        // at y 4.
        measurer.drawRightAligned(g, (area.height - measurer.height) / 2, w, this.encodedText);

        try {
            // If loading fails, badgeImage stays null and run() ends through the swallowed
            // exception at its first badge draw; with badges off (setRepeat) it scrolls on.
            this.badgeImage = Image.createImage(RecordStorage.getStorePath("/components/banner/badot.bin"));
        } catch (IOException ex) {


            ex.printStackTrace();
        }
    }

    public final void start() {
        this.running = true;
        Thread t = new Thread(this);
        t.start();
    }

    public final void restart() {
        // singlePass makes the new thread begin with the text already showing and hold on its
        // first frame.
        this.singlePass = true;
        this.running = true;
        Thread t = new Thread(this);
        t.start();
    }

    public final void stop() {
        this.stopRequested = true;

        // Blocks the caller until run sees the flag and clears running; when no thread is running,
        // it returns at once.
        while (this.running) {
            ProgressTimer.pause(10);
        }

        // The flag is reset so that a later start is not stopped immediately.
        this.stopRequested = false;
    }

    public final boolean isEnabled() {
        return this.stopRequested;
    }

    public final void setRepeat(boolean enabled) {
        this.repeat = false;
    }

    public final void setLineColor(int lineColor) {
        // Turning on border lines also turns off the badge strips.
        this.repeat = false;
        this.hasLines = true;
        this.lineColor = lineColor;
    }
}
