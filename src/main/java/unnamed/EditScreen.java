package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

/**
 * Entry check of the accounts section, opened from the home wheel when a profile name is set:
 * the section (HomeMenuScreen) opens only when the typed text matches that name.
 */
public final class EditScreen extends FrameItem {
    private final BaseScreen parent;
    private final int mode;
    private Icons nameField;

    public EditScreen(BaseScreen parent, int mode) {
        super(new short[] {71, 134, 49, 130, 49, 158, -2, 71, 168, 75, 50}, null, (byte) 0);
        this.parent = parent;
        this.mode = mode;
    }

    protected final void buildScene(BaseListView scene) {
        Image background = display == null ? null : display.overlayImage;
        nameField = new Icons(scene, "/frm/i_su.png", DataProvider.instance.readSamples(84), null, background);
        scene.add(nameField);
    }

    protected final void createCommands() {
        // Command 0 goes back; command 1 checks the name.
        addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
    }

    public final void onCommand(MenuEntry command) {
        switch (command.getId()) {
            case 0:
                canvas.setScreen(parent);
                break;
            case 1:
                // Exact, case-sensitive match. A wrong entry leaves this screen open with no
                // message.
                if (nameField.getText().toString().equals(Settings.getInstance().getProfileName())) {
                    // The accounts section returns to this screen's parent, not to this check.
                    canvas.setScreen(new HomeMenuScreen(parent));
                }
                break;
        }
    }
}
