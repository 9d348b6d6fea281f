/*
 * Base for screens that compose a title header, an optional menu and subclass content, either into
 * a private full-screen image that is then copied to the canvas or straight onto the canvas. Sizes
 * and the low-memory setting are captured at construction. The first onResume allocates images,
 * creates the commands and lets the subclass lay out, then paints or plays a slide-in transition.
 * In low-memory mode no images are allocated, and the header and message boxes are drawn with the
 * static flat colours instead of the view's overlay image. Helpers draw loading, progress and
 * message boxes, open a dialog over a snapshot of the screen, and slide one strip image over
 * another.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

public abstract class BufferedScreen extends BaseScreen {

    /**
     * Makes the setup in onResume run only on the first resume of each instance.
     */
    private boolean isStarted = false;
    protected int canvasWidth;
    protected int viewHeight;
    private static boolean isLoaded = false;
    protected ViewComponent display;
    /**
     * True for every constructor except the directDraw one; decides whether painting goes through
     * bufferImage.
     */
    protected boolean hasOwnBuffer;

    public static int pendingFlags = 0;
    /**
     * When set, the first resume plays runSlideTransition instead of a plain paint, and the shared
     * slide images are allocated.
     */
    public static boolean useTransition;
    /**
     * Shared by all screens and created once, by the first screen that resumes with transitions
     * on, sized to that screen's header and action bar heights.
     */
    protected static Image slideTopImage;
    protected static Image slideBottomImage;
    protected MenuEntry rightCommand;
    protected MenuEntry leftCommand;
    protected boolean lowMemory;
    protected int screenHeight;

    /**
     * Flat colours and header height used only by the low-memory drawing paths.
     */
    public static int backgroundColor = 0;
    public static int headerColor = 0;
    public static int headerHeight = 0;
    public static int headerLineColor = 0;
    public static int textColor = 0;
    public static int buttonColor = 0;
    public static int buttonBorderColor = 0;
    /**
     * Full-screen off-screen image; it stays null when the screen is low-memory or has no own
     * buffer.
     */
    public Image bufferImage;
    protected short[] titleText;

    public BufferedScreen(short[] titleText) {
        this(titleText, Application.mainScreen);
    }

    public BufferedScreen(short[] titleText, ViewComponent view) {
        this.display = view;
        this.titleText = titleText;
        this.hasOwnBuffer = true;
        this.captureSizes();
    }

    /**
     * Paints straight onto the canvas: hasOwnBuffer is false whatever the boolean argument is.
     */
    public BufferedScreen(short[] titleText, boolean directDraw) {
        this.display = Application.mainScreen;
        this.titleText = titleText;
        this.hasOwnBuffer = false;
        this.captureSizes();
    }

    /**
     * Creates a screen without a title, so paintHeader draws no title text.
     */
    public BufferedScreen(boolean transition) {
        this.display = Application.mainScreen;
        this.hasOwnBuffer = true;
        this.captureSizes();
    }

    /**
     * viewHeight leaves out the action bar; onResume later widens it to the full screen height
     * when there is no menu.
     */
    private void captureSizes() {
        this.lowMemory = Application.hasLowMemory;
        this.canvasWidth = this.getCanvasWidth();
        this.viewHeight = this.getCanvasHeight() - ActionBar.getBarHeight();
        this.screenHeight = this.getCanvasHeight();
    }

    public void onResume() {
        super.onResume();

        if (!this.isStarted) {
            this.isStarted = true;

            // Tests the live Application flag rather than this.lowMemory; the static images, once
            // made, are reused by later screens.
            if (!Application.hasLowMemory && slideTopImage == null && useTransition) {
                slideTopImage = Image.createImage(this.canvasWidth, this.display.headerHeight);
                slideBottomImage = Image.createImage(this.canvasWidth, ActionBar.getBarHeight());
            }

            if (!this.lowMemory && this.hasOwnBuffer) {
                this.bufferImage = Image.createImage(this.canvasWidth, this.screenHeight);
            }

            this.autoRefresh = false;
            this.createCommands();
            // Read after createCommands has added the commands; with no menu, the content may also
            // use the bar's space.
            if (this.menu == null) {
                this.viewHeight = this.screenHeight;
            }

            // Runs after viewHeight is final, so the subclass lays out against the height it will
            // be painted in.
            this.layoutContent();

            // Nothing is drawn here for low-memory or direct-draw screens; they show up only when
            // paint() is called.
            if (this.hasOwnBuffer && !this.lowMemory) {
                if (useTransition) {
                    this.runSlideTransition();
                } else {
                    this.paint();
                }
            }
        }
    }

    protected abstract void layoutContent();

    /**
     * Copies the current screen into an image for use as a dialog background. It does nothing in
     * low-memory mode.
     */
    public final void paintTo(Image target) {
        // Tests the live flag; in low-memory mode no snapshot is taken and target is left as it
        // was.
        if (Application.hasLowMemory) return;
        
        Graphics g = target.getGraphics();

        // The buffer already holds the last composed frame. Without a buffer, the frame is rebuilt
        // from the overlay image, with the content drawn over the menu.
        if (this.hasOwnBuffer) {
            g.drawImage(this.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(this.display.overlayImage, 0, 0, 
                         this.canvasWidth, this.viewHeight, 
                         0, 0, 0, Graphics.TOP | Graphics.LEFT);

            this.paintHeader(g);
            if (this.menu != null) this.menu.paint(g);
            this.paintContent(g);
        }
    }

    public void paint() {
        // Low memory: clears the view area to backgroundColor, draws header and content directly,
        // and asks the menu to repaint itself.
        if (lowMemory) {
            final Graphics g = this.getGraphics();
            g.setColor(backgroundColor);
            g.fillRect(0, 0, this.canvasWidth, this.viewHeight);
            this.paintHeader(g);
            this.paintContent(g);
            if (this.menu != null) this.menu.repaint();
            this.visible = false;
            return;
        }

        if (this.hasOwnBuffer) {
            // A screen that is neither visible nor finished just gets the previous frame copied
            // back, without recomposing.
            if (!this.visible && !this.finished) {
                final Graphics g = this.getGraphics();
                g.drawImage(this.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                return;
            }

            // Recomposes the frame into bufferImage: the overlay region for the view height, then
            // header, menu, and content on top.
            this.visible = false;
            final Graphics g = this.bufferImage.getGraphics();

            g.drawRegion(this.display.overlayImage, 0, 0, this.canvasWidth, this.viewHeight, 
                         0, 0, 0, Graphics.TOP | Graphics.LEFT);

            this.paintHeader(g);

            if (this.menu != null) {
                this.menu.paint(g);
            }

            this.paintContent(g);

            // The new frame reaches the canvas only when finished is set. Clearing finished, with
            // visible already false, sends later calls to the quick copy path.
            if (this.finished) {
                final Graphics screen = this.getGraphics();
                screen.drawImage(this.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                this.finished = false;
            }
        } else {
            // Direct drawing repaints everything on every call, with the menu drawn last, over the
            // content.
            final Graphics g = this.getGraphics();
            g.drawRegion(this.display.overlayImage, 0, 0, this.canvasWidth, this.viewHeight, 
                         0, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.paintHeader(g);
            this.paintContent(g);
            if (this.menu != null) {
                this.menu.paint(g);
            }
        }
    }

    protected void createCommands() {
        // The ids cross the slots: the left entry has id 1 and goes to slot 0, the right entry has
        // id 0 and goes to slot 1.
        this.leftCommand = new MenuEntry(1, DataProvider.instance.readSamples(13));
        this.rightCommand = new MenuEntry(0, DataProvider.instance.readSamples(12));
        this.addCommand(this.leftCommand, 0);
        this.addCommand(this.rightCommand, 1);
    }

    /**
     * Relies on createCommands having run, since it re-adds the stored rightCommand after clearing
     * the right side.
     */
    protected void resetCommands() {
        this.clearRightCommands();
        this.addCommand(this.rightCommand, 1);
    }

    protected abstract void paintContent(final Graphics p0);

    protected void paintHeader(final Graphics g) {
        // Outside low-memory mode the header is part of the overlay image copied in paint, so
        // nothing is drawn here.
        if (!this.lowMemory) {
            return;
        }

        g.setColor(headerColor);
        g.fillRect(0, 0, this.canvasWidth, headerHeight);
        g.setColor(headerLineColor);
        g.drawLine(0, headerHeight - 1, this.canvasWidth, headerHeight - 1);

        if (this.titleText != null) {
            // Canvases wider than 300 pixels place the title with drawLine at the horizontal
            // middle. Narrower ones right-align it 5 pixels from the edge, at x 235 on a 240-pixel
            // canvas.
            if (this.canvasWidth > 300) {
                DataProvider.getNextEntryAt(textColor).drawLine(g, 3, this.canvasWidth / 2, this.titleText);
            } else {
                DataProvider.getPreviousEntryAt(textColor).drawRightAligned(g, 3, this.canvasWidth - 5, this.titleText);
            }
        }
    }

    protected Rect getContentRect() {
        if (this.lowMemory) {
            // Uses the live screen height: a 320-pixel screen, a 30-pixel bar and headerHeight 25
            // give a rect starting at y 25 that is 265 high.
            final int totalHeight = AppCanvas.getScreenHeight() - ActionBar.getBarHeight();
            return new Rect(0, headerHeight, this.canvasWidth, totalHeight - headerHeight);
        }
        return this.display.contentRect;
    }

    public final int getHeaderHeight() {
        return this.lowMemory ? headerHeight : this.display.headerHeight;
    }

    protected void showLoadingBox() {
        final short[] loadingText = DataProvider.instance.readSamples(66);

        if (this.lowMemory) {
            this.drawMessageBox(loadingText);
            return;
        }

        ImageLoader.drawBackground();
        final Graphics g = this.getGraphics();
        // Mode 2 grows the box by 15 both ways, but x is still centred for a 150-wide box, so all
        // the extra width goes to the right. On a 240-wide canvas the box spans x 45 to 210.
        final int extraWidth = (RecordStorage.mode == 2) ? 15 : 0;
        final int boxWidth = 150 + extraWidth;
        final int boxHeight = 30 + extraWidth;

        // y sits a third of the way down the free space: available height 300 gives y 90.
        final Rect box = new Rect((this.getCanvasWidth() - 150) / 2, (this.getAvailableHeight() - 30) / 3, boxWidth, boxHeight);

        g.setColor(this.display.getBackgroundColor());
        g.fillRect(box.x, box.y, box.width, box.height);

        // darker shade of the fill for the border
        final ColorTool ct = new ColorTool(this.display.getBackgroundColor());
        g.setColor(ct.darker().getRgb());
        g.drawRect(box.x, box.y, box.width, box.height);

        // Mode 2 switches to the last font entry and uses a text offset of -2 from the box top
        // instead of 5.
        ListRenderer font = DataProvider.getPreviousEntry();
        int textOffset = 5;
        if (RecordStorage.mode == 2) {
            font = DataProvider.getLastEntry();
            textOffset = -2;
        }

        font.setColor(1);
        font.drawLine(g, box.y + textOffset, this.getCanvasWidth() / 2, loadingText);
        this.flushAll();
    }

    /**
     * Low-memory message box: fixed at 150 by 30, filled with buttonColor, bordered with
     * buttonBorderColor and written in textColor; mode 2 uses a text offset of -7.
     */
    private void drawMessageBox(final short[] text) {
        final Graphics g = this.getGraphics();
        final Rect box = new Rect((this.getCanvasWidth() - 150) / 2, (this.getAvailableHeight() - 30) / 3, 150, 30);
        g.setColor(buttonColor);
        box.fill(g);
        g.setColor(buttonBorderColor);
        box.drawBorder(g);

        ListRenderer font = DataProvider.getPreviousEntry();
        int textOffset = 5;
        if (RecordStorage.mode == 2) {
            font = DataProvider.getLastEntry();
            textOffset = -7;
        }

        font.setColor(textColor);
        font.drawLine(g, box.y + textOffset, this.getCanvasWidth() / 2, text);
        this.flushAll();
    }

    /**
     * Works like showLoadingBox with the caller's text, but is always 150 by 30 and has no mode 2
     * font or offset change.
     */
    protected final void drawMessage(final short[] text) {
        if (this.lowMemory) {
            this.drawMessageBox(text);
            return;
        }
        final Graphics g = this.getGraphics();
        ImageLoader.drawBackground();
        final Rect box = new Rect((this.getCanvasWidth() - 150) / 2, (this.getAvailableHeight() - 30) / 3, 150, 30);
        g.setColor(this.display.getBackgroundColor());
        g.fillRect(box.x, box.y, box.width, box.height);

        // darker shade of the fill for the border
        final ColorTool ct = new ColorTool(this.display.getBackgroundColor());
        g.setColor(ct.darker().getRgb());
        g.drawRect(box.x, box.y, box.width, box.height);

        final ListRenderer font = DataProvider.getPreviousEntry();
        font.setColor(1);
        font.drawLine(g, box.y + 5, this.getCanvasWidth() / 2, text);
        this.flushAll();
    }

    /**
     * Draws the same box as showLoadingBox but skips redrawing the background, so it appears over
     * whatever is already on the canvas.
     */
    protected void showProgressBox() {
        final short[] loadingText = DataProvider.instance.readSamples(66);

        if (this.lowMemory) {
            this.drawMessageBox(loadingText);
            return;
        }

        final Graphics g = this.getGraphics();
        final int extraWidth = (RecordStorage.mode == 2) ? 15 : 0;
        final int boxWidth = 150 + extraWidth;
        final int boxHeight = 30 + extraWidth;

        final Rect box = new Rect((this.getCanvasWidth() - 150) / 2, (this.getAvailableHeight() - 30) / 3, boxWidth, boxHeight);

        g.setColor(this.display.getBackgroundColor());
        g.fillRect(box.x, box.y, box.width, box.height);

        // darker shade of the fill for the border
        final ColorTool ct = new ColorTool(this.display.getBackgroundColor());
        g.setColor(ct.darker().getRgb());
        g.drawRect(box.x, box.y, box.width, box.height);

        ListRenderer font = DataProvider.getPreviousEntry();
        int textOffset = 5;
        if (RecordStorage.mode == 2) {
            font = DataProvider.getLastEntry();
            textOffset = -2;
        }

        font.setColor(1);
        font.drawLine(g, box.y + textOffset, this.getCanvasWidth() / 2, loadingText);
        this.flushAll();
    }

    // Slides the header and the action bar in over the freshly painted content.
    protected void runSlideTransition() {
        // Composes the frame into bufferImage first, since both strips and the middle content are
        // copied from it.
        this.paint();
        Graphics topG = slideTopImage.getGraphics();
        topG.drawRegion(this.bufferImage, 0, 0, this.canvasWidth, this.display.headerHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        Graphics btmG = slideBottomImage.getGraphics();
        btmG.drawRegion(this.bufferImage, 0, this.screenHeight - slideBottomImage.getHeight(), this.canvasWidth, slideBottomImage.getHeight(), 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        Graphics canvasG = this.getGraphics();
        // The view's background shows in the header and bar areas until the strips cover them.
        canvasG.drawImage(this.display.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        ScrollAnimator2 topAnim = new ScrollAnimator2(300, this.display.headerHeight, 2, 100);
        ScrollAnimator2 btmAnim = new ScrollAnimator2(300, ActionBar.getBarHeight(), 2, 100);

        // The loop keeps going while either animator is still running.
        while (topAnim.running || btmAnim.running) {
            // With animator position p, the header strip is drawn at y = p minus the header height
            // and the bottom strip at screenHeight minus p. For a 30-pixel header, p 10 shows its
            // lowest 10 pixels at the top, and p 30 puts it fully in place. The middle band is
            // redrawn from the buffer every frame so the moving strips leave no trails.
            topAnim.advance();
            btmAnim.advance();
            canvasG.drawRegion(this.bufferImage, 0, this.display.headerHeight, this.canvasWidth, this.screenHeight - this.display.headerHeight - ActionBar.getBarHeight(), 0, 0, this.display.headerHeight, Graphics.TOP | Graphics.LEFT);
            canvasG.drawImage(slideTopImage, 0, topAnim.position - this.display.headerHeight, Graphics.TOP | Graphics.LEFT);
            canvasG.drawImage(slideBottomImage, 0, this.screenHeight - btmAnim.position, Graphics.TOP | Graphics.LEFT);
            this.flushAll();
        }
    }

    protected final void showDialog(String bodyText) {
        final short[] bodyTextShorts = DataProvider.getPreviousEntry().encode(bodyText);
        Image bgImage = this.display == null ? null : this.display.getCachedImage();

        // Snapshots the current screen into the view's cached image before the dialog is built, so
        // the dialog can draw over it; in low-memory mode the snapshot is skipped.
        this.paintTo(bgImage);

        canvas.setScreen(new DateTimeScreen(bgImage, this, null, true, bodyTextShorts, null, 110, null).getContent());
    }

    /**
     * Slides the strip image to in over the strip image from on the canvas in ms milliseconds:
     * from leaves to the right (drawn at x, y1) while to comes in from the left (ending at x, y2).
     * The background image fills what the two strips leave uncovered. The last argument is not
     * used.
     */
    public static void slideTransition(Image background, Image from, Image to, int ms, int x, int y1, int y2, Object unused) {
        final Graphics g = AppCanvas.getCanvasGraphics();
        final int w = from.getWidth();
        final int h = Math.max(from.getHeight(), to.getHeight());
        final int top = Math.min(y1, y2);
        // The strip covers the rows of both images: y1 10, y2 50 and a tallest height of 20 give
        // top 10 and height 60.
        final Rect strip = new Rect(x, top, w, Math.max(y1, y2) - top + h);
        final ProgressTimer timer = new ProgressTimer(ms, w);

        // Each frame redraws the background under the strip, draws from shifted right by offset
        // and to one width further left, flushes only the strip, and pauses 10 ms. With width 100
        // and offset 40, from is at x + 40 and to is at x - 60.
        while (timer.running) {
            timer.update();
            final int offset = timer.value;

            if (background != null) {
                g.drawRegion(background, strip.x, strip.y, strip.width, strip.height, 0, strip.x, strip.y, Graphics.TOP | Graphics.LEFT);
            }

            g.drawImage(from, x + offset, y1, Graphics.TOP | Graphics.LEFT);
            g.drawImage(to, x + offset - w, y2, Graphics.TOP | Graphics.LEFT);
            AppCanvas.flushRegion(strip);
            ProgressTimer.pause(10);
        }
    }
}
