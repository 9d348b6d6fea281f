/*
 * Draws the prayer-time table, date and clock face into bufferImage on each paint, then keeps the
 * clock hands and a day progress bar moving from a background thread. layoutContent loads the
 * images, fixes the positions and draws the static parts; the hand lengths, drawDayProgress and
 * drawClockHands read the fields it sets, so it must run first. onResume starts run, which redraws
 * the bar when the minute changes and the hands when the second changes. Hands are erased by
 * copying the clock square back from bufferImage. stopThread, used on pause and on each command,
 * sets stopRequested and waits for run to clear threadRunning.
 */
package unnamed;

import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/***
 * Screen showing an analog clock, the selected date and its prayer times.
 */
public final class ClockScreen extends BufferedScreen implements Runnable
{
	private PrayerTimes prayerSource;
	private int barLeft;

	private int barTop;

	private int barBottom;

	private DailyTimes prayerTimes;

	/**
	 * Set by stopThread to end the loop in run; cleared again once the thread has stopped.
	 */
	private boolean stopRequested = false;

	/**
	 * True from onResume's start of the thread until run returns; it keeps a second thread from
	 * starting and is what stopThread waits on.
	 */
	private boolean threadRunning = false;

	private int clockRadius;

	private int clockX;

	private int clockY;

	private int secondHandLength;

	private int minuteHandLength;

	private int hourHandLength;

	private long lastSecond;

	private Image barImage;

	private Image ballImage;

	/**
	 * -1 matches no minute, so run's first pass after construction draws the progress bar.
	 */
	private long lastMinute = -1;

    private BaseScreen returnScreen = null;

	private MenuEntry backCommand;

	private MenuEntry openCommand;

	private final PersianDate selectedDate;

	public ClockScreen(BaseScreen screen, PersianDate date)
	{
		super(null);

        returnScreen = screen;

		this.selectedDate = date;
	}

	/**
	 * Ids are what onCommand switches on: id 1 is put in slot 0, ids 2 and 3 both in slot 1.
	 */
	protected final void createCommands()
	{
        short[] back = new short[]{79,128,49,66,60,-3,59,168};
        short[] open = new short[]{169,67,156,136,168,167,-2,119,58,130};
        short[] left = new short[]{165,168,129,79,118,158};
		this.backCommand = new MenuEntry(2, back);
		this.openCommand = new MenuEntry(3, open);
		this.leftCommand = new MenuEntry(1, left);

		this.addCommand(this.leftCommand, 0);

		this.addCommand(this.backCommand, 1);

		this.addCommand(this.openCommand, 1);

	}

	protected final void layoutContent()
	{
		this.prayerSource = PrayerTimes.getInstance();

		this.prayerTimes = this.prayerSource.entryFor(this.selectedDate);

		Graphics g = this.bufferImage.getGraphics();

        TextLayout textRenderer = GlyphFont2.getInstance();
        if ( app.NegarApp.mainScreen.largeScreen ) {
            textRenderer = ArabicFont.getInstance();
        }
		textRenderer.setColor(1);

		Image dotImage = ImageLoader.loadImage(RecordStorage.getStorePath("/pt/dot.png"));

		// The left column is 14 percent of the width, 33 px on a 240 px canvas (33.6 truncated);
		// the dot image is tiled down it and the bar is centred in it.
		this.leftColumnX = (int) (this.canvasWidth * 0.14);

		int screenTop = this.display.headerHeight;

		ImageTiler.drawVerticalTiled(g, this.leftColumnX, screenTop, this.viewHeight, dotImage, 0, 0);

		this.barImage = ImageLoader.loadImage(RecordStorage.getStorePath("/pt/bar2" + Settings.getInstance().getThemeSuffix() + ".png"));
		this.barLeft = (this.leftColumnX - this.barImage.getWidth()) / 2;

		// The bar runs from 20 px below the header to 10 px above the view's bottom;
		// drawDayProgress also clears the 20 px above barTop for its label.
		this.barTop = screenTop + 20;

		this.barBottom = this.viewHeight - 10;

		this.ballImage = ImageLoader.loadImage(RecordStorage.getStorePath("/pt/ball-2.png"));


		String sizeName = "";
		if (this.display.smallScreen) sizeName+="s";
		else if (this.display.largeScreen) sizeName+="l";
        Image clockImage = ImageLoader.loadImage(RecordStorage.getStorePath(
                 "/pt/clock" + sizeName + Settings.getInstance().getThemeSuffix() + ".bin"));

		// The clock sits in the top-right corner, 5 px in from the edges on a 240 px canvas and 2
		// px otherwise, with clockX, clockY as its centre: a 100 px image on a 240 px canvas gives
		// radius 50 and clockX 240 - 50 - 5 = 185.
		this.clockRadius = clockImage.getWidth() / 2;

		if (this.canvasWidth == 240)
		{
			g.drawImage(clockImage, this.canvasWidth - 5, screenTop + 5, Graphics.TOP | Graphics.RIGHT);

			this.clockX = this.canvasWidth - this.clockRadius - 5;

			this.clockY = screenTop + this.clockRadius + 5;
		}
		else
		{
			g.drawImage(clockImage, this.canvasWidth - 2, screenTop + 2, Graphics.TOP | Graphics.RIGHT);

			this.clockX = this.canvasWidth - this.clockRadius - 2;

			this.clockY = screenTop + this.clockRadius + 2;
		}

        int xPosCal = this.leftColumnX + 15;

        PersianDate persianDate = JalaliCalendar.parseDate(this.selectedDate);
		textRenderer.drawLine(g, screenTop + 5, xPosCal, textRenderer.encodeBuffer(new StringBuffer(persianDate.toString())));

        // The day number is drawn 3 px beyond the width getTextWidth returns for the month name.
        int dayOffset = textRenderer.getTextWidth(CalendarConstants.hijriMonthGlyphs[persianDate.month-1]);
        dayOffset += 3;
		textRenderer.drawLine(g, screenTop + 25, xPosCal, CalendarConstants.hijriMonthGlyphs[persianDate.month - 1]);
		textRenderer.drawLine(g, screenTop + 25, xPosCal + dayOffset, textRenderer.encodeBuffer(new StringBuffer(String.valueOf(persianDate.day))));
	
		// The table starts 55 percent of the area below the header up from the bottom, plus 5:
		// viewHeight 300 and header 20 give 300 - 154 + 5 = 151, 10 px higher on canvases narrower
		// than 240, and rowStep splits the rest in three, (300 - 151) / 3 = 49.
		int yPos = (int) (this.viewHeight - (this.viewHeight - screenTop) * 0.55) + 5;
        if (this.canvasWidth<240) {
            yPos-=10;
        }

        
        // Three columns are used: leftX at a quarter, the icons at the middle and rightX at three
        // quarters of the area right of the left column.
        int leftX = this.leftColumnX +(this.canvasWidth - this.leftColumnX) / 4;

		// With a 33 px column on a 240 px canvas, leftX, iconX and rightX come to 84, 140 and 196.
		int iconX = this.leftColumnX + (this.canvasWidth - this.leftColumnX) / 2+4;

		int rightX = this.leftColumnX + (this.canvasWidth - this.leftColumnX) * 3 / 4+8;

		final int rowStep = (this.viewHeight - yPos) / 3;

		// One icon per row in the middle column; only an exactly 240 px canvas draws them without
		// the 4 px drop, and narrower canvases use the images with the 1 suffix.
		if (this.canvasWidth == 240)
		{
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/sobh.png")), iconX, yPos, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/zohr.png")), iconX, yPos + rowStep, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/shab.png")), iconX, yPos + 2 * rowStep, Graphics.TOP | Graphics.HCENTER);

		}
		else if (this.canvasWidth < 240)
		{
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/sobh1.png")), iconX, yPos+4, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/zohr1.png")), iconX, yPos + rowStep+4, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/shab1.png")), iconX, yPos + 2 * rowStep+4, Graphics.TOP | Graphics.HCENTER);

		}
		else
		{
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/sobh.png")), iconX, yPos+4, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/zohr.png")), iconX, yPos + rowStep+4, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ImageLoader.loadImage(RecordStorage.getStorePath("/pt/icon/shab.png")), iconX, yPos + 2 * rowStep+4, Graphics.TOP | Graphics.HCENTER);
		}
        // Each time sits timeGap below its label, 14 px or 20 px on large screens; row by row the
        // right column takes fajr, zohr and maghrib, the left sunrise, sunset and midnight.
        int timeGap = 14;
        if ( app.NegarApp.mainScreen.largeScreen )
            timeGap+=6;

		textRenderer.drawCentered(g, yPos, rightX, textRenderer.encodeBuffer(new StringBuffer("اذان صبح")));

		textRenderer.drawCentered(g, yPos + timeGap, rightX, textRenderer.encodeBuffer(new StringBuffer(this.prayerTimes.fajr.format())));

		textRenderer.drawCentered(g, yPos, leftX, textRenderer.encodeBuffer(new StringBuffer("طلوع آفتاب")));

		textRenderer.drawCentered(g, yPos + timeGap, leftX, textRenderer.encodeBuffer(new StringBuffer(this.prayerTimes.sunrise.format())));

		textRenderer.drawCentered(g, yPos + rowStep, rightX, textRenderer.encodeBuffer(new StringBuffer("اذان ظهر")));

		textRenderer.drawCentered(g, timeGap + yPos + rowStep, rightX, textRenderer.encodeBuffer(new StringBuffer(this.prayerTimes.zohr.format())));

		textRenderer.drawCentered(g, yPos + rowStep, leftX, textRenderer.encodeBuffer(new StringBuffer("غروب آفتاب")));

		textRenderer.drawCentered(g, timeGap + yPos + rowStep, leftX, textRenderer.encodeBuffer(new StringBuffer(this.prayerTimes.sunset.format())));

		textRenderer.drawCentered(g, yPos + 2 * rowStep, rightX, textRenderer.encodeBuffer(new StringBuffer("اذان مغرب")));

		textRenderer.drawCentered(g, timeGap + yPos + 2 * rowStep, rightX, textRenderer.encodeBuffer(new StringBuffer(this.prayerTimes.maghrib.format())));

		textRenderer.drawCentered(g, yPos + 2 * rowStep, leftX, textRenderer.encodeBuffer(new StringBuffer("\u0646\u064a\u0645\u0647 \u0634\u0628")));

		textRenderer.drawCentered(g, timeGap + yPos + 2 * rowStep, leftX, textRenderer.encodeBuffer(new StringBuffer(this.prayerTimes.midnight.format())));

	}

    // redraws the day progress bar; only done when the selected date is today
    private void drawDayProgress() {
        if ( this.selectedDate.compareTo(PersianCalendar.today()) != 0)
            return;
        
        // compute refreshes periodName and dayFraction, which are read just below.
        this.prayerSource.compute();
		Graphics g = this.bufferImage.getGraphics();

        TextLayout textRenderer = GlyphFont2.getIndexedInstance(1);
        if ( app.NegarApp.mainScreen.largeScreen )
            textRenderer = ArabicFont.getInstance();

		// Copies the left column from overlayImage over the buffer, from 20 px above barTop down
		// to barBottom, erasing the last label, ball and bar before they are redrawn.
		g.drawRegion(this.display.overlayImage, 0, this.barTop - 20, this.leftColumnX, this.barBottom - this.barTop + 20, 0, 0, this.barTop - 20, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawCentered(g, this.barTop - 20, this.leftColumnX / 2, textRenderer.encodeBuffer(this.prayerSource.periodName));

		// The ball's top moves linearly from barTop at fraction 0 to barBottom at 1; barTop 40,
		// barBottom 290 and 0.5 give 165.
		int yPosition = (int) (this.barTop + (this.barBottom - this.barTop) * this.prayerSource.dayFraction);

		ImageTiler.drawVerticalTiled(g, this.barLeft + 2, yPosition, this.barBottom, this.ballImage, 0, 0);

		// The bar is drawn after the ball so it lies over it.
		ImageTiler.drawVerticalTiled(g, this.barLeft, this.barTop, this.barBottom, this.barImage, 5, 5);
	}

	protected final void paintContent(Graphics g)
	{
		this.layoutContent();

		// Lengths come from the radius set in layoutContent: radius 50 gives 42, 40 and 34 px for
		// second, minute and hour hands, and on a 240 px canvas minute and hour drop to 35 and 24.
		this.secondHandLength = this.clockRadius - 8;

		this.minuteHandLength = this.clockRadius - 10;

		this.hourHandLength = this.clockRadius - 16;

		if (this.canvasWidth == 240)
		{
			this.minuteHandLength -= 5;

			this.hourHandLength -= 10;
		}

		this.drawDayProgress();
	}

	public final void onCommand(MenuEntry command)
	{
		// The clock thread is stopped before any screen change, whatever the id.
		this.stopThread();

		switch (command.getId())
		{
			// Id 1 returns to the screen given to the constructor; id 3 opens a CalendarScreen
			// built with this screen.
			case 1:
				this.canvas.setScreen(this.returnScreen);
				return;

			case 3:
				this.canvas.setScreen(new CalendarScreen(this));
				break;

			default:
				break;
		}
        return;
	}

	public final void paint()
	{

		super.paint();

		this.drawDayProgress();
		
		this.flushContent();

	}

	protected final void paintHeader(Graphics g)
	{
		this.prayerSource = PrayerTimes.getInstance();

        ListRenderer textRenderer = GlyphFont.getInstance(this.display.textColor);
        if ( app.NegarApp.mainScreen.largeScreen )
            textRenderer = ArabicFontRenderer.getInstance();
        // Title glyphs and prayerSource's names are right aligned 5 px from the right edge at y -1
        // and 12, both raised 9 px on large screens.
        short[] title = new short[]{169,65,87,168,159,-2,119,130,99,50,-2,165,60,-2,169,91,88,-2};
        int lineShift = 0;
        if ( app.NegarApp.mainScreen.largeScreen )
            lineShift+=9;
        textRenderer.drawRightAligned(g, -1-lineShift, canvasWidth - 5, title);

		// Stays 0 when there is no selected date.
		int weekday = 0;

        textRenderer.drawRightAligned(g, 12-lineShift, canvasWidth-5, textRenderer.encodeBuffer(prayerSource.getNames()));

        CellImage headerLabel = SmallLabel.getInstance(this.display.textColor);
        if ( app.NegarApp.mainScreen.largeScreen )
            headerLabel = LargeLabel.getInstance(this.display.textColor);

		if (this.selectedDate != null)
		{
			weekday = PersianCalendar.weekdayOf(this.selectedDate);
		}

		// Weekday 6, or a date that hasHoliday accepts, is drawn in the selected colour.
		if (weekday == 6 || CalendarStore.getInstance().hasHoliday(this.selectedDate, weekday))
		{
			textRenderer.setColor(CalendarScreen2.selectedColor);
		}
		textRenderer.drawLine(g, -1-lineShift, 5, CalendarConstants.weekdayGlyphs[weekday]);

        int yPos = 12;
        if ( app.NegarApp.mainScreen.largeScreen )
            yPos = 10;
        headerLabel.drawDate(g, 5, yPos, this.selectedDate);
	}

	// waits until the clock thread has finished
	private void stopThread()
	{
		// Busy-waits in 10 ms pauses and returns at once if no thread runs; clearing the flag
		// afterwards lets the next onResume start a thread that does not stop at once.
		this.stopRequested = true;

		while (this.threadRunning)
		{
			ProgressTimer.pause(10);
		}

		this.stopRequested = false;
	}

	public final void onPause()
	{
		this.stopThread();

		super.onPause();

	}

	public final void onResume()
	{
		super.onResume();

		// threadRunning is set before start, so a stopThread straight after onResume waits for the
		// new thread and a second onResume starts no second thread.
		if (this.threadRunning == false)
		{
			this.threadRunning = true;

			new Thread(this).start();

		}
	}

	public final void run()
	{
		try
		{
			Graphics g = this.getGraphics();

			while (!this.stopRequested)
			{
				// Only the minute within the hour and the second within the minute are compared,
				// so a change in either since the last pass triggers its redraw.
				long currentSeconds = DateTimeScreen.getTimeMillis() / 1000;

				long minute = (currentSeconds % 3600) / 60;

				long second = currentSeconds % 60;

				if (this.lastMinute != minute)
				{
					this.lastMinute = minute;

					this.drawDayProgress();

				}

				if (this.lastSecond != second)
				{
					this.lastSecond = second;

					// Each new second draws the second hand half a second ahead, then 30 ms later
					// at the exact second, then waits about a second before checking again.
					this.drawClockHands(g, 0.5D);

					java.lang.Thread.sleep(30L);

					this.drawClockHands(g, 0.0D);

					ProgressTimer.pause(1000);

				}

			}

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		// Reached after the loop ends or after any Exception, so stopThread stops waiting on a
		// thread that failed.
		this.threadRunning = false;

	}

	/**
	 * Draws the clock hands over a fresh copy of the clock face.
	 *
	 * @param g
	 * @param fraction extra fraction of a second for the second hand
	 */
	private void drawClockHands(Graphics g, double fraction)
	{
		long currentSeconds = DateTimeScreen.getTimeMillis() / 1000;

		long hours = currentSeconds / 3600;

		long minutes = (currentSeconds % 3600) / 60;

		long seconds = currentSeconds % 60;

		// Copies the square of side 2 * clockRadius around the centre from bufferImage, erasing
		// the previous hands.
		g.drawRegion(this.bufferImage, this.clockX - this.clockRadius, this.clockY - this.clockRadius, 2 * this.clockRadius, 2 * this.clockRadius, 0, this.clockX - this.clockRadius, this.clockY - this.clockRadius, Graphics.TOP | Graphics.LEFT);

		g.setColor(Settings.getInstance().getDividerColor());

		// Places the hour hand on the 60-step dial: 5 steps per hour plus one per 12 minutes, so
		// 3:30 gives 15 + 2 = 17.
		long scaledHours = hours % 12 * 5 + minutes / 12;

		// Step s is 90 - 6 s degrees counterclockwise from the positive x axis, and sin is
		// subtracted because screen y grows downward: step 0 points straight up, step 15 to the
		// right.
		double radians = (90 - scaledHours * 6) * Math.PI / 180;

		g.drawLine(this.clockX, this.clockY, this.clockX + (int) (this.hourHandLength * Math.cos(radians)), this.clockY - (int) (this.hourHandLength * Math.sin(radians)));

		// Hour and minute hands are drawn twice, one pixel apart, to make them two pixels thick.
		g.drawLine(this.clockX, this.clockY + 1, this.clockX + (int) (this.hourHandLength * Math.cos(radians)), this.clockY + 1 - (int) (this.hourHandLength * Math.sin(radians)));

		double minuteRadians = (90 - minutes * 6) * Math.PI / 180;

		g.drawLine(this.clockX, this.clockY, this.clockX + (int) (this.minuteHandLength * Math.cos(minuteRadians)), this.clockY - (int) (this.minuteHandLength * Math.sin(minuteRadians)));

		g.drawLine(this.clockX, this.clockY + 1, this.clockX + (int) (this.minuteHandLength * Math.cos(minuteRadians)), this.clockY + 1 - (int) (this.minuteHandLength * Math.sin(minuteRadians)));

		g.setColor(0xFF9600);

		double secondRadians = (90 - (seconds + fraction) * 6) * Math.PI / 180;

		g.drawLine(this.clockX, this.clockY, this.clockX + (int) (this.secondHandLength * Math.cos(secondRadians)), this.clockY - (int) (this.secondHandLength * Math.sin(secondRadians)));

		// A 6 px tail points opposite the second hand, using the whole second without the
		// fraction.
		double oppositeRadians = (90 - seconds * 6 - 180) * Math.PI / 180;

		g.drawLine(this.clockX, this.clockY, this.clockX + (int) (6 * Math.cos(oppositeRadians)), this.clockY - (int) (6 * Math.sin(oppositeRadians)));

		g.drawLine(this.clockX, this.clockY + 1, this.clockX + (int) (6 * Math.cos(oppositeRadians)), this.clockY + 1 - (int) (6 * Math.sin(oppositeRadians)));

		this.flushContent();
	}

	private int leftColumnX;

}
