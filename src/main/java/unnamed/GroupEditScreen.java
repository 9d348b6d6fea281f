/*
 * Edits the budget of one group for a given year and month, using a unit picker, a value field and
 * a read-only field that shows the value converted by DurationUnits. The constructor loads the
 * merged existing entry when the group id is non-negative, and buildScene fills the fields from
 * it. doAction recomputes the converted value on every field change. Command 3 saves through
 * BudgetList.update, refreshes the parent ReviewScreen and returns to it. Command 4 opens a
 * framework ActionScreen that is given this screen twice; doAction treats any source other than
 * its own fields as a request to delete the entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;

public final class GroupEditScreen extends FrameItem implements ActionListener {

    private ReviewScreen parent;
    private BudgetItem reading = null;
    private ValuePicker typeSelector;
    private ImageFooterItem valueField;
    private ImageFooterItem resultField;
    private final int year;
    private final boolean editable;
    private final int month;
    private final int groupId;
    private final String groupName;

    protected final void paintHeader(Graphics gfx) {
        // The title is rebuilt from groupName on every header paint instead of being set once in
        // the constructor.
        this.titleText = ArabicFont2.getInstance().encode(" ويرايش بودجه گروه " + this.groupName);
        super.paintHeader(gfx);
    }

    public GroupEditScreen(ReviewScreen parent, int groupId, String groupName, int year, int month, boolean editable) {
        super(null, null, (byte) 0);
        this.parent = parent;
        this.groupId = groupId;
        this.groupName = groupName;
        this.year = year;
        this.editable = editable;
        this.month = month;
        // A negative group id means a new entry: reading stays null until the first save creates one.
        if (groupId >= 0) {
            this.reading = BudgetList.getInstance(year, month).mergeByCategory(groupId);
        }


    }

    protected final void buildScene(BaseListView scene) {

        Image bg = this.display == null ? null : this.display.getCachedImage();
        short[] typeTitle = new short[]{135, 65, 131, 61};
        short[] valTitle = new short[]{71, 164, 74, 96, -2, 59, 130, -2, 135, 65, 131, 61};
        short[] costTitle = new short[]{169, 99, 156, 164, 168, 131, -2, 157, 168, -2, 175, 137, 130, -2, 71, 168, 61};

        // The picker lists DurationUnits' unit names, and the selected index is what gets saved as
        // unitType.
        this.typeSelector = new ValuePicker(scene, "/frm/i_pri.png", typeTitle, DurationUnits.getUnitNames(false), -1, null);
        this.valueField = new ImageFooterItem(scene, "/frm/i_pri.png", valTitle, null, bg, true);
        this.resultField = new ImageFooterItem(scene, "/frm/i_pri.png", costTitle, null, bg, true);
        this.resultField.setDisabled(true);


        scene.add(this.typeSelector);
        scene.add(this.valueField);
        scene.add(this.resultField);

        // Index 0 is the default unit for a new entry; a loaded reading replaces it on the next
        // line.
        this.typeSelector.setSelectedIndex(0);

        if (this.reading != null) {
            this.typeSelector.setSelectedIndex(this.reading.unitType);
            this.valueField.setText(new StringBuffer().append(this.reading.value));
            // Applies the same conversion as doAction, so the read-only field matches what editing
            // would show.
            int converted = DurationUnits.convertUnits(this.reading.unitType, this.reading.value);
            this.resultField.setText(new StringBuffer().append(converted));
        }

        this.typeSelector.setActionListener(this);
        this.valueField.setActionListener(this);
    }

    protected final void createCommands() {
        short[] okTitle = new short[]{169, 67, 114, 130, 169, 93};
        short[] cancelTitle = new short[]{157, 168, 49, 48, 134};
        this.addCommand(new MenuEntry(1, okTitle), 0);

        // Command 4 is added only for an existing reading on an editable screen; both branches add
        // command 3.
        if (this.editable && this.reading != null) {
            this.addCommand(new MenuEntry(3, cancelTitle), 1);
            this.addCommand(new MenuEntry(4, DataProvider.instance.readSamples(20)), 1);
        } else {
            this.addCommand(new MenuEntry(3, cancelTitle), 1);
        }


    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 1:
                this.canvas.setScreen(this.parent);
                return;
            case 4:
                // The screen paints itself into the cached display image before that image is
                // passed to the ActionScreen.
                Image background = this.display == null ? null : this.display.getCachedImage();
                this.paintTo(background);
                ActionScreen actionScreen = new ActionScreen(background, this, this, null, 110, true);

                this.canvas.setScreen(actionScreen.getContent());
                break;
            case 3:
                // While Store.activated is set, the save is replaced by MainScreen.launch and
                // nothing is stored.
                if (Store.activated) {
                    MainScreen.launch(this);
                    return;
                }

                // nothing is saved while the value is empty
                if ((this.valueField.getText().toString().compareTo("") == 0 ? 0 : 1) == 0) return;

                // The scene is paused before the store write and the screen change.
                this.scene.pause();

                BudgetList budgetObj = BudgetList.getInstance(this.year, this.month);

                if (this.reading == null) {
                    // Built with -1 for all six constructor arguments; value, unit, group, year
                    // and month are all set below before update.
                    this.reading = new BudgetItem(-1, -1, -1, -1, -1, -1);
                }

                String value = this.valueField.getText().toString();
                // Text that is not a decimal integer makes Integer.valueOf throw; empty text has
                // already returned above.
                this.reading.value = Integer.valueOf(value);
                this.reading.unitType = this.typeSelector.getSelectedIndex();
                this.reading.groupId = this.groupId;
                this.reading.year = this.year;
                this.reading.month = this.month;
                budgetObj.update(this.reading);
                this.parent.refreshData();
                this.canvas.setScreen(this.parent);
                break;
        }
    }

    public final void doAction(Object o) {

        // a change of type or value recomputes the result field
        if (o == this.valueField || o == this.typeSelector) {
            int type = this.typeSelector.getSelectedIndex();
            // The long value is cast to int, so values outside the int range wrap before
            // conversion.
            int converted = DurationUnits.convertUnits(type, (int) this.valueField.getLongValue());
            this.resultField.replaceText(new StringBuffer().append(converted));
            return;
        }

        // A change in the read-only result field never leads to a delete.
        if (o == this.typeSelector || o == this.resultField) return;

        // any other source removes the stored reading
        if (this.reading.id >= 0) {
            BudgetList budgetObj = BudgetList.getInstance(this.year, this.month);
            budgetObj.removeById(this.reading.id);
            this.parent.refreshData();
            this.canvas.setScreen(this.parent);
        }

    }
}
