package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CellImage extends TextLayout {
    public CellImage() {
    }

    public CellImage(int colorType) {
        super(colorType);
    }
    
	private int drawSeparator(Graphics g, int x, int y) {
		// Glyph 10, right after the ten digits, is the date separator.
		int width = indices[11] - indices[10];
		g.drawRegion(sprite, indices[10], 0, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
		return width;
	}

	public final int measureNumber(int number) {
		int width = 0;
		int rem;
		// Sums digit widths from the last digit to the first. It returns 0 for zero or a negative
		// number.
		while (number > 0) {
			rem = number - (number / 10) * 10;
			number /= 10;
			width += indices[rem + 1] - indices[rem];
		}
		return width;
	}

	public final void drawNumber(Graphics g, int x, int y, int number) {
		String caption = String.valueOf(number);
		int index;
		int width;
		for (int i = 0; i < caption.length(); ++i) {
			// Digit d is drawn with glyph d of the strip.
			index = caption.charAt(i) - '0';
			width = indices[index + 1] - indices[index];
			g.drawRegion(sprite, indices[index], 0, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
			x += width;
		}
	}

	public final void drawDate(Graphics g, int x, int y, PersianDate date) {
		// the day is drawn rightmost, then month and year to its left
		int width0 = measureNumber(date.day);
		int width1 = width0 + (indices[11] - indices[10]);
		int width2 = width1 + measureNumber(date.month);
		int width3 = width2 + (indices[11] - indices[10]);
		int width4 = width3 + measureNumber(date.year);
		// Parts are placed from the right: the day ends at total and the year starts at x. For
		// example, if the day is 10 px wide it is drawn at total - 10.
		int total = width4 + x;
		drawNumber(g, total - width0, y, date.day);
		drawSeparator(g, total - width1, y);
		drawNumber(g, total - width2, y, date.month);
		drawSeparator(g, total - width3, y);
		drawNumber(g, total - width4, y, date.year);
	}
}
