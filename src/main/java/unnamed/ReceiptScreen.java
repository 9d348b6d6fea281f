package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class ReceiptScreen extends BoxedItem {

	public ReceiptScreen(BaseScreen application, PersianDate pdate) {
		// The shared menuLayout array is handed to the parent as the title glyphs.
		super(menuLayout, pdate);
		this.application = application;
	}

	// loadContent builds text from holiday calendar and creates scroll list
	protected final void createContent() {
		Rect cfg = getContentRect();
		StringBuffer evtText = HolidayCalendar.getInstance().buildEventText(frameStyle);
		short[] textBuf = ArabicFont2.getInstance().encodeBuffer(evtText);
		Image headerImg = display == null ? null : display.getCachedImage();
		// With no header a fixed color is used; otherwise the calendar's current type.
		int evtType = display == null ? 14803425 : CalendarForm.calendarType;
		scrollList = new ScrollList(getGraphics(), cfg, textBuf, ArabicFont2.getInstance(), evtType, true, headerImg);
	}

	// createButtons adds a back navigation button
	protected final void createCommands() {
		short[] backCmd = new short[]{165, 168, 129, 79, 118, 158};
		leftCommand = new MenuEntry(1, backCmd);
		addCommand(leftCommand, 0);
	}

	/**
	 * Only command 1, the back button, is handled.
	 */
	public final void onCommand(MenuEntry cmd) {
		switch (cmd.getId()) {
			case 1:
				canvas.setScreen(application);
				return;
		}
	}

	private final BaseScreen application;
	private static short[] menuLayout = new short[]{169, 99, 70, 168, 77, -2, 71, 132, 59, 164, 50};
}
