package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

/**
 * List of the stored dates, with screens to add new ones and to delete entries after confirming.
 */
public final class SelectionListScreen extends LabelledItem implements
	sama.framework.app.ConfirmListener {
    private final PersianCalendarScreenParent parentScreen;
    public boolean needsRefresh = false;

    public SelectionListScreen(final PersianCalendarScreenParent parentScreen) {
	super(null, null, (byte) 0);
	this.parentScreen = parentScreen;
    }

    protected final void populate(final PagedItemList items) {
	resetItems(true);
	final Vector favorites = DateListStore.getInstance().dates;
	for (int i = 0; i < favorites.size(); i++) {
	    final PersianDate date = (PersianDate) favorites.elementAt(i);
	    // The item id is the index in the dates vector. doAction depends on this to remove the
	    // right entry.
	    addItem(new ListItem2(i, "(" + date + ")"));
	}
    }

    protected final void initCommands() {
	// Cleared first because onResume and doAction call this again, and adding commands twice would
	// duplicate them.
	clearCommands();
	super.initCommands();
	final short[] newItemLabel = new short[] { 149, 134, 49, 134 };
	final short[] deleteLabel = new short[] { 141, 132, 93 };
	// "New" is offered only while DateListStore reports free slots.
	if (DateListStore.getInstance().getAvailableCount() > 0)
	    addCommand(new Command2(2, newItemLabel),
		    1);
	addCommand(new Command2(3, deleteLabel),
		1);
    }

    public final void onResume() {
	super.onResume();
	// Set from outside, for example by the add screen, so the list is rebuilt only when it is
	// shown again.
	if (needsRefresh) {
	    itemList.clear();
	    populate(itemList);
	    initCommands();
	    if (!Application.hasLowMemory)
		itemList.startEffects();
	    needsRefresh = false;
	}
    }

    public final void onCommand(final Command2 cmd) {
	switch (cmd.getId()) {
	case 1:
	    canvas.setScreen(parentScreen);
	    break;
	case 2:
	    parentScreen.needsRefresh = true;
	    canvas.setScreen((new BudgetScreenNew (this)));
	    break;
	case 3:
	    if (itemList.getItemCount() > 0) {
		final Image bg = background == null ? null : background
			.getSnapshot();
		setBackdrop(bg);
		canvas.setScreen(new sama.framework.app.ConfirmDialog(bg,
			this, this, false).build());
	    }
	    break;
	}
    }

    public final void doAction(final Object subject) {
	parentScreen.needsRefresh = true;
	resetState();
	// The entry is removed by index and saved, and the parent is flagged to refresh too.
	DateListStore.getInstance().dates.removeElementAt(itemList
		.getSelectedItem().id);
	DateListStore.getInstance().save();
	itemList.refreshItems();
	initCommands();
	if (!Application.hasLowMemory)
	    itemList.startEffects();
	redraw();
    }
}
