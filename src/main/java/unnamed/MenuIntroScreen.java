/*
 * Shows a menu inside a horizontal bar drawn over a background image. The bar is built from the
 * two halves of a bar image, used as end caps around a middle buffer that holds the menu panel and
 * up to three labelled arrows. On the first onResume the bar slides up from the bottom with a
 * small overshoot. If autoRun is set, a background thread then bobs it up and down until onCommand
 * raises stopRequested and waits for animating to drop. In low-memory mode no images are loaded
 * and paint draws bordered rectangles instead. handlePointerUp recomputes its touch boxes from the
 * same layout formulas that paint and buildBar use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public final class MenuIntroScreen extends BaseScreen implements Runnable
{
    private boolean firstShow;
    /**
     * Fill colour of the low-memory bar and label boxes.
     */
    public static int focusColor;
    /**
     * Border colour of those same boxes.
     */
    public static int lineColor;
    /**
     * Index passed to DataProvider.getEntryAt to pick the label renderer in low-memory mode.
     */
    public static int textColor = 0;
    /**
     * Appended to the default store paths of the banner, bar and arrow images.
     */
    public static String langCode = "";
    /**
     * When non-empty, replaces the default banner path built from langCode; barPath and arrowPath
     * do the same for the bar and arrow images.
     */
    private static String bannerPath = "";
    private static String barPath = "";
    private static String arrowPath = "";
    private Image backgroundImage;
    /**
     * Starts as the requested height and is raised in the constructor to at least the bar image
     * height. From then on it equals the buffer height, and every layout formula reads it.
     */
    private int barHeight;
    private ScreenHandler menuPanel;
    private Image barImage;
    /**
     * Banner tiled to barHeight, with the menu and arrows drawn on top; it sits between the two
     * caps.
     */
    private Image barBuffer;
    private Image arrowImage;
    private int width;
    private int height;
    private MenuEntry leftItem;
    private MenuEntry rightItem;
    private MenuEntry centerItem;
    /**
     * True while the bounce thread in run is active; onCommand waits on it.
     */
    private boolean animating;
    /**
     * Set by onCommand so run leaves its loops before the next frame.
     */
    private boolean stopRequested;
    private boolean autoRun;

    public MenuIntroScreen(final Image backgroundImage, int barHeight, final ScreenHandler menuPanel, final MenuEntry leftItem, final MenuEntry rightItem, final MenuEntry centerItem, final MenuEntry onCommand, final boolean autoRun) {
        this.firstShow = true;
        this.animating = false;
        this.stopRequested = false;
        this.backgroundImage = backgroundImage;
        this.barHeight = barHeight;
        this.menuPanel = menuPanel;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.centerItem = centerItem;
        this.autoRun = autoRun;
        this.autoRefresh = false;
        // Size is captured once here, so the intro, paint and hit testing use the size at
        // construction time.
        this.width = this.getCanvasWidth();
        this.height = this.getAvailableHeight();
        if (leftItem != null) {
            this.addCommand(leftItem, 0);
        }
        if (rightItem != null) {
            this.addCommand(rightItem, 1);
        }
        // The centre item is registered on both command slots, after the left and right items.
        if (centerItem != null) {
            this.addCommand(centerItem, 1);
            this.addCommand(centerItem, 0);
        }
        this.menu.setBackCommand(onCommand);
        // In low-memory mode barImage, arrowImage and barBuffer stay null. paint, onResume,
        // animateIn and handlePointerUp test the same flag before touching them.
        if (!Application.hasLowMemory) {
            ImageLoader.tileBackground(this.backgroundImage);
            Image load = ImageLoader.loadImage((MenuIntroScreen.barPath.length() == 0) ? (RecordStorage.getStorePath("/di/blbo") + MenuIntroScreen.langCode + ".bin") : MenuIntroScreen.barPath);
            // barHeight must be final before buildBar, because the buffer is created at that
            // height. A request of 60 with an 80-pixel bar image gives 80.
            this.barHeight = Math.max(this.barHeight, load.getHeight());
            this.barImage = ImageTiler.scaleVertical(this.barHeight, load, 75, 10);
            this.arrowImage = ImageLoader.loadImage((MenuIntroScreen.arrowPath.length() == 0) ? (RecordStorage.getStorePath("/di/blbu") + MenuIntroScreen.langCode + ".bin") : MenuIntroScreen.arrowPath);
            this.buildBar();
            this.barHeight = this.barBuffer.getHeight();
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // The intro runs on the first resume only; later resumes do just the base work.
        if (this.firstShow) {
            this.firstShow = false;
            if (!Application.hasLowMemory) {
                // The bar image is split in half, the left half forming the left cap and the right
                // half the right cap. With width 240, capWidth 20 and a 180-pixel buffer, leftCapX
                // = (240 - 200) / 2 = 20, bufferX = 40 and rightCapX = 220.
                final int capWidth = this.barImage.getWidth() / 2;
                // The resting top edge is a third of the free height down: height 300 and
                // barHeight 90 give restY 70.
                final int restY = (this.height - this.barHeight) / 3;
                final int leftCapX = (this.width - (capWidth + this.barBuffer.getWidth())) / 2;
                final int bufferX = leftCapX + capWidth;
                final int rightCapX = bufferX + this.barBuffer.getWidth();
                // Phase one moves the bar up with barY = height - value. At value 0 it is at the
                // bottom edge; at the end amount height - restY + 7 it is at restY - 7, seven
                // pixels above rest.
                final ProgressTimer progressTicker = new ProgressTimer(300, this.height - restY + 7);
                final Graphics graphics = this.getGraphics();
                // These loops run on the calling thread and redraw the full background each frame,
                // which erases the previous bar position before the flush.
                while (progressTicker.running) {
                    progressTicker.update();
                    graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    final int barY = this.height - progressTicker.value;
                    graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
                    this.canvas.flushGraphics();
                }
                // Phase two drops the bar 14 pixels, from restY - 7 to restY + 7.
                final ProgressTimer progressTicker2 = new ProgressTimer(300, 14);
                while (progressTicker2.running) {
                    progressTicker2.update();
                    graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    final int barY = restY - 7 + progressTicker2.value;
                    graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
                    this.canvas.flushGraphics();
                }
                // Phase three lifts it back 7 pixels so it ends exactly at restY, where paint
                // draws it.
                final ProgressTimer progressTicker3 = new ProgressTimer(300, 7);
                while (progressTicker3.running) {
                    progressTicker3.update();
                    graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    final int barY = restY + 7 - progressTicker3.value;
                    graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
                    this.canvas.flushGraphics();
                }
                System.gc();
                // The bounce thread reads barImage and barBuffer, so it is started only inside
                // this non-low-memory branch.
                if (this.autoRun) {
                    new Thread(this).start();
                }
            }
        }
    }
    
    /**
     * Redraws the buffer so it shows the current menu, lifts the bar 28 pixels above rest, then
     * drops it. The drop ends at screenHeight + 14, below the bottom of the screen. Does nothing
     * in low-memory mode.
     */
    public final void animateIn() {
        if (Application.hasLowMemory) {
            return;
        }
        this.buildBar();
        final int capWidth = this.barImage.getWidth() / 2;
        final int restY = (this.height - this.barHeight) / 3;
        final int leftCapX = (this.width - (capWidth + this.barBuffer.getWidth())) / 2;
        final int bufferX = leftCapX + capWidth;
        final int rightCapX = bufferX + this.barBuffer.getWidth();
        final Graphics graphics = this.getGraphics();
        final ProgressTimer progressTicker = new ProgressTimer(300, 28);
        while (progressTicker.running) {
            progressTicker.update();
            // Unlike the intro, this clears using the current canvas size rather than the size
            // stored at construction.
            graphics.drawRegion(this.backgroundImage, 0, 0, this.getCanvasWidth(), this.getCanvasHeight(), 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            final int barY = restY - progressTicker.value;
            graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
            this.canvas.flushGraphics();
        }
        final int screenHeight = AppCanvas.getScreenHeight();
        // End amount screenHeight - restY + 14 makes barY = restY + value finish at screenHeight +
        // 14.
        final ProgressTimer progressTicker2 = new ProgressTimer(200, screenHeight - restY + 14);
        while (progressTicker2.running) {
            progressTicker2.update();
            graphics.drawRegion(this.backgroundImage, 0, 0, this.getCanvasWidth(), this.getCanvasHeight(), 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            final int barY = restY + progressTicker2.value;
            graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
            this.canvas.flushGraphics();
        }
    }
    
    /**
     * Creates the buffer on the first call only, by tiling the banner to barHeight. Every call
     * then draws the menu panel and arrows onto it. The banner fixes the buffer width, which every
     * layout formula reads through barBuffer.getWidth().
     */
    private void buildBar() {
        if (this.barBuffer == null) {
            final Image banner = ImageLoader.loadImage((MenuIntroScreen.bannerPath.length() == 0) ? (RecordStorage.getStorePath("/di/blba") + MenuIntroScreen.langCode + ".bin") : MenuIntroScreen.bannerPath);
            this.barBuffer = Image.createImage(banner.getWidth(), this.barHeight);
            final Graphics graphics = this.barBuffer.getGraphics();
            ImageTiler.drawVerticalTiled(graphics, 0, 0, this.barHeight, banner, 75, 10);
        }
        final Graphics graphics2 = this.barBuffer.getGraphics();
        this.menuPanel.draw(this.barBuffer.getGraphics(), 0, 0, this.barBuffer.getWidth(), false);
        // Arrow row, side inset and label renderer depend on RecordStorage.mode. Mode 2 uses 40
        // pixels above the buffer bottom, an inset of 50 and getLastEntry. Any other mode uses 25,
        // 30 and getCurrentEntry. handlePointerUp repeats these numbers, so they must change
        // together.
        int arrowY = this.barHeight - 25;
        if (RecordStorage.mode == 2) {
            arrowY = this.barHeight - 40;
        }
        ListRenderer font = DataProvider.getCurrentEntry();
        int sideInset = 30;
        if (RecordStorage.mode == 2) {
            sideInset = 50;
            font = DataProvider.getLastEntry();
        }
        // With a 180-pixel buffer, the arrows sit at x 30, 90 and 150 in mode 1, and at 50, 90 and
        // 130 in mode 2.
        final int rightArrowX = this.barBuffer.getWidth() - sideInset;
        final int centerX = this.barBuffer.getWidth() / 2;
        font.setColor(1);
        if (this.leftItem != null) {
            // Each arrow is centred on its x position.
            graphics2.drawImage(this.arrowImage, sideInset, arrowY, Graphics.TOP | Graphics.HCENTER);
            // Labels appear only in modes 1 and 2: one pixel below the arrow top in mode 1, ten
            // above it in mode 2. Other modes show arrows alone.
            if (RecordStorage.mode == 1) {
                font.drawLine(graphics2, arrowY + 1, sideInset, this.leftItem.getPayload());
            }
            else if (RecordStorage.mode == 2) {
                font.drawLine(graphics2, arrowY - 10, sideInset, this.leftItem.getPayload());
            }
        }
        if (this.rightItem != null) {
            graphics2.drawImage(this.arrowImage, rightArrowX, arrowY, Graphics.TOP | Graphics.HCENTER);
            if (RecordStorage.mode == 1) {
                font.drawLine(graphics2, arrowY + 1, rightArrowX, this.rightItem.getPayload());
            }
            else if (RecordStorage.mode == 2) {
                font.drawLine(graphics2, arrowY - 10, rightArrowX, this.rightItem.getPayload());
            }
        }
        if (this.centerItem != null) {
            graphics2.drawImage(this.arrowImage, centerX, arrowY, Graphics.TOP | Graphics.HCENTER);
            if (RecordStorage.mode == 1) {
                font.drawLine(graphics2, arrowY + 1, centerX, this.centerItem.getPayload());
            }
            else if (RecordStorage.mode == 2) {
                font.drawLine(graphics2, arrowY - 10, centerX, this.centerItem.getPayload());
            }
        }
    }
    
    @Override
    public final void paint() {
        final Graphics graphics = this.getGraphics();
        final int restY = (this.height - this.barHeight) / 3;
        // Image mode draws the background, caps and buffer at restY. It then draws the menu panel
        // again straight onto the screen at its on-screen offset, with the last flag true.
        if (!Application.hasLowMemory) {
            final int capWidth = this.barImage.getWidth() / 2;
            final int leftCapX = (this.width - (capWidth + this.barBuffer.getWidth())) / 2;
            final int bufferX = leftCapX + capWidth;
            final int rightCapX = bufferX + this.barBuffer.getWidth();
            graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, restY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.barBuffer, bufferX, restY, Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, restY, Graphics.TOP | Graphics.LEFT);
            this.menuPanel.draw(graphics, restY, bufferX, this.barBuffer.getWidth(), true);
        }
        else {
            // The low-memory bar is two thirds of the width, centred: width 240 gives width 160 at
            // x 40.
            final Rect rect = new Rect((this.width - (this.width << 1) / 3) / 2, restY, (this.width << 1) / 3, this.barHeight);
            graphics.setColor(MenuIntroScreen.focusColor);
            rect.fill(graphics);
            graphics.setColor(MenuIntroScreen.lineColor);
            rect.drawBorder(graphics);
            // Three borders one pixel apart, then two more pixels in. handlePointerUp uses this
            // total inset of 4 with deflate(4), so both agree on label positions.
            rect.deflate(1);
            rect.drawBorder(graphics);
            rect.deflate(1);
            rect.drawBorder(graphics);
            rect.deflate(2);
            this.menuPanel.draw(this.getGraphics(), rect.y, rect.x, rect.width, false);
            // Labels sit 25 pixels above the inner bottom, in 60 by 17 boxes centred 40 pixels in
            // from each side and at the middle. Text is drawn one pixel below each box top.
            final int labelY = rect.bottom() - 25;
            final int leftX = rect.x + 40;
            final int rightX = rect.right() - 40;
            final int centerX = rect.x + rect.width / 2;
            final ListRenderer font = DataProvider.getEntryAt(MenuIntroScreen.textColor);
            if (this.leftItem != null) {
                final Rect rect3 = new Rect(leftX - 30, labelY, 60, 17);
                graphics.setColor(MenuIntroScreen.focusColor);
                rect3.fill(graphics);
                graphics.setColor(MenuIntroScreen.lineColor);
                rect3.drawBorder(graphics);
                font.drawLine(graphics, labelY + 1, leftX, this.leftItem.getPayload());
            }
            if (this.rightItem != null) {
                final Rect rect4 = new Rect(rightX - 30, labelY, 60, 17);
                graphics.setColor(MenuIntroScreen.focusColor);
                rect4.fill(graphics);
                graphics.setColor(MenuIntroScreen.lineColor);
                rect4.drawBorder(graphics);
                font.drawLine(graphics, labelY + 1, rightX, this.rightItem.getPayload());
            }
            if (this.centerItem != null) {
                final Rect rect5 = new Rect(centerX - 30, labelY, 60, 17);
                graphics.setColor(MenuIntroScreen.focusColor);
                rect5.fill(graphics);
                graphics.setColor(MenuIntroScreen.lineColor);
                rect5.drawBorder(graphics);
                font.drawLine(graphics, labelY + 1, centerX, this.centerItem.getPayload());
            }
        }
    }
    
    @Override
    public final void onCommand(final MenuEntry entry) {
        // Raising the flag first lets the bounce thread leave within a frame. Waiting on animating
        // keeps it from drawing over what the menu panel shows next. If the thread never started,
        // animating is false and the wait ends at once.
        this.stopRequested = true;
        // wait for the bounce thread to finish before handing over
        while (this.animating) {
            ProgressTimer.pause(10);
        }
        this.menuPanel.onAction(entry);
    }
    
    @Override
    public final boolean handleKey(final int keyCode, final boolean repeated) {
        // The base class gets each key first; only keys it leaves unhandled reach the menu panel,
        // whose answer is returned.
        return !super.handleKey(keyCode, repeated) && this.menuPanel.handleKey2(keyCode, repeated);
    }
    
    @Override
    public final void run() {
        // Set before the first frame; onCommand waits until this thread clears it after its loops.
        this.animating = true;
        final int capWidth = this.barImage.getWidth() / 2;
        final int restY = (this.height - this.barHeight) / 3;
        final int leftCapX = (this.width - (capWidth + this.barBuffer.getWidth())) / 2;
        final int bufferX = leftCapX + capWidth;
        final int rightCapX = bufferX + this.barBuffer.getWidth();
        final Graphics graphics = this.getGraphics();
        // bounce the bar up and down until a command stops it
    animationLoop:
        while (true) {
            // Each cycle lifts the bar from restY to restY - 7, pauses, lowers it back to restY,
            // then waits longer and calls System.gc. stopRequested is checked before every frame
            // and once after the descent.
            final ProgressTimer progressTicker = new ProgressTimer(600, 7);
            while (progressTicker.running) {
                if (this.stopRequested) {
                    // The labelled break leaves both loops, so control reaches the line that
                    // clears animating.
                    break animationLoop;
                }
                progressTicker.update();
                graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                final int barY = restY - progressTicker.value;
                graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
                this.canvas.flushGraphics();
                ProgressTimer.pause(10);
            }
            ProgressTimer.pause(100);
            final ProgressTimer progressTicker2 = new ProgressTimer(600, 7);
            while (progressTicker2.running) {
                if (this.stopRequested) {
                    break animationLoop;
                }
                progressTicker2.update();
                graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                final int barY = restY - 7 + progressTicker2.value;
                graphics.drawRegion(this.barImage, 0, 0, capWidth, this.barHeight, 0, leftCapX, barY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.barBuffer, bufferX, barY, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(this.barImage, capWidth, 0, capWidth, this.barHeight, 0, rightCapX, barY, Graphics.TOP | Graphics.LEFT);
                this.canvas.flushGraphics();
                ProgressTimer.pause(10);
            }
            if (this.stopRequested) {
                break;
            }
            ProgressTimer.pause(700);
            System.gc();
        }
        this.animating = false;
    }
    
    @Override
    public final boolean handlePointerUp(final int x, final int y) {
        // Hit testing starts from the low-memory bar rectangle: two thirds of the width, centred,
        // with its top at restY.
        final Rect rect = new Rect((this.width - (this.width << 1) / 3) / 2, (this.height - this.barHeight) / 3, (this.width << 1) / 3, this.barHeight);
        // Touch boxes grow by 10 pixels per mode step: 10 in mode 1, 20 in mode 2.
        final int margin = 10 * RecordStorage.mode;
        Rect leftRect;
        Rect rightRect;
        Rect centerRect;
        if (Application.hasLowMemory) {
            // Deflating by 4 matches the 1 + 1 + 2 inset in paint, so before inflation these 60 by
            // 17 boxes coincide with the drawn label boxes.
            rect.deflate(4);
            final int labelY = rect.bottom() - 25;
            final int leftX = rect.x + 40;
            final int rightX = rect.right() - 40;
            final int centerX = rect.x + rect.width / 2;
            leftRect = new Rect(leftX - 30, labelY, 60, 17);
            leftRect.inflate(margin);
            rightRect = new Rect(rightX - 30, labelY, 60, 17);
            rightRect.inflate(margin);
            centerRect = new Rect(centerX - 30, labelY, 60, 17);
            centerRect.inflate(margin);
        }
        else {
            final int restY = (this.height - this.barHeight) / 3;
            final int capWidth = this.barImage.getWidth() / 2;
            final int leftCapX = (this.width - (capWidth + this.barBuffer.getWidth())) / 2;
            final int bufferX = leftCapX + capWidth;
            // These offsets mirror the arrow positions used in buildBar, shifted into screen space
            // from the bar origin bufferX.
            int arrowY = restY + this.barHeight - 25;
            if (RecordStorage.mode == 2) {
                arrowY = restY + this.barHeight - 40;
            }
            // Mode 2 moves the inset to 50 as buildBar does; bufferX 40 gives leftArrowX 70 in
            // mode 1 and 90 in mode 2.
            int leftArrowX = bufferX + 30;
            if (RecordStorage.mode == 2) {
                leftArrowX += 20;
            }
            final int rightArrowX = bufferX + this.barBuffer.getWidth() - ((RecordStorage.mode == 2) ? 50 : 30);
            // The centre arrow's x is taken as half the screen width.
            final int centerArrowX = this.width / 2;
            // Arrows are drawn horizontally centred on their x, so each box starts half an arrow
            // width to its left.
            leftRect = new Rect(leftArrowX - this.arrowImage.getWidth() / 2, arrowY, this.arrowImage.getWidth(), this.arrowImage.getHeight());
            leftRect.inflate(margin);
            rightRect = new Rect(rightArrowX - this.arrowImage.getWidth() / 2, arrowY, this.arrowImage.getWidth(), this.arrowImage.getHeight());
            rightRect.inflate(margin);
            centerRect = new Rect(centerArrowX - this.arrowImage.getWidth() / 2, arrowY, this.arrowImage.getWidth(), this.arrowImage.getHeight());
            centerRect.inflate(margin);
        }
        // Centre is tested first, so where inflated boxes overlap it wins over left, and left wins
        // over right.
        if (this.centerItem != null && centerRect.contains(x, y)) {
            // The base pause runs first; onCommand then stops the bounce thread and forwards the
            // entry to the menu panel.
            super.onPause();
            this.onCommand(this.centerItem);
            return true;
        }
        if (this.leftItem != null && leftRect.contains(x, y)) {
            super.onPause();
            this.onCommand(this.leftItem);
            return true;
        }
        if (this.rightItem != null && rightRect.contains(x, y)) {
            super.onPause();
            this.onCommand(this.rightItem);
            return true;
        }
        // Taps outside every arrow box but inside the bar rectangle go to the menu panel. That
        // rectangle uses the low-memory geometry in both modes.
        final Rect barRect = new Rect((this.width - (this.width << 1) / 3) / 2, (this.height - this.barHeight) / 3, (this.width << 1) / 3, this.barHeight);
        if (barRect.contains(x, y)) {
            return this.menuPanel.hitTest(x, y);
        }
        return false;
    }
    
    @Override
    public final boolean handlePointerDown(final int x, final int y) {
        // The menu panel sees presses first; the base class handles only those the panel rejects.
        return this.menuPanel.handlePointer(x, y) || super.handlePointerDown(x, y);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
    }
    
    public static ListRenderer getBarFont() {
        // Mode 1 takes the previous entry at index 1; every other mode takes the next one.
        if (RecordStorage.mode == 1) {
            return DataProvider.getPreviousEntryAt(1);
        }
        return DataProvider.getNextEntryAt(1);
    }
}
