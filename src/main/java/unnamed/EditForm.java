package unnamed;

import java.util.Vector;

/** A task edit form. */
public final class EditForm extends ItemListForm {

	/** Task form constructor */
	public EditForm(TaskChoiceForm source, short source_record[], PersianDate selected) {
		super(source, source_record, null, selected);
	}

	/** Updates the form's button states. */
	protected final void updateButtons() {
		super.updateButtons();
		// Applied after the superclass update so it removes the command that update added.
		removeCommand(this.newCommand, 1);
	}

	/** Fills a list with the tasks that are due and not completed. */
	protected final void loadItems(PagedItemList list) {
		list.showLoading();

		/* Clear the items */
		if (list.itemCount() > 0)
			list.clearItems();

		/* List state */
		final ListRenderer renderer = list.getRowFont();

		/* Reload the items and copy them to the form's item list */
		final Vector tasks = Store.getInstance().getAllRecords();
		// A fresh vector, so later changes to the form's items do not alter the store's vector.
		this.items = new Vector();
		for (int n = 0; n < tasks.size(); n++)
			if (tasks.elementAt(n) instanceof TodoItem)
				items.addElement(tasks.elementAt(n));
		Category.sortEntries(this.items);

		/* Add the due, uncompleted tasks to the list */
		if (this.items != null) {
			final PersianDate today = PersianCalendar.today();
			for (int n = 0; n < items.size(); n++) {
				final TodoItem task = (TodoItem) this.items.elementAt(n);
				// An entry is built for every task, but its index n is the task's position in
				// items, so added entries still map back after others are skipped.
				final UnderlinedItem entry = new UnderlinedItem(n, null, renderer.encode(task.subject), null);
				boolean overdue = false;
                // Only tasks due by today that are not completed reach the list.
                if ((overdue = task.isDueBy(today)) && !task.completed) {
                    entry.setIconPath(task.getDataPath());
					list.addItem(entry);
                }
			}
		}

		/* Refresh the button states */
		this.updateButtons();
	}
}
