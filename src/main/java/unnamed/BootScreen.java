package unnamed;

import app.NegarApp;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

/**
 * Activation screen opened from StartScreen: it runs ActivationFetcher, which asks the activation
 * server for the key and reports through beginWork and showError, and it holds the 16-digit key
 * field whose four groups go to ActivationCodes.verifyKey. A valid key is saved and thanked for
 * (NegarApp restarts the program from there); any other key shows the invalid-code dialog.
 */
public final class BootScreen extends SceneScreen {
    private final BaseScreen back;
    private QuadDigitEditor keyItem;

    public BootScreen(final BaseScreen back) {
        super(DataProvider.instance.readSamples(66), (byte) 0);
        this.back = back;
        // The fetcher thread starts in the constructor, before the screen is shown, and reports
        // back through beginWork and showError.
        new Thread(new ActivationFetcher(this)).start();
    }

    protected final void createCommands() {
        // Id 2 checks the typed key, id 1 goes back.
        MenuEntry checkEntry = new MenuEntry(2, DataProvider.instance.readSamples(12));
        addCommand(checkEntry, 1);
        addCommand(new MenuEntry(1, DataProvider.instance.readSamples(13)), 0);
        // The check entry also becomes the options command.
        setOptions(checkEntry);
    }

    protected final void buildScene(final BaseListView view) {
        this.keyItem = new QuadDigitEditor(view, "/frm/i_su.png", new short[0]);
        view.add(this.keyItem);
    }

    public final void onCommand(final MenuEntry entry) {
        if (entry.getId() == 1) {
            this.canvas.setScreen(this.back);
        } else if (entry.getId() == 2) {
            // The four digit groups of the key field go to the check together.
            if (ActivationCodes.getInstance().verifyKey(this.keyItem.getValues())) {
                NegarApp.saveTimeStamp();
                NegarApp.showThanks();
            } else {
                NegarApp.showNotValidCode();
            }
        }
    }

    /**
     * Called by the fetcher when its request starts.
     */
    public static void beginWork(final BootScreen h) {
    }

    /**
     * Called by the fetcher when the server's answer holds no key: the error text is shown in a
     * one-button dialog over this screen.
     */
    public static void showError(final BootScreen h, final String text) {
        // The screen is painted into the cached image, so the dialog appears over it; with no
        // display the image is null.
        Image image = h.display == null ? null : h.display.getCachedImage();
        h.paintTo(image);
        // The server text is turned into glyphs for the dialog.
        short[] message = ArabicFont2.getInstance().encode(text);
        h.canvas.setScreen(new DateTimeScreen(image, h, null, false, message, null, RecordStorage.mode == 1 ? 120 : 185, null).getContent());
    }
}
