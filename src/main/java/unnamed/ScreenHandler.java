package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Handler for a screen component: drawing, key and pointer input,
 * and command actions.
 */
public interface ScreenHandler {
	/**
	 * Draws the component; focused selects between setup drawing and focused painting.
	 */
	void draw(Graphics g, int y, int x, int width, boolean focused);
	boolean handleKey2(int keyCode, boolean isRepeat);
	void onAction(MenuEntry entry);
	boolean handlePointer(int x, int y);
	boolean hitTest(int x, int y);
}
