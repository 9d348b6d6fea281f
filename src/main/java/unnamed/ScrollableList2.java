/*
 * List view that draws a window of visibleRowCount rows from filteredItems with the selected row
 * highlighted, and moves the selection one step at a time with wrap-around at both ends. Moving
 * inside the window changes only selectedIndex. At a window edge, the cached visibleRows array
 * shifts by one and only the row coming into view is loaded. Wrap-around rebuilds the whole
 * window.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList2 extends PagedItemList {

    public ScrollableList2(Graphics g, Rect bounds, ListRenderer font) {
        super(g, bounds, font, null, null, null);
    }

    public final void paint(Graphics g) {
        // Rows are refreshed lazily, only when needsRebuild is set.
        if (needsRebuild) updateVisibleRows();

        g.setColor(fillColor);
        area.fill(g);

        boolean scrolling = scrollOffset != 0;

        // With no rows, only the loading text is drawn, and only while loading is set.
        if (drawnRows == 0) {
            if (loading) {
                short[] loadingText = DataProvider.instance.readSamples(16);
                rowFont.setColor(indicatorColor);
                rowFont.drawLine(g, area.y + 10, area.x + area.width / 2, loadingText);
            }
        } else {
            // Apply scroll offset
            if (scrolling) area.y += scrollOffset;

            // Draw highlight of the selected row
            Rect highlight = new Rect(area.x, area.y + (selectedIndex - topIndex) * rowHeight,
                    area.width, rowHeight);
            // The highlight sits (selectedIndex - topIndex) rows below area.y: topIndex 3,
            // selectedIndex 5 and rowHeight 20 put it 40 pixels down.
            g.setColor(dividerColor);
            highlight.fill(g);
            g.setColor(shadowColor);
            g.drawLine(highlight.x, highlight.y, highlight.right(), highlight.y);
            g.drawLine(highlight.x, highlight.bottom(), highlight.right(), highlight.bottom());

            // Draw rows
            for (int i = 0; i < drawnRows; i++) {
                // The last bounds subtract scrollOffset again, so each row receives the list's
                // unshifted top and bottom while area.y is shifted.
                ListItem2 item = visibleRows[i];
                item.draw(g, rowColor, area.x + area.width, area.x,
                        area.y + i * rowHeight, 0, area.y - scrollOffset,
                        area.bottom() - scrollOffset, rowHeight);
            }

            // Reset offset
            if (scrolling) area.y -= scrollOffset;
            else drawOverlays(g);
        }

        // Draw search box if active
        if ((filterActive || filterText.length() > 0) && searchBox != null) {
            // The search box is shown while filtering is active or filter text remains.
            searchBox.paintScreen(g);
        }
    }

    public final void scrollDown(boolean animated) {
        if (filteredItems.size() == 0) return;

        // At the last item, moving down wraps to the first item and rebuilds the window.
        if (selectedIndex == filteredItems.size() - 1) {
            topIndex = 0;
            selectedIndex = 0;
            updateVisibleRows();
        } else if (selectedIndex - topIndex < visibleRowCount - 1) {
            if (selectedIndex < filteredItems.size() - 1) selectedIndex++;
        } else {
            // When the selection is on the window's bottom row, the window shifts by one and only
            // the new bottom row is loaded. With 5 rows, topIndex 0 and selectedIndex 4, this
            // gives topIndex 1, selectedIndex 5 and visibleRows[4] = item 5.
            selectedIndex++;
            topIndex++;
            for (int i = 0; i < visibleRowCount - 1; i++) {
                visibleRows[i] = visibleRows[i + 1];
            }
            visibleRows[visibleRowCount - 1] = (ListItem2)filteredItems.elementAt(selectedIndex);
        }
    }

    public final void scrollUp(boolean animated) {
        if (filteredItems.size() == 0) return;

        if (selectedIndex > topIndex) {
            selectedIndex--;
        } else if (selectedIndex == 0) {
            // At the first item, scrolling up wraps to the end, showing the last visibleRowCount items, or
            // from 0 when fewer exist.
            topIndex = filteredItems.size() - visibleRowCount;
            if (topIndex < 0) topIndex = 0;
            selectedIndex = filteredItems.size() - 1;
            updateVisibleRows();
        } else {
            // When the selection is on the window's top row, the rows shift down and only the new
            // top row is loaded: topIndex 3 becomes 2 and visibleRows[0] becomes item 2.
            selectedIndex--;
            topIndex--;
            for (int i = visibleRowCount - 1; i > 0; i--) {
                visibleRows[i] = visibleRows[i - 1];
            }
            visibleRows[0] = (ListItem2)filteredItems.elementAt(selectedIndex);
        }
    }
}
