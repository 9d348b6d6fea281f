/*
 * Draws a small vertical scroll gauge on the bottom bar and turns taps on it into scrolling of
 * either a BaseListView or a ScrollList. The gauge is one frame cut from a shared strip image,
 * chosen from the superclass's position, end and total values. Each paint first restores that
 * block from ActionBar.backImage and then draws the frame, on both the component's graphics and
 * the canvas graphics. Taps on the upper half of the block scroll up and taps on the lower half
 * scroll down.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

public final class ActionBarComponent extends ScrollBar {
    private int viewWidth;
    private int viewY;

    private BaseListView parentList;
    private ScrollList parentMenu;
    /**
     * Shared by every instance and loaded by whichever constructor runs while it is still null;
     * the frames lie side by side, each blockW pixels wide.
     */
    private static Image gaugeFrames = null;

    public ActionBarComponent(final BaseListView parentList,
	    final Graphics viewG) {
	super(viewG, null);
	this.parentList = parentList;
	viewWidth = Application.appViewer.getWidth();
	// The gauge sits on the bottom bar, whose top edge is the viewer height minus the bar height.
	viewY = Application.appViewer.getHeight() - ActionBar.getBarHeight();
	if (gaugeFrames == null)
	    gaugeFrames = ImageLoader.loadImage(
		    RecordStorage.getStorePath("/menu/absr.png"));
    }

    public ActionBarComponent(final ScrollList parentMenu,
	    final Graphics viewG) {
	super(viewG, null);
	this.parentMenu = parentMenu;
	viewWidth = Application.appViewer.getWidth();
	viewY = Application.appViewer.getHeight() - ActionBar.getBarHeight();
	if (gaugeFrames == null) {
	    try {
		// On an IOException the stack trace is printed and gaugeFrames stays null, so the next
		// constructor call tries the load again.
		gaugeFrames = Image.createImage(RecordStorage
			.getStorePath("/menu/absr.png"));
	    } catch (final IOException e) {
		e.printStackTrace();
	    }
	}
    }

    public final void repaint() {
	paint(getGraphics());
    }

    public final void paint(final Graphics g) {
	// Percentages of total. A total of 0 throws ArithmeticException.
	final int usedP = position * 100 / total;
	final int freeP = (end - position) * 100 / total;
	// Block width and frame count follow RecordStorage.mode: 12 px and 6 frames in mode 1, 24 px
	// and 12 frames otherwise.
	final int blockW = RecordStorage.mode == 1 ? 12 : 24;
	final int numFrames = RecordStorage.mode == 1 ? 6 : 12;

	int frame = 0;
	// Otherwise the frame is the average of the scaled start and end of the visible range. In mode
	// 1 with usedP 20 and freeP 30 this is (6*20/100 + 6*50/100)/2 = (1+3)/2 = 2; with 12 frames
	// the same input gives (2+6)/2 = 4.
	if (usedP == 0)
	    frame = 0;
	else if (usedP + freeP >= 95)
	    frame = 5;
	else
	    frame = (numFrames * usedP / 100 + numFrames * (usedP + freeP) / 100) / 2;
	// Only frames 0 to 5 are drawn, so larger results from the 12-frame mode are clamped: usedP 50
	// and freeP 40 give (6+10)/2 = 8, which is drawn as 5.
	if (frame > 5)
	    frame = 5;

	// Restoring the background block first erases the previous frame, because gauge frames are
	// drawn on top without clearing.
	g.drawRegion(ActionBar.backImage, (viewWidth - blockW) / 2, 0,
		blockW, ActionBar.getBarHeight(), 0, (viewWidth - blockW) / 2,
		viewY, Graphics.TOP | Graphics.LEFT);
	g.drawRegion(gaugeFrames, frame * blockW, 0, blockW, gaugeFrames
		.getHeight(), 0, (viewWidth - blockW) / 2, viewY,
		Graphics.TOP | Graphics.LEFT);

	// The same two draws are repeated on the canvas graphics before the whole viewer is flushed.
	final Graphics cg = AppCanvas.getCanvasGraphics();
	cg.drawRegion(ActionBar.backImage, (viewWidth - blockW) / 2, 0,
		blockW, ActionBar.getBarHeight(), 0, (viewWidth - blockW) / 2,
		viewY, Graphics.TOP | Graphics.LEFT);
	cg.drawRegion(gaugeFrames, frame * blockW, 0, blockW, gaugeFrames
		.getHeight(), 0, (viewWidth - blockW) / 2, viewY,
		Graphics.TOP | Graphics.LEFT);
	Application.appViewer.flushGraphics();
    }

    public final void clearBar() {
	final int blockW = RecordStorage.mode == 1 ? 12 : 24;
	final Graphics g = getGraphics();
	g.drawRegion(ActionBar.backImage, (viewWidth - blockW) / 2, 0,
		blockW, ActionBar.getBarHeight(), 0, (viewWidth - blockW) / 2,
		viewY, Graphics.TOP | Graphics.LEFT);
	// Only the gauge block is flushed, whereas paint flushes the whole viewer.
	Application.appViewer.flushGraphics((viewWidth - blockW) / 2,
		viewY, blockW, ActionBar.getBarHeight());
    }

    public final boolean handlePointer(final int x, final int y) {

	final int blockW = RecordStorage.mode == 1 ? 12 : 24;

	// The hit area is the gauge block, split into two halves that are each half the bar height.
	final Rect upRect = new Rect((viewWidth - blockW) / 2, viewY,
		blockW, ActionBar.getBarHeight() / 2);

	if (upRect.contains(x, y)) {

	    // A PagedItemList jumps to its first or last item and other lists scroll one step. Without
	    // a parentList the ScrollList is used, which only the second constructor sets.
	    if (parentList != null) {
		if (parentList instanceof PagedItemList) {
		    final PagedItemList list = (PagedItemList) parentList;
		    list.jumpToTop();
		} else
		    parentList.scrollUp(true);
	    } else
		parentMenu.scrollUp();
	    return true;
	}

	final Rect downRect = new Rect((viewWidth - blockW) / 2, upRect.y
		+ upRect.height, blockW, upRect.height);
	if (downRect.contains(x, y)) {

	    if (parentList != null) {
		if (parentList instanceof PagedItemList)
		    ((PagedItemList) parentList).jumpToEnd();
		else
		    parentList.scrollDown(true);
	    } else
		parentMenu.scrollDown();
	    return true;
	}

	// Taps outside both halves are not consumed.
	return false;
    }
}
