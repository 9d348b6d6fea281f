/*
 * Offers a list of cities: a fixed first row with id 0, followed by one row per Settings label
 * glyph entry with ids 1 upward, scrolled to the stored cityIndex. Confirming either launches
 * MainScreen (when Store.activated) or stores the selected row's id as cityIndex, resets every
 * cached reading to placeholders, saves, marks the parent finished and returns to it.
 */
package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Menu screen listing a fixed first city followed by the city table.
 */
public final class MainMenuScreen3 extends LabelledItem
{
    /**
     * Both commands return control to this screen.
     */
    private BaseScreen parentScreen;
    private static short[] encodedTitle = new short[]  {169, 67, 156, 136, 168, 167, -2, 119, 58, 130};

    public MainMenuScreen3(BaseScreen parentScreen)
    {
        super(encodedTitle, null, (byte)0);
        this.parentScreen = parentScreen;
    }

    /**
     * Entry ids 1 and 2 are the cases handled in onCommand.
     */
    protected final void createCommands()
    {
        short[] backLabel = new short[]  {165, 168, 129, 79, 118, 158};
        short[] titleText = new short[]  {169, 67, 156, 136, 168, 167};

        leftCommand = new MenuEntry(1, backLabel);
        this.addCommand(leftCommand, 0);
        MenuEntry titleEntry = new MenuEntry(2, titleText);
        this.addCommand(titleEntry, 1);

        this.setOptions(titleEntry);
    }

    protected final void loadItems(PagedItemList form)
    {
        SettingsData settingsData = SettingsData.getInstance();

        setSelectable(true);

        // First city, followed by the city table
        StringBuffer firstCity= new StringBuffer("\u0645\u0634\u0647\u062F \u0645\u0642\u062F\u0633");
        // Row id 0 is the fixed first city, so a stored cityIndex of 0 selects it.
        ListItem2 firstItem = new ListItem2(0, firstCity.toString());
        this.addItem(firstItem);

        for (int index=0; index< Settings.getInstance().labelGlyphs.length; index++)
        {
            // Ids start at 1 so that each id equals the cityIndex that onCommand saves for this
            // row.
            ListItem2 cityItem=new ListItem2(index+1,Settings.getInstance().labelGlyphs[index]);
            form.addItem(cityItem);
        }

        //Scroll down to the stored position
        PagedItemList.coverOnTop = false;

        // scrollDown is called cityIndex times while coverOnTop is false. For example, cityIndex 3
        // gives three calls. The flag is set back to true afterwards.
        for (int i = 0; i < settingsData.cityIndex; i++)
        {
            form.scrollDown(false);
        }

        PagedItemList.coverOnTop = true;
    }

    public final void onCommand(MenuEntry entry)
    {
        switch (entry.getId())
        {
            //Return back
            case 1:
            {
                canvas.setScreen(this.parentScreen);
                break;
            }

            case 2:
            {
                // When Store.activated is set, the settings are left unchanged and only MainScreen
                // is launched.
                if(Store.activated)
                {
                    MainScreen.launch(this);
                    break;
                }


                //Reset the stored values
                SettingsData settingsData = SettingsData.getInstance();
                // The chosen row's id is the city index (row 0 is the fixed first city).
                settingsData.cityIndex = (byte)this.list.getSelectedItem().id;
                // The display strings are reset to placeholder text and the icon ids to 0, so
                // values from the previous city are not shown for the new one.
                settingsData.reading = "--/--";
                settingsData.humidity = "% --";
                settingsData.windSpeed = "^m/s^ --";
                settingsData.pressure = "^mmhg^ --";
                settingsData.temperature = "--";
                settingsData.feelsLike = "--";
                settingsData.forecastRange1 = "--/--";
                settingsData.forecastRange2 = "--/--";
                settingsData.forecastRange3 = "--/--";
                settingsData.forecastRange4 = "--/--";
                settingsData.currentIcon = 0;
                settingsData.forecastIcon1 = 0;
                settingsData.forecastIcon2 = 0;
                settingsData.forecastIcon3 = 0;
                settingsData.forecastIcon4 = 0;
                // Persists the new city index together with the cleared readings.
                settingsData.save();


                // The parent is marked finished before it is shown again.
                this.parentScreen.markFinished();
                canvas.setScreen(this.parentScreen);
                break;
            }
        }
    }
}
