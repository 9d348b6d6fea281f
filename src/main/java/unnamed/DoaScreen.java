package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Dua page of the Hijri menu; unreachable, since DuaMenuScreen always opens the calendar.
 */
public final class DoaScreen extends MissingFileScreen {

    private static short[] title = {169, 115, 74, 168, 143, -2, 135, 123, 156, 50};

    public DoaScreen(BaseScreen parent) {
        super(title, parent);
    }
}
