package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class TextViewScreen extends BoxedItem {

	public TextViewScreen(BaseScreen application, PersianDate pdate) {
		super(null, pdate);
		this.application = application;
	}

	// paintFrame re-encodes the date text, then delegates to parent
	protected final void paintFrame(Graphics g) {
		// The date text is encoded again on every paint, so a change to frameStyle shows on the
		// next repaint.
		encodedText = ArabicFont2.getInstance().encode(frameStyle.toString());
		super.paintFrame(g);
	}

	// loadContent builds text from holiday calendar and creates scroll list
	protected final void loadContent() {
		Rect cfg = getBounds();
		StringBuffer evtText = HolidayCalendar.getInstance().buildEventText(frameStyle);
		short[] textBuf = ArabicFont2.getInstance().encodeBuffer(evtText);
		Image headerImg = header == null ? null : header.headerImage;
		// With no header a fixed color is used; otherwise the calendar's current type.
		int evtType = header == null ? 14803425 : CalendarForm.calendarType;
		scrollList = new ScrollList(getCanvas(), cfg, textBuf, ArabicFont2.getInstance(), evtType, true, headerImg);
	}

	// createButtons adds a back navigation button
	protected final void createButtons() {
		short[] backCmd = new short[]{165, 168, 129, 79, 118, 158};
		button = new MenuEntry(1, backCmd);
		addCommand(button, 0);
	}

	/**
	 * Only command 1, the back button added in createButtons, is handled.
	 */
	public final void onButton(MenuEntry cmd) {
		switch (cmd.getId()) {
			case 1:
				canvas.setScreen(application);
				return;
		}
	}

	private final BaseScreen application;
}
