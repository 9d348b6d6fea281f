/*
 * Abstract list screen that draws a fixed block of right-aligned column headers above the list
 * and, beside them, the values of the selected row. paintContent draws the headers, keeps the
 * widest one in maxTextWidth, then attaches this form to the list. doAction reads that width to
 * place the values, so it depends on paintContent having run first. Subclasses give one value per
 * header through rowValues.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.ActionListener;

public abstract class ColumnListForm extends LabelledItem implements ActionListener {
	private final String[] columnHeaders;
	private int maxTextWidth;
	
	public ColumnListForm(short[] commandKeys, PersianDate date, String leftText, String rightText
			,String centerText, String[] columnHeaders) {
		super(null, null, leftText, rightText, centerText);
		this.columnHeaders = columnHeaders;
	}

	protected final int getLabelIndent() {
		TextLayout renderer = getLabelFont();
		// The indent is one label line per header; for example, 4 headers at 16 px each give 64.
		return columnHeaders.length*renderer.height;
	}

	protected final void paintContent(Graphics g) {
		super.paintContent(g);
		TextLayout renderer = getLabelFont();
		if (!lowMemory)
			renderer.setColor(Settings.getInstance().getTextColor());
		int y = getTopY();
		maxTextWidth = 0;
		int w;
		Rect r = getContentRect();
		for (int i=0; i<columnHeaders.length; i++) {
			w = renderer.drawRightAligned(g, y, r.right(), renderer.encode(columnHeaders[i]));
			if (w > maxTextWidth)
				maxTextWidth = w;
			y += renderer.height;
		}
		list.attach(this);
	}

	protected final void paintLabels(Graphics g) {
		super.paintLabels(g);
		Rect r1 = super.getContentRect();
		int y = r1.y - 30;
		g.setColor(Settings.getInstance().getTextColor());
		g.drawLine(r1.x, y, r1.right(), y);
	}

	protected abstract String[] rowValues(ListItem2 item);
	
	public void doAction(Object o) {
		if (list.itemCount() > 0) {
			String[] column = rowValues(list.getSelectedItem());
			TextLayout renderer = getLabelFont();
			if (!lowMemory)
				renderer.setColor(PagedItemList.rowColor);
			Rect r = getContentRect();
			Graphics g = getGraphics();
			int y = getTopY();
			for (int i=0; i<column.length; i++) {
				// Values are right-aligned 5 px to the left of the widest header, so they line up
				// in a second column.
				renderer.drawRightAligned(g, y, r.right()-maxTextWidth-5, renderer.encode(column[i]));
				y += renderer.height;
			}
			flushAll();
		}
	}
}
