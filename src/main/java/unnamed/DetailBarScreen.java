/*
 * Shows a fixed-height bar at the bottom of the screen with details of either a Reminder or a
 * block of text. The Reminder constructor leaves detailPanel null, and paint then draws the item's
 * lines itself. The text constructor leaves selectedItem null, and paint hands the drawing to a
 * ScrollableList. Every command returns to the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public final class DetailBarScreen extends BaseScreen {
    private BaseScreen parentScreen = null;
    private Reminder selectedItem = null;

    public static int panelColor = 662592;
    /**
     * Bar height in pixels; the bar runs from getAvailableHeight() - barHeight down to
     * getAvailableHeight().
     */
    private int barHeight = 80;
    private Image iconImage;
    private ScrollableList detailPanel = null;

    public DetailBarScreen(final BaseScreen parentScreen,
	    final Reminder selectedItem) {
	this.parentScreen = parentScreen;
	this.selectedItem = selectedItem;
	final short[] commandLabel = { 157, 168, 49, 48, 134 };
	final MenuEntry closeCommand = new MenuEntry(2, commandLabel);
	addCommand(closeCommand, 0);
	setOptions(closeCommand);
	loadIcon();
    }

    public DetailBarScreen(final BaseScreen parentScreen,
	    final StringBuffer detail) {

	this.parentScreen = parentScreen;

	final short[] commandLabel = { 157, 168, 49, 48, 134 };

	final MenuEntry closeCommand = new MenuEntry(2, commandLabel);
	addCommand(closeCommand, 0);
	setOptions(closeCommand);

	loadIcon();

	ArabicFont2 font = ArabicFont2.getInstance();
	// The panel sits 3 px in from each side and 5 px below the bar's top edge: with an available
	// height of 300 it starts at y 225 and is 75 px tall.
	detailPanel = new ScrollableList(getGraphics(), new Rect(3,
		getAvailableHeight() - barHeight + 5, getCanvasWidth() - 6,
		barHeight - 5), font.encodeBuffer(detail), font, 1, false);
	detailPanel.setColors(panelColor, panelColor);

    }

    public final void onResume() {
	super.onResume();
	// When Application.paused is set at resume time, the application is unhidden.
	if (Application.paused)
	    Application.unhide();
    }

    private void loadIcon() {
	iconImage = ImageLoader.loadImage(RecordStorage
		.getStorePath("/i/alic.bin"));
    }

    public final void paint() {
	final Settings app = Settings.getInstance();

	final Graphics g = getGraphics();

	// Under low memory, fixed colours are used instead of the Settings colours, both for the fill
	// and for the border below.
	if (Application.hasLowMemory)
	    g.setColor(801666);
	else
	    g.setColor(app.getSecondaryColor());
	g.fillRect(0, getAvailableHeight() - barHeight, getCanvasWidth(),
		barHeight);
	if (Application.hasLowMemory)
	    g.setColor(2446749);
	else
	    g.setColor(app.getBorderColor());
	// Width and height are reduced by 1 so the outline stays inside the filled area.
	g.drawRect(0, getAvailableHeight() - barHeight, getCanvasWidth() - 1,
		barHeight - 1);

	if (selectedItem != null) {
	    final Graphics g2 = getGraphics();
	    g2.drawImage(iconImage, 5, getAvailableHeight()
		    - iconImage.getHeight() - 5,
		    Graphics.TOP | Graphics.LEFT);
	    final ArabicFont2 font = ArabicFont2
		    .getInstance(Application.mainScreen == null ? 14803425
			    : CalendarForm.textColor);

	    // Text lines are 20 px apart, starting 10 px below the bar top. For a type 1 item the
	    // subject is at +10, the note at +30 and the date at +50; for other types the date is at
	    // +30.
	    int posY = getAvailableHeight() - barHeight + 10;
	    String str = selectedItem.subject;
	    // Type 1 items are cast to Transaction2, and their subject is prefixed with the hour and
	    // minute in parentheses.
	    if (selectedItem.type == 1) {
		final Transaction2 item = (Transaction2) selectedItem;
		str = "(" + new ClockTime(item.getTime()).toHhMm()
			+ ") " + selectedItem.subject;

	    }
	    font.drawRightAligned(g2, posY, getCanvasWidth() - 10, font
		    .encode(str));

	    if (selectedItem.type == 1) {
		posY += 20;
		final Transaction2 item = (Transaction2) selectedItem;
		font.drawRightAligned(g2, posY, getCanvasWidth() - 10,
			font.encode(item.note));
	    }
	    posY += 20;

	    font.drawRightAligned(g2,
		    posY,
		    getCanvasWidth() - 10,
		    font
			    .encodeBuffer(new StringBuffer(selectedItem
				    .getDate().toString()
				    + " - " + selectedItem.getAlarmTime())));
	} else {
	    detailPanel.repaintAll();
	}
	flushAll();
    }

    public final void onCommand(final MenuEntry c) {
	canvas.setScreen(parentScreen);
    }

    /**
     * Only pointer events that the superclass consumes are reported as handled.
     */
    public final boolean handlePointerDown(final int x, final int y) {

	boolean handled = super.handlePointerDown(x, y);
	if (handled)
	    return true;
	return false;
    }
}
