package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

/**
 * Check-list row with tree-style column guides, each column 14 pixels wide.
 */
public final class ColumnSelector
        extends ListItem2 {
    public static int highlightColor = 5460819;

    // Tree layout of the row: guide columns, which of them carry a guide, and the check box.
    public int rowHeight;
    public int columnCount;
    public Image leadingImage;
    public short[] label;
    public boolean checked;
    public boolean[] selected;
    public boolean cutTop;
    public boolean cutBottom;
    public boolean hideIcon;
    public String debugInfo;

    public ColumnSelector(int type, boolean checked, short[] marker, String text, int height, int columnCount, String name) {
        super(type, text);
        this.checked = checked;
        this.columnCount = columnCount;
        this.selected = new boolean[columnCount];
        this.rowHeight = height;
        this.debugInfo = name;
        setRowStyle(DataProvider.getPreviousEntry());
    }

    public final void paintColumns(Graphics g, int width, int leftX, int absTop, int clipLeft, boolean fullySelected) {
        prepare();

        ListRenderer lr = DataProvider.getPreviousEntry();
        this.label = lr.encode(this.text);
        // When the renderer is the dw class the row is laid out left to right; otherwise it is
        // mirrored from the right edge.
        if (isLeftToRight(lr)) {
            int dataIndex = clipLeft;
            int top = absTop;
            int row = leftX;
            int right = width;
            Graphics graphics = g;
            ColumnSelector paramColumnSelector = this;
            ListRenderer listRenderer = lr;
            ClipManager localClipManager;
            if ((localClipManager = new ClipManager(graphics)).intersectClip(row, top, right - row, paramColumnSelector.rowHeight)) {
                ColumnSelector listEntry2 = paramColumnSelector;

                // Text starts after the guide columns; RecordStorage.mode scales the indent, and
                // dataIndex scrolls horizontally.
                int textLeft = row + listEntry2.columnCount * 14 * RecordStorage.mode - dataIndex;
                if (listEntry2.leadingImage != null) {
                    graphics.drawImage(listEntry2.leadingImage, textLeft, top + listRenderer.height / 2, Graphics.VCENTER | Graphics.LEFT);

                    textLeft += listEntry2.leadingImage.getWidth();
                }
                int textTop = top + (listEntry2.rowHeight - listRenderer.height) / 2;


                listRenderer.drawLeftAligned(graphics, textTop, textLeft, listEntry2.label);

                graphics.setColor(highlightColor);


                int cutTopoffset = 0;
                int cutBottomoffset = listEntry2.rowHeight;


                // Cut rows end the last guide at mid-height, so it joins only upward or only
                // downward.
                if (listEntry2.cutBottom) {
                    cutBottomoffset -= listEntry2.rowHeight / 2;
                }
                if (listEntry2.cutTop) {
                    cutTopoffset = listEntry2.rowHeight / 2;
                }


                if (listEntry2.cutTop) {
                    System.out.println(listEntry2.debugInfo);
                }

                int columnWidth = 0;
                for (int i = 0; i < listEntry2.columnCount; i++) {
                    columnWidth = row + i * 14 + 5 - dataIndex;

                    if (i == listEntry2.columnCount - 1) {
                        graphics.drawLine(columnWidth, top + cutTopoffset, columnWidth, top + cutBottomoffset);
                    } else {
                        graphics.drawLine(columnWidth, top, columnWidth, top + listEntry2.rowHeight);
                    }

                    if (RecordStorage.mode == 2) {
                        if (i == listEntry2.columnCount - 1) {
                            graphics.drawLine(columnWidth + 1, top + cutTopoffset, columnWidth + 1, top + cutBottomoffset);
                        } else {
                            graphics.drawLine(columnWidth + 1, top, columnWidth + 1, top + listEntry2.rowHeight);
                        }
                    }
                }
                // Horizontal stub from the last guide into the row at mid-height; mode 1 thickens
                // it.
                graphics.drawLine(columnWidth, top + listEntry2.rowHeight / 2, columnWidth + 5, top + listEntry2.rowHeight / 2);


                if (RecordStorage.mode == 1) {
                    graphics.drawLine(columnWidth, top + listEntry2.rowHeight / 2 + 1, columnWidth + 5, top + listEntry2.rowHeight / 2 + 1);
                }

                if (!listEntry2.hideIcon) {
                    Image icon;
                    if (listEntry2.checked) {
                        icon = Icons2.getCheckedIcon();
                    } else {
                        icon = Icons2.getUncheckedIcon();
                    }
                    graphics.drawImage(icon, row + (listEntry2.columnCount - 1) * 14 - dataIndex, top + (listEntry2.rowHeight - icon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }
                localClipManager.restoreClip();
            }
        } else {
            ClipManager localClipManager;
            if (!(localClipManager = new ClipManager(g)).intersectClip(leftX, absTop, width - leftX, this.rowHeight)) {
                return;
            }
            // Mirrored indent: text begins left of the guides, counted from width.
            int textLeft = width - this.columnCount * 14 * RecordStorage.mode + clipLeft;

            if (this.leadingImage != null) {
                g.drawImage(this.leadingImage, textLeft, absTop + lr.height / 2, Graphics.VCENTER | Graphics.RIGHT);


                textLeft -= this.leadingImage.getWidth();
            }

            int textTop = absTop + (this.rowHeight - lr.height) / 2;


            lr.drawRightAligned(g, textTop, textLeft, this.label);

            g.setColor(highlightColor);

            int cutTopoffset = 0;
            if ((fullySelected) && (!this.hideIcon)) {
                cutTopoffset = this.rowHeight / 2;
            }
            int cutBottomoffset = this.rowHeight;
            if (this.cutBottom) {
                cutBottomoffset -= this.rowHeight / 2;
            }

            int columnWidth = 0;
            for (int i = 0; i < this.columnCount; i++) {
                // Only selected columns and the last one get a guide line.
                if ((this.selected[i] != false) || (i == this.columnCount - 1)) {

                    columnWidth = width - i * 14 - 5 + clipLeft;
                    if (RecordStorage.mode == 2) {
                        columnWidth -= 5;
                    }

                    if (i == this.columnCount - 1) {
                        g.drawLine(columnWidth, absTop + cutTopoffset, columnWidth, absTop + cutBottomoffset);
                    } else {
                        g.drawLine(columnWidth, absTop, columnWidth, absTop + this.rowHeight);
                    }

                    if (RecordStorage.mode == 2) {
                        if (i == this.columnCount - 1) {
                            g.drawLine(columnWidth + 1, absTop + cutTopoffset, columnWidth + 1, absTop + cutBottomoffset);
                        } else
                            g.drawLine(columnWidth + 1, absTop, columnWidth + 1, absTop + this.rowHeight);
                    }
                }
            }
            // The stub is 14 pixels long, or 5 in mode 1; mode 2 doubles it and shifts the guides
            // 5 pixels further left.
            int lineLength = 14;

            if (RecordStorage.mode == 1) {
                lineLength = 5;
            }

            g.drawLine(columnWidth - lineLength, absTop + this.rowHeight / 2, columnWidth, absTop + this.rowHeight / 2);


            if (RecordStorage.mode == 2) {
                g.drawLine(columnWidth - lineLength, absTop + this.rowHeight / 2 + 1, columnWidth, absTop + this.rowHeight / 2 + 1);
            }

            if (!this.hideIcon) {
                Image icon;
                if (this.checked) {
                    icon = Icons2.getCheckedIcon();
                } else {
                    icon = Icons2.getUncheckedIcon();
                }
                g.drawImage(icon, width - (this.columnCount - 1) * 14 + clipLeft, absTop + (this.rowHeight - icon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);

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
