/*
 * A titled screen whose content is a ScrollList of fixed glyph-coded text, laid out in the content
 * rectangle. Its two commands either return to backScreen or replace this screen with a
 * StartScreen that receives the same backScreen.
 */
package unnamed;

import sama.framework.app.BaseScreen;

/**
* Screen showing a scrollable text page.
*/
public final class MainMenu extends BoxedItem {
    private static short[] titleCodes = {
        131, 169, 59, 66, 70, 168
    };

    /**
    * The screen to return to when the screen is closed.
    */
    private final BaseScreen backScreen;

    /*--[ Commands ]-------------------------------------------------------*/
    
    private MenuEntry playCommand;

    public MainMenu(BaseScreen backScreen) {
        super(titleCodes, null);
        this.backScreen = backScreen;
    }

    protected final void createContent() {
        Rect bnds = getContentRect();
        
        short[] listLabels = {
            83, 168, 131, 165, 130, 135, -2, 169, 
            49, 68, -2, 83, 74, 70, 60, -2, 
            99, 164, 64, 131, -2, 165, 130, 169, 
            51, -2, 165, 136, 120, -2, 59, 168, 
            51, -2, 71, 168, 75, 50, -2, 65, 
            -2, 71, 134, 49, 130, 49, 158, -2, 67, 
            70, 168, 129, -2, 65, -2, 131, 65, 129, 61, 
            -2, 71, 50, -2, 165, 168, 119, 134, 23
        };

        // 14803425 is used when there is no parent; otherwise the shared text colour is passed in
        // the colour position.
        int textColor = (display == null) ? 14803425 : CalendarForm.textColor;
        TextLayout font = ArabicFont2.getInstance();
        // wide screens use the larger font
        if (canvasWidth > 300)
            font = ArabicFontRenderer.getInstance();
        // Without a display, the colour falls back to the fixed value and no overlay image is
        // passed.
        scrollList = new ScrollList(getGraphics(), bnds, listLabels, 
                font, textColor, true, (display == null) ? null : display.overlayImage);
    }
    
    
    protected final void createCommands() {
        // The back label comes from DataProvider rather than a literal array; id 0 routes to the
        // backScreen case in onCommand.
        leftCommand = new MenuEntry(0, DataProvider.instance.readSamples(13));
        addCommand(leftCommand, 0);

        short[] startLabel = {
            169, 135, 169, 71, 60
        };
        playCommand = new MenuEntry(1, startLabel);
        addCommand(playCommand, 1);

        // A separate MenuEntry with the same id 1 and label, so choosing it from the options runs
        // the same start case as playCommand.
        setOptions(new MenuEntry(1, startLabel));
    }
    
    public final void onCommand(MenuEntry menuItem) {
        switch (menuItem.getId()) {
            case 0:
                // With a null backScreen this command does nothing.
                if (backScreen != null)
                    canvas.setScreen(backScreen);
                break;
                
            case 1:
                // StartScreen receives backScreen, not this screen.
                canvas.setScreen(new StartScreen(backScreen));
                break;
        }
    }
      
}
