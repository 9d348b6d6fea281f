package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Dua page of the Hijri menu, opened by a DuaMenuScreen made with its flag false.
 */
public final class DoaScreen extends MissingFileScreen {

    /**
     * The same title glyph codes as DailyCalendarScreen.
     */
    private static short[] title = {169, 115, 74, 168, 143, -2, 135, 123, 156, 50};

    public DoaScreen(BaseScreen parent) {
        super(title, parent);
    }
}
