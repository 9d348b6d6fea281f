/*
 * Shows one centred image and ends the application on any key press or pointer release.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

import unnamed.ImageLoader;
import unnamed.MenuEntry;

public final class ExitPage extends BaseScreen {

	public final void paint() {
		Graphics g = getGraphics();

		int w = getCanvasWidth();
		int h = getAvailableHeight();

		// The image is loaded again on every paint call.
		Image logo = ImageLoader.loadImage("/a/ba/fb.bin");

		g.drawImage(logo, w/2, h/2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final boolean handleKey(int code, boolean longPress) {
		Application.quitApp();
		return true;
	}

	public final void onCommand(MenuEntry cmd) {
	}

	public final boolean handlePointerUp(int mx, int my) {
		Application.quitApp();

		// quitApp runs first, and the superclass handler still receives the release afterwards.
		return super.handlePointerUp(mx, my);
	}

}
