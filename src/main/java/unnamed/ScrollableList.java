/*
 * Shows text in a bordered box. TextPaginator breaks the text into row entries (StateIO), and a
 * window of at most visibleCount rows is kept in screens. layout sizes the window and fills it;
 * when the text fills the first window, a ScrollBar is added and the text is wrapped again,
 * narrower. scrollDown and scrollUp shift the window by seeking the paginator to the window's edge
 * rows. paint draws the border, fill, rows and scroll bar, and getContentHeight counts every row
 * once and caches the count.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollableList extends Bounds {

    /**
     * Vertical gap in pixels between rows.
     */
    public int spacing = 3;

    /**
     * Static inset on every side, shared by all instances.
     */
    public static int padding = 3;
    /**
     * Used for the one-pixel border; foregroundColor fills the box.
     */
    private int backgroundColor = 12498451;
    private int foregroundColor = 16250089;
    protected TextPaginator renderer;
    public int visibleCount;
    /**
     * Rows currently shown, top first, holding no more than visibleCount entries.
     */
    protected Vector screens;
    protected boolean initialized = false;
    /**
     * Null until a first fill reaches visibleCount rows; once set, it tells fillItems to stop
     * re-wrapping.
     */
    protected ScrollBar scrollCompletionOverlay;
    public ItemRenderer background;

    private boolean pressed = false;

    private final Graphics graphics;

    /**
     * -1 until getContentHeight has counted the rows.
     */
    private int lineCount = -1;

    private PersianCalendar range = null;

    private int markIndex = -1;

    public Vector marks = null;

    private boolean wrapped = false;

    private int offsetX = 0;

    private int offsetY = 0;

    public ScrollableList(Graphics graphics, Rect rect, short[] text, ListRenderer textFont, int textColor, boolean justified) {
        super(rect);
        this.graphics = graphics;
        // Wrap width excludes padding on both sides, so a width of 200 wraps at 194.
        this.renderer = new TextPaginator(text, rect.width - (padding * 2), this.foregroundColor, textColor, textFont, justified, graphics);
    }

    protected final Graphics getListGraphics() {
        return this.graphics;
    }

    protected final void layout() {
        this.renderer.reset(this.bounds.width - (padding * 2));
        // An extra row is allowed when the leftover space fits one row without its trailing
        // spacing. For example, an inner height of 99 with 14-pixel rows and spacing 3 gives 99 /
        // 17 = 5, leftover 14 >= 14, so 6 rows.
        this.visibleCount = (this.bounds.height - (padding * 2)) / (this.renderer.measurer.height + spacing);
        if (this.bounds.height - (padding * 2) - this.visibleCount * (this.renderer.measurer.height + spacing) >= this.renderer.measurer.height) {
            this.visibleCount++;
        }
        this.screens = new Vector();
        fillItems();
        this.initialized = true;
    }

    /**
     * If the text ends before visibleCount rows, the method returns with no scroll bar. A full
     * first window creates the bar and refills once at the narrower width, and that second pass
     * returns because the bar now exists. For example, with visibleCount 5, a 3-row text gets no
     * bar, while a text of 5 or more rows gets one.
     */
    protected void fillItems() {
        do {
            for (int i = 0; i < this.visibleCount; i++) {
                StateIO page = this.renderer.nextPage();
                if (page == null) {
                    return;
                }
                this.screens.addElement(page);
            }
            if (this.scrollCompletionOverlay == null) {
                // the scroll bar takes width, so the text is laid out again
                createOverlay();
                this.screens.removeAllElements();
                this.renderer.reset((this.bounds.width - (padding * 2)) - ScrollBar.width);
                this.renderer.rewind();
            } else {
                return;
            }
        } while (true);
    }

    protected void createOverlay() {
        // The bar sits on the box's left edge and spans its full height.
        this.scrollCompletionOverlay = new ScrollBar(this.graphics, new Rect(this.bounds.x, this.bounds.y, ScrollBar.width, this.bounds.height));
    }

    public void repaintAll() {
        paint(null);
    }

    public void paint(Image image) {
        // The position is saved here and restored at the end, after bounds is replaced by the copy
        // taken below.
        int savedY = this.bounds.y;
        int savedX = this.bounds.x;
        if (!this.initialized) {
            layout();
        }
        if (this.background == null) {
            this.background = NoopHandler.getInstance();
        }
        int itemHeight = getItemHeight();
        Graphics graphics = this.graphics;
        Rect rect = new Rect(this.bounds);
        graphics.setColor(this.backgroundColor);
        graphics.drawRect(this.bounds.x - 1, this.bounds.y - 1, this.bounds.width + 1, this.bounds.height + 1);
        graphics.setColor(this.foregroundColor);
        graphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        // Row i is drawn at top + padding + i * (row height + spacing) and right-aligned at the
        // right edge minus padding. With 14-pixel rows and spacing 3, row 2 is drawn at top + 3 +
        // 34.
        for (int i = 0; i < this.screens.size(); i++) {
            StateIO page = (StateIO) this.screens.elementAt(i);
            if (page != null) {
                page.draw(this.background, this.bounds.y + padding + (i * (itemHeight + spacing)), this.bounds.x + this.bounds.width - padding, null);
            }
        }
        if (this.scrollCompletionOverlay != null) {
            Image overlayImage = null;
            if (this.scrollCompletionOverlay != null) {
                Graphics overlayGraphics = this.graphics;
                int overlayX = this.scrollCompletionOverlay.bounds.x;
                int overlayY = this.scrollCompletionOverlay.bounds.y;
                if (overlayImage != null) {
                    overlayGraphics = overlayImage.getGraphics();
                    this.scrollCompletionOverlay.setPosition(0, 0);
                }
                StateIO first = (StateIO) this.screens.firstElement();
                StateIO last = (StateIO) this.screens.lastElement();
                // The bar's range runs from the first shown row's start to the last shown row's
                // end, out of the getRowGap total.
                this.scrollCompletionOverlay.setRange(first.start, last.end, this.getRowGap(), 0);
                this.scrollCompletionOverlay.paint(overlayGraphics);
                this.scrollCompletionOverlay.setPosition(overlayX, overlayY);
            }
        }
        this.bounds = rect;
        this.bounds.x = savedX;
        this.bounds.y = savedY;
    }

    public final int getItemHeight() {
        return this.renderer.measurer.height;
    }

    /**
     * Layout runs first if needed. The new fill color then goes to the paginator for rows it
     * creates from now on.
     */
    public final void setColors(int backgroundColor, int foregroundColor) {
        if (!this.initialized) {
            layout();
        }
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        for (int i = 0; i < this.screens.size(); i++) {
            this.screens.elementAt(i);
        }
        this.renderer.fillColor = foregroundColor;
    }

    /**
     * Returns 0 when the window is not full. Otherwise it steps down up to visibleCount times,
     * stopping at once if the first step fails. A later failed step drops the top row and adds
     * nothing to the count. For example, with visibleCount 5 and 2 rows left, the count is 2 and
     * the window shrinks to 2 rows.
     */
    public final int scrollPageDown() {
        if (this.screens.size() < this.visibleCount) {
            return 0;
        }
        int moved = 0;
        for (int i = 0; i < this.visibleCount; i++) {
            boolean scrolled = scrollDown();
            if (!scrolled && i == 0) {
                return moved;
            }
            if (!scrolled) {
                this.screens.removeElementAt(0);
                moved--;
            }
            moved++;
        }
        return moved;
    }

    /**
     * Seeks the paginator to the last row's end and page index, takes the following row, and
     * slides the window down by one.
     */
    public final boolean scrollDown() {
        if (!this.initialized) {
            layout();
        }
        // An empty page (no text) has no last element: it ends the scroll like a null entry.
        StateIO last = this.screens.isEmpty() ? null : (StateIO) this.screens.lastElement();
        if (last == null) {
            return false;
        }
        this.renderer.seek(last.end);
        this.renderer.setPageIndex(last.pageIndex);
        StateIO next = this.renderer.nextPage();
        if (next == null) {
            return false;
        }
        this.screens.removeElementAt(0);
        this.screens.addElement(next);
        return true;
    }

    /**
     * Seeks to the first row's start and asks for the previous row. The bottom row is dropped only
     * when the window is full, so a window shortened by scrollPageDown grows back.
     */
    public final boolean scrollUp() {
        StateIO first = this.screens.isEmpty() ? null : (StateIO) this.screens.firstElement();
        if (first == null) {
            return false;
        }
        this.renderer.seek(first.start);
        this.renderer.setPageIndex(first.pageIndex);
        StateIO previous = this.renderer.previousPage();
        if (previous == null) {
            return false;
        }
        if (this.screens.size() == this.visibleCount) {
            this.screens.removeElementAt(this.screens.size() - 1);
        }
        this.screens.insertElementAt(previous, 0);
        return true;
    }

    protected final StateIO createItem() {
        return this.renderer.nextPage();
    }

    /**
     * Length of the paginator's cursor, used as the scroll bar's total.
     */
    protected final int getRowGap() {
        return this.renderer.cursor.length;
    }

    /**
     * Moves up at most visibleCount rows, so it may stop short of the start; fillFromTop loops all
     * the way up.
     */
    public final void scrollToTop() {
        for (int i = 0; i < this.visibleCount; i++) {
            scrollUp();
        }
    }

    /**
     * True only for a point inside the box that also lands on the scroll bar.
     */
    public boolean handlePointer(int x, int y) {
        if (!this.bounds.contains(x, y)) {
            return false;
        }
        if (this.scrollCompletionOverlay != null) {
            return this.scrollCompletionOverlay.contains(x, y);
        }
        return false;
    }

    /**
     * Page index of the top row plus 1.
     */
    public final int getNextY() {
        return ((StateIO) this.screens.elementAt(0)).pageIndex + 1;
    }

    /**
     * Starts from the first page and moves down page - 1 pages, so page is a 1-based page number.
     */
    public final void scrollBy(int page) {
        // Counting from the top, for example page 3 leads to two scrollDown calls.
        fillFromTop();
        for (int i = 0; i < page - 1; i++) {
            scrollDown();
        }
    }

    private void fillFromTop() {
        if (!this.initialized) {
            layout();
        }
        while (scrollUp()) {
        }
    }

    /**
     * Key handling is left entirely to Bounds.onKeyPressed.
     */
    public final boolean handleKey(int keyCode, boolean longPress) {
        if (super.onKeyPressed(keyCode, longPress)) {
            return true;
        }
        return false;
    }

    public final int getContentHeight() {
        if (!this.initialized) {
            this.layout();
        }
        // On the first call the window is moved to the top and the remaining nextPage results are
        // counted. Later calls reuse the count; for example, 20 rows at 14 + 3 pixels give 340.
        if (this.lineCount == -1) {
            this.fillFromTop();
            this.lineCount = 0;
            while (true) {
                if (this.renderer.nextPage() == null) {
                    break;
                }
                this.lineCount++;
            }
        }
        return this.lineCount * (getItemHeight() + spacing);
    }

    /**
     * This three-argument paint draws nothing; drawing happens in paint(Image).
     */
    public void paint(Graphics graphics, int i, int i2) {
    }
}
