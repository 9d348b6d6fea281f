/*
 * Shows five icon tiles and opens the screen for the selected one. The tile id set in buildScene
 * is what onCommand switches on. Command 0 returns to the screen given at construction, and
 * command 1 opens the tile. Tiles 3 and 4 first check Store.activated and the configured azan file
 * before opening QiblaScreen in mode 1 or 2.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class CategoryMenuScreen extends FrameItem implements ActionListener {

    private static short[] titleGlyphs = {169, 71, 82, 168, 67, 168, 159};
    /**
     * May be null, in which case the back command does nothing.
     */
    private final BaseScreen backTarget;

    public CategoryMenuScreen(BaseScreen backTarget) {
        super(titleGlyphs, null, (byte) 0);
        this.backTarget = backTarget;
    }

    /**
     * Tiles are added with ids 0 to 4 in display order. Each takes an icon path, a glyph label and
     * this screen as its listener.
     */
    protected void buildScene(BaseListView scene) {
        short[] doaKey = {123, 64, 131, 61, -2, 59, 168, 49, 50, -2, 169, 129, -2, 87, 130, 175, 69, -2, 71, 148, 48, 134};
        short[] adKey = {169, 135, 99, 48, 60, -2, 71, 66, 156, 136, 166};
        short[] zikrKey = {133, 83, 130, -2, 119, 70, 168, 131};
        short[] daKey = {71, 134, 49, 130, 49, 158, -2, 131, 65, 129, 61, -2, 59, 168, 51, -2, 87, 110, 168};
        short[] praKey = {71, 134, 49, 130, 49, 158, -2, 67, 70, 168, 129, -2, 87, 110, 168};
        scene.add(new IndicatorList(0, "/frm/o_doa.png", doaKey, this));
        scene.add(new IndicatorList(1, "/frm/o_ad.png", adKey, this));
        scene.add(new IndicatorList(2, "/frm/o_zikr.png", zikrKey, this));
        scene.add(new IndicatorList(3, "/frm/i_da.png", daKey, this));
        scene.add(new IndicatorList(4, "/frm/o_pra.png", praKey, this));
    }

    protected void createCommands() {
        short[] nextKey = {169, 67, 156, 136, 168, 167};
        short[] backKey = {165, 168, 129, 79, 118, 158};
        // The back command goes on side 0 and the open command on side 1. The options entry reuses
        // id 1 with no label, so it also opens the selected tile.
        addCommand(new MenuEntry(0, backKey), 0);
        addCommand(new MenuEntry(1, nextKey), 1);
        setOptions(new MenuEntry(1, null));
    }

    public void onCommand(MenuEntry entry) {
        switch (entry.getId()) {
            case 0: {
                if (backTarget != null) {
                    canvas.setScreen(backTarget);
                }
                return;
            }
            case 1: {
                // Only ids 0 to 4 are handled. Any other id leaves the current screen in place.
                switch (scene.getSelectedItem().id) {
                    case 0: {
                        canvas.setScreen(new ChapterListScreen(this, frameStyle));
                        return;
                    }
                    case 1: {
                        canvas.setScreen(new ContentMenuScreen(this));
                        return;
                    }
                    case 2: {
                        canvas.setScreen(new ZikrMenuScreen(this));
                        return;
                    }
                    case 3: {
                        // When Store.activated is true, MainScreen.launch runs instead of the
                        // tile's screen. Otherwise an empty azan file path leads to
                        // MissingFileScreen before QiblaScreen is tried.
                        if (Store.activated) {
                            MainScreen.launch(this);
                            return;
                        }
                        if (Settings.getInstance().getAzanFile().length() == 0) {
                            canvas.setScreen(new MissingFileScreen(this));
                            return;
                        }
                        canvas.setScreen(new QiblaScreen(this, 1));
                        return;
                    }
                    case 4: {
                        if (Store.activated) {
                            MainScreen.launch(this);
                            return;
                        }
                        // Same checks as tile 3, but with MissingFileScreen2 and mode 2.
                        if (Settings.getInstance().getAzanFile().length() == 0) {
                            canvas.setScreen(new MissingFileScreen2(this));
                            return;
                        }
                        canvas.setScreen(new QiblaScreen(this, 2));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Listener callback from the tiles. It replays key -7 through handleKey rather than calling
     * onCommand directly.
     */
    public void doAction(Object arg) {
        handleKey(-7, false);
    }
}
