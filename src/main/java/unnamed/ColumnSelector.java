/*
 * Paints one row of a tree-style list: vertical guide lines for the nesting columns, a horizontal
 * connector from the last guide, a checked or unchecked icon and the row's label, all clipped to
 * the row rectangle. paintColumns encodes the text again with the shared ListRenderer from
 * DataProvider. It then takes either a left-to-right layout or a layout mirrored from the right
 * edge; isLeftToRight returns false, so only the mirrored branch runs. RecordStorage.mode widens
 * the indent and, when it is 2, doubles the guide lines to two pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

public final class ColumnSelector
        extends ListItem2 {
    /**
     * Static, so the guides and connectors of every row share one colour.
     */
    public static int highlightColor = 5460819;

    // Tree layout of the row: guide columns, which of them carry a guide, and the check box.
    public int rowHeight;
    public int columnCount;
    public Image leadingImage;
    public short[] label;
    public boolean checked;
    /**
     * One flag per guide column, all false after construction; the mirrored layout draws a guide
     * only where the flag is set, and always in the last column.
     */
    public boolean[] selected;
    /**
     * cutTop and cutBottom shorten the last column's guide so that it starts or ends at mid-row;
     * the mirrored layout ignores cutTop and uses fullySelected instead.
     */
    public boolean cutTop;
    public boolean cutBottom;
    public boolean hideIcon;
    public String debugInfo;

    public ColumnSelector(int type, boolean checked, short[] marker, String text, int height, int columnCount, String name) {
        super(type, text);
        this.checked = checked;
        this.columnCount = columnCount;
        // paintColumns indexes selected once for each column, so the array must stay at least
        // columnCount long.
        this.selected = new boolean[columnCount];
        this.rowHeight = height;
        this.debugInfo = name;
        setRowStyle(DataProvider.getPreviousEntry());
    }

    /**
     * width is the right edge of the row, leftX its left edge, absTop its top and scrollX the
     * horizontal scroll offset; fullySelected only matters in the mirrored layout.
     */
    public final void paintColumns(Graphics g, int width, int leftX, int absTop, int scrollX, boolean fullySelected) {
        prepare();

        ListRenderer lr = DataProvider.getPreviousEntry();
        // The label is encoded again on every paint, so a changed text shows on the next repaint.
        this.label = lr.encode(this.text);
        // With a left-to-right font the row is laid out left to right; otherwise it is mirrored
        // from the right edge.
        if (isLeftToRight(lr)) {
            ClipManager localClipManager;
            // intersectClip reports false when the row lies outside the current clip; then nothing
            // is drawn and the clip needs no restore.
            if ((localClipManager = new ClipManager(g)).intersectClip(leftX, absTop, width - leftX, this.rowHeight)) {
                // Text starts after the guide columns; RecordStorage.mode scales the indent, and
                // scrollX scrolls horizontally.
                int textLeft = leftX + this.columnCount * 14 * RecordStorage.mode - scrollX;
                if (this.leadingImage != null) {
                    g.drawImage(this.leadingImage, textLeft, absTop + lr.height / 2, Graphics.VCENTER | Graphics.LEFT);

                    textLeft += this.leadingImage.getWidth();
                }
                // Centres the text vertically: rowHeight 20 and a 12-pixel font give textTop =
                // absTop + 4.
                int textTop = absTop + (this.rowHeight - lr.height) / 2;


                lr.drawLeftAligned(g, textTop, textLeft, this.label);

                g.setColor(highlightColor);


                int cutTopoffset = 0;
                int cutBottomoffset = this.rowHeight;


                // With rowHeight 20, cutBottom alone draws the last guide from absTop to absTop +
                // 10, and cutTop alone draws it from absTop + 10 to absTop + 20.
                if (this.cutBottom) {
                    cutBottomoffset -= this.rowHeight / 2;
                }
                if (this.cutTop) {
                    cutTopoffset = this.rowHeight / 2;
                }


                if (this.cutTop) {
                    System.out.println(this.debugInfo);
                }

                // guideX keeps the last column's x after the loop, so the connector starts there;
                // column i sits at leftX + 14i + 5 - scrollX.
                int guideX = 0;
                for (int i = 0; i < this.columnCount; i++) {
                    guideX = leftX + i * 14 + 5 - scrollX;

                    if (i == this.columnCount - 1) {
                        g.drawLine(guideX, absTop + cutTopoffset, guideX, absTop + cutBottomoffset);
                    } else {
                        g.drawLine(guideX, absTop, guideX, absTop + this.rowHeight);
                    }

                    if (RecordStorage.mode == 2) {
                        if (i == this.columnCount - 1) {
                            g.drawLine(guideX + 1, absTop + cutTopoffset, guideX + 1, absTop + cutBottomoffset);
                        } else {
                            g.drawLine(guideX + 1, absTop, guideX + 1, absTop + this.rowHeight);
                        }
                    }
                }
                g.drawLine(guideX, absTop + this.rowHeight / 2, guideX + 5, absTop + this.rowHeight / 2);


                if (RecordStorage.mode == 1) {
                    g.drawLine(guideX, absTop + this.rowHeight / 2 + 1, guideX + 5, absTop + this.rowHeight / 2 + 1);
                }

                if (!this.hideIcon) {
                    Image icon;
                    if (this.checked) {
                        icon = Icons2.getCheckedIcon();
                    } else {
                        icon = Icons2.getUncheckedIcon();
                    }
                    g.drawImage(icon, leftX + (this.columnCount - 1) * 14 - scrollX, absTop + (this.rowHeight - icon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }
                localClipManager.restoreClip();
            }
        } else {
            ClipManager localClipManager;
            if (!(localClipManager = new ClipManager(g)).intersectClip(leftX, absTop, width - leftX, this.rowHeight)) {
                return;
            }
            // Mirrored start: with width 176, two columns, mode 1 and no scroll, the text ends at
            // x = 148 and runs leftwards.
            int textLeft = width - this.columnCount * 14 * RecordStorage.mode + scrollX;

            if (this.leadingImage != null) {
                g.drawImage(this.leadingImage, textLeft, absTop + lr.height / 2, Graphics.VCENTER | Graphics.RIGHT);


                textLeft -= this.leadingImage.getWidth();
            }

            int textTop = absTop + (this.rowHeight - lr.height) / 2;


            lr.drawRightAligned(g, textTop, textLeft, this.label);

            g.setColor(highlightColor);

            int cutTopoffset = 0;
            // The last guide starts at mid-row when the row is fully selected and its icon is
            // shown.
            if ((fullySelected) && (!this.hideIcon)) {
                cutTopoffset = this.rowHeight / 2;
            }
            int cutBottomoffset = this.rowHeight;
            if (this.cutBottom) {
                cutBottomoffset -= this.rowHeight / 2;
            }

            int guideX = 0;
            for (int i = 0; i < this.columnCount; i++) {
                if ((this.selected[i] != false) || (i == this.columnCount - 1)) {

                    // Columns count from the right edge: width 176 and i = 1 give 176 - 14 - 5 =
                    // 157, and mode 2 moves this 5 further left. The last column always passes the
                    // test, so guideX ends there.
                    guideX = width - i * 14 - 5 + scrollX;
                    if (RecordStorage.mode == 2) {
                        guideX -= 5;
                    }

                    if (i == this.columnCount - 1) {
                        g.drawLine(guideX, absTop + cutTopoffset, guideX, absTop + cutBottomoffset);
                    } else {
                        g.drawLine(guideX, absTop, guideX, absTop + this.rowHeight);
                    }

                    if (RecordStorage.mode == 2) {
                        if (i == this.columnCount - 1) {
                            g.drawLine(guideX + 1, absTop + cutTopoffset, guideX + 1, absTop + cutBottomoffset);
                        } else
                            g.drawLine(guideX + 1, absTop, guideX + 1, absTop + this.rowHeight);
                    }
                }
            }
            // The connector runs leftwards from the last guide, 14 pixels long or 5 in mode 1;
            // mode 2 adds a second line one pixel lower.
            int lineLength = 14;

            if (RecordStorage.mode == 1) {
                lineLength = 5;
            }

            g.drawLine(guideX - lineLength, absTop + this.rowHeight / 2, guideX, absTop + this.rowHeight / 2);


            if (RecordStorage.mode == 2) {
                g.drawLine(guideX - lineLength, absTop + this.rowHeight / 2 + 1, guideX, absTop + this.rowHeight / 2 + 1);
            }

            if (!this.hideIcon) {
                Image icon;
                if (this.checked) {
                    icon = Icons2.getCheckedIcon();
                } else {
                    icon = Icons2.getUncheckedIcon();
                }
                g.drawImage(icon, width - (this.columnCount - 1) * 14 + scrollX, absTop + (this.rowHeight - icon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);

            }

            localClipManager.restoreClip();
        }
    }

    /**
     * No left-to-right font exists, so rows are always mirrored from the right edge.
     */
    private static boolean isLeftToRight(ListRenderer font) {
        return false;
    }
}
