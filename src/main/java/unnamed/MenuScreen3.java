/*
 * Lists reminders from a static vector as selectable rows and opens an ActivationScreen editor for
 * the selected one. The constructor stores the vector in the shared static field, so a newer
 * instance replaces the list seen by older ones. The back command clears the field before
 * returning to the previous screen.
 */
package unnamed;

import java.util.Vector;

import sama.framework.app.BaseScreen;

public final class MenuScreen3 extends LabelledItem implements
		ItemSelectionListener {
	private final BaseScreen parentScreen;
	private static Vector menuItems;

	public MenuScreen3(BaseScreen prevScreen, Vector items) {
		super(null, null);
		menuItems = items;
		this.parentScreen = prevScreen;
    }

	protected final void createCommands() {
    	short[] caption = {0x00A5, 0x00A8, 0x0081, 0x004F, 0x0076, 0x009E};
    	short[] caption2 = {0x00A9, 0x0043, 0x009C, 0x0088, 0x00A8, 0x00A7};

		addCommand(new MenuEntry(0, caption), 0);
		addCommand(new MenuEntry(1, caption2), 1);
		setOptions(new MenuEntry(1, caption2));
	}

	protected final void loadItems(PagedItemList list) {
		setSelectable(true);
		ListRenderer renderer = list.getRowFont();
		for (int i = 0; i < menuItems.size(); i++) {
			Reminder reminder = (Reminder) menuItems.elementAt(i);

			// The row id is the vector index, which the edit command relies on to find the
			// reminder again.
			ListItem2 item = new ListItem2(i, reminder.getIconPath(), renderer.encode(reminder
					.getSubject()), null);
			// Repeating reminders get the repeat icon instead of their own.
			if (reminder.repeatType > 0)
				item.setIconPath("/i/i_re.bin");
			addItem(item);
		}
	}

	public final void onCommand(MenuEntry command) {
		switch (command.getId()) {
		case 0: {
			MenuScreen3.menuItems = null;
			canvas.setScreen(parentScreen);
		}
			break;
		case 1: {
			Reminder r = (Reminder)menuItems.elementAt(list.getSelectedItem().id);
			// The editor is built without amount and source, so it offers only its back command,
			// which returns to this screen.
			ActivationScreen editor = new ActivationScreen(this, r.type, formDate, r, false, false);
			canvas.setScreen(editor);
		}
			break;
		default: {
		}
			break;
		}
	}
	
	/**
	 * Only logs a message; editors opened here have no confirm command, so they never call it.
	 */
	public final void onItemSelected(Reminder reminder){
		System.out.println("error!!!");
	}
	
}
