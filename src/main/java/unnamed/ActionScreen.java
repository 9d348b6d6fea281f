/*
 * Shows a single field and, on the OK command, stores the field's integer value as a position and
 * opens a TimerScreen built from the constructor's parameters and return screen. The back command
 * returns to that screen without saving anything.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class ActionScreen extends FrameItem {


    private short[] actionParams;
    private final BaseScreen target;
    private ImageFooterItem actionImage;

    /**
     * Static glyph codes passed to the FrameItem constructor as the title; all instances share
     * this array.
     */
    private static short[] titleCodes = new short[]{157, 98, 48, 48, 68, -2, 157, 98, 134, 169, 135, -2, 133, 83, 130};
    public ActionScreen(BaseScreen optionScreen, short[] param) {
        super(titleCodes, null, (byte) 0);

        this.target = optionScreen;
        this.actionParams = param;

    }

    protected final void buildScene(BaseListView scene) {
        short[] label = new short[]{157, 98, 134, 169, 135, -2, 133, 83, 130, 32};
        // The overlay image is read only when a display is attached; otherwise the field gets a
        // null background.
        Image bg = this.display == null ? null : this.display.overlayImage;
        this.actionImage = new ImageFooterItem(scene, "/frm/i_su.png", label, null, bg, false);
        scene.add(this.actionImage);

    }

    protected final void createCommands() {
        short[] okTitle = new short[]{157, 168, 49, 48, 134};
        short[] backTitle = new short[]{169, 67, 114, 130, 169, 93};
        this.addCommand(new MenuEntry(0, backTitle), 0);
        this.addCommand(new MenuEntry(1, okTitle), 1);
        // The OK entry 1 is also the default command, so the default action saves the position
        // and starts the timer.
        this.setOptions(new MenuEntry(1, okTitle));
    }


    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                // Command 0 returns to the screen given at construction and stores nothing.
                this.canvas.setScreen(target);
                break;
            case 1:
                // The same integer is used twice: it is saved with 0 as the second argument, then
                // passed to TimerScreen with the constants 3 and 0.
                int optionIndexInChosenPanel = this.actionImage.getIntValue();
                StoredPosition positionObj = StoredPosition.getInstance();
                positionObj.save(optionIndexInChosenPanel, 0);
                TimerScreen timer = new TimerScreen(this.actionParams, this.target, 3, optionIndexInChosenPanel, 0);
                this.canvas.setScreen(timer);
                break;
        }
    }
}
