package unnamed;

import sama.framework.app.BaseScreen;

/**
 * Menu screen listing a fixed first entry followed by the pattern table.
 */
public final class MainMenuScreen3 extends LabelledItem
{
    private BaseScreen application;
    private static short[] encodedTitle = new short[]  {169, 67, 156, 136, 168, 167, -2, 119, 58, 130};

    public MainMenuScreen3(BaseScreen parentScreen)
    {
        super(encodedTitle, null, (byte)0);
        this.application = parentScreen;
    }

    /**
     * Entry ids 1 and 2 are the cases handled in handleCommand.
     */
    protected final void buildItems()
    {
        short[] backLabel = new short[]  {165, 168, 129, 79, 118, 158};
        short[] titleText = new short[]  {169, 67, 156, 136, 168, 167};

        backEntry = new MenuEntry(1, backLabel);
        this.addEntry(backEntry, 0);
        MenuEntry titleEntry = new MenuEntry(2, titleText);
        this.addEntry(titleEntry, 1);

        this.setDefaultEntry(titleEntry);
    }

    protected final void populateList(Form form)
    {
        SettingsData settingsData = SettingsData.getInstance();

        setSelectable(true);

        // First entry, followed by the pattern table
        StringBuffer patternMessage= new StringBuffer("\u0645\u0634\u0647\u062F \u0645\u0642\u062F\u0633");
        ListItem2 canvasTtem = new ListItem2(0, patternMessage.toString());
        this.addItem(canvasTtem);

        for (int patternIndex=0; patternIndex< Settings.getInstance().patternTable.length; patternIndex++)
        {
            ListItem2 patternTitle=new ListItem2(patternIndex+1,Settings.getInstance().patternTable[patternIndex]);
            form.addItem(patternTitle);
        }

        //Scroll down to the stored position
        form.batchMode = false;

        for (int ig = 0; ig < settingsData.value; ig++)
        {
            form.scrollDown(false);
        }

        form.batchMode = true;
    }

    public final void handleCommand(MenuEntry entry)
    {
        switch (entry.getId())
        {
            //Return back
            case 1:
            {
                appCanvas.setScreen(this.application);
                break;
            }

            case 2:
            {
                // When unlocked, this launches and returns without resetting the stored values.
                if(Store.unlocked)
                {
                    MainScreen.launch(this);
                    break;
                }


                //Reset the stored values
                SettingsData settingsData = SettingsData.getInstance();
                // The cast to byte truncates, so a platformId of 300 is stored as 44.
                settingsData.value = (byte)this.screen.getSettings().platformId;
                settingsData.reading = "--/--";
                settingsData.humidityText = "% --";
                settingsData.windText = "^m/s^ --";
                settingsData.pressureText = "^mmhg^ --";
                settingsData.temperatureText = "--";
                settingsData.uvText = "--";
                settingsData.systolicText = "--/--";
                settingsData.diastolicText = "--/--";
                settingsData.pulseText = "--/--";
                settingsData.glucoseText = "--/--";
                settingsData.trendA = 0;
                settingsData.trendB = 0;
                settingsData.trendC = 0;
                settingsData.trendD = 0;
                settingsData.trendE = 0;
                // The placeholders are saved before the parent is marked finished and shown.
                settingsData.save();


                this.application.markFinished();
                appCanvas.setScreen(this.application);
                break;
            }
        }
    }
}
