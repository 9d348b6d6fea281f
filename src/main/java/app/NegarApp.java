/*
 * Chooses the first screen, applies a low-memory colour theme and handles an unlock code that
 * arrives by SMS. getPortlet() sets shared defaults and restyles many widget classes when
 * hasLowMemory is set. It then routes to SplashPage, StartForm, the calendar or getFirstPage().
 * When the app is not activated and not in Arabic mode, checkForActivateMessage() listens on the
 * SMS port. An incoming message triggers notifyIncomingMessage(), which runs run() on a new thread
 * to verify a 16-digit payload; the result is shown as a dialog over a snapshot of the current
 * screen.
 */
package app;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import sama.framework.app.ActionListener;
import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

import unnamed.ActionBar;
import unnamed.ActivationCodes;
import unnamed.AlarmScheduler;
import unnamed.BaseListView;
import unnamed.BufferedScreen;
import unnamed.CalendarConstants;
import unnamed.CalendarScreen2;
import unnamed.CalendarScreen3;
import unnamed.CalendarForm;
import unnamed.ColumnSelector;
import unnamed.DataProvider;
import unnamed.ImageLoader;
import unnamed.JalaliCalendar;
import unnamed.JalaliDatePicker;
import unnamed.LetterSpinner;
import unnamed.MainMenu2;
import unnamed.MainScreen;
import unnamed.MenuIntroScreen;
import unnamed.PagedItemList;
import unnamed.PersianCalendar;
import unnamed.PersianDate;
import unnamed.PrayerAlarm;
import unnamed.SampleSource;
import unnamed.ScrollableList2;
import unnamed.Settings;
import unnamed.Store;
import unnamed.StartForm;
import unnamed.SyncManager;
import unnamed.TextField;
import unnamed.TimeFormat;
import unnamed.TimeLabel;
import unnamed.WelcomeScreen;

public class NegarApp extends Application implements Runnable, MessageListener, ActionListener {

	public static final int _Port     = 17000;
	public static final String _Phone = "+980000000000";
	public static final String Version = "3،0";
	
	public static long progCode;
	/**
	 * Mirrors Settings.activated. SplashPage.nextPage() reads it to decide whether to show
	 * StartScreen.
	 */
	public static boolean activate;
	
	/**
	 * Opened once by checkForActivateMessage and read by run(). It stays null if opening fails.
	 */
	private MessageConnection smsConnection = null;
	/**
	 * Snapshot of the screen drawn behind the result dialogs. It is built on first use and shared
	 * by showThanks and showNotValidCode.
	 */
	private static Image thanksImage;
	private static DateTimeScreen thanksScreen;
	
	/**
	 * Static, so the welcome path in getFirstPage is taken at most once while the program runs.
	 */
	private static boolean firstLaunch = true;
	private static boolean alarmsStarted = false;

	public BaseScreen getPortlet() {
		
		BufferedScreen.useTransition = true;

		DataProvider.screenMode = 0;
		DataProvider.instance = new SampleSource();

		CalendarConstants.useArabic = Store.arabicMode;

		SyncManager.dirty2 = false;

		Settings setting = Settings.getInstance();
		LetterSpinner.theme = setting.themeId; 
		// Screens wider than 300 pixels are forced to memoryMode 0, overriding any saved choice.
		if (AppCanvas.getScreenWidth() > 300)
			setting.memoryMode = 0;
		// -1, the value for which nextPage() shows ChoicePage, is treated like the low-memory
		// choice until ChoicePage stores 0 or 1.
		if (setting.memoryMode == -1 || setting.memoryMode == 1)
			Application.hasLowMemory = true;
		// Low-memory mode gives the action bar a solid 0x032f72 image as wide as the viewer and
		// sets a matching palette on shared widget classes. These are static fields, so they stay
		// in force for every later screen.
		if (Application.hasLowMemory) 
		{
			int width = appViewer.getWidth();
			Image barImage = Image.createImage(width, ActionBar.getBarHeight());
			Graphics g = barImage.getGraphics();
			g.setColor(0x032f72);
			g.fillRect(0, 0, width, ActionBar.getBarHeight());
			ActionBar.drawTopLine = true;
			ActionBar.lineColor = 0x031e47;
			ActionBar.unusedFlag = false;
			ActionBar.setMenuImageName("command_high");
			ActionBar.setBackImage(barImage);
			ActionBar.backgroundColor = 0xe6e1d5;
			ActionBar.borderColor = 0x031e47;
			ActionBar.textColor = 0xe1e1e1;
			BufferedScreen.headerHeight = 30;
			BufferedScreen.backgroundColor = 0x032f72;
			BufferedScreen.headerColor = 0x0c3b82;
			BufferedScreen.headerLineColor = 0x031e47;
			
			ScrollableList2.indicatorColor = 0xe1e1e1; 
			ScrollableList2.dividerColor = 0x0c3b82; 
			ScrollableList2.shadowColor  = 0x25559d;  
			ScrollableList2.fillColor    = 0x032f72;  
			PagedItemList.rowColor = 0xe1e1e1; 

			BufferedScreen.buttonColor       = 0x0c3b82;
			BufferedScreen.buttonBorderColor = 0x25559d;

			BufferedScreen.textColor         = 0xe1e1e1;

			ColumnSelector.highlightColor = 0x475083;

			BaseListView.backColor = 0x032f72;
			BaseListView.highlightColor = 0x0c3b82;
			BaseListView.borderColor    = 0x25559d;

			JalaliDatePicker.textColor = 0x969696; 

			TimeLabel.highlightColor = 0xe1e1e1;

			TextField.inputColor = 0;
			TextField.labelColor  = 0xe1e1e1;
			TextField.dimColor   = 0xbdbdbd;
			TextField.lineColor  = 0x031e47;
			TextField.lowMemHeight = 21;

			LetterSpinner.caretColor      = 0x032f72;
			LetterSpinner.selectionColor  = 0x032f72;
			LetterSpinner.borderColor     = 0x0c3b82;
			LetterSpinner.backColor       = 0xe1e1e1;
			LetterSpinner.markerColor     = 0xe1e1e1;

			MenuIntroScreen.focusColor = 0x25559d;
			MenuIntroScreen.lineColor  = 0x0c3b82;
			MenuIntroScreen.textColor = 0xe1e1e1;

			CalendarForm.textColor = 0xe1e1e1;

			ImageLoader.progressColor = 0x032f72;

			RecordStorage.persistent = false;
		}
		// The assignment inside the test refreshes activate from settings on every call. Runs that
		// are unactivated and not in Arabic mode start listening for the unlock message and then
		// go to the splash.
		if (!(NegarApp.activate = setting.activated) && !Store.arabicMode)
		{
			checkForActivateMessage();
			return new SplashPage();
		}
		// Once introShown is set, every call goes to the splash, which chooses the next screen
		// itself.
		if (setting.introShown)
			return new SplashPage();
		// In every branch below, an invalid current date sends the user to StartForm first.
		PersianDate today = PersianCalendar.today();
		if (!Application.hasLowMemory) 
		{
			// mainScreen is created lazily here on the first call only. Later calls skip straight to the
			// calendar.
			if (Application.mainScreen == null) 
			{
				// Only the first call without a MainScreen reaches getFirstPage(); later calls go
				// straight to CalendarScreen3.
				NegarApp.mainScreen = new MainScreen();
				if (!JalaliCalendar.isValidDate(today))
					return new StartForm(); 

				return getFirstPage();
			} 
			else 
			{
				if (!JalaliCalendar.isValidDate(today))
					return new StartForm();
				
				return CalendarScreen3.getInstance();
			}
		} 
		else 
		{
			if (!JalaliCalendar.isValidDate(today))
				return new StartForm();
			return CalendarScreen3.getInstance();
		}
	}

	/**
	 * The first call while firstLaunchPending is set builds a WelcomeScreen. If its status is 0 it
	 * is discarded and the normal choice applies: startupMode 2 opens CalendarScreen2 and any
	 * other value opens MainMenu2.
	 */
	public BaseScreen getFirstPage() {
		Settings setting = Settings.getInstance();

		if (setting.firstLaunchPending && firstLaunch) {
			firstLaunch = false;

			WelcomeScreen welcome = new WelcomeScreen(null);
			if (welcome.getStatus() == 0) {
				if (setting.startupMode == 2)
					return new CalendarScreen2(null);
				else
					return MainMenu2.getInstance();
			}

			return welcome;
		} else {
			if (setting.startupMode == 2)
				return new CalendarScreen2(null);
			else
				return MainMenu2.getInstance();
		}
	}

	public void notifyIncomingMessage(MessageConnection arg0) {
		unhide();
		// Blocks the listener callback, polling every 100 ms, until a screen is current, because
		// the result dialogs are drawn over AppCanvas.getScreen().
		while (AppCanvas.getScreen()==null)
		{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Receiving happens on a separate thread rather than inside the callback.
		new Thread(this).start();
	}

	// reads four ASCII digits starting at offset
	private static int parseFourDigits(byte[] body, int offset) {
		// Subtracting 48 turns each ASCII digit into its value. For example, bytes '1','2','0','5'
		// give 1*1000 + 2*100 + 0*10 + 5 = 1205.
		int num = (body[offset] - 48) * 1000 + (body[offset+1] - 48)* 100 + (body[offset+2] - 48)*10 + (body[offset+3] - 48);
		return num;
	}

	public static void showThanks() 
	{
		// The snapshot is taken only on first use, so later dialogs reuse the first captured
		// screen. Exceptions during capture are caught and printed.
		if (thanksImage==null)
		{
			try
			{
				thanksImage = Image.createImage(AppCanvas.getScreenWidth(), AppCanvas.getScreenHeight());
				BufferedScreen screen = (BufferedScreen)AppCanvas.getScreen();
				if (screen!=null)
				screen.paintTo(thanksImage);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if(thanksScreen==null)
		{
			final short[] dlgData = { 165, 168, -2, 157, 118, 82, 130, -2, 169, 129,
					-2, 137, 130, 49, 134, -2, 119, 70, 168, 23, -2, 75, 106, 90,
					168, -2, 87, 164, 76, -2, 169, 129, -2, 169, 123, 156, 90, 168,
					135, 61, -2, 169, 129, -2, 67, 130, 73, -2, 169, 91, 128, 169,
					131, -2, 131, 169, 59, 66, 70, 168, 51, -2, 175, 69, -2, 131,
					169, -2, 165, 168, -2, 135, 87, 158, -2, 71, 106, 168, 75, 98,
					60, -2, 91, 130, 71, 168, 49, 48, 134, 23 };
			// The dialog is built once, with 140 as its numeric argument when RecordStorage.mode
			// is 1 and 270 when it is 2. It is given the app instance as its ActionListener, and
			// that instance's doAction reruns getPortlet().
			if (RecordStorage.mode == 1)
				thanksScreen = new DateTimeScreen(thanksImage, AppCanvas.getScreen(), (ActionListener) instance,false, dlgData, null,140,null);
			else if(RecordStorage.mode == 2)
				thanksScreen = new DateTimeScreen(thanksImage, AppCanvas.getScreen(), (ActionListener) instance,false, dlgData, null,270,null);
		}
		appViewer.setScreen(thanksScreen.getContent());
	}

	/**
	 * Reads one message per notification and ignores non-binary messages. Payloads shorter than 16
	 * bytes are rejected before parsing, because the four fields span bytes 0 to 15.
	 */
	public void run() {
		try {
			Message message = smsConnection.receive();
			if (message == null) return;
			if (message instanceof BinaryMessage) {
				BinaryMessage bm = (BinaryMessage) message;
				byte[] body = bm.getPayloadData();
				if (body.length < 16) 
				{
					showNotValidCode();
					return;
				}
				// The four numbers travel in TimeFormat's day, hours, minutes and seconds fields
				// only so they can be passed to verifyKey.
				TimeFormat tf = new TimeFormat();
				tf.day     = parseFourDigits(body, 0);
				tf.hours   = parseFourDigits(body, 4);
				tf.minutes = parseFourDigits(body, 8);
				tf.seconds = parseFourDigits(body, 12);
				if (ActivationCodes.getInstance().verifyKey(tf))
				{
					saveTimeStamp();
					showThanks();
				}
				else
				{
					showNotValidCode();
				}
			}

		} catch (IOException e) {
			// A receive failure is reported to the user as an invalid code.
			showNotValidCode();
			e.printStackTrace();
		}
	}

	public static void saveTimeStamp() 
	{
		Settings setting = Settings.getInstance();
		// The activated flag is saved to settings before the static flag that nextPage reads is
		// set.
		setting.activated = true;
		setting.save();
		activate = true;
	}
	public static void showNotValidCode() 
	{
		if (thanksImage==null)
		{
			try
			{
				thanksImage = Image.createImage(AppCanvas.getScreenWidth(), AppCanvas.getScreenHeight());
				BufferedScreen screen = (BufferedScreen)AppCanvas.getScreen();
				if (screen!=null)
				screen.paintTo(thanksImage);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// Unlike showThanks, this builds a new dialog on each call, with no listener. Its numeric
		// argument is 100 when mode is 1 and 185 otherwise.
		final short[] dlgData = { 83, 134, -2, 65, 169, 131, 135, -2,
				119, 134, 61, -2, 71, 98, 156, 164, 130, -2, 67, 70, 50,
				165, 168, 119, 134, 23 };  
		if (RecordStorage.mode == 1)
			appViewer.setScreen(new DateTimeScreen(thanksImage, AppCanvas.getScreen(), null,false, dlgData, null,100,null).getContent());
		else
			appViewer.setScreen( new DateTimeScreen(thanksImage, AppCanvas.getScreen(), null,false, dlgData, null,185,null).getContent());
	}

	public void checkForActivateMessage() 
	{
		String url = "sms://:" + _Port;
		// The connection is opened only once and reused on later calls. If opening fails, the
		// error is printed and no listener is registered.
		if (smsConnection == null) 
		{
			try {
				smsConnection = (MessageConnection)Connector.open(url);
				smsConnection.setMessageListener(this);
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pauses the current screen and then reruns getPortlet(). Once activation has succeeded,
	 * activate is true, so the unactivated branch is skipped.
	 */
	public void doAction(Object data) 
	{
		BaseScreen currentScreen = AppCanvas.getScreen();
		if (currentScreen!=null)
			currentScreen.onPause();
		appViewer.setScreen(getPortlet()); 
	}

	public static void startAlarms() {
		// alarmsStarted limits this to one run: it resumes the alarm scheduler and schedules its
		// next alarm and the prayer alarm.
		if (!alarmsStarted) {
			AlarmScheduler.getInstance().onResume();
			AlarmScheduler.getInstance().scheduleNext();
			PrayerAlarm.getInstance().schedule();
			alarmsStarted = true;
		}
	}

}
