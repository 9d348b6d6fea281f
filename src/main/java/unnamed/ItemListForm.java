package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionScreen;
import sama.framework.app.BaseScreen;

public class ItemListForm extends ItemEditScreen2 {
	private BaseScreen parentScreen;

	private MenuEntry markCommand;
	private MenuEntry unmarkCommand;
	private final Category category;
	private PersianDate today; 
	
	public ItemListForm(BaseScreen parent, short[] title, Category category, PersianDate defaultDate) {
		super(title, defaultDate);
		parentScreen = parent;
		this.category = category;
		// today is fixed when the form is built; the mark commands use it for the due check and
		// the done date, while loadItems reads the date afresh.
		today = PersianCalendar.today();
	}

	protected final void createCommands() {
		super.createCommands();

		short[] newLabel = new short[]{
			0x0053, 0x00a8, 0x0083, -2, 0x0095, 0x0086,
			0x0031, 0x0086
		};
		// Sets newCommand, with id 2, after super.createCommands; the two mark commands are made
		// here but added only by updateButtons.
		newCommand = new MenuEntry(2, newLabel);
		//mark as done
		markCommand = new MenuEntry(6,new short[]{
			0x00a9, 0x0043, 0x0094, 0x00a8, 0x0049, -2, 0x0077, 0x0086, 0x003d
		});
		//mark as undone
		unmarkCommand = new MenuEntry(7, new short[]{0x00a9, 0x0043, 0x0094, 0x00a8, 0x0049, -2, 0x0043, 0x0076, 0x0086, 0x003d
		});
	}

	protected void updateButtons() {
		clearRightCommands();
		addCommand(rightCommand, 1);
		addCommand(newCommand, 1);
		if (list.itemCount() > 0) {
			TodoItem selected = (TodoItem) items.elementAt(list.getSelectedItem().id);
			// Mark or unmark is offered only for an item due by today: unmark if it is completed,
			// mark if not; with no today, neither is offered.
			if (today != null && selected.isDueBy(today))
				if (selected.completed)
					addCommand(unmarkCommand, 1);
				else
					addCommand(markCommand, 1);			
			addCommand(editCommand, 1);
			addCommand(deleteCommand, 1);
			setOptions(editCommand);
		}
		else {
			// With an empty list only blankCommand is offered, since the other commands need a selected
			// row.
			setOptions(blankCommand);
		}
	}

	public final void onResume() {
		super.onResume();
		updateButtons();  
	}

	protected void loadItems(PagedItemList list) {
		setSelectable(true);
		if (list.itemCount() > 0)
			list.clearItems();
		ListRenderer renderer = list.getRowFont();
		Vector entries = category.getEntries();
		items = new Vector();
		// A shallow copy of the entries, into which the row ids index.
		for (int i=0; i<entries.size(); i++)
			items.addElement(entries.elementAt(i));
		if (items != null) {
			PersianDate today = PersianCalendar.today();
			for (int i = 0; i<items.size(); i++) {
				TodoItem entry = (TodoItem) items.elementAt(i);
				// The row id i links the row to items.elementAt(i).
				UnderlinedItem item = new UnderlinedItem(i, null, renderer.encode(entry.subject), null);
				boolean visible;
				// A due item that is completed is highlighted. Only due items get the data path as
				// row icon.
				if (visible = entry.isDueBy(today)) {
					if (entry.completed)
						item.highlighted = true;
				}
				if (visible)
					item.setIconPath(entry.getDataPath());
				list.addItem(item);
			}
		}
		updateButtons();
	}

	public final void onCommand(MenuEntry command) {
		switch (command.getId()) {
		case 2:
		{
			// Id 2 opens ActivationScreen on a new type-2 Reminder for formDate.
			canvas.setScreen(new ActivationScreen(this, 2, formDate, Reminder.create(2, formDate), true, true));
			break;
		}
		case 4:
		{
			showLoadingBox();
			// Edit passes the selected item and its own type to ActivationScreen.
			Reminder reminder = (Reminder) items.elementAt(list.getSelectedItem().id);
			canvas.setScreen(new ActivationScreen(this, reminder.type, formDate, reminder, true, true));
			break;
		}
		case 5:
		{
			handleKey(-7, false);
			break;
		}
		case 6:
		{
			// Marks the item completed and stamps today as its done date.
			TodoItem record = (TodoItem) items.elementAt(list.getSelectedItem().id);
			record.completed = true;
			record.setDoneDate(today);
			applyItemState(record);
			break;
		}
		case 7:
		{
			TodoItem record = (TodoItem) items.elementAt(list.getSelectedItem().id);
			// Unmarking leaves the date set by setDoneDate in place.
			record.completed = false;
			applyItemState(record);
			break;
		}
		case 3:
		{
			// Paints the form into the cached image, or null when there is no display, to use as
			// the ActionScreen background.
			Image background = (display == null) ? null : display.getCachedImage();
			paintTo(background);
			canvas.setScreen(new ActionScreen(background, this, this, true).getContent());
			break;
		}
		case 1:
		{
			canvas.setScreen(parentScreen);
			break;
		}
		}
	}

	protected final void deleteSelected() {
		// The reminder is read before the row is removed, while the selection still points to it.
		Reminder reminder = (Reminder) items.elementAt(list.getSelectedItem().id);
		list.removeItem(list.getSelectedItem());
		if (!lowMemory)
			list.relayout();
		refresh();
		updateButtons();
		Store.getInstance().remove(reminder);
	}

	private void applyItemState(TodoItem todo) {
		UnderlinedItem item = (UnderlinedItem) list.getSelectedItem();
		// The row highlight follows completed, and the icon path is refreshed before Store.update
		// gets the same object as both old and new record.
		item.highlighted = todo.completed;
		item.setIconPath(todo.getDataPath());
		if (!lowMemory)
			list.relayout();
		refresh();
		Store.getInstance().update(todo, todo);
	}

	public final void onItemSelected(Reminder edited) {
		// an unsaved reminder is stored as a new record
		if (edited.id == -1) {
			addNewItem(edited);
			return;
		}
		TodoItem current = (TodoItem) items.elementAt(list.getSelectedItem().id);
		Store.getInstance().update(current, (TodoItem) edited);
		reloadItems();
		if (!lowMemory)
			this.list.relayout();
		refresh();
	}

	public final void addNewItem(Reminder reminder) {
		TodoItem item = (TodoItem) reminder;
		// The new item takes this category's id, narrowed to a byte, before it is stored.
		item.categoryId = (byte) category.id;
		Store.getInstance().add(item);
		reloadItems();
		if (!lowMemory)
			list.relayout();
		refresh();
	}

}
