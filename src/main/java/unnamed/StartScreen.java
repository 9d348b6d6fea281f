/*
 * Entry screen with an input field and start and exit commands. On start it checks for a device
 * address from ActivationCodes. With no address it shows a message over a snapshot of this screen;
 * otherwise it stores the field's value in NegarApp.progCode and opens BootScreen. Exit returns to
 * back when one was given and quits the app otherwise.
 */
package unnamed;

import app.NegarApp;

import javax.microedition.lcdui.Image;

import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class StartScreen extends SceneScreen {
    private TextInputBox logoItem;
    private BaseScreen back;
    private static short[] encodedTitle = new short[] {91, 98, 168, 77, -2, 123, 168, 129, 51, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131};
    
    public StartScreen() {
        super(encodedTitle, (byte) 0);
    }

    /**
     * Opened from a page of the running app: exit then returns to back instead of quitting.
     */
    public StartScreen(BaseScreen back) {
        this();
        this.back = back;
    }
    
    protected final void createCommands() {
        short[] startLabel = new short[]{157, 168, 49, 48, 134};
        short[] exitLabel = new short[]{137, 130, 65, 151};
        
        // Start is id 2 in slot 1 and is also the options entry; exit is id 1 in slot 0.
        MenuEntry startEntry = new MenuEntry(2, startLabel);
        this.addCommand(startEntry, 1);
        this.addCommand(new MenuEntry(1, exitLabel), 0);
        this.setOptions(startEntry);
    }
    
    protected final void buildScene(BaseListView view) {
        short[] label = new short[]{83, 134, -2, 131, 59, 78, 48, 130, 51, 32};
        this.logoItem = new TextInputBox(view, "/frm/i_su.png", label, null, false);
        view.add(this.logoItem);
    }
    
    public final void onCommand(MenuEntry entry) {
        if (entry.getId() == 1 && this.back != null) {
            this.canvas.setScreen(this.back);
        } else if (entry.getId() == 1) {
            Application.quitApp();
        } else if (entry.getId() == 2) {
            ActivationCodes.getInstance();
            String address;
            // Both a null and an empty address take the message branch.
            if ((address = ActivationCodes.getBluetoothAddress2()) == null || address != null && address.length() == 0) {
                // The current screen is painted into the display's cached image, or into null when
                // there is no display, and that image is handed to the message screen.
                Image image = this.display == null ? null : this.display.getCachedImage();
                this.paintTo(image);
                short[] message = new short[]{149, 58, 158, -2, 91, 98, 168, 77, -2, 123, 168, 129, 51, -2, 165, 130, 67, 168, 71, 60, -2, 75, 106, 90, 168, -2, 165, 74, 64, 157, 64, 155, -2, 79, 64, 119, 50, -2, 137, 64, 135, -2, 131, 169, -2, 131, 65, 119, 68, -2, 67, 70, 168, 49, 48, 134, 23};
                // Only the numeric argument to DateTimeScreen differs between the two storage
                // modes.
                if (RecordStorage.mode == 1) {
                    this.canvas.setScreen(new DateTimeScreen(image, this, null, false, message, null, 120, null).getContent());
                } else {
                    this.canvas.setScreen(new DateTimeScreen(image, this, null, false, message, null, 185, null).getContent());
                }
            } else {
                // The field's integer value is stored before BootScreen is created with this
                // screen.
                NegarApp.progCode = this.logoItem.getIntValue();
                this.canvas.setScreen(new BootScreen(this));
            }
        }

    }
}
