package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One page (line) of text cut by TextPaginator: the glyphs text[top..bottom) drawn right-aligned
 * with wordGap pixels for every word break (-2), so justified lines fill maxWidth.
 */
public final class StateIO
{
    public Graphics graphics;
    public int pageIndex;
    public int top;
    public int bottom;
    public ListRenderer item;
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
        this.top = start;
        this.bottom = end;
        this.item = font;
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
        this.item.setColor(this.textColor);
        int x = rightX;
        int wordStart = this.top;
        for (int i = this.top; i <= this.bottom; i++) {
            if (i == this.bottom || this.text.readAt(i) == -2) {
                if (i > wordStart) {
                    this.item.drawItems(this.graphics, y, x, this.text, wordStart, i, marks);
                    x -= this.item.layoutItem(this.text, wordStart, i);
                }
                if (i < this.bottom)
                    x -= this.wordGap;
                wordStart = i + 1;
            }
        }
        if (bg != null)
            bg.drawList(this, rightX, y, marks, true);
    }
}
