package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

/**
 * A list showing a window of visibleCount rows starting at scrollOffset, with selection wrapping
 * at both ends.
 */
public final class ScrollableList3 extends BaseListView {

    public ScrollableList3(final Graphics graphics, final Rect rect) {
        super(graphics, rect, null, null);
        super.entries = new Vector();
        // Integer division drops a partial row, e.g. height 100 and rowHeight 30 give 3 visible
        // rows.
        super.visibleCount = rect.height / super.rowHeight;
        super.rows = new BaseScreen2[super.visibleCount];
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (super.needsLayout) {
            this.layoutRows();
        }
        graphics.setColor(super.backgroundColor);
        super.area.fill(graphics);
        if (super.rowCount == 0) {
            return;
        }
        for (int i = 0; i < super.rowCount; ++i) {
            final BaseScreen2 formElement = super.rows[i];
            final int y = super.area.y + i * super.rowHeight;
            final BaseScreen2 formElement2 = formElement;
            final Graphics graphics2 = graphics;
            final int n = 0;
            // On low-memory devices a clipped row gets a filled band with lines at top and bottom
            // instead of its normal look.
            if (Application.hasLowMemory && formElement2.isClipped()) {
                graphics2.setColor(BaseListView.highlightColor);
                final Rect rect = new Rect(formElement2.bounds);
                rect.y = y;
                rect.fill(graphics2);
                graphics2.setColor(BaseListView.shadowColor);
                graphics2.drawLine(rect.x, rect.y, rect.right(), rect.y);
                graphics2.drawLine(rect.x, rect.bottom(), rect.right(),
                        rect.bottom());
            }
            formElement.draw(graphics, super.area.y + i * super.rowHeight, n);
        }
        if (this.showIndicator() && !Application.hasLowMemory) {
            graphics.drawImage(super.indicator, super.area.x + 1,
                    super.area.y
                    + (super.selectedIndex - super.scrollOffset)
                    * super.rowHeight, 20);
        }
        this.updateScrollBar();
    }

    @Override
    public final void updateScrollBar() {
        if (super.scrollbar == null) {
            return;
        }
        // The bar shows scrollOffset to scrollOffset + visibleCount out of all entries.
        super.scrollbar.setRange(super.scrollOffset, super.scrollOffset
                + super.visibleCount,
                super.entries.size(), 0);
        super.scrollbar.redraw();
    }

    @Override
    public final void moveNext(final boolean b) {
        ((BaseScreen2) super.entries.elementAt(super.selectedIndex)).blur();
        // From the last entry the selection wraps to the first and all rows are rebuilt.
        if (super.selectedIndex == super.entries.size() - 1) {
            final int selectedIndex = 0;
            super.scrollOffset = selectedIndex;
            super.selectedIndex = selectedIndex;
            this.layoutRows();
        } else if (super.selectedIndex - super.scrollOffset
                < super.visibleCount - 1) {
            ++super.selectedIndex;
        } else {
            ++super.selectedIndex;
            ++super.scrollOffset;
            // Scrolling down by one shifts the cached rows up and fills the last slot with the new
            // selection.
            for (int i = 0; i < super.visibleCount - 1; ++i) {
                super.rows[i] = super.rows[i + 1];
            }
            super.rows[super.visibleCount - 1] = (BaseScreen2) super.entries.elementAt(super.
                    selectedIndex);
        }
        ((BaseScreen2) super.entries.elementAt(super.selectedIndex)).focus();
    }

    @Override
    public final void movePrevious(final boolean b) {
        ((BaseScreen2) super.entries.elementAt(super.selectedIndex)).blur();
        if (super.selectedIndex > super.scrollOffset) {
            --super.selectedIndex;
        } else if (super.selectedIndex == 0) {
            super.scrollOffset = super.entries.size() - super.visibleCount;
            if (super.scrollOffset < 0) {
                super.scrollOffset = 0;
            }
            super.selectedIndex = super.entries.size() - 1;
            this.layoutRows();
        } else {
            --super.selectedIndex;
            --super.scrollOffset;
            // Scrolling up by one shifts the cached rows down and puts the new selection in the
            // first slot.
            for (int i = super.visibleCount - 1; i > 0; --i) {
                super.rows[i] = super.rows[i - 1];
            }
            super.rows[0] = (BaseScreen2) super.entries.elementAt(super.selectedIndex);
        }
        ((BaseScreen2) super.entries.elementAt(super.selectedIndex)).focus();
    }
}
