/*
 * Shows a TimeLabel holding SavedHistory's remaining count and offers commands that open a
 * SelectionListScreen (id 2), an ImageScreen (id 3) or a SearchFilterForm (id 7), each with this
 * screen as parent. Id 1 returns to the parent. Setting needsRefresh makes the next onResume
 * reload the count into the label and clear the flag.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class SettingsMenuScreen extends FrameItem
{
    private static short[] encodedTitle = new short[] { 71, 134, 49, 130, 49, 158, -2, 131, 65, 129, 61, -2, 59, 168, 51, -2, 87, 110, 168};
    private final BaseScreen parentScreen;
    /**
     * Set from outside. It is cleared after a single refresh in onResume.
     */
    public boolean needsRefresh;
    /**
     * Assigned in buildScene. A refresh in onResume relies on buildScene having run.
     */
    private TimeLabel inputItem;

    public SettingsMenuScreen(BaseScreen parentScreen)
    {
        super(encodedTitle, null, (byte)0);
        this.parentScreen = parentScreen;
    }

    protected final void buildScene(BaseListView view)
    {
        short[] remainingText = new short[]  {157, 98, 134, 169, 135, -2, 131, 65, 129, 61, -2, 59, 168, 51, -2, 71, 168, 67, 134, 61, 32};

        // With no display, the label is built without a background image.
        Image background = (this.display == null ? null : this.display.backgroundImage);
        this.inputItem = new TimeLabel(view, null, remainingText, SavedHistory.getInstance().remaining(), background);
        view.add(this.inputItem);
    }

    public final void onResume()
    {
        super.onResume();
        if (this.needsRefresh)
        {
            // The form's item is the TimeLabel added in buildScene.
            this.inputItem.setValue(new StringBuffer(String.valueOf(SavedHistory.getInstance().remaining())));

            if (!Application.hasLowMemory)
            {
                // In low-memory mode the label value is updated but the scene isn't repainted
                // here.
                this.scene.repaint();
            }

            this.needsRefresh = false;
        }
    }

    protected final void createCommands()
    {
        super.createCommands();
        short[] imageLabel = new short[]  {157, 98, 48, 48, 68, -2, 157, 98, 134, 169, 135, -2, 131, 65, 129, 61, -2, 87, 110, 168};
        short[] listLabel = new short[]  {131, 65, 129, 61, -2, 59, 168, 51, -2, 79, 130, 91, 156, 60, -2, 119, 134, 61};
        MenuEntry menuEntry = new MenuEntry(2, listLabel);
        this.addCommand(menuEntry, 1);
        menuEntry = new MenuEntry(3, imageLabel);
        // Both entries are added at the same position argument, 1.
        this.addCommand(menuEntry, 1);

        // onCommand dispatches by id, so this default entry behaves like the list entry with
        // id 2.
        this.setOptions(new MenuEntry(2, listLabel));


        // The page entry uses id 7, which onCommand maps to the search filter form.
        short[] pageLabel = new short[]  {157, 66, 102, 48, 72, -2, 83, 74, 70, 60, -2, 99, 164, 64, 131};
        MenuEntry pageEntry = new MenuEntry(7, pageLabel);
        this.addCommand(pageEntry, 1);
    }

    public final void onCommand(MenuEntry entry)
    {
        // The ids match the entries built in createCommands.
        switch (entry.getId())
        {
            case 1:
            {
                // Return and break have the same effect here, since nothing follows the switch.
                canvas.setScreen(this.parentScreen);
                return;
            }

            case 2:
            {
                SelectionListScreen itemScreen = new SelectionListScreen(this);
                canvas.setScreen(itemScreen);

                break;
            }

            case 3:
            {
                ImageScreen screen = new ImageScreen(this);
                canvas.setScreen(screen);
                break;
            }

            case 7:
            {
                SearchFilterForm screen = new SearchFilterForm(this);
                canvas.setScreen(screen);
                break;
            }
        }
    }
}
