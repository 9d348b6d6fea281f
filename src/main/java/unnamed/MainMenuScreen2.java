/*
 * Shows five tiles and opens a settings screen for the selected one. The tile ids, not their
 * display order, decide which screen opens. Command 1 and the tiles' own listener callback both go
 * through openSelectedScreen, and command 0 returns to the back target if it is set.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class MainMenuScreen2 extends FrameItem implements ActionListener {

    private static short[] titleCodes = {157, 66, 102, 48, 70, 168, 159};
    private final BaseScreen backTarget;
    public static boolean menuShown = false;

    public MainMenuScreen2(BaseScreen backTarget) {
        // The static title codes are passed to the frame; no date and mode 0.
        super(titleCodes, null, (byte) 0);
        this.backTarget = backTarget;
    }

    /**
     * The display order is ids 0, 3, 1, 2, 4. The second tile shown has id 3 and opens
     * ExtraSettingsScreen, so reordering the adds does not change what each tile opens.
     */
    protected void buildScene(BaseListView scene) {
        short[] omomiKey = {99, 70, 64, 71, 50};
        short[] pakhshazanKey = {161, 136, 120, -2, 169, 133, 169, 69};
        short[] graphicKey = {79, 130, 169, 91, 48, 84};
        short[] mazhabiKey = {71, 132, 59, 164, 50};
        short[] vijeKey = {65, 53, 126, 61};
        scene.add(new IndicatorList(0, "/frm/i_omomi.png", omomiKey, this));
        scene.add(new IndicatorList(3, "/frm/i_mazhabi.png", mazhabiKey, this));
        scene.add(new IndicatorList(1, "/frm/i_pakhshazan.png", pakhshazanKey, this));
        scene.add(new IndicatorList(2, "/frm/i_graphic.png", graphicKey, this));
        scene.add(new IndicatorList(4, "/frm/i_vije.png", vijeKey, this));
    }

    protected void createCommands() {
        short[] nextKey = {169, 67, 156, 136, 168, 167};
        short[] exitKey = {165, 168, 129, 79, 118, 158};
        // Command id 0 goes back and id 1 opens the selected tile; onCommand switches on
        // these ids.
        addCommand(new MenuEntry(0, exitKey), 0);
        addCommand(new MenuEntry(1, nextKey), 1);
        setOptions(new MenuEntry(1, null));
    }

    public void onCommand(MenuEntry entry) {
        switch (entry.getId()) {
            case 0: {
                // A null back target leaves this screen showing.
                if (backTarget != null) {
                    canvas.setScreen(backTarget);
                }
                return;
            }
            case 1: {
                openSelectedScreen();
                return;
            }
        }
    }

    /**
     * Switches on the selected tile's id. An id outside 0 to 4 opens nothing.
     */
    private void openSelectedScreen() {
        switch (scene.getSelectedItem().id) {
            case 0: {
                canvas.setScreen(new SettingsScreen(this));
                return;
            }
            case 1: {
                canvas.setScreen(new AzanSettingsScreen(this));
                return;
            }
            case 2: {
                canvas.setScreen(new SettingsScreen2(this));
                return;
            }
            case 3: {
                canvas.setScreen(new ExtraSettingsScreen(this));
                return;
            }
            case 4: {
                canvas.setScreen(new SettingsScreen3(this));
                return;
            }
        }
    }

    /**
     * Called by a tile with this screen as its listener. It opens the same screen as command 1.
     */
    public void doAction(Object arg) {
        openSelectedScreen();
    }
}
