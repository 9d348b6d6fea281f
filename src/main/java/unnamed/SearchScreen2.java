/*
 * Builds a form with a query field and two date markers for searching reminders. Back returns to
 * the screen given at construction. Search with non-empty text walks each day-of-year from the
 * start date to the end date and collects reminders whose subject contains the text. It then opens
 * MenuScreen3 with the matches. Empty text calls onPause instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class SearchScreen2 extends FrameItem {

	private static short[] titleCodes = { 0x95, 'z', 0x9c, 0x94, '@', '3', -2, '1',
		0xa8, 0x87, 0xaf, 'A', 0x83, '3' };
	private final BaseScreen backScreen;
	private Icons searchField;
	private MarkerItem startField;
	private MarkerItem endField;

	public SearchScreen2(BaseScreen backScreen) {
		super(titleCodes, null, (byte) 0);
		this.backScreen = backScreen;
	}

	protected final void buildScene(BaseListView scene) {
		// Before a display is attached, the fields get a null background.
		Image image = display == null ? null : display.backgroundImage;

		short[] queryLabel = { 'c', 'B', '@', 0xa9, 'E', ' ' };
		searchField = new Icons(scene, "/frm/i_su.png", queryLabel, null, image);
		scene.add(searchField);

		short[] startLabel = { 0xa9, 0x81, -2, 0x9d, 0xa8, 0x83, '1', 0x8a, ' ' };
		startField = new MarkerItem(scene, "/frm/i_da.png", startLabel, null, image);
		scene.add(startField);

		short[] endLabel = { 0x9d, 0xa8, -2, 0x9d, 0xa8, 0x83, '1', 0x8a, ' ' };
		endField = new MarkerItem(scene, "/frm/i_da.png", endLabel, null, image);
		scene.add(endField);
	}

	protected final void createCommands() {
		short[] backLabel = { 0xa5, 0xa8, 0x81, 'O', 'v', 0x9e };
		// Both search entries carry id 1, so the command and the options entry both reach case 1
		// of onCommand.
		short[] searchLabel = { 0x95, 'z', 0x9c, 0x94, '@', 0x17, 0x17, 0x17 };

		addCommand(new MenuEntry(0, backLabel), 0);
		addCommand(new MenuEntry(1, searchLabel), 1);
		setOptions(new MenuEntry(1, searchLabel));
	}

	public final void onCommand(MenuEntry command) {
		switch (command.getId()) {
		case 0:
			canvas.setScreen(backScreen);
			break;

		case 1:
			if (searchField.getText().length() > 0) {
				searchEvents(searchField.getText().toString());
			} else {
				onPause();
			}
			break;
		}
	}

	private void searchEvents(String searchText) {
		Store reminders = Store.getInstance();

		// If start is after end, the loop does not run and an empty result list is still shown.
		int start = PersianCalendar.dayOfYear(startField.getDate());
		int end = PersianCalendar.dayOfYear(endField.getDate());
		
		Vector searchResults = new Vector();

		for (int i = start; i <= end; i++) {
			// Skipped for a one-day range, where end - start would be 0.
			if(start != end)
			ImageLoader.drawProgressBar(i, end - start);

			int dayOfYear = i;
			// The start date supplies the year; month and day are overwritten below.
			PersianDate date = new PersianDate(startField.getDate());
			PersianDate day;

			// The first six months have 31 days, the rest 30
			if (dayOfYear <= 186) {
				date.month = ((dayOfYear - 1) / 31) + 1;
				date.day = (dayOfYear - 1) % 31 + 1;
				day = date;
			} else {
				dayOfYear = dayOfYear - 186;
				date.month = ((dayOfYear - 1) / 30) + 7;
				date.day = (dayOfYear - 1) % 30 + 1;
				day = date;
			}

			if (reminders.hasNote(day)) {
				Vector daysReminders = reminders.findItems(day);
				for (int j = 0; j < daysReminders.size(); j++) {
					Reminder reminder = (Reminder) daysReminders.elementAt(j);
					// indexOf matches a case-sensitive substring anywhere in the subject.
					if (reminder.subject.toString().indexOf(searchText) >= 0) {
						searchResults.addElement(reminder);
					}
				}
			}
		}

		canvas.setScreen(new MenuScreen3(this, searchResults));
	}
}
