/*
 * Screen base class that keeps a PersianDate and draws it in the header next to the title using
 * MainScreen.drawHeader.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class DateCell extends BufferedScreen {
	protected PersianDate date;

	public DateCell(short[] title, PersianDate date) {
		super(title);
		this.date = date;
	}

	protected void paintHeader(Graphics g) {
		MainScreen.drawHeader(g, lowMemory, titleText, date);
	}
}
