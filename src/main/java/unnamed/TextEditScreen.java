/*
 * Edits the name of a CostGroupItem opened from a TreeViewScreen. With no item it creates a new
 * group under parentItem, or at top level when that is null. With an item it renames that item in
 * place. buildScene builds the single text field; every command returns to the owner, and command
 * id 1 saves first.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TextEditScreen extends FrameItem
{
    private final TreeViewScreen owner;
    private final CostGroupItem parentItem;
    private final CostGroupItem item;
    private Icons textField;
    
    public TextEditScreen(final TreeViewScreen owner, final CostGroupItem item, final CostGroupItem parentItem) {
        super(new short[] { 157, 98, 130, 53, 92, -2, 79, 130, 65, 61, -2, 59, 128, 53, 66, 60 }, null, (byte)0);
        this.owner = owner;
        this.item = item;
        this.parentItem = parentItem;
    }
    
    @Override
    protected final void buildScene(final BaseListView baseListView) {
        // The field gets the display's background image, or none while no display is attached.
        final Image icon = (this.display == null) ? null : this.display.backgroundImage;
        // Starts with a copy of the current name when editing, and with no initial text for a new
        // group.
        this.textField = new Icons(baseListView, "i_su.png", DataProvider.instance.readSamples(84), (this.item == null) ? null : new StringBuffer(this.item.name), icon);
        baseListView.add(this.textField);
    }
    
    @Override
    protected final void createCommands() {
        // Id 0 goes in slot 0 and id 1 in slot 1; only id 1 does work in onCommand.
        this.addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        this.addCommand(new MenuEntry(1, DataProvider.instance.readSamples(10)), 1);
    }
    
    @Override
    public final void onCommand(final MenuEntry menuEntry) {
        switch (menuEntry.getId()) {
            case 1: {
                if (this.item == null) {
                    if (this.parentItem != null) {
                        // The parent is marked inactive before its new child is stored.
                        this.parentItem.setActive(false);
                    }
                    // A new group gets id -1 and parent id -1 when it has no parent.
                    final CostGroupItem costGroupItem = new CostGroupItem(-1, (this.parentItem == null) ? -1 : this.parentItem.id, this.textField.getText().toString(), true);
                    GroupRepository.getInstance().add((Record) costGroupItem);
                }
                else {
                    this.item.name = this.textField.getText().toString();
                    GroupRepository.getInstance().update(this.item);
                }
                // The owner reloads its list before it is shown again, so the new or renamed group
                // appears.
                this.owner.reloadItems();
                break;
            }
            default:
                break;
        }
        this.canvas.setScreen(this.owner);
    }
}
