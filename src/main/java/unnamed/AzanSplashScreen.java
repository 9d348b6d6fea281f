/*
 * Shows a single splash image and, when the settings give a nonzero level, starts an audio clip as
 * soon as the screen is built. Key code -5, or any touch the base class does not take, pauses the
 * screen and returns control to the parent screen. Pausing is what releases the audio.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class AzanSplashScreen extends BaseScreen
{
    private Image splashImage;
    private BaseScreen parent;
    private AudioPlayer player;
    
    public AzanSplashScreen(final BaseScreen parent) {
        this.splashImage = ImageLoader.loadImage("/n.bin");
        this.parent = parent;
        this.player = new AudioPlayer();
        final Settings settings = Settings.getInstance();
        if (settings.azanLevel != 0) {
            // Volume is the stored level times 30, so level 2 gives 60; azanTypeEnabled picks
            // which of the two clips plays.
            this.player.play(settings.azanTypeEnabled ? "/azanf.amr" : "/azan.amr", "audio/amr", settings.azanLevel * 30, 1);
        }
    }
    
    @Override
    public final void paint() {
        final Graphics graphics = this.getGraphics();
        // Canvases narrower than 240 pixels get the image pinned to the top and shifted 15 pixels
        // left of centre; wider ones centre it in the available area.
        if (this.getCanvasWidth() < 240) {
            graphics.drawImage(this.splashImage, this.getCanvasWidth() / 2 - 15, 0, Graphics.TOP | Graphics.HCENTER);
        }
        else {
            graphics.drawImage(this.splashImage, this.getCanvasWidth() / 2, this.getAvailableHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    
    @Override
    public final boolean handleKey(final int keyCode, final boolean repeated) {
        if (super.handleKey(keyCode, repeated)) {
            return true;
        }
        if (keyCode == -5) {
            // onPause runs before the switch so the audio is released before the parent takes
            // over.
            this.onPause();
            this.canvas.setScreen(this.parent);
        }
        // Every key is reported as handled, even ones that do nothing here.
        return true;
    }
    
    @Override
    public final boolean handlePointerDown(final int x, final int y) {
        if (super.handlePointerDown(x, y)) {
            return true;
        }
        this.onPause();
        this.canvas.setScreen(this.parent);
        return true;
    }
    
    @Override
    public final void onCommand(final MenuEntry menuEntry) {
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        Application.unhide();
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        try {
            AudioPlayer.release();
        }
        catch (Exception ex) {}
    }
}
