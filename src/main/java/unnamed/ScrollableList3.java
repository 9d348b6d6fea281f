/*
 * Displays a window of visibleRowCount rows over filteredItems, with wrap-around scrolling. rows
 * caches the Bounds shown in the window; scrolling shifts it by one slot at an edge or rebuilds it
 * through updateVisibleRows when the selection wraps. Each move hides the old selected item and
 * shows the new one. paint draws the cached rows, an indicator beside the selection and the scroll
 * bar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

public final class ScrollableList3 extends BaseListView {

    public ScrollableList3(final Graphics graphics, final Rect rect) {
        super(graphics, rect, null, null);
        super.filteredItems = new Vector();
        // Integer division drops a partial row, so a 100-pixel area with 30-pixel rows holds 3
        // rows.
        super.visibleRowCount = rect.height / super.rowHeight;
        super.rows = new Bounds[super.visibleRowCount];
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (super.needsRebuild) {
            this.updateVisibleRows();
        }
        graphics.setColor(BaseListView.backColor);
        super.area.fill(graphics);
        // When drawnRows is zero only the background is painted.
        if (super.drawnRows == 0) {
            return;
        }
        for (int i = 0; i < super.drawnRows; ++i) {
            final Bounds formElement = super.rows[i];
            final int y = super.area.y + i * super.rowHeight;
            // On low-memory devices a focused row gets a filled band with lines at top and bottom
            // instead of its normal look.
            if (Application.hasLowMemory && formElement.isFocused()) {
                graphics.setColor(BaseListView.highlightColor);
                final Rect rect = new Rect(formElement.bounds);
                rect.y = y;
                rect.fill(graphics);
                graphics.setColor(BaseListView.shadowColor);
                graphics.drawLine(rect.x, rect.y, rect.right(), rect.y);
                graphics.drawLine(rect.x, rect.bottom(), rect.right(),
                        rect.bottom());
            }
            formElement.paintScrolled(graphics, super.area.y + i * super.rowHeight, 0);
        }
        if (this.showIndicator() && !Application.hasLowMemory) {
            // The indicator goes in the selection's slot, (selectedIndex - topIndex) rows below
            // the top of the area.
            graphics.drawImage(super.altCoverImage, super.area.x + 1,
                    super.area.y
                    + (super.selectedIndex - super.topIndex)
                    * super.rowHeight, Graphics.TOP | Graphics.LEFT);
        }
        this.updateScrollBar();
    }

    @Override
    public final void updateScrollBar() {
        if (super.scrollBar == null) {
            return;
        }
        super.scrollBar.setRange(super.topIndex, super.topIndex
                + super.visibleRowCount,
                super.filteredItems.size(), 0);
        super.scrollBar.repaint();
    }

    @Override
    public final void scrollDown(final boolean b) {
        ((Bounds) super.filteredItems.elementAt(super.selectedIndex)).hide();
        // From the last item the selection wraps to the first, and the window is rebuilt.
        if (super.selectedIndex == super.filteredItems.size() - 1) {
            final int selectedIndex = 0;
            super.topIndex = selectedIndex;
            super.selectedIndex = selectedIndex;
            this.updateVisibleRows();
        } else if (super.selectedIndex - super.topIndex
                < super.visibleRowCount - 1) {
            ++super.selectedIndex;
        } else {
            // At the bottom slot the window slides: each cached row moves up a slot and the new
            // item fills the last one. With 3 slots, items 2, 3, 4 become 3, 4, 5.
            ++super.selectedIndex;
            ++super.topIndex;
            for (int i = 0; i < super.visibleRowCount - 1; ++i) {
                super.rows[i] = super.rows[i + 1];
            }
            super.rows[super.visibleRowCount - 1] = (Bounds) super.filteredItems.elementAt(super.
                    selectedIndex);
        }
        ((Bounds) super.filteredItems.elementAt(super.selectedIndex)).show();
    }

    @Override
    public final void scrollUp(final boolean b) {
        ((Bounds) super.filteredItems.elementAt(super.selectedIndex)).hide();
        if (super.selectedIndex > super.topIndex) {
            --super.selectedIndex;
        } else if (super.selectedIndex == 0) {
            // Wrapping from the first item puts the last item in the bottom slot. With 10 items
            // and 4 slots topIndex becomes 6; with fewer items than slots it clamps to 0.
            super.topIndex = super.filteredItems.size() - super.visibleRowCount;
            if (super.topIndex < 0) {
                super.topIndex = 0;
            }
            super.selectedIndex = super.filteredItems.size() - 1;
            this.updateVisibleRows();
        } else {
            --super.selectedIndex;
            --super.topIndex;
            // Cached rows are moved down starting from the end, so none is overwritten before it
            // has been copied.
            for (int i = super.visibleRowCount - 1; i > 0; --i) {
                super.rows[i] = super.rows[i - 1];
            }
            super.rows[0] = (Bounds) super.filteredItems.elementAt(super.selectedIndex);
        }
        ((Bounds) super.filteredItems.elementAt(super.selectedIndex)).show();
    }
}
