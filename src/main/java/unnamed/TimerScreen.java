/*
 * Runs a tap counter that raises a score toward a target on key 5, a command or a tap on the drawn
 * button. The constructor fills static fields (mode, score, target, stage, previousValue) that the
 * instance reads and writes through this, so a new screen overwrites them. layoutContent picks the
 * captions, paintContent draws the row frames, labels and button and records topY, rowHeight and
 * hitArea, and paint draws the numbers and caption at those positions. advanceCount steps the
 * count, phases and end message, and mode 3 saves and restores the count through StoredPosition.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class TimerScreen
extends DateCell {

    private final sama.framework.app.BaseScreen parentScreen;
    private short[] caption;
    private short[] frameIdle;
    private short[] frameLeft;
    private short[] frameRight;
    /**
     * Phase in mode 0: starts at 0, and advanceCount raises it only while it is below 2, so it
     * stays within 0..2 and picks frameIdle, frameLeft or frameRight.
     */
    private int phase;
    private int topY;
    private int rowHeight;
    /**
     * Bounds of the drawn button; set only on canvases at least 240 wide, so narrow screens have
     * no tap target.
     */
    private Rect hitArea;
    /**
     * Drawn over the button for 50 ms on each step; loaded only on wide canvases when memory is
     * not low.
     */
    private Image pressedImage;
    private static int mode;
    private static int score;
    private static int target;
    private static int stage;
    private static int previousValue;
    
    /**
     * mode selects the counting style: 0 counts in phases, 2 shows one of seven fixed captions
     * chosen by startCount, 3 resumes from StoredPosition and enables save and restore; other
     * values keep targetCount as target and startCount as start.
     */
    public TimerScreen(short[] title, sama.framework.app.BaseScreen parentScreen, int mode, int targetCount, int startCount) {
        super(title, null);
        int initialScore = startCount;
        int initialTarget = targetCount;
        // Mode 0 ignores targetCount and starts the first phase with a target of 34; later phases switch
        // to 33 in advanceCount.
        if (mode == 0)
        {
            // Example: mode 0 with targetCount 100 and startCount 5 starts with target 34 and
            // score 5.
            initialTarget = 34;
        }
        if (mode == 2)
        {
            // In mode 2 startCount picks the caption stage instead of the start count, so the
            // count always starts at zero.
            TimerScreen.stage = startCount;
            initialScore = 0;
        }
        TimerScreen.mode = mode;
        if (mode == 3)
        {
            // resume from the stored counter
            initialTarget = StoredPosition.getInstance().savedIndex;
            initialScore = StoredPosition.getInstance().savedOffset;
        }
        TimerScreen.target = initialTarget;
        TimerScreen.score = initialScore;
        // previousValue keeps the start score; paint shows it on the middle row in mode 3.
        TimerScreen.previousValue = initialScore;
        this.parentScreen = parentScreen;
    }
    
	protected final void layoutContent() {
		short[] frameIdle = { 169, 75, 74, 60, -2, 169, 83, 164, 130 };
		short[] frameLeft = { 169, 75, 140, 70, 134, -2, 75, 74, 60 };
		short[] frameRight = { 123, 164, 140, 168, 69, -2, 169, 75, 74, 60 };
		this.frameIdle = frameIdle;
		this.frameLeft = frameLeft;
		this.frameRight = frameRight;
		short[] s0 = { 49, 168, -2, 131, 167, -2, 169, 75, 98, 168, 75, 70,
				48, 68 };
		short[] s1 = { 49, 168, -2, 133, 169, 75, 148, 74, 168, 77, -2,
				65, -2, 169, 75, 168, 83, 130, 169, 73 };
		short[] s2 = { 49, 168, -2, 87, 168, 111, 50, -2, 169, 75, 140,
				168, 149, 168, 159 };
		short[] s3 = { 49, 168, -2, 169, 131, 141, 72, -2, 169, 75, 130,
				169, 141, 70, 48, 68 };
		short[] s4 = { 49, 168, -2, 141, 50, -2, 49, 168, -2, 87, 48,
				64, 73 };
		short[] s5 = { 75, 168, -2, 169, 75, 60, -2, 169, 75, 168,
				-2, 169, 75, 74, 60, -2, 169, 75, 70, 74, 84, -2, 169,
				75, 140, 88, -2, 169, 75, 70, 164, 48, 68 };
		short[] s6 = { 169, 75, 74, 58, 72, -2, 115, 76, -2, 99, 74, 50,
				-2, 71, 140, 70, 134, -2, 65, -2, 175, 77, -2, 71,
				140, 70, 134, -2, 65, -2, 99, 148, 76, -2, 91, 130,
				149, 58, 72 };
		short[] s6Short = { 169, 75, 74, 58, 72, -2, 115, 76, -2, 99, 74,
				50, -2, 71, 140, 70, 134, -2, 65, -2, 175, 77, -2,
				71, 140, 70, 134 };
		// Only mode 2 assigns caption; stages outside 0..6 leave it null, and drawScreen passes it
		// straight to drawLine.
		if (mode == 2) {
			// Example: stage 3 takes s3; stage 6 takes s6Short instead of s6 on canvases narrower
			// than 240.
			switch (stage) {
			case 0:
				this.caption = s0;
				break;
			case 1:
				this.caption = s1;
				break;
			case 2:
				this.caption = s2;
				break;
			case 3:
				this.caption = s3;
				break;
			case 4:
				this.caption = s4;
				break;
			case 5:
				this.caption = s5;
				break;
			case 6:
				this.caption = s6;
				if (this.canvasWidth < 240)
					this.caption = s6Short;
				break;
			}
		}
	}
    
	protected final void paintContent(Graphics g) {
		Image line = ImageLoader.loadImage("/gfx/zi/li.bin");
		Image arrowImage = ImageLoader.loadImage("/gfx/zi/ar.bin");
		// rowHeight and topY center three rows: viewHeight 300 with 40 px rows gives topY (300 -
		// 120) / 2 = 90, or 104 on narrow canvases.
		this.rowHeight = line.getHeight();
		this.topY = (this.viewHeight - 3 * this.rowHeight) / 2;
		if (this.canvasWidth < 240) {
			this.topY += 14;
		}
		int y = this.topY;
		for (int i = 0; i < 3; i++) {
			// Outside mode 3 the loop stops before the third row and moves y down half a row, so
			// only two row frames are drawn.
			if ((mode != 3) && (i == 2)) {
				y += this.rowHeight / 2;
				break;
			}

			if (this.canvasWidth < 240) {
				// Narrow canvases draw the line image once at the left; wider ones tile it across
				// the full width.
				g.drawImage(line, 0, y, Graphics.TOP | Graphics.LEFT);
			} else {
				ImageTiler.drawHorizontalTiled(g, y, 0, this.canvasWidth, line,
						line.getWidth() - 10, 0);
			}
			// The first row draws its line a second time.
			if (i == 0) {
				if (this.canvasWidth < 240) {
					g.drawImage(line, 0, y, Graphics.TOP | Graphics.LEFT);
				} else {
					ImageTiler.drawHorizontalTiled(g, y, 0, this.canvasWidth,
							line, line.getWidth() - 10, 0);
				}
			}
			g.drawImage(arrowImage, this.canvasWidth - 14, y + 8, Graphics.TOP | Graphics.LEFT);
			y += this.rowHeight;
		}
		if (this.canvasWidth >= 240) {
			Image buttonImage = ImageLoader.loadImage("/gfx/zi/pu.bin");
			g.drawImage(buttonImage, this.canvasWidth / 2, y + 20, Graphics.TOP | Graphics.HCENTER);
			// The hit area matches the HCENTER placement, since its left edge is (canvasWidth -
			// width) / 2, at the same y and size as the image.
			this.hitArea = new Rect(
					(this.canvasWidth - buttonImage.getWidth()) / 2, y + 20,
					buttonImage.getWidth(), buttonImage.getHeight());
			if (!this.lowMemory) {
				this.pressedImage = ImageLoader.loadImage("/gfx/zi/pu2.bin");
			}
		}
    	short[] topRowLabel = { 157,98,134,169,135,-2,91,98,74,50,32};
    	short[] middleRowLabel = { 157,98,134,169,135,-2,87,164,74,50,32};
    	short[] bottomRowLabel = { 157,98,134,169,135,-2,83,76,32};
        // ArabicFont2 by default, ArabicFontRenderer above 300 px; the colour is fixed when memory
        // is low.
        TextLayout font = 
				ArabicFont2.getInstance(lowMemory?0xe1e1e1:(CalendarScreen2.lightTextColor)); 
        if (canvasWidth > 300) {
			font = ArabicFontRenderer.getInstanceAt(lowMemory?0xe1e1e1:(CalendarScreen2.lightTextColor));
		}
        
        y = topY;
        //line1
        
        font.drawRightAligned(g , y + 5 , canvasWidth - 20 , topRowLabel);
        y += rowHeight;
        
        if (mode == 3){
            //line2
        	font.drawRightAligned(g , y + 5 , canvasWidth - 20 , middleRowLabel);
        	y += rowHeight;
        }
            
        font.drawRightAligned(g , y + 5 , canvasWidth - 20 , bottomRowLabel);
     
	}

    public final void paint() {
        super.paint();
        Graphics g = getGraphics();

        LargeLabel scoreLabel = LargeLabel.getInstance(0xffffff);
        
        
        // Shadow pass: a dark font drawn 1 px right and 1 px lower than the yellow pass below; it
        // is skipped entirely when memory is low.
        TextLayout font = (this.lowMemory?(ArabicFont2.getInstance(0xe1e1e1)):(Application.mainScreen.largeScreen?ArabicFontRenderer.getInstanceAt(0x4e4e49):GlyphFont.getInstance(0x4e4e49)));
                
        int y1 = this.topY;
        y1 -= 3;
		if(!this.lowMemory){
			    // shadow of the counter values, one pixel lower
			    if (mode == 0 || mode == 1 || mode == 2) {
			        // Modes 0 to 2 move up one row so the target lands on the second row. With
			        // topY 90 and rowHeight 40, the target is drawn at 132; in mode 3,
			        // previousValue goes at 132 and the target at 172.
			        y1 -= this.rowHeight;
			    } else {
			        font.drawLeftAligned(g,y1 + this.rowHeight + 5 + 1,21,font.encode(String.valueOf(previousValue)));
			    }
			    
			    font.drawLeftAligned(g,y1 + this.rowHeight + this.rowHeight + 5 + 1,21,font.encode(String.valueOf(target)));
			    
			}

        // When memory is low the same font is reused instead of switching to yellow.
        font = (this.lowMemory?font:(Application.mainScreen.largeScreen ? ArabicFontRenderer.getInstanceAt(0xf6dc02) : GlyphFont.getInstance(0xf6dc02)));
        
        y1 = this.topY;
        y1 -= 3;
        // The score goes on the first row, at topY, before any row shift.
        scoreLabel.drawNumber(g, 20, y1 + 3, score);
        //line1

        if (mode == 0 || mode == 1 || mode == 2) {
	        y1 -= this.rowHeight;
	    }  else {
	        font.drawLeftAligned(g,y1 + this.rowHeight + 5,20,font.encode(String.valueOf(previousValue)));
	    }
        
        font.drawLeftAligned(g,y1 + this.rowHeight + this.rowHeight + 5,20,font.encode(String.valueOf(target)));
        
        // top is the bottom edge of the header, and the caption is centered in the gap between top
        // and topY.
        int top = this.getHeaderHeight();
		
        if (this.mode == 0) {

			TextLayout font2 = this.lowMemory ? ArabicFont2
					.getInstance(0xe1e1e1)
					: (this.canvasWidth < 240 ? ArabicFont2
							.getInstance(0x4e4e49) : ArabicFontRenderer.getInstanceAt(0x4e4e49));

			
			// Centers the caption between the header and topY: header bottom 30, topY 90 and font
			// height 20 give y 50.
			y1 = ((topY-top) - font2.height) / 2 + top;
			
			short[] phaseCaption = this.frameIdle;
			if (phase == 1)
				phaseCaption = this.frameLeft;
			else if (phase == 2)
				phaseCaption = this.frameRight;

			font2.drawLine(g, y1, this.canvasWidth / 2, phaseCaption);

			if (!this.lowMemory) {
				font2.setColor(CalendarScreen2.lightTextColor);
				// A second, lighter pass 1 px up and left over the dark one.
				font2.drawLine(g, y1 - 1, this.canvasWidth / 2 - 1, phaseCaption);
			}

		} else if (this.mode == 2) {

			TextLayout font2 = this.lowMemory ? ArabicFont2
					.getInstance(0xe1e1e1)
					: (this.canvasWidth < 240 ? ArabicFont2
							.getInstance(0x4e4e49)
							: (this.stage == 6 ? ArabicFont2.getInstance(0x4e4e49)
									: ArabicFontRenderer.getInstanceAt(0x4e4e49)));

			
			
			y1 = ((topY-top) - font2.height) / 2 + top;
			font2.drawLine(g, y1, this.canvasWidth / 2, this.caption);
			if (!this.lowMemory) {
				font2.setColor(CalendarScreen2.lightTextColor);
				font2.drawLine(g, y1 - 1, this.canvasWidth / 2 - 1, this.caption);
			}
		}
        if (mode == 3) {
	        ListRenderer font3 = ActionBar.textRenderer;
	        font3.setColor(ActionBar.textColor);
	        short[] list = { 119, 70, 168, 131,121};
	        // Mode 3 writes the id 2 command's glyphs centered at viewHeight with the action bar
	        // renderer.
	        font3.drawLine(getGraphics(), viewHeight, canvasWidth/2, list);
        }
        
    }
     
    protected final void createCommands() {
    	
    	short[] list  = { 119,70,168,131,121};
    	short[] list2  = { 165,168,129,79,118,158};
    	short[] list3  = { 79,128,49,66,60,-2,59,168};
    	short[] list4  = { 133,137,48,130,61,-2,123,168,129,51};
    	short[] list5  = { 165,130,79,118,158,-2,165,60,-2,141,168,75,158,-2,133,137,48,130,61,-2,119,134,61};

    	// Mode 3 adds save (3), restore (4) and id 0 next to the id 1 exit. Other modes add exit
    	// and advance (2). Id 1 gets 0 as its second argument and the rest get 1.
    	if (this.mode == 3){
    		
    		
    		addCommand(new MenuEntry(1, list2),0);
    		addCommand(new MenuEntry(0, list3),1);
    		addCommand(new MenuEntry(3, list4),1);
	        addCommand(new MenuEntry(4, list5),1);
			
    	}else{
        	addCommand(new MenuEntry(1, list2),0);
	        addCommand(new MenuEntry(2, list),1);
    	}
    	
    	
        // Every mode sets id 2 as the options entry.
        setOptions(new MenuEntry(2, list));
    }
    
    public final void onCommand(MenuEntry item) {
        switch (item.getId()) {
            case 2: {
                advanceCount();
                break;
            }
            case 1: {
            	// Leaving mode 3 saves target and score before returning to the parent screen.
            	if (this.mode == 3){
            		StoredPosition.getInstance().save(this.target ,  this.score);		
            	}
                canvas.setScreen(this.parentScreen);
                break;
            }
            case 4: {
            	// Restore only reloads the score; the target keeps its current value.
            	this.score = StoredPosition.getInstance().savedOffset;
                this.refresh();
                break;
            }
            case 3: {
            	StoredPosition.getInstance().save(this.target ,  this.score);
                break;
            }
        }
    }
    
    private void advanceCount() {
        // The score only grows below the target; a press at the target leaves it unchanged but
        // still runs the checks below, repeating the vibration and message.
        if (this.score < target) {
            ++this.score;
            if (this.pressedImage != null) {
                Graphics g = this.getGraphics();
                g.drawImage(this.pressedImage, this.canvasWidth / 2,
                        this.hitArea.y, Graphics.TOP | Graphics.HCENTER);
                this.flushAll();
                ProgressTimer.pause(50);
            }
            this.refresh();
        }
        // Mode 0 runs three phases of 34, 33 and 33, so the end message follows the 100th press.
        // After the reset to 0 the check below fails, so the message appears only in phase 2,
        // where both blocks vibrate.
        if (score == target && mode == 0) {
            Display.getDisplay(Application.instance).vibrate(1000);
            if (this.phase != 2) {
                ProgressTimer.pause(1000);
                ++this.phase;
                this.score = 0;
                this.target = 33;
                this.refresh();
            }
        }
        if (score == target) {
        	short[] finishedText = { 169,157,70,168,73};
            Display.getDisplay(Application.instance).vibrate(1000);
            drawMessage(finishedText);
            ProgressTimer.pause(2000);
            this.refresh();
        }
    }
    
    public final boolean handleKey(int keyCode, boolean repeat) {
        // Repeats are ignored and the base class gets the first chance at each key.
        if (repeat) {
            return false;
        }
        if (super.handleKey(keyCode, repeat)) {
            return true;
        }
        switch (keyCode) {
            // 53 is KEY_NUM5 in MIDP; it pauses the screen and then steps the count like command
            // 2.
            case 53: {
            	this.onPause();
                this.onCommand(new MenuEntry(2, null));
                return true;
            }
        }
        return false;
    }
    
    public final boolean handlePointerDown(int x, int y) {
        if (super.handlePointerDown(x, y)) {
            return true;
        }
        // Taps reach advanceCount only when hitArea exists, that is on wide canvases after a
        // paint, and only inside it.
        if (this.hitArea != null && this.hitArea.contains(x, y)) {
            this.advanceCount();
            return true;
        }
        return false;
    }
}
