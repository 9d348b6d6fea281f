package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Notice shown instead of content tile 4 while no prayer city is chosen (Settings.getAzanFile() empty).
 */
public final class MissingFileScreen2 extends MissingFileScreen {

    private static short[] title = {71, 134, 49, 130, 49, 158, -2, 67, 70, 168, 129, -2, 87, 110, 168};

    public MissingFileScreen2(BaseScreen parent) {
        // Only the title differs; text, back command and return come from MissingFileScreen.
        super(title, parent);
    }
}
