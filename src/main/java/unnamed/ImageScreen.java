/*
 * Screen with one numeric entry that adjusts SavedHistory.total. Apply (id 1) keeps total minus
 * remaining(), adds the entered value, saves, and returns to the settings menu with its refresh
 * flag set; return (id 0) goes back with nothing changed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScreen extends FrameItem {
    private static short[] keyData = { 157, 66, 102, 48, 70, 168, 159 };
    private final SettingsMenuScreen owner;
    private ImageFooterItem sunButton;

    public ImageScreen(SettingsMenuScreen owner) {
        super(keyData, null, (byte)0);
        this.owner = owner;

    }

    protected final void buildScene(BaseListView view) {
        short[] buttonLabel = { 157, 98, 134, 169, 135, -2, 131, 65, 129, 61, -2, 87, 110, 168, 32 };
        // Uses the display's overlay image as the icon, or null when there is no display.
        Image icon = display == null ? null : display.overlayImage;

        sunButton = new ImageFooterItem(view, "/frm/i_su.png", buttonLabel, null, icon, false);
        view.add(sunButton);
    }

    protected final void createCommands() {
        short[] applyLabel = { 157, 168, 49, 48, 134 };
        short[] returnLabel = { 169, 67, 114, 130, 169, 93 };
        addCommand(new MenuEntry(0, returnLabel), 0);
        addCommand(new MenuEntry(1, applyLabel), 1);

        setOptions(new MenuEntry(1, applyLabel));
    }

    public final void onCommand(MenuEntry command) {
        SavedHistory ins = SavedHistory.getInstance();
        switch (command.getId()) {
            case 0:
                canvas.setScreen(owner);
                break;
            case 1:
                // The new total is the number of dates already stored plus the number entered.
                int wNew = ins.total - ins.remaining() + sunButton.getIntValue();
                ins.total = wNew;
                // Saved only after total is updated, so save sees the new value.
                ins.save();
                owner.needsRefresh = true;
                canvas.setScreen(owner);
        }
    }

}
