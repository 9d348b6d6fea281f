/*
 * Lists the dates held in SavedHistory and lets the user add one through AddItemScreen or delete
 * the selected one after confirmation. Each list item's id is that date's index in
 * SavedHistory.items, and doAction uses that index to remove it. After every change, both the list
 * and the menu are rebuilt so the ids and the New command match the new contents.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class SelectionListScreen extends LabelledItem implements
	sama.framework.app.ActionListener {
    private final SettingsMenuScreen parentScreen;
    public boolean needsRefresh = false;

    public SelectionListScreen(final SettingsMenuScreen parentScreen) {
	super(null, null, (byte) 0);
	this.parentScreen = parentScreen;
    }

    protected final void loadItems(final PagedItemList items) {
	resetItems(true);
	final Vector dates = SavedHistory.getInstance().items;
	for (int i = 0; i < dates.size(); i++) {
	    final PersianDate date = (PersianDate) dates.elementAt(i);
	    addItem(new ListItem2(i, "(" + date + ")"));
	}
    }

    protected final void createCommands() {
	// The menu is cleared first so that repeated calls from onResume and doAction do not pile up
	// duplicate commands.
	clearMenu();
	super.createCommands();
	final short[] newItemLabel = new short[] { 149, 134, 49, 134 };
	final short[] deleteLabel = new short[] { 141, 132, 93 };
	// "New" is offered only while SavedHistory reports free slots.
	if (SavedHistory.getInstance().remaining() > 0)
	    addCommand(new MenuEntry(2, newItemLabel),
		    1);
	addCommand(new MenuEntry(3, deleteLabel),
		1);
    }

    public final void onResume() {
	super.onResume();
	// The public needsRefresh flag triggers a single reload of items and commands on resume and is
	// then reset.
	if (needsRefresh) {
	    list.clearItems();
	    loadItems(list);
	    createCommands();
	    if (!Application.hasLowMemory)
		list.repaint();
	    needsRefresh = false;
	}
    }

    public final void onCommand(final MenuEntry cmd) {
	switch (cmd.getId()) {
	case 1:
	    canvas.setScreen(parentScreen);
	    break;
	case 2:
	    // The parent is flagged so that it reloads when it is shown again.
	    parentScreen.needsRefresh = true;
	    canvas.setScreen((new AddItemScreen (this)));
	    break;
	case 3:
	    // Delete opens the confirmation screen only when the list has items; this screen is passed
	    // to it as the listener.
	    if (list.itemCount() > 0) {
		final Image bg = display == null ? null : display
			.getCachedImage();
		paintTo(bg);
		canvas.setScreen(new sama.framework.app.ActionScreen(bg,
			this, this, false).getContent());
	    }
	    break;
	}
    }

    public final void doAction(final Object subject) {
	parentScreen.needsRefresh = true;
	list.pauseScrolling();
	// The selected item's id is its vector index, so this removes the matching date; the reload
	// afterwards renumbers the remaining ids.
	SavedHistory.getInstance().items.removeElementAt(list
		.getSelectedItem().id);
	SavedHistory.getInstance().save();
	reloadItems();
	createCommands();
	if (!Application.hasLowMemory)
	    list.repaint();
	refresh();
    }
}
