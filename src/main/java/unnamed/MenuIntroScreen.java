package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

/**
 * Intro screen that slides a menu bar up from the bottom, settles it a third of the way down and,
 * when autoRun is set, keeps it bouncing on a background thread until a command arrives. Under low
 * memory it skips all images and draws a plain framed box instead.
 */
public final class MenuIntroScreen extends BaseScreen implements Runnable
{
    private boolean firstShow;
    public static int focusColor;
    public static int lineColor;
    public static int textColor;
    public static String langCode;
    private static String bannerPath;
    private static String barPath;
    private static String arrowPath;
    private Image backgroundImage;
    private int barHeight;
    private ScreenHandler menuPanel;
    private Image barImage;
    private Image barBuffer;
    private Image arrowImage;
    private int width;
    private int height;
    private MenuEntry leftItem;
    private MenuEntry rightItem;
    private MenuEntry centerItem;
    private boolean animating;
    private boolean stopRequested;
    private boolean autoRun;

    /**
     * barHeight is only a minimum when images are used: it grows to the loaded bar image height
     * and is finally reset to the built buffer height.
     */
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
        this.width = this.getCanvasWidth();
        this.height = this.getAvailableHeight();
        if (leftItem != null) {
            this.addCommand(leftItem, 0);
        }
        if (rightItem != null) {
            this.addCommand(rightItem, 1);
        }
        // The center item is registered in both slots 1 and 0, so it takes over any left or right
        // command added just before.
        if (centerItem != null) {
            this.addCommand(centerItem, 1);
            this.addCommand(centerItem, 0);
        }
        this.menu.setBackCommand(onCommand);
        // None of the bar images are loaded in low memory mode, so every image path below must
        // also stay behind this same check.
        if (!Application.hasLowMemory) {
            ImageLoader.tileBackground(this.backgroundImage);
            // An empty barPath falls back to a language-specific resource built from langCode, for
            // example langCode "en" gives the resolved "/di/blbo" path plus "en.bin".
            Image load = ImageLoader.loadImage((MenuIntroScreen.barPath.length() == 0) ? (RecordStorage.getStorePath("/di/blbo") + MenuIntroScreen.langCode + ".bin") : MenuIntroScreen.barPath);
            this.barHeight = Math.max(this.barHeight, load.getHeight());
            this.barImage = ImageTiler.scaleVertical(this.barHeight, load, 75, 10);
            this.arrowImage = ImageLoader.loadImage((MenuIntroScreen.arrowPath.length() == 0) ? (RecordStorage.getStorePath("/di/blbu") + MenuIntroScreen.langCode + ".bin") : MenuIntroScreen.arrowPath);
            // buildBar needs barHeight already raised to the bar image height, because it sizes
            // barBuffer from it.
            this.buildBar();
            this.barHeight = this.barBuffer.getHeight();
        }
    }
    
    /**
     * The slide-in runs once, on the first resume only, and blocks the caller until all three
     * phases finish.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.firstShow) {
            this.firstShow = false;
            if (!Application.hasLowMemory) {
                // Layout shared by every draw: the bar image is split into a left and right cap,
                // each half its width, with barBuffer between them, and the whole strip is centred
                // horizontally. The rest position is a third of the free height, so height 300 and
                // barHeight 60 give y = 80.
                final int n = this.barImage.getWidth() / 2;
                final int height = (this.height - this.barHeight) / 3;
                final int n2 = (this.width - (n + this.barBuffer.getWidth())) / 2;
                final int n3 = n2 + n;
                final int n4 = n3 + this.barBuffer.getWidth();
                // Phase one lifts the bar from the bottom edge to 7 pixels above its rest
                // position.
                final ProgressTimer progressTicker = new ProgressTimer(300, this.height - height + 7);
                final Graphics graphics = this.getGraphics();
                while (progressTicker.running) {
                    progressTicker.update();
                    graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, 20);
                    final int n5 = this.height - progressTicker.value;
                    graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n5, 20);
                    graphics.drawImage(this.barBuffer, n3, n5, 20);
                    graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n5, 20);
                    this.canvas.flushGraphics();
                }
                // Phase two drops it 14 pixels, from 7 above to 7 below the rest position, and
                // phase three brings it back up to rest.
                final ProgressTimer progressTicker2 = new ProgressTimer(300, 14);
                while (progressTicker2.running) {
                    progressTicker2.update();
                    graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, 20);
                    final int n6 = height - 7 + progressTicker2.value;
                    graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n6, 20);
                    graphics.drawImage(this.barBuffer, n3, n6, 20);
                    graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n6, 20);
                    this.canvas.flushGraphics();
                }
                final ProgressTimer progressTicker3 = new ProgressTimer(300, 7);
                while (progressTicker3.running) {
                    progressTicker3.update();
                    graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, 20);
                    final int n7 = height + 7 - progressTicker3.value;
                    graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n7, 20);
                    graphics.drawImage(this.barBuffer, n3, n7, 20);
                    graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n7, 20);
                    this.canvas.flushGraphics();
                }
                System.gc();
                // The bounce thread is started only after the slide-in, so both never draw to the
                // canvas at once.
                if (this.autoRun) {
                    new Thread(this).start();
                }
            }
        }
    }
    
    /**
     * Exit animation: a small 28 pixel rise, then a fall past the bottom of the screen. It
     * rebuilds the bar first so current labels are shown.
     */
    public final void animateIn() {
        if (Application.hasLowMemory) {
            return;
        }
        this.buildBar();
        final int n = this.barImage.getWidth() / 2;
        final int height = (this.height - this.barHeight) / 3;
        final int n2 = (this.width - (n + this.barBuffer.getWidth())) / 2;
        final int n3 = n2 + n;
        final int n4 = n3 + this.barBuffer.getWidth();
        final Graphics graphics = this.getGraphics();
        final ProgressTimer progressTicker = new ProgressTimer(300, 28);
        while (progressTicker.running) {
            progressTicker.update();
            graphics.drawRegion(this.backgroundImage, 0, 0, this.getCanvasWidth(), this.getCanvasHeight(), 0, 0, 0, 20);
            final int n5 = height - progressTicker.value;
            graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n5, 20);
            graphics.drawImage(this.barBuffer, n3, n5, 20);
            graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n5, 20);
            this.canvas.flushGraphics();
        }
        final int screenHeight = AppCanvas.getScreenHeight();
        // The fall distance covers the screen height plus a 14 pixel margin, so the bar leaves the
        // screen completely.
        final ProgressTimer progressTicker2 = new ProgressTimer(200, screenHeight - height + 14);
        final Graphics graphics2 = this.getGraphics();
        while (progressTicker2.running) {
            progressTicker2.update();
            graphics2.drawRegion(this.backgroundImage, 0, 0, this.getCanvasWidth(), this.getCanvasHeight(), 0, 0, 0, 20);
            final int n6 = height + progressTicker2.value;
            graphics2.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n6, 20);
            graphics2.drawImage(this.barBuffer, n3, n6, 20);
            graphics2.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n6, 20);
            this.canvas.flushGraphics();
        }
    }
    
    /**
     * The banner background is tiled into barBuffer only once. Later calls reuse it and draw the
     * menu panel and the arrow labels over it.
     */
    private void buildBar() {
        if (this.barBuffer == null) {
            final Image load = ImageLoader.loadImage((MenuIntroScreen.bannerPath.length() == 0) ? (RecordStorage.getStorePath("/di/blba") + MenuIntroScreen.langCode + ".bin") : MenuIntroScreen.bannerPath);
            this.barBuffer = Image.createImage(load.getWidth(), this.barHeight);
            final Graphics graphics = this.barBuffer.getGraphics();
            ImageTiler.drawVerticalTiled(graphics, 0, 0, this.barHeight, load, 75, 10);
        }
        final Graphics graphics2 = this.barBuffer.getGraphics();
        this.menuPanel.draw(this.barBuffer.getGraphics(), 0, 0, this.barBuffer.getWidth(), false);
        // Mode 2 raises the arrows to 40 pixels above the bar bottom, against 25 otherwise. It
        // also moves the side arrows 50 pixels in from the edges, against 30, and uses a different
        // font entry.
        int n = this.barHeight - 25;
        if (RecordStorage.mode == 2) {
            n = this.barHeight - 40;
        }
        ListRenderer listRenderer = DataProvider.getCurrentEntry();
        int n2 = 30;
        if (RecordStorage.mode == 2) {
            n2 = 50;
            listRenderer = DataProvider.getLastEntry();
        }
        final int n3 = this.barBuffer.getWidth() - n2;
        final int n4 = this.barBuffer.getWidth() / 2;
        listRenderer.setColor(1);
        if (this.leftItem != null) {
            // Anchor 17 is HCENTER|TOP, so each arrow is centred on its x position.
            graphics2.drawImage(this.arrowImage, n2, n, 17);
            if (RecordStorage.mode == 1) {
                listRenderer.drawLine(graphics2, n + 1, n2, this.leftItem.getPayload());
            }
            else if (RecordStorage.mode == 2) {
                listRenderer.drawLine(graphics2, n - 10, n2, this.leftItem.getPayload());
            }
        }
        if (this.rightItem != null) {
            graphics2.drawImage(this.arrowImage, n3, n, 17);
            if (RecordStorage.mode == 1) {
                listRenderer.drawLine(graphics2, n + 1, n3, this.rightItem.getPayload());
            }
            else if (RecordStorage.mode == 2) {
                listRenderer.drawLine(graphics2, n - 10, n3, this.rightItem.getPayload());
            }
        }
        if (this.centerItem != null) {
            graphics2.drawImage(this.arrowImage, n4, n, 17);
            if (RecordStorage.mode == 1) {
                listRenderer.drawLine(graphics2, n + 1, n4, this.centerItem.getPayload());
            }
            else if (RecordStorage.mode == 2) {
                listRenderer.drawLine(graphics2, n - 10, n4, this.centerItem.getPayload());
            }
        }
    }
    
    @Override
    public final void paint() {
        final Graphics graphics = this.getGraphics();
        // Both branches use the same rest y as the animations, so the static frame matches the
        // last animation frame.
        final int height = (this.height - this.barHeight) / 3;
        if (!Application.hasLowMemory) {
            final int n = this.barImage.getWidth() / 2;
            final int n2 = (this.width - (n + this.barBuffer.getWidth())) / 2;
            final int n3 = n2 + n;
            final int n4 = n3 + this.barBuffer.getWidth();
            graphics.drawImage(this.backgroundImage, 0, 0, 20);
            graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, height, 20);
            graphics.drawImage(this.barBuffer, n3, height, 20);
            graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, height, 20);
            this.menuPanel.draw(graphics, height, n3, this.barBuffer.getWidth(), true);
        }
        else {
            // Low memory fallback: a box two thirds of the width, centred, with a triple border
            // and an inner margin of 4 pixels in all. handlePointerUp depends on the same
            // geometry.
            final Rect rect = new Rect((this.width - (this.width << 1) / 3) / 2, height, (this.width << 1) / 3, this.barHeight);
            graphics.setColor(MenuIntroScreen.focusColor);
            rect.fill(graphics);
            graphics.setColor(MenuIntroScreen.lineColor);
            rect.drawBorder(graphics);
            rect.deflate(1);
            rect.drawBorder(graphics);
            rect.deflate(1);
            rect.drawBorder(graphics);
            rect.deflate(2);
            this.menuPanel.draw(this.getGraphics(), rect.y, rect.x, rect.width, false);
            final Rect rect2 = rect;
            final Graphics graphics2 = graphics;
            final MenuIntroScreen menuIntroScreen = this;
            // The 60 by 17 label boxes sit 25 pixels above the inner bottom, 40 pixels in from
            // each side and at the centre.
            final int n5 = rect2.bottom() - 25;
            final int n6 = rect2.x + 40;
            final int n7 = rect2.right() - 40;
            final int n8 = rect2.x + rect2.width / 2;
            final ListRenderer entryAt = DataProvider.getEntryAt(MenuIntroScreen.textColor);
            if (menuIntroScreen.leftItem != null) {
                final Rect rect3 = new Rect(n6 - 30, n5, 60, 17);
                graphics2.setColor(MenuIntroScreen.focusColor);
                rect3.fill(graphics2);
                graphics2.setColor(MenuIntroScreen.lineColor);
                rect3.drawBorder(graphics2);
                entryAt.drawLine(graphics2, n5 + 1, n6, menuIntroScreen.leftItem.getPayload());
            }
            if (menuIntroScreen.rightItem != null) {
                final Rect rect4 = new Rect(n7 - 30, n5, 60, 17);
                graphics2.setColor(MenuIntroScreen.focusColor);
                rect4.fill(graphics2);
                graphics2.setColor(MenuIntroScreen.lineColor);
                rect4.drawBorder(graphics2);
                entryAt.drawLine(graphics2, n5 + 1, n7, menuIntroScreen.rightItem.getPayload());
            }
            if (menuIntroScreen.centerItem != null) {
                final Rect rect5 = new Rect(n8 - 30, n5, 60, 17);
                graphics2.setColor(MenuIntroScreen.focusColor);
                rect5.fill(graphics2);
                graphics2.setColor(MenuIntroScreen.lineColor);
                rect5.drawBorder(graphics2);
                entryAt.drawLine(graphics2, n5 + 1, n8, menuIntroScreen.centerItem.getPayload());
            }
        }
    }
    
    @Override
    public final void onCommand(final MenuEntry onAction) {
        // The request flag is set first, so the bounce thread breaks out at its next frame.
        // Waiting until animating clears keeps it from drawing over the next screen.
        this.stopRequested = true;
        // wait for the bounce thread to finish before handing over
        while (this.animating) {
            ProgressTimer.pause(10);
        }
        this.menuPanel.onAction(onAction);
    }
    
    @Override
    public final boolean handleKey(final int n, final boolean b) {
        // The menu panel sees a key only when the base screen has not consumed it.
        return !super.handleKey(n, b) && this.menuPanel.handleKey2(n, b);
    }
    
    /**
     * Runs on its own thread until stopRequested is set. Each cycle moves the bar 7 up and back
     * down over 600 ms, then waits 700 ms. Nothing resets stopRequested, so the bounce cannot be
     * restarted.
     */
    @Override
    public final void run() {
        this.animating = true;
        final int n = this.barImage.getWidth() / 2;
        final int height = (this.height - this.barHeight) / 3;
        final int n2 = (this.width - (n + this.barBuffer.getWidth())) / 2;
        final int n3 = n2 + n;
        final int n4 = n3 + this.barBuffer.getWidth();
        final Graphics graphics = this.getGraphics();
        final int n5 = height;
        // bounce the bar up and down until a command stops it
    animationLoop:
        while (true) {
            // The flag is checked before each frame, so a stop takes effect within about one
            // frame.
            final ProgressTimer progressTicker = new ProgressTimer(600, 7);
            while (progressTicker.running) {
                if (this.stopRequested) {
                    break animationLoop;
                }
                progressTicker.update();
                graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, 20);
                final int n6 = n5 - progressTicker.value;
                graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n6, 20);
                graphics.drawImage(this.barBuffer, n3, n6, 20);
                graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n6, 20);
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
                graphics.drawRegion(this.backgroundImage, 0, 0, this.width, this.height, 0, 0, 0, 20);
                final int n7 = n5 - 7 + progressTicker2.value;
                graphics.drawRegion(this.barImage, 0, 0, n, this.barHeight, 0, n2, n7, 20);
                graphics.drawImage(this.barBuffer, n3, n7, 20);
                graphics.drawRegion(this.barImage, n, 0, n, this.barHeight, 0, n4, n7, 20);
                this.canvas.flushGraphics();
                ProgressTimer.pause(10);
            }
            if (this.stopRequested) {
                break;
            }
            ProgressTimer.pause(700);
            System.gc();
        }
        // This is cleared only after the loop exits. onCommand polls it to know the thread has
        // stopped drawing.
        this.animating = false;
    }
    
    @Override
    public final boolean handlePointerUp(final int n, final int n2) {
        // The hit areas are rebuilt from the same geometry paint uses. Each area is enlarged by 10
        // times RecordStorage.mode, giving mode 2 a 20 pixel margin.
        final Rect rect = new Rect((this.width - (this.width << 1) / 3) / 2, (this.height - this.barHeight) / 3, (this.width << 1) / 3, this.barHeight);
        final int n3 = 10 * RecordStorage.mode;
        Rect rect2;
        Rect rect3;
        Rect rect4;
        if (Application.hasLowMemory) {
            rect.deflate(4);
            final int n4 = rect.bottom() - 25;
            final int n5 = rect.x + 40;
            final int n6 = rect.right() - 40;
            final int n7 = rect.x + rect.width / 2;
            rect2 = new Rect(n5 - 30, n4, 60, 17);
            rect2.inflate(n3);
            rect3 = new Rect(n6 - 30, n4, 60, 17);
            rect3.inflate(n3);
            rect4 = new Rect(n7 - 30, n4, 60, 17);
            rect4.inflate(n3);
        }
        else {
            final int n8 = (this.height - this.barHeight) / 3;
            final int n9 = this.barImage.getWidth() / 2;
            final int n10 = (this.width - (n9 + this.barBuffer.getWidth())) / 2;
            final int n11 = n10 + n9;
            // These offsets mirror the arrow positions used in buildBar, shifted into screen space
            // from the bar origin n11.
            int n13 = n8 + this.barHeight - 25;
            if (RecordStorage.mode == 2) {
                n13 = n8 + this.barHeight - 40;
            }
            int n14 = n11 + 30;
            if (RecordStorage.mode == 2) {
                n14 += 20;
            }
            final int n15 = n11 + this.barBuffer.getWidth() - ((RecordStorage.mode == 2) ? 50 : 30);
            // The centre arrow is hit tested at half the screen width, since the strip is centred
            // on the screen.
            final int n16 = this.width / 2;
            rect2 = new Rect(n14 - this.arrowImage.getWidth() / 2, n13, this.arrowImage.getWidth(), this.arrowImage.getHeight());
            rect2.inflate(n3);
            rect3 = new Rect(n15 - this.arrowImage.getWidth() / 2, n13, this.arrowImage.getWidth(), this.arrowImage.getHeight());
            rect3.inflate(n3);
            rect4 = new Rect(n16 - this.arrowImage.getWidth() / 2, n13, this.arrowImage.getWidth(), this.arrowImage.getHeight());
            rect4.inflate(n3);
        }
        // Center is tested before the side items, so it wins where the enlarged areas overlap.
        if (this.centerItem != null && rect4.contains(n, n2)) {
            super.onPause();
            this.onCommand(this.centerItem);
            return true;
        }
        if (this.leftItem != null && rect2.contains(n, n2)) {
            super.onPause();
            this.onCommand(this.leftItem);
            return true;
        }
        if (this.rightItem != null && rect3.contains(n, n2)) {
            super.onPause();
            this.onCommand(this.rightItem);
            return true;
        }
        // A tap inside the bar that misses every arrow goes to the menu panel.
        final Rect rect5 = new Rect((this.width - (this.width << 1) / 3) / 2, (this.height - this.barHeight) / 3, (this.width << 1) / 3, this.barHeight);
        if (rect5.contains(n, n2)) {
            return this.menuPanel.hitTest(n, n2);
        }
        return false;
    }
    
    @Override
    public final boolean handlePointerDown(final int n, final int n2) {
        return this.menuPanel.handlePointer(n, n2) || super.handlePointerDown(n, n2);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
    }
    
    /**
     * Mode 1 takes the previous font entry at index 1, and every other mode the next one.
     */
    public static ListRenderer getBarFont() {
        if (RecordStorage.mode == 1) {
            return DataProvider.getPreviousEntryAt(1);
        }
        return DataProvider.getNextEntryAt(1);
    }
    
    static {
        MenuIntroScreen.textColor = 0;
        MenuIntroScreen.langCode = "";
        MenuIntroScreen.bannerPath = "";
        MenuIntroScreen.barPath = "";
        MenuIntroScreen.arrowPath = "";
    }
}
