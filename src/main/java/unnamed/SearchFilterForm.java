/*
 * Edit form with six numeric fields tied to the ProgressStore singleton. Each field starts with
 * the matching store value. Command 2 writes all six values back, saves the store and flags the
 * owner screen for refresh. Any command then returns to the owner screen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SearchFilterForm extends FrameItem {
	private final SettingsMenuScreen owner;
	
	private TextInputBox firstField;
	private TextInputBox secondField;
	private TextInputBox thirdField;
	private TextInputBox fourthField;
	private TextInputBox fifthField;
	private TextInputBox sixthField;
	
	private static short[] titleCodes = { 157, 66, 102, 48, 72, -2, 157, 98, 134, 169, 135 };

	public SearchFilterForm(SettingsMenuScreen owner) {
		super(titleCodes, null, (byte)0);
		this.owner = owner;
	}

	protected final void buildScene(BaseListView fields) {
		short[] caption0 = { 67, 70, 168, 129, -2, 115, 164, 142 };
		
		short[] caption1 = { 67, 70, 168, 129, -2, 103, 58, 130 };

		short[] caption2 = { 67, 70, 168, 129, -2, 99, 114, 130 };

		short[] caption3 = { 67, 70, 168, 129, -2, 71, 94, 130, 167 };

		short[] caption4 = { 67, 70, 168, 129, -2, 99, 118, 168 };

		short[] caption5 = { 67, 70, 168, 129, -2, 175, 49, 168, 159 };

		// input fields prefilled with the stored values
		Image background = display == null ? null : display.backgroundImage;

		ProgressStore store = ProgressStore.getInstance();

		firstField = new ImageFooterItem(fields, null, caption0, new StringBuffer(String.valueOf(store.first)), background, false);
		secondField = new ImageFooterItem(fields, null, caption1, new StringBuffer(String.valueOf(store
				.second)), background, false);
		thirdField = new ImageFooterItem(fields, null, caption2, new StringBuffer(String.valueOf(store.third)), background, false);
		fourthField = new ImageFooterItem(fields, null, caption3, new StringBuffer(String
				.valueOf(store.fourth)), background, false);
		fifthField = new ImageFooterItem(fields, null, caption4, new StringBuffer(String.valueOf(store.fifth)), background, false);
		sixthField = new ImageFooterItem(fields, null, caption5, new StringBuffer(String.valueOf(store.sixth)), background, false);

		// add field to the layout
		fields.add(firstField);
		fields.add(secondField);
		fields.add(thirdField);
		fields.add(fourthField);
		fields.add(fifthField);
		fields.add(sixthField);
	}

	protected final void createCommands() {
		short[] buttonCaption0 = { 169, 67, 114, 130, 169, 93 };

		short[] buttonCaption1 = { 157, 168, 49, 48, 134 };

		// Command 1 becomes the left command and only leaves the form; command 2 is the one that
		// saves.
		leftCommand = new MenuEntry(1, buttonCaption0);
		addCommand(leftCommand, 0);
		addCommand(new MenuEntry(2, buttonCaption1), 1);

	}

	public final void onCommand(MenuEntry command) {
		if (command.getId() == 2) {
			ProgressStore store = ProgressStore.getInstance();
			// Store values change only on this path, so leaving with command 1 keeps the stored
			// values as they were.
			store.first = firstField.getIntValue();
			store.second = secondField.getIntValue();
			store.third = thirdField.getIntValue();
			store.fourth = fourthField.getIntValue();
			store.fifth = fifthField.getIntValue();
			store.sixth = sixthField.getIntValue();
			store.save();
			// Set only after a save, so the owner is marked for refresh only when the stored
			// values were written.
			owner.needsRefresh = true;
		}
		canvas.setScreen(owner);
	}
}
