package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One page (line) of text cut by TextPaginator: the glyphs text[start..end) drawn right-aligned
 * with wordGap pixels for every word break (-2), so justified lines fill maxWidth.
 */
public final class StateIO
{
    public Graphics graphics;
    public int pageIndex;
    public int start;
    public int end;
    public ListRenderer font;
    private final AmountFormatter text;
    private final int maxWidth;
    private final int wordGap;
    private final int fillColor;
    private final int textColor;

    public StateIO(Graphics g, int pageIndex, AmountFormatter text, int start, int end, ListRenderer font, int maxWidth, int wordGap, int fillColor, int textColor)
    {
        this.graphics = g;
        this.pageIndex = pageIndex;
        this.text = text;
        this.start = start;
        this.end = end;
        this.font = font;
        this.maxWidth = maxWidth;
        this.wordGap = wordGap;
        this.fillColor = fillColor;
        this.textColor = textColor;
    }

    /**
     * Draws the page with its top at y and its right edge at rightX, then lets bg add its marks.
     */
    public void draw(ItemRenderer bg, int y, int rightX, Vector marks)
    {
        this.font.setColor(this.textColor);
        int x = rightX;
        int wordStart = this.start;
        // i runs one past the last glyph so that the final word, which has no -2 after it, is
        // drawn too.
        for (int i = this.start; i <= this.end; i++) {
            if (i == this.end || this.text.readAt(i) == -2) {
                if (i > wordStart) {
                    this.font.drawItems(this.graphics, y, x, this.text, wordStart, i, marks);
                    // Words go right to left. With rightX 200, words of 30 and 40 px and wordGap
                    // 5, the second word is drawn at 165.
                    x -= this.font.layoutItem(this.text, wordStart, i);
                }
                // No gap follows the last word. A leading or doubled -2 still adds a gap, because
                // only non-empty words are drawn.
                if (i < this.end)
                    x -= this.wordGap;
                wordStart = i + 1;
            }
        }
        if (bg != null)
            bg.drawList(this, rightX, y, marks, true);
    }
}
