/*
 * Splits a short[] text into pages, each a run of words whose measured widths fit within maxWidth,
 * and returns each page as a StateIO holding its start, its end and the gap between words. A
 * shared cursor holds the reading position: nextPage measures forward from it, and previousPage
 * either replays a page from its recorded start or measures backward. Each page built forward
 * records its start in pageStarts. reset clears these records because the breaks depend on the
 * width.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class TextPaginator {
    private Hashtable pageStarts;
    private int pageIndex;
    public AmountFormatter cursor;
    public ListRenderer measurer;
    private boolean justified;
    private Graphics graphics;
    private int maxWidth;
    private int textColor;
    public int fillColor;
    /**
     * Highest page index built so far. reset sets it back to -1; rewind leaves it.
     */
    private int maxPageIndex;

    public TextPaginator(short[] text, int maxWidth, int fillColor, int textColor, ListRenderer measurer, boolean justified, Graphics graphics) {
        this.pageIndex = -1;
        this.cursor = null;
        this.maxPageIndex = -1;
        this.maxWidth = maxWidth;
        this.fillColor = fillColor;
        this.measurer = measurer;
        this.justified = justified;
        this.textColor = textColor;
        this.graphics = graphics;
        this.pageStarts = new Hashtable();
        this.cursor = new AmountFormatter(text);
    }

    public final void seek(int position) {
        this.cursor.position = position;
    }

    public final void reset(int maxWidth) {
        this.maxWidth = maxWidth;
        this.pageStarts.clear();
        this.pageIndex = -1;
        this.maxPageIndex = -1;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final StateIO nextPage() {
        if (this.cursor.isAtEnd()) {
            return null;
        } else {
            // The word gap for unjustified pages; pageWidth also adds 2 after each word.
            int spacing = 2;
            int start = this.cursor.position;
            int pageWidth = 0;
            int wordEnd = start;
            int wordWidthSum = 0;
            int wordCount = 0;

            int wordWidth;
            while(!this.cursor.isAtEnd()) {
                this.cursor.skipToMarker();
                wordWidth = this.measurer.layoutItem(this.cursor, wordEnd, this.cursor.position);
                // A first word wider than the page is not cut. The cursor stays past it, so the
                // word forms a page by itself.
                if (wordWidth > this.maxWidth && wordCount == 0) {
                    break;
                }

                if (pageWidth + wordWidth > this.maxWidth) {
                    this.cursor.position = wordEnd;
                    // spread the leftover width evenly between the words
                    if (this.justified && wordCount > 1) {
                        // With maxWidth 100 and three fitted words of 20, 30 and 25 px, (100 - 75)
                        // / 2 gives 12 px per gap.
                        spacing = (this.maxWidth - wordWidthSum) / (wordCount - 1);
                    }
                    break;
                }

                pageWidth += wordWidth + 2;
                wordWidthSum += wordWidth;
                wordEnd = this.cursor.position;
                ++wordCount;
                // A -4 code just before or just after the word ends the page early, even when more
                // words would fit.
                if (this.cursor.readAt(wordEnd - 1) == -4 || wordEnd < this.cursor.length && this.cursor.readAt(wordEnd) == -4) {
                    break;
                }
            }

            ++this.pageIndex;
            if (this.pageIndex > this.maxPageIndex) {
                this.maxPageIndex = this.pageIndex;
            }

            // Recording the start lets previousPage rebuild this page exactly instead of measuring
            // backward.
            this.pageStarts.put(new Integer(this.pageIndex), new Integer(start));
            return new StateIO(this.graphics, this.pageIndex, this.cursor, start, this.cursor.position, this.measurer, this.maxWidth, spacing, this.fillColor, this.textColor);
        }
    }

    public final StateIO previousPage() {
        if (this.cursor.isAtStart()) {
            return null;
        } else {
            // After pages 0, 1 and 2 (pageIndex 2), the index drops to 1. If page 1's start is
            // known, the index drops once more, so that nextPage raises it back to 1 while
            // rebuilding that page from its start.
            --this.pageIndex;
            Integer pageStart;
            if ((pageStart = (Integer)this.pageStarts.get(new Integer(this.pageIndex))) != null) {
                --this.pageIndex;
                this.seek(pageStart.intValue());
                return this.nextPage();
            } else {
                // Without a recorded start, words are measured backward from the cursor under
                // nextPage's width rules. The cursor ends at the new page's start, and that start
                // is not recorded.
                int spacing = 2;
                int end = this.cursor.position;
                int pageWidth = 0;
                int wordStart = end;
                int wordWidthSum = 0;
                int wordCount = 0;

                int wordWidth;
                while(!this.cursor.isAtStart()) {
                    this.cursor.skipBackToMarker();
                    wordWidth = this.measurer.layoutItem(this.cursor, this.cursor.position, wordStart);
                    // As in nextPage, a word wider than the page makes a page of its own.
                    if (wordWidth > this.maxWidth && wordCount == 0) {
                        break;
                    }

                    if (pageWidth + wordWidth > this.maxWidth) {
                        this.cursor.position = wordStart;
                        if (this.justified && wordCount > 1) {
                            spacing = (this.maxWidth - wordWidthSum) / (wordCount - 1);
                        }
                        break;
                    }

                    pageWidth += wordWidth + 2;
                    wordWidthSum += wordWidth;
                    wordStart = this.cursor.position;
                    ++wordCount;
                    if (this.cursor.readAt(wordStart) == -4) {
                        break;
                    }
                }

                return new StateIO(this.graphics, this.pageIndex, this.cursor, this.cursor.position, end, this.measurer, this.maxWidth, spacing, this.fillColor, this.textColor);
            }
        }
    }

    /**
     * pageStarts is kept; nextPage overwrites each entry as it builds the pages again.
     */
    public final boolean rewind() {
        this.pageIndex = -1;
        this.cursor.position = 0;
        return true;
    }
}
