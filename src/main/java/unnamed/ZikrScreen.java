package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Zikr page of the Hijri menu: a back-only text page (no text data in the tree).
 */
public final class ZikrScreen extends MissingFileScreen {

    private static short[] title = {169, 115, 74, 168, 143, -2, 137, 64, 135, 83, 168, 131};

    /**
     * Only the title and the screen that back returns to are supplied.
     */
    public ZikrScreen(BaseScreen parent) {
        super(title, parent);
    }
}
