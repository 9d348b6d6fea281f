package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class TextViewScreen extends BoxedItem {

	public TextViewScreen(BaseScreen returnScreen, PersianDate date) {
		super(null, date);
		this.returnScreen = returnScreen;
	}

	// paintHeader re-encodes the date text, then delegates to parent
	protected final void paintHeader(Graphics g) {
		// The date text is encoded again on every paint, so a change to frameStyle shows on the
		// next repaint.
		titleText = ArabicFont2.getInstance().encode(frameStyle.toString());
		super.paintHeader(g);
	}

	// createContent builds text from holiday calendar and creates scroll list
	protected final void createContent() {
		Rect bounds = getContentRect();
		StringBuffer evtText = HolidayCalendar.getInstance().buildEventText(frameStyle);
		short[] textBuf = ArabicFont2.getInstance().encodeBuffer(evtText);
		Image headerImg = display == null ? null : display.overlayImage;
		// With no header a fixed color is used; otherwise the shared text colour.
		int textColor = display == null ? 14803425 : CalendarForm.textColor;
		scrollList = new ScrollList(getGraphics(), bounds, textBuf, ArabicFont2.getInstance(), textColor, true, headerImg);
	}

	// createCommands adds a back navigation button
	protected final void createCommands() {
		short[] backCmd = new short[]{165, 168, 129, 79, 118, 158};
		leftCommand = new MenuEntry(1, backCmd);
		addCommand(leftCommand, 0);
	}

	/**
	 * Only command 1, the back button added in createCommands, is handled.
	 */
	public final void onCommand(MenuEntry cmd) {
		switch (cmd.getId()) {
			case 1:
				canvas.setScreen(returnScreen);
				return;
		}
	}

	private final BaseScreen returnScreen;
}
