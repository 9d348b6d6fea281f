/*
 * Shows a prepared list of result rows as a selectable list, with a single command that switches
 * the canvas back to the screen given to the constructor.
 */
package unnamed;

import java.util.Vector;

import sama.framework.app.BaseScreen;

/**
 * The rows found by SearchScreen, one per matching day ("(date) text"); back returns to the
 * search form.
 */
public final class SearchResultScreen extends LabelledItem {
    private final BaseScreen backScreen;
    private final Vector results;

    /**
     * results must hold only ListItem2 elements, because loadItems casts each one and any other
     * type throws ClassCastException.
     */
    public SearchResultScreen(BaseScreen backScreen, Vector results) {
        super(null, null);
        this.backScreen = backScreen;
        this.results = results;
    }

    protected final void createCommands() {
        short[] back = {165, 168, 129, 79, 118, 158};
        addCommand(new MenuEntry(0, back), 0);
    }

    protected final void loadItems(PagedItemList list) {
        setSelectable(true);
        for (int i = 0; i < this.results.size(); i++) {
            addItem((ListItem2) this.results.elementAt(i));
        }
    }

    /**
     * Command id 0 is the only id acted on; any other id is ignored.
     */
    public final void onCommand(MenuEntry command) {
        if (command.getId() == 0) {
            canvas.setScreen(this.backScreen);
        }
    }
}
