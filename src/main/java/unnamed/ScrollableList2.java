package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list that keeps a window of maxRows items in visibleRows, starting at topIndex, and moves it
 * one row at a time.
 */
public final class ScrollableList2 extends PagedItemList {

    public ScrollableList2(Graphics g, Rect bounds, ListRenderer font) {
        super(g, bounds, font, null, null, null);
    }

    public final void drawList(Graphics g) {
        if (needsUpdate) updateVisibleRows();

        g.setColor(fillColor);
        bounds.fill(g);

        boolean scrolling = pixelOffset != 0;

        if (visibleCount == 0) {
            if (loading) {
                short[] loadingText = DataProvider.instance.readSamples(16);
                rowStyle.setColor(indicatorColor);
                rowStyle.drawLine(g, bounds.y + 10, bounds.x + bounds.width / 2, loadingText);
            }
        } else {
            // Apply scroll offset
            if (scrolling) bounds.y += pixelOffset;

            // Draw highlight of the selected row
            Rect highlight = new Rect(bounds.x, bounds.y + (selectedIndex - topIndex) * rowHeight,
                    bounds.width, rowHeight);
            g.setColor(dividerColor);
            highlight.fill(g);
            g.setColor(lineColor);
            g.drawLine(highlight.x, highlight.y, highlight.right(), highlight.y);
            g.drawLine(highlight.x, highlight.bottom(), highlight.right(), highlight.bottom());

            // Draw rows
            for (int i = 0; i < visibleCount; i++) {
                ListItem2 item = visibleRows[i];
                item.draw(g, rowColor, bounds.x + bounds.width, bounds.x,
                        bounds.y + i * rowHeight, 0, bounds.y - pixelOffset,
                        bounds.bottom() - pixelOffset, rowHeight);
            }

            // Reset offset
            if (scrolling) bounds.y -= pixelOffset;
            else layoutRows();
        }

        // Draw search box if active
        if ((filterActive || filterText.length() > 0) && searchBox != null) {
            searchBox.paint(g);
        }
    }

    public final void scrollDown(boolean animated) {
        if (items.size() == 0) return;

        // At the last item, scrolling down wraps to the top and rebuilds the window.
        if (selectedIndex == items.size() - 1) {
            topIndex = 0;
            selectedIndex = 0;
            updateVisibleRows();
        } else if (selectedIndex - topIndex < maxRows - 1) {
            if (selectedIndex < items.size() - 1) selectedIndex++;
        } else {
            selectedIndex++;
            topIndex++;
            // Moves the window down by one: the rows shift up and the newly selected item fills
            // the last slot.
            for (int i = 0; i < maxRows - 1; i++) {
                visibleRows[i] = visibleRows[i + 1];
            }
            visibleRows[maxRows - 1] = (ListItem2)items.elementAt(selectedIndex);
        }
    }

    public final void scrollUp(boolean animated) {
        if (items.size() == 0) return;

        if (selectedIndex > topIndex) {
            selectedIndex--;
        } else if (selectedIndex == 0) {
            // At the first item, scrolling up wraps to the end, showing the last maxRows items, or
            // from 0 when fewer exist.
            topIndex = items.size() - maxRows;
            if (topIndex < 0) topIndex = 0;
            selectedIndex = items.size() - 1;
            updateVisibleRows();
        } else {
            selectedIndex--;
            topIndex--;
            for (int i = maxRows - 1; i > 0; i--) {
                visibleRows[i] = visibleRows[i - 1];
            }
            visibleRows[0] = (ListItem2)items.elementAt(selectedIndex);
        }
    }
}
