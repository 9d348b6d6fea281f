/*
 * Plays the startup animation and then chooses the next screen. paint() runs the whole sequence
 * synchronously: the text image slides in beside the logo, the loading image rises from the
 * bottom, and there is a two-second hold during which MainScreen may be built. In Arabic mode an
 * extra image is shown on early launches. nextPage() then routes through ordered checks, and
 * ChoicePage also calls it after saving its choice.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

import unnamed.BufferedScreen;
import unnamed.CalendarScreen3;
import unnamed.ImageLoader;
import unnamed.MainMenuScreen2;
import unnamed.MainScreen;
import unnamed.MenuEntry;
import unnamed.PersianCalendar;
import unnamed.PersianDate;
import unnamed.ProgressTimer;
import unnamed.ReminderScreen;
import unnamed.ScrollAnimator2;
import unnamed.Settings;
import unnamed.SettingsScreen;
import unnamed.StartForm;
import unnamed.StartScreen;
import unnamed.JalaliCalendar;
import unnamed.Store;

public final class SplashPage extends BaseScreen {

	public final void paint() {
		// When memory is not low and a MainScreen already exists, the animation is skipped and
		// nextPage() runs directly.
		if (Application.hasLowMemory || Application.mainScreen == null) {

			Graphics g = getGraphics();
			g.setColor(0x062f5d);

			int w = getCanvasWidth();
			int h = getAvailableHeight();
			g.fillRect(0, 0, w, h);

			String suffix = "";
			// Arabic mode loads the text image whose name carries the 90 suffix.
			if (Store.arabicMode)
				suffix = "90";

			Image logo;
			Image text;
			Image loading;
			
			// Assets come in three sizes chosen by canvas width: under 240 small, over 300 large,
			// otherwise medium. A width of exactly 240 or 300 uses the medium set.
			if (w < 240)
			{
				logo = ImageLoader.loadImage("/cal/sp/sps.bin");
				text = ImageLoader.loadImage("/cal/sp/1" + suffix + "s.bin");
				loading = ImageLoader.loadImage("/cal/sp/2s.bin");
			}
			else if (w > 300)
			{
				logo = ImageLoader.loadImage("/cal/sp/spl.bin");
				text = ImageLoader.loadImage("/cal/sp/1" + suffix + "l.bin");
				loading = ImageLoader.loadImage("/cal/sp/2l.bin");
			}
			else
			{
				logo = ImageLoader.loadImage("/cal/sp/sp.bin");
				text = ImageLoader.loadImage("/cal/sp/1" + suffix + ".bin");
				loading = ImageLoader.loadImage("/cal/sp/2.bin");
			}

			g.drawImage(logo, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
			ScrollAnimator2 anim = new ScrollAnimator2(300, (w + text.getWidth()) / 2, 10, 300);

			int textOffsetY = 0;
			if (w > 300)
				textOffsetY -= 50;

			while (anim.running) {
				anim.advance();
				g.fillRect(0, 0, w, h);
				g.drawImage(logo, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
				// As anim.position grows, the text's left edge moves in from the right edge at w.
				g.drawImage(text, w - anim.position, h / 2 + textOffsetY, Graphics.LEFT | Graphics.VCENTER);
				flushContent();
			}

			// The loading image rises from the bottom edge as ticker.value grows, up to the
			// image's own height.
			ProgressTimer ticker = new ProgressTimer(500, loading.getHeight());
			while (ticker.running) {
				ticker.update();

				g.fillRect(0, 0, w, h);
				g.drawImage(logo, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(text, w - anim.position, h / 2 + textOffsetY, Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(loading, w / 2, h - ticker.value, Graphics.HCENTER | Graphics.TOP);
				flushContent();
			}

			// One last frame is drawn at the final positions and flushed with flushAll before the
			// hold.
			g.fillRect(0, 0, w, h);
			g.drawImage(logo, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(text, w - anim.position, h / 2 + textOffsetY, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(loading, w / 2, h - ticker.value, Graphics.HCENTER | Graphics.TOP);
			flushAll();


			ProgressTimer timer = new ProgressTimer(2000, 2000);
			// MainScreen is built here, after the animation, unless memory is low or one already
			// exists.
			if (!Application.hasLowMemory && NegarApp.mainScreen == null) 
				NegarApp.mainScreen = new  MainScreen();
			while (timer.running) {
				timer.update();
				ProgressTimer.pause(10);
			}

			Settings setting = Settings.getInstance();
			// The extra image appears only while launchCount is below 5. Each showing increments
			// and saves the count, so it appears on at most five launches.
			if (Store.arabicMode && setting.launchCount<5) {
				Image fa ;
				if (w < 240)
					fa  = ImageLoader.loadImage("/cal/sp/fas.bin");
				else if (w > 300)
					fa = ImageLoader.loadImage("/cal/sp/fal.bin");
				else	
					fa = ImageLoader.loadImage("/cal/sp/fa.bin");
				g.fillRect(0, 0, w, h);
				g.drawImage(fa, w/2, h/2, Graphics.HCENTER | Graphics.VCENTER);
				flushAll();
				setting.launchCount++;
				setting.save();

				ProgressTimer timer2 = new ProgressTimer(2000, 2000);
				while (timer2.running) {
					timer2.update();
					ProgressTimer.pause(10);
				}

			}
		}

		// Reached only after the whole sequence ends, because paint blocks until then.
		canvas.setScreen(nextPage()); 
	}

	/**
	 * Checks run in order and the first match wins. Arabic mode on screens wider than 240 ends at
	 * ExitPage with transitions turned off, and memoryMode -1 goes to ChoicePage.
	 */
	public static BaseScreen nextPage() {
		if (Store.arabicMode && AppCanvas.getScreenWidth() > 240) {

			BufferedScreen.useTransition = false;

			return new ExitPage();
		}

		Settings setting = Settings.getInstance();
		if (setting.memoryMode == -1) {
			return new ChoicePage();
		}

		if (Store.arabicMode && !setting.menuIntroShown) {
			setting.menuIntroShown = true;
			return new SupportScreen();
		}

		// Outside Arabic mode, an unactivated app always stops at StartScreen.
		if (!Store.arabicMode && !NegarApp.activate) 
			return new StartScreen();

		ReminderScreen r = new ReminderScreen();  
		boolean ret = r.loadAlarmTime();
		// When loadAlarmTime returns false, the settings screen opens with menuShown set.
		if (!ret)
		{
			MainMenuScreen2.menuShown = true;
			return new SettingsScreen(null);
		}
		// Store.prepare runs only on the paths that lead to the calendar or the first page.
		Store.prepare(); 
		{
			// Low-memory mode goes to CalendarScreen3 without the date check that the other branch
			// makes.
			if (Application.hasLowMemory) {
				return CalendarScreen3.getInstance();
			} else {
				PersianDate today = PersianCalendar.today();
				if (!JalaliCalendar.isValidDate(today)) {
					return new StartForm(); 
				}
				return ((NegarApp)NegarApp.instance).getFirstPage();
			}
		}
	}

	public final void onCommand(MenuEntry cmd) {
	}
}
