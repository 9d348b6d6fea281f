/*
 * Draws a vertical strip of seven consecutive Persian dates on a background image, with a list
 * panel beside it for the centre day (index 3). The constructor paints the strip frame into the
 * background image, sizes the strip and panel rectangles, and loads the days around today. show,
 * scrollUp and scrollDown stop any running worker through halt, record a mode and direction, and
 * start a new thread. That thread runs run, which may slide and shift the entries, then opens the
 * panel and lists the centre day's items. The busy flags running and stopRequested are the only
 * link between the caller's thread and the worker.
 */
package unnamed;

import app.NegarApp;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.RecordStorage;

/**
 * Vertical strip of seven consecutive days shown beside a list panel.
 *
 * <p>Entry 3 is the selected day. The panel shows that day's holiday banner
 * and either its events or its reminders. Scrolling and the panel reveal run
 * on a worker thread; {@link #halt(boolean)} asks it to stop and waits for it.
 */
public final class CarouselView implements Runnable, Confirmable {

    /**
     * Glyph codes passed directly to drawRightAligned as the "more" marker under a truncated list,
     * bypassing encode.
     */
    private short[] markerCodes = new short[]{23, -2, 23, -2, 23};
    private final Rect bounds;
    private final Image backImage;
    /**
     * Set by startAnimation just before the worker thread starts and cleared at the end of run;
     * halt polls it.
     */
    private boolean running;
    /**
     * Raised only inside halt while it waits; the worker's loops and drawing steps check it to
     * finish early.
     */
    private boolean stopRequested;
    /**
     * Strip area at the right edge, as wide as the scroll-hint image and as tall as bounds.
     */
    private Rect carouselRect;
    /**
     * Always seven entries, oldest date first; index 3 is the selected day that the panel
     * describes.
     */
    private ItemEntry[] items;
    /**
     * Vertical distance in pixels between consecutive entries in the strip.
     */
    private int itemHeight;
    /**
     * 1 moves to later dates (entries slide up), 0 to earlier ones; read by run and shiftItems.
     */
    private int direction;
    /**
     * Panel to the left of the strip, overlapping it by 5 px.
     */
    private Rect listRect;
    /**
     * Panel frame image scaled to listRect's size; painted over the panel during and after the
     * reveal.
     */
    private Image overlayImage;
    /**
     * pendingMode 0 leaves the entries in place, any other value shifts them by one day.
     * pendingFlag makes run redraw without the slide animation.
     */
    private int pendingMode;
    private boolean pendingFlag;
    private TextLayout itemRenderer;
    private TextLayout selectedRenderer;
    /**
     * Banner showing the centre day's holiday text; null when that text is empty.
     */
    private ScrollingBanner tooltip;

    /**
     * @param topY       y-coordinate of the carousel top edge.
     * @param bottomY    y-coordinate of the carousel bottom edge.
     * @param background image the strip frame is drawn onto and repainted from.
     */
    public CarouselView(int topY, int bottomY, Image background) {
        this.backImage = background;
        // Full screen width; the height is the gap between the two edges, and on non-small screens
        // it grows by 5 further down.
        bounds = new Rect(0, topY, AppCanvas.getScreenWidth(), bottomY - topY);
        itemRenderer = new GlyphFont2(Settings.getInstance().getTextColor());
        selectedRenderer = new GlyphFont2(CalendarScreen2.selectedColor);
        // On large screens both renderers are replaced by ArabicFontRenderer with the same two
        // colours.
        if (NegarApp.mainScreen.largeScreen) {
            itemRenderer = new ArabicFontRenderer(Settings.getInstance().getTextColor());
            selectedRenderer = new ArabicFontRenderer(CalendarScreen2.selectedColor);
        }
        // Everything drawn through g goes into the background image, so later drawImageClip calls
        // from it bring the frame back.
        Graphics g = this.backImage.getGraphics();
        Image scrollHint;
        if (NegarApp.mainScreen.smallScreen) {
            scrollHint = ImageLoader.loadImage("/gfx/ma/ris.bin");
        } else if (NegarApp.mainScreen.largeScreen) {
            scrollHint = ImageLoader.loadImage("/gfx/ma/ril.bin");
        } else {
            scrollHint = ImageLoader.loadImage("/gfx/ma/ri.bin");
        }
        // Strip is right-aligned in bounds, e.g. a 240 px screen with a 40 px hint gives x = 200,
        // width 40.
        carouselRect = new Rect(bounds.right() - scrollHint.getWidth(), bounds.y,
                scrollHint.getWidth(), bounds.height);
        // Tiles the hint image down the strip's height, stopping 5 px short on small screens.
        ImageTiler.drawVerticalTiled(g, carouselRect.x, carouselRect.y,
                carouselRect.bottom() - (NegarApp.mainScreen.smallScreen ? 5 : 0), scrollHint,
                scrollHint.getHeight() / 2 - 5, scrollHint.getHeight() / 2 - 5);
        Image selectedBg = ImageLoader.loadImage("/gfx/ma/se.bin");
        if (NegarApp.mainScreen.largeScreen) {
            selectedBg = ImageLoader.loadImage("/gfx/ma/sel.bin");
        }
        // Anchor 3 is HCENTER | VCENTER, so the selection highlight is centred in the strip where
        // entry 3 is drawn.
        g.drawImage(selectedBg, carouselRect.x + carouselRect.width / 2,
                carouselRect.y + carouselRect.height / 2, 3);
        Image leftEdge = ImageLoader.loadImage("/gfx/ma/le.bin");
        // Width bounds.width - strip width + 5 (e.g. 240 - 40 + 5 = 205) makes the panel run 5 px
        // under the strip; height is bounds.height + 6.
        listRect = new Rect(bounds.x, bounds.y,
                bounds.width - carouselRect.width + 5, bounds.height + 6);
        // Small screens trim the panel to bounds.height + 2; other screens leave it at + 6 and
        // enlarge bounds by 5 instead, after listRect has already been sized.
        if (NegarApp.mainScreen.smallScreen) {
            --listRect.height;
            --listRect.height;
            --listRect.height;
            --listRect.height;
        } else {
            bounds.height += 5;
        }
        // Scales the edge image first to the panel width, then to its height, giving one image
        // that covers listRect.
        overlayImage = ImageTiler.scaleHorizontal(listRect.width, leftEdge, 14, 14);
        overlayImage = ImageTiler.scaleVertical(listRect.height, overlayImage, 14, 14);
        PersianDate today = PersianCalendar.today();
        loadItems(today);
    }

    // Fills the seven slots with the days from centerDate - 3 to centerDate + 3.
    private void loadItems(PersianDate centerDate) {
        // Three days are subtracted from the caller's date object in place; each slot then adds
        // its index and passes the result through PersianCalendar.advanceDay, so slot 3 gets the
        // original day.
        items = new ItemEntry[7];
        --centerDate.day;
        --centerDate.day;
        --centerDate.day;
        for (int i = 0; i < 7; ++i) {
            PersianDate d = new PersianDate(centerDate);
            d.day += i;
            PersianCalendar.advanceDay(d);
            // A day is marked when weekdayOf returns 6 or the store reports a holiday.
            boolean hasEvent = PersianCalendar.weekdayOf(d) == 6 || CalendarStore.getInstance().isHoliday(d);
            // Label is "month/day", encoded once here so drawItems only has to draw glyphs.
            items[i] = new ItemEntry(this, new PersianDate(d),
                    itemRenderer.encode(d.month + "/" + d.day), hasEvent);
        }
        // Each slot is 21% of the strip height, truncated, e.g. 100 px gives 21 px.
        itemHeight = (int) (carouselRect.height * 0.21);
    }

    private void drawItems(Graphics g, int scrollOffset) {
        // Repaints the strip from the background image first so that previous label positions are
        // erased.
        carouselRect.drawImageClip(g, backImage);

        // Puts slot 3 at the centre less 9 px, e.g. y 40, height 100, itemHeight 21: startY = 40 +
        // 50 - 63 - 9 = 18 and slot 3 at 81. scrollOffset moves all seven labels together.
        int startY = carouselRect.y + carouselRect.height / 2 - 3 * itemHeight - 9;
        TextLayout renderer;
        for (int i = 0; i < 7; ++i) {
            int y = startY + i * itemHeight + scrollOffset;
            // Entries whose enabled flag is set are drawn with the renderer in
            // CalendarScreen2.selectedColor.
            renderer = items[i].enabled ? selectedRenderer : itemRenderer;
            int dy = RecordStorage.mode == 2 ? -8 : 0;

            renderer.drawCentered(g, y + dy,
                    carouselRect.x + carouselRect.width / 2,
                    items[i].keys);
        }
    }

    /**
     * Ends the worker by raising stopRequested and polling every 10 ms until run clears running,
     * then lowers the flag again. Returns at once if no worker is running. Only the true form also
     * stops the banner.
     */
    public final void halt(boolean waitForStop) {
        if (waitForStop && tooltip != null) {
            tooltip.stop();
        }
        stopRequested = true;
        while (running) {
            ProgressTimer.pause(10);
        }
        stopRequested = false;
    }

    /**
     * Paints the whole area from the background image, draws the strip at rest, and starts a
     * worker with mode 0. Mode 0 leaves the entries unshifted, so the worker only redraws, reveals
     * the panel and lists the day.
     */
    public final void show() {
        Graphics g = AppCanvas.getCanvasGraphics();
        bounds.drawImageClip(g, backImage);
        ClipManager state = new ClipManager(g);
        Rect clipRegion = new Rect(carouselRect);
        // Drawing is clipped to the strip inset by 4 px on each side, so labels sliding past the
        // ends do not cover the frame.
        clipRegion.deflate(4);
        state.clipTo(clipRegion);
        drawItems(g, 0);
        state.restoreClip();
        AppCanvas.flushRegion(carouselRect);
        startAnimation(0, true);
    }

    /**
     * Moves to the earlier day. Passing true skips the slide, so the entries shift and are redrawn
     * in one step.
     */
    public final void scrollUp(boolean ignored) {
        if (tooltip != null) {
            tooltip.stop();
        }
        halt(true);
        direction = 0;
        // Mode 1 makes the worker shift the entries by one day.
        startAnimation(1, ignored);
    }

    /**
     * Same as scrollUp but toward the later day, with the strip sliding upward.
     */
    public final void scrollDown(boolean ignored) {
        if (tooltip != null) {
            tooltip.stop();
        }
        halt(true);
        direction = 1;
        startAnimation(1, ignored);
    }

    private void startAnimation(int mode, boolean skipReveal) {
        pendingMode = mode;
        pendingFlag = skipReveal;
        // Called after storing the pending values, so a running worker must finish before the new
        // thread starts.
        halt(true);
        // running is set here on the caller's thread rather than in run, so a halt issued right
        // after this call still waits for the new thread.
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        if (Settings.getInstance().effectsOn) {
            int amount;
            // With the slide skipped, entries are shifted and drawn at rest. shiftItems does
            // nothing when pendingMode is 0, which is what show uses.
            if (pendingFlag) {
                shiftItems();
                Graphics g = AppCanvas.getCanvasGraphics();
                ClipManager state = new ClipManager(g);
                Rect clipRegion = new Rect(carouselRect);
                clipRegion.deflate(4);
                state.clipTo(clipRegion);
                drawItems(g, 0);
                state.restoreClip();
            } else if (pendingMode != 0) {
                amount = 1;
                Graphics g = AppCanvas.getCanvasGraphics();
                bounds.drawImageClip(g, backImage);
                ClipManager state = new ClipManager(g);
                Rect clipRegion = new Rect(carouselRect);
                clipRegion.deflate(4);
                state.clipTo(clipRegion);

                // slide the strip by one slot before shifting the entries
                ScrollAnimator2 anim = new ScrollAnimator2(150, itemHeight * Math.abs(amount), 5);
                // The loop runs while the animation is running. A stop request breaks out before
                // the frame is drawn.
                while (anim.running) {
                    anim.advance();
                    ProgressTimer.pause(10);
                    if (stopRequested) {
                        break;
                    }
                    // Direction 1 offsets upward by the negative position, so the next later day
                    // moves toward the centre.
                    if (direction == 1) {
                        drawItems(g, -anim.position);
                    } else {
                        drawItems(g, anim.position);
                    }
                    AppCanvas.flushCanvas();
                }
                // Runs even after a stop request breaks the loop, so an interrupted slide still
                // leaves the selection one day on.
                shiftItems();
                state.restoreClip();
                // After the shift, the labels are redrawn at offset 0 so the new centre entry sits
                // on the highlight.
                g = AppCanvas.getCanvasGraphics();
                bounds.drawImageClip(g, backImage);
                state = new ClipManager(g);
                clipRegion = new Rect(carouselRect);
                clipRegion.deflate(4);
                state.clipTo(clipRegion);
                drawItems(g, 0);
                state.restoreClip();
                AppCanvas.flushRegion(carouselRect);
                AppCanvas.flushRegion(bounds);
            }
            // Each later stage checks the flag again, so a halt can skip the reveal or the list.
            if (!stopRequested) {
                drawReveal();
            }
            if (!stopRequested) {
                drawDescriptions();
            }
            AppCanvas.flushCanvas();
            // Cleared last, so halt returns only once this thread has finished drawing.
            running = false;
        } else {
            // With effects off there is no slide, and drawReveal paints the panel without its
            // opening animation.
            shiftItems();
            Graphics g = AppCanvas.getCanvasGraphics();
            ClipManager state = new ClipManager(g);
            Rect clipRegion = new Rect(carouselRect);
            clipRegion.deflate(4);
            state.clipTo(clipRegion);
            drawItems(g, 0);
            state.restoreClip();
            if (!stopRequested) {
                drawReveal();
            }
            if (!stopRequested) {
                drawDescriptions();
            }
            AppCanvas.flushCanvas();
            running = false;
        }
    }

    // View mode 1 lists the selected day's events, otherwise its reminders.
    private void drawDescriptions() {
        int iconRight;
        int i;
        int i2;
        Store store;
        Vector records;
        // Both branches build the same holiday banner. View mode 1 then lists event titles from
        // IslamicEventCalendar, and other modes list reminders with icons from Store.
        if (Settings.getInstance().viewMode == 1) {
            Graphics g = AppCanvas.getCanvasGraphics();
            Vector recs = IslamicEventCalendar.getInstance().getEvents(items[3].target, false);
            StringBuffer s = HolidayCalendar.getInstance().getDisplayText(items[3].target);
            // An empty holiday text leaves tooltip null, which updateTooltip and the scroll
            // methods check.
            if (s.length() > 0) {
                // Banner sits 7 px in from the panel's left edge and 5 px below its top, 17 px
                // narrower than the panel, and one text line plus 4 px tall.
                Rect tooltipRect = new Rect(listRect.x + 7, listRect.y + 5, listRect.width - 17,
                        itemRenderer.height + 4);
                tooltip = new ScrollingBanner(g, tooltipRect, Settings.getInstance().getHighlightColor(),
                        s, itemRenderer, this);
                tooltip.setRepeat(false);
                tooltip.setLineColor(new ColorTool(Settings.getInstance().getHighlightColor()).getPalette().getColor());
                tooltip.restart();
            } else {
                tooltip = null;
            }
            iconRight = 10;
            if (NegarApp.mainScreen.smallScreen) {
                iconRight = 5;
            }
            // Lines that fit between the top and bottom insets, e.g. (120 - 20) / 16 = 6. A banner
            // takes one, and an overflowing list gives up one more for the marker, e.g. 7 events
            // leave 4 lines.
            int maxLines = (listRect.height - iconRight * 2) / itemRenderer.height;
            if (tooltip != null) {
                --maxLines;
            }
            // keep a line free for the "more" marker
            if (recs.size() > maxLines) {
                --maxLines;
            }
            // The first line starts below the inset and below the banner, if there is one.
            int y = listRect.y + iconRight + (tooltip != null ? tooltip.area.height : 0);
            // With no events, a centred placeholder is drawn instead of the list.
            if (recs.size() == 0) {
                itemRenderer.drawCentered(g, y + 2, listRect.x + listRect.width / 2,
                        itemRenderer.encode("( \u0628\u062f\u0648\u0646 \u0627\u0639\u0645\u0627\u0644 )"));
            } else {
                i2 = 0;
                while (i2 < maxLines) {
                    if (i2 >= recs.size()) break;
                    String t = ((NameTitle) recs.elementAt(i2)).title;
                    itemRenderer.drawRightAligned(g, y + 2, listRect.right() - iconRight,
                            itemRenderer.encode(t));
                    y += itemRenderer.height;
                    ++i2;
                }
                if (recs.size() > maxLines) {
                    // The marker goes on the line after the last title but is kept at least 15 px
                    // above the bottom of bounds.
                    if (y > bounds.bottom() - 15) {
                        y = bounds.bottom() - 15;
                    }
                    itemRenderer.drawRightAligned(g, y, listRect.right() - 20, markerCodes);
                }
            }
        } else {
            Graphics g = AppCanvas.getCanvasGraphics();
            StringBuffer s = HolidayCalendar.getInstance().getDisplayText(items[3].target);
            if (s.length() > 0) {
                Rect tooltipRect = new Rect(listRect.x + 7, listRect.y + 5, listRect.width - 17,
                        itemRenderer.height + 4);
                tooltip = new ScrollingBanner(g, tooltipRect, Settings.getInstance().getHighlightColor(),
                        s, itemRenderer, this);
                tooltip.setRepeat(false);
                tooltip.setLineColor(new ColorTool(Settings.getInstance().getHighlightColor()).getPalette().getColor());
                tooltip.restart();
            } else {
                tooltip = null;
            }
            // Reminders found in Store for the centre day.
            records = (store = Store.getInstance()).findItems(items[3].target);
            iconRight = 10;
            if (NegarApp.mainScreen.smallScreen) {
                iconRight = 5;
            }
            int maxRows = (listRect.height - iconRight * 2) / itemRenderer.height;
            if (tooltip != null) {
                --maxRows;
            }
            // keep a row free for the "more" marker
            if (records.size() > maxRows) {
                --maxRows;
            }
            int y = listRect.y + iconRight + (tooltip != null ? tooltip.area.height : 0);
            if (records.size() == 0) {
                itemRenderer.drawCentered(g, y + 2, listRect.x + listRect.width / 2,
                        itemRenderer.encode("( \u0628\u062f\u0648\u0646 \u06cc\u0627\u062f\u0622\u0648\u0631\u06cc )"));
            } else {
                i = 0;
                while (i < maxRows) {
                    if (i >= records.size()) break;
                    Reminder rem = (Reminder) records.elementAt(i);
                    // The icon's right edge sits at the inset right margin.
                    g.drawImage(rem.getIcon(),
                            listRect.right() - iconRight - (NegarApp.mainScreen.smallScreen ? 4 : 0),
                            y, Graphics.TOP | Graphics.RIGHT);
                    String subj = rem.getSubject();
                    // Subject text ends 28 px left of the panel's right edge (43 px on large
                    // screens), which leaves room for the icon drawn at the inset margin.
                    int iconOffset = 28;
                    if (NegarApp.mainScreen.largeScreen) {
                        iconOffset += 15;
                    }
                    itemRenderer.drawRightAligned(g, y + 2, listRect.right() - iconOffset,
                            itemRenderer.encode(subj));
                    y += itemRenderer.height;
                    ++i;
                }
                if (records.size() > maxRows) {
                    if (y > bounds.bottom() - 15) {
                        y = bounds.bottom() - 15;
                    }
                    itemRenderer.drawRightAligned(g, y, listRect.right() - 20, markerCodes);
                }
            }
        }
    }

    // Opens the list panel from its right edge, then paints it in full.
    private void drawReveal() {
        Graphics g = AppCanvas.getCanvasGraphics();
        if (Settings.getInstance().effectsOn) {
            // Starts as a zero-width band at the panel's right edge and widens leftward.
            Rect expand = new Rect(listRect.right(), listRect.y, 0, listRect.height);

            // Widens over the full panel width with the same animator settings as the strip slide.
            ScrollAnimator2 anim = new ScrollAnimator2(150, listRect.width, 5);
            while (anim.running) {
                anim.advance();
                ProgressTimer.pause(10);
                if (stopRequested) {
                    break;
                }
                expand.width = anim.position;
                expand.x = listRect.right() - expand.width;

                expand.drawImageClip(g, backImage);

                // While narrower than the overlay, only its leftmost expand.width columns are
                // drawn, placed at the current left edge of the band.
                if (expand.width < overlayImage.getWidth()) {
                    g.drawRegion(overlayImage, 0, 0, expand.width, expand.height, 0, expand.x, expand.y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(overlayImage, expand.x, expand.y, Graphics.TOP | Graphics.LEFT);
                }
                AppCanvas.flushCanvas();
            }
        }
        // After the animation, or with effects off, the panel is repainted from the background and
        // overlaid in full. Anchor 20 is TOP | LEFT.
        g.drawRegion(backImage, listRect.x, listRect.y, listRect.width, listRect.height,
                0, listRect.x, listRect.y, 20);
        g.drawImage(overlayImage, listRect.x, listRect.y, Graphics.TOP | Graphics.LEFT);
        AppCanvas.flushCanvas();
    }

    // Moves the strip one day in the current direction and creates the new edge entry.
    private void shiftItems() {
        // Mode 0 means the entries stay as they are, as when show starts the worker.
        if (pendingMode == 0) {
            return;
        }
        // Later direction: entries move one slot toward index 0, and the new last entry is the day
        // after items[5], which was items[6] before the move.
        if (direction == 1) {
            for (int i = 1; i < 7; ++i) {
                items[i - 1] = items[i];
            }
            // Copies the date so the neighbouring entry's target is not changed. advanceDay is
            // applied after the day is incremented, as in loadItems.
            PersianDate d = new PersianDate(items[5].target);
            ++d.day;
            PersianCalendar.advanceDay(d);
            int dow = PersianCalendar.weekdayOf(d);
            boolean hasEvent = dow == 6 || CalendarStore.getInstance().hasHoliday(d, dow);
            items[6] = new ItemEntry(this, d, itemRenderer.encode(d.month + "/" + d.day), hasEvent);
        } else {
            // Earlier direction copies from the top slot down so no entry is overwritten before it
            // has moved. The new first entry is the day before items[1], which was items[0].
            for (int i = 0; i < 6; ++i) {
                items[6 - i] = items[5 - i];
            }
            PersianDate d = new PersianDate(items[1].target);
            --d.day;
            PersianCalendar.advanceDay(d);
            int dow = PersianCalendar.weekdayOf(d);
            boolean hasEvent = dow == 6 || CalendarStore.getInstance().hasHoliday(d, dow);
            items[0] = new ItemEntry(this, d, itemRenderer.encode(d.month + "/" + d.day), hasEvent);
        }
    }

    /**
     * Returns a copy, so callers cannot change the entry's date.
     */
    public final PersianDate getSelected() {
        return new PersianDate(items[3].target);
    }

    /**
     * Rebuilds all seven entries around date but draws nothing. loadItems shifts the passed
     * object's day back by three.
     */
    public final void setSelected(PersianDate date) {
        loadItems(date);
    }

    /**
     * Taps outside the strip are ignored. A tap above the strip's midline scrolls to the earlier
     * day and one below it to the later day, both with the slide.
     */
    public final boolean handlePointer(int x, int y) {
        if (!carouselRect.contains(x, y)) {
            return false;
        }
        if (y < carouselRect.y + carouselRect.height / 2) {
            scrollUp(false);
        } else {
            scrollDown(false);
        }
        return false;
    }

    /**
     * True only while a halt call is waiting for the worker to stop.
     */
    public final boolean isReady() {
        return stopRequested;
    }

    /**
     * Restarts the banner from its beginning if the current day has one.
     */
    public final void updateTooltip() {
        if (tooltip != null) {
            tooltip.restart();
        }
    }
}
