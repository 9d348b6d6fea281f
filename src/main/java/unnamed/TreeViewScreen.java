/*
 * Browses a tree of CostGroupItem groups from GroupRepository one level at a time, with commands
 * to go up, open, add, edit and delete groups. currentNode is the group being viewed and is null
 * at the root. loadItems lists that group's children, preceded by a '...' row whenever currentNode
 * is set. selectedNode maps the list index back to children, taking that row into account.
 * Opening, going up and deleting all reload the list and refresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TreeViewScreen extends LabelledItem implements
	sama.framework.app.ActionListener {

    private final MenuScreen2 parent;
    private CostGroupItem currentNode = null;
    private Vector children;

    public TreeViewScreen(final MenuScreen2 parent, final short[] title) {
	super(title, null, (byte) 0);
	this.parent = parent;
    }

    protected final void loadItems(final PagedItemList items) {
	resetItems(true);
	// At the root, the parent id passed is -1.
	children = GroupRepository.getInstance().getChildren(
		currentParentId());
	if (currentNode != null)
	    addItem(new ListItem2(
		    currentNode.id,
		    "..."));

	for (int i = 0; i < children.size(); i++) {
	    final CostGroupItem child = (CostGroupItem) children.elementAt(i);
	    // Groups that are not active get the plus icon.
	    String groupIcon = child.isActive() ? null
		    : "/components/treeview/plus.png";
	    addItem(new ListItem2(child.id, groupIcon,
		    null, child.name));
	}
    }

    private int currentParentId() {
	if (currentNode == null)
	    return -1;
	else
	    return currentNode.id;
    }

    protected final void createCommands() {
	addCommand(new MenuEntry(1, DataProvider.instance.readSamples(13)), 0);
	addCommand(new MenuEntry(0,
		DataProvider.instance.readSamples(12)),
		1);
	addCommand(new MenuEntry(5, DataProvider.instance
		.readSamples(1)), 1);
	addCommand(new MenuEntry(2, DataProvider.instance.readSamples(85)),
		1);
	addCommand(new MenuEntry(3, DataProvider.instance
		.readSamples(42)),
		1);
	addCommand(new MenuEntry(4, DataProvider.instance
		.readSamples(20)), 1);
	// The options entry uses command id 5, the same id as the open command.
	setOptions(new MenuEntry(5, null));
    }

    public final void onCommand(final MenuEntry cmd) {
	CostGroupItem selNode = selectedNode();

	switch (cmd.getId()) {
	case 1:
	    // At the root, back leaves the screen; inside a group it moves up one level.
	    if (currentNode == null)
		canvas.setScreen(parent);
	    else
		goUp();
	    break;
	case 2:
	    // Adds a new group under currentNode, which is null at the root.
	    canvas.setScreen(new TextEditScreen(this, null,
		    currentNode));
	    break;
	case 3:
	    canvas.setScreen((new TextEditScreen (this, selNode, currentNode)));
	    break;
	case 4:
	    if (selNode != null) {
		final Image bgImage = display == null ? null : display
			.getCachedImage();
		paintTo(bgImage);
		// A group that cannot be deleted gets a message dialog instead of the confirmation screen;
		// the confirmation screen is given this screen as its listener.
		if (selNode.isDeletable()) {
		    canvas
			    .setScreen(new sama.framework.app.ActionScreen(
				    bgImage, this, this, 110, false).getContent());
		} else {
		    showDialog("به دليل استفاده شدن قابل حذف نمي باشد.");
		    return;
		}
	    }
	    break;
	case 5:
	    // A null selection while items are present can only be the '...' row, which acts as going
	    // up; an empty list does nothing.
	    if (selNode == null && list.itemCount() == 0)
		return;
	    if (selNode == null && list.itemCount() > 0) {
		goUp();
		return;
	    }

	    // open the selected group
	    currentNode = selNode;
	    if (currentNode != null)
	        titleText = ArabicFont2.getInstance().encode(
			"(" + currentNode.name + ")");
	    reloadItems();
	    list.relayout();
	    refresh();
	    break;
	}
    }

    private void goUp() {
	// The id of the group being left is kept so the list can scroll back to it. Its parent becomes
	// currentNode, or null at the root, which gets a fixed title.
	final int fromId = currentNode.id;
	currentNode = GroupRepository.getInstance().getParent(currentNode);
	if (currentNode != null)
	    titleText = ArabicFont2.getInstance().encode(
		    "(" + currentNode.name + ")");
	else {
	    final short[] root = new short[] { 79, 130, 65, 61, -2, 59, 128,
		    53, 66, 60 };
	    titleText = root;
	}
	reloadItems();
	list.scrollToItemId(fromId);
	list.relayout();
	refresh();
    }

    public final void doAction(final Object subject) {

	final CostGroupItem node = selectedNode();
	final GroupRepository repo = GroupRepository.getInstance();
	repo.delete(node);

	// When the deletion leaves the current group with no children, that group is marked active and
	// saved, so it no longer shows the plus icon one level up.
	if (currentNode != null
		&& repo.getChildren(
			currentParentId()).size() == 0) {
	    currentNode.setActive(true);
	    repo.update(currentNode);
	}

	reloadItems();
	refresh();
    }

    /**
     * Inside a group the '...' row takes index 0, so list index n maps to children n-1; for
     * example, index 3 gives children[2].
     */
    private CostGroupItem selectedNode() {
	if (currentNode == null) {
	    if (children.size() == 0)
		return null;
	    return (CostGroupItem) children.elementAt(list.selectedIndex);
	} else {
	    if (list.selectedIndex == 0)
		return null;

	    return (CostGroupItem) children
		    .elementAt(list.selectedIndex - 1);
	}
    }
}
