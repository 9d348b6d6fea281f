package unnamed;

import app.NegarApp;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * Horizontal ring of image items with the selected one in the centre; indices wrap around the item
 * list. Spins run on their own thread, and drags run on a ScrollAnimator4 thread.
 */
public final class DateWheel implements Runnable
{
	private String resourcePrefix;
	
	public int wheelY;
	private int baseY;
	private Vector items;
	private final Graphics graphics;
	private int direction;
	private final Image background;
	
	public int selectedIndex = 0;
	
	private boolean stopRequested;
	private boolean running;

	private Image indicatorImage;
	private TextLayout renderer;
	private final Callback listener;
	private Image arrowImage;
	private PersianCalendar pressPoint;
	
	protected float dragDistance;
	
	private boolean paused;
	private int width;
	private int height;
	private boolean dragging;
	
	private int itemWidth;

	
	/**
	 * constructor
	 * 
	 * @param graphics
	 * @param iconSet
	 * @param backgroundTile
	 * @param baseY
	 * @param listener
	 */
	public DateWheel (Graphics graphics, String iconSet, Image backgroundTile, int baseY, Callback listener)
	{
		this.resourcePrefix = iconSet;
		
		this.background = backgroundTile;
		this.graphics = graphics;
		this.baseY = baseY;
		this.listener = listener;
		
		width = AppCanvas.getScreenWidth();
		height = AppCanvas.getScreenHeight();

		// The wheel top sits 25px above baseY, or 2px on small and 40px on large screens. Each
		// item is 18% of the width, so a 240px screen gives 43px.
		wheelY = baseY - 25;
		itemWidth = (int) (width * 0.18);
		
		if (NegarApp.mainScreen.smallScreen) wheelY = baseY - 2;
		else if (NegarApp.mainScreen.largeScreen) wheelY = baseY - 40;
		
		// Image names take the suffix "s" on small and "l" on large screens, e.g.
		// "/gfx/cal/m/des.bin".
		String sizeSuffix = "";
		if (NegarApp.mainScreen.smallScreen) sizeSuffix = "s";
		else if (NegarApp.mainScreen.largeScreen) sizeSuffix = "l";
		Image backImage = ImageLoader.loadImage ("/gfx/cal/m/de" + sizeSuffix + ".bin");
		// The tiled strip is drawn once, here in the constructor.
		ImageTiler.drawHorizontalTiled (graphics, baseY, 5, width-5, backImage, 30, 30);
		
		items = new Vector();
		indicatorImage = ImageLoader.loadImage ("/gfx/cal/m/li.bin");
		
		//The arrow image won't be needed in small screen
		if (!NegarApp.mainScreen.smallScreen)
			arrowImage = ImageLoader.loadImage ("/gfx/cal/m/ar.bin");
		
		
		renderer = new GlyphFont2 (Settings.getInstance().getTextColor ());
		if (NegarApp.mainScreen.largeScreen)
			renderer = new ArabicFontRenderer (Settings.getInstance().getTextColor ());
	}
	
	
	/**
	 * Adds a new item to the wheel
	 * 
	 * @param id
	 * @param slot
	 * @param imgNamePostfix
	 */
	public final void addItem (int id, short[] slot, String imgNamePostfix)
	{
		String sizeSuffix = "";
		if (NegarApp.mainScreen.smallScreen) sizeSuffix = "s";
		else if (NegarApp.mainScreen.largeScreen) sizeSuffix = "l";
		// Items keep insertion order, and selectedIndex indexes this list.
		items.addElement (new ButtonSpec(this, id, slot, ImageLoader.loadImage (resourcePrefix + imgNamePostfix + sizeSuffix + ".bin")));		
	}
	
	
	/**
	 * Redraws the wheel on the canvas
	 */
	public final void refresh()
	{
		drawWheel (AppCanvas.getCanvasGraphics(), 0);
	}
	
	
	/**
	 * Draws the wheel on canvas with an horizontal offset.
	 *  
	 * The horizontal offset specifies how much the items are offset to the left (negative)
	 * or right (positive).
	 * 
	 * @param graphics
	 * @param drawOffset
	 */
	private final void drawWheel (Graphics graphics, int drawOffset)
	{
		// clears the wheel area with the background
		if (Application.mainScreen.largeScreen) {
			// Erases by copying from the background image; on large screens the area starts 10px
			// lower.
			graphics.drawRegion (background, 0, wheelY+10, width, height-wheelY-10, 0, 0, wheelY + 10, Graphics.TOP | Graphics.LEFT);
		}else {
			graphics.drawRegion (background, 0, wheelY, width, height-wheelY, 0, 0, wheelY, Graphics.TOP | Graphics.LEFT);
		}
		
		// Seven slots centred on the screen: the first slot is three item widths left of centre
		// and shows selectedIndex - 3. Width 240 and itemWidth 43 give x = -9.
		int x = width/2 - 3 * itemWidth;
		int index = selectedIndex - 3;
		// bring the offset within one item width, moving the first index accordingly
		while (drawOffset > itemWidth)
		{
			drawOffset -= itemWidth;
			index--;
		}
		while (drawOffset < -itemWidth)
		{
			drawOffset += itemWidth;
			index++;
		}

		int itemX;
		for (int n = 7; n-- != 0; ++index, x += itemWidth)
		{
			itemX = x + drawOffset;
			// Slots within 20px of either edge are skipped.
			if (itemX < 20 || itemX > width - 20)
				continue;
			
			int s = items.size();

			// A single add or subtract only works if index stays within one list length of the
			// valid range.
			if(index < 0)
				index += s;
			if(index >= s)
				index -= s;
			
			
			ButtonSpec keyItem = (ButtonSpec) items.elementAt (index);
			int y = wheelY;
			if (! NegarApp.mainScreen.smallScreen) y += 7;
			
			graphics.drawImage (ButtonSpec.getImage(keyItem), itemX, y, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	
	/**
	 * Stops animation and waits for the thread to finish
	 */
	public final void stopAnimation()
	{
		// Ends any drag first, then blocks until run() clears running. The stop flag is reset
		// afterwards so the next spin is not cancelled at once.
		endDrag ();
		stopRequested = true;
		
		while (running)
		{
			ProgressTimer.pause (10);
		}
		
		stopRequested = false;
	}
	

	/**
	 * Spins wheel one item to the right
	 */
	public final void spinBackward()
	{
		// Direction 0 steps the selection to the previous index, and 1 to the next.
		direction = 0;
		startSpin() ;
	}	
	
	
	/**
	 * Spins wheel one item to the left
	 */
	public final void spinForward()
	{
		direction = 1;
		startSpin ();
	}	
	
	
	/**
	 * Starts a new thread for animating the wheel
	 */
	private final void startSpin ()
	{
		stopAnimation ();
		// Set before the thread starts, so a stopAnimation call made at once still waits.
		running = true;
		new Thread(this).start();
	}
	
	
	
	/**
	 * Spin animation
	 */
	public final void run ()
	{
		// With effects off, the selection just steps and the wheel is redrawn.
		if (Settings.getInstance ().effectsOn)
		{
			Graphics graphics = AppCanvas.getCanvasGraphics ();
			
			if (! Application.mainScreen.smallScreen) {
				if (direction == 1) {
					drawItemAt (selectedIndex + 1);
				}else {
					drawItemAt (selectedIndex - 1);
				}
			}
			
			StagedCounter motion = new StagedCounter (150, itemWidth, 7);
			
			while (motion.running)
			{			
				motion.advance ();
				ProgressTimer.pause (10);
				
				// A stop request ends the animation, but the selection still steps below.
				if (stopRequested)
				{
					break;
				}
	
				if (direction == 1)
				{
					drawWheel (graphics, -motion.position);
				}
				else
				{
					drawWheel (graphics, motion.position);
				}
	
				// Small screens redraw the upcoming label every frame; other screens draw it once
				// before the loop.
				if (Application.mainScreen.smallScreen)
				{
					if (direction == 1) {
						drawItemAt (selectedIndex + 1);
					}else {
						drawItemAt (selectedIndex - 1);
					}
				}
				
				if (arrowImage != null)
					graphics.drawImage (arrowImage, width/2, height + 5 , Graphics.BOTTOM | Graphics.HCENTER);
	
				AppCanvas.flushCanvas();
			}
		}
		
		int size = items.size();
		if (direction == 1){
			selectedIndex++;
			if (selectedIndex >= size) selectedIndex -= size;
		}else{
			selectedIndex--;
			if (selectedIndex < 0) selectedIndex += size;
		}
		refresh();
		drawItemAt (selectedIndex);
		AppCanvas.flushCanvas();
		// Cleared last, after the final drawing, which releases any waiting stopAnimation.
		running = false;
	}

	
	/**
	 * Draw a text line at the center of the date wheel
	 * 
	 * ItemIndex specifies which item's title to draw
	 *  
	 * @param itemIndex
	 */
	public final void drawItemAt (int itemIndex)
	{
		// Wraps by one list length, so callers may pass selectedIndex plus or minus 1.
		int size = items.size();
		
		if (itemIndex < 0) itemIndex += size;
		if (itemIndex >= size) itemIndex -= size;
		
		ButtonSpec item = (ButtonSpec) items.elementAt(itemIndex);
		Graphics g = AppCanvas.getCanvasGraphics ();
		
		// The label strip starts 14px above wheelY; large screens clear 10px more and shift the
		// indicator and text.
		if (NegarApp.mainScreen.smallScreen)
		{
			int labelY = wheelY - 14;
			g.drawRegion (background, 0, labelY, width, wheelY-labelY, 0, 0, labelY, Graphics.TOP | Graphics.LEFT);
			g.drawImage (indicatorImage, width/2, labelY + 3, Graphics.TOP | Graphics.HCENTER);
			renderer.drawLine (g, labelY - 1, width/2, ButtonSpec.getLabelData (item));
		}else if(NegarApp.mainScreen.largeScreen){
			int labelY = wheelY - 14;
			g.drawRegion (background, 0, labelY, width, wheelY-labelY+10, 0, 0, labelY, Graphics.TOP | Graphics.LEFT);
			g.drawImage (indicatorImage, width/2, labelY + 6, Graphics.TOP | Graphics.HCENTER);
			renderer.drawLine (g, labelY - 7, width/2, ButtonSpec.getLabelData (item));
		}else {
			int labelY = wheelY - 14;
			g.drawRegion (background, 0, labelY, width, wheelY-labelY, 0, 0, labelY, Graphics.TOP | Graphics.LEFT);
			g.drawImage (indicatorImage, width/2, labelY + 3, Graphics.TOP | Graphics.HCENTER);
			renderer.drawLine (g, labelY + 1, width/2, ButtonSpec.getLabelData (item));

		}
			
		if (arrowImage != null) g.drawImage (arrowImage, width/2, height + 5 , Graphics.BOTTOM | Graphics.HCENTER);
	}
	

	
	/**
	 * Handles pointer pressed event
	 * 
	 * @param x
	 * @param y
	 * @return boolean indicating if the event is really handled
	 */
	public final boolean onPointerPressed (int x, final int y)
	{
		// A press above the wheel is not handled and cancels any pending tap.
		if (y < wheelY)
		{
			pressPoint = null;
			return false;
		}
		
		endDrag ();
		pressPoint = new PersianCalendar (x, y);
		
		return true;
	}
	
	
	/**
	 * Handles pointer dragged event
	 * 
	 * @param x
	 * @param y
	 * @return boolean indicating if the event is really handled
	 */
	public final boolean onPointerDragged (int x, int y)
	{
		if (pressPoint == null)
			return false;
		
		// A drag starts only after more than 14px of horizontal movement from the press; after
		// that, every move updates dragDistance. Only the first move starts an animator thread.
		if (dragging || Math.abs (pressPoint.major - x) > 14)
		{
			dragDistance = x - pressPoint.major;
			
			if (! dragging)
			{
				dragging = true;
				
				new Thread (new ScrollAnimator4 (this)).start ();
			}
		}
		
		return true;	
	}
	
	
	/**
	 * Handles pointer released event
	 * 
	 * @param x
	 * @param y
	 * @return boolean indicating if the event is really handled
	 */
	public final boolean onPointerReleased (int x, int y)
	{
		if (dragging)
		{
			endDrag ();
			return true;
		}
		
		// A tap counts only when no drag distance was recorded.
		if (pressPoint == null || dragDistance != 0) return false;
			
		// Moves x so 0 is the left edge of the leftmost slot. With width 240 and itemWidth 43, a
		// tap at 120 becomes 150, which falls in slot 3, the centre.
		x = x - (width/2 - 3 * itemWidth - itemWidth/2);
		for (int ix=0, i=x; ix < 7; i-=itemWidth, ix++){
			if (i > 0 && x < (itemWidth*ix+itemWidth)){
				// only the center item reacts to a tap
				if (ix - 3 == 0) listener.call();
				return true;
			}
		}
		return true;
	}
	
	
	/**
	 * Ends drag operation and asks the wheel to snap back into place
	 */
	private void endDrag ()
	{
		// Pauses the animator and waits for it to clear dragging through clearDragging, then
		// resets the press and redraws.
		if (! dragging)
			return;
		
		paused = true;
		
		while (dragging)
		{
			ProgressTimer.pause (10);
		}
		
		paused = false;
		pressPoint = null;
		dragDistance = 0;
		refresh ();
		drawItemAt (selectedIndex);
		AppCanvas.flushCanvas();
	}
	
	
	/**
	 * Returns id of the selected item
	 * 
	 * @return int selected id
	 */
	public final int getSelectedId ()
	{
		// Throws if the item list is empty.
		return ButtonSpec.getId ((ButtonSpec) items.elementAt (selectedIndex));
	}

	static boolean isPaused(DateWheel dw) {
		return dw.paused;
	}
	
	static void drawWheelFor(DateWheel dw, Graphics graphics, int offset) {
		dw.drawWheel(graphics, offset);
	}
	
	static Image getArrowImage(DateWheel dw) {
		return dw.arrowImage;
	}
	
	static int getWidth(DateWheel dw) {
		return dw.width;
	}
	
	static int getHeight(DateWheel dw) {
		return dw.height;
	}
	
	/**
	 * Always clears dragging and returns false, whatever b is.
	 */
	static boolean clearDragging(DateWheel dw, boolean b) {
    	dw.dragging = false;
    	return false;
    }
	
	static int getItemWidth(DateWheel dw) {
		return dw.itemWidth;
	}
	
	static Vector getItems(DateWheel dw) {
		return dw.items;
	}
}
