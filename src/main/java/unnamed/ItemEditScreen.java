/*
 * Builds a form with two fields, an account name and an opening balance. On command 1 it either
 * adds a new Attachment through AccountSource or writes the edited values back into the given one
 * and updates it, then refreshes the owning SummaryScreen. Every command returns to that screen,
 * whether or not it saved.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Form for adding or editing an account (Attachment) with a name and an opening balance.
 */
public final class ItemEditScreen
        extends FrameItem {
    /**
     * Null means saving creates a new account; otherwise this object is changed in place.
     */
    private final Attachment item;
    private final SummaryScreen owner;
    private Icons nameField;
    private ImageFooterItem balanceField;

    public ItemEditScreen(SummaryScreen listScreen, Attachment item) {


        super(new short[]{157, 98, 130, 53, 92, -2, 107, 130, 93, -2, 141, 122, 168, 167}, null, (byte) 0);


        this.owner = listScreen;
        this.item = item;
    }


    protected final void buildScene(BaseListView scene) {
        Image bg = this.display == null ? null : this.display.getCachedImage();

        StringBuffer nameText = null;

        // For a new account both fields start with null text.
        if (this.item != null) {
            nameText = new StringBuffer(this.item.text);
        }


        this.nameField = new Icons(scene, "i_su.png", DataProvider.instance.readSamples(84), nameText, bg);

        scene.add(this.nameField);


        short[] balanceTitle = new short[]{71, 64, 149, 64, 135, 55, -2, 169, 65, 75, 52, 60, 32};
        StringBuffer balanceText = null;

        if (this.item != null) {
            // The numeric field shows the account's opening balance, and that is also where the
            // value is saved.
            balanceText = new StringBuffer().append(this.item.openingBalance);
        }

        this.balanceField = new ImageFooterItem(scene, "i_pr.png", balanceTitle, balanceText, bg, true);

        scene.add(this.balanceField);


    }


    protected final void createCommands() {
        this.addCommand(new MenuEntry(0, DataProvider.instance.readSamples(0)), 0);
        this.addCommand(new MenuEntry(1, DataProvider.instance.readSamples(10)), 1);
    }


    public final void onCommand(MenuEntry command) {

        switch (command.getId()) {
            case 1:
                if (this.item == null) {
                    // A new account is created with -1 as its first argument and the balance read
                    // through getLongValue.
                    Attachment newItem = new Attachment(-1, this.nameField.getText().toString(), this.balanceField.getLongValue());
                    AccountSource.getInstance().add(newItem);
                } else {
                    this.item.text = this.nameField.getText().toString();
                    this.item.openingBalance = this.balanceField.getLongValue();

                    AccountSource.getInstance().update(this.item);
                }

                // Only a save refreshes the owner; command 0 goes straight back.
                this.owner.refreshData();
                break;
        }

        // Runs for every command id, so any command other than 1 acts as cancel.
        this.canvas.setScreen(this.owner);


    }


}
