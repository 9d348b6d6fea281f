/*
 * Panel handler that lets the user pick an alarm time and stores it as a delay from the current
 * time. The InfoPanel is built lazily during an unfocused draw and laid out there. Focused draws
 * paint it full screen, and key and pointer input go straight to it. onAction saves the chosen
 * time and returns to the application's portlet. The delay lives in the static alarmTime, which
 * saveAlarmTime writes and loadAlarmTime reads back under the record name "time".
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

public final class ReminderScreen implements ScreenHandler {

	public final void draw(Graphics g, int y, int x, int width, boolean focused) {
		if (!focused) {
			// The panel is only created here; focused drawing and key and pointer handling all use
			// it afterwards.
			if (view == null) {
				view = new InfoPanel(null, null, null, null);
				view.show();
			}
			ListRenderer renderer = DataProvider.getPreviousEntry();
			renderer.setColor(1);
			int textY = 20;
			int textX = width - 5;
			renderer.drawRightAligned(g, textY, textX, new short[]{75, 106, 90, 168, -2, 123, 168, 99, 158, -2, 131, 169, -2, 65, 169, 131, 135, -2, 67, 70, 168, 49, 48, 134, 32});
			view.layoutBounds(-40, 150);
			view.paintScrolled(g, 25, 0);
			view.layoutBounds(x - 40, 150);
			// Height is one third of the viewer height minus 110, plus 25. For example, a
			// 320-pixel viewer gives 210 / 3 + 25 = 95.
			view.bounds.height = (Application.appViewer.getHeight() - 110) / 3 + 25;
		}
		if (focused) {
			view.paintScreen(g);
		}
	}

	public final boolean hitTest(int x, int y) {
		// Always false, so this handler never claims a hit test.
		return false;
	}

	public final boolean handleKey2(int keyCode, boolean isRepeat) {
		if (view.onKeyPressed(keyCode, isRepeat)) {
			return true;
		}
		return false;
	}

	public final boolean handlePointer(int x, int y) {
		if (view.onPointerPressed(x, y)) {
			return true;
		}
		return false;
	}

	public final void onAction(MenuEntry cmd) {
		saveAlarmTime(view.getTime());
		Application.appViewer.setScreen(Application.instance.getPortlet());
	}

	public static void saveAlarmTime(ClockTime time) {
		try {
			DataOutputStream out = RecordStorage.openOutput();
			alarmTime = 0;
			long delay = DateTimeScreen.getTimeMillis();
			// Chosen time in milliseconds since midnight. For example, 07:30 gives (30 + 420) *
			// 60000 = 27,000,000.
			int timeMs = (time.minute + time.hour * 60) * 60 * 1000;
			alarmTime = timeMs - delay;
			// Whole days of 86,400,000 ms are added until the delay is non-negative, so a time
			// already passed comes round again a day later.
			while (alarmTime < 0) {
				alarmTime += 86400000;
			}
			out.writeLong(alarmTime);
			RecordStorage.saveOutput("time", out);
		} catch (Exception e) {
			// Failures are only printed, and alarmTime keeps whatever value it had reached.
			e.printStackTrace();
		}
	}

	public static boolean loadAlarmTime() {
		// Any exception returns false. alarmTime changes only if readLong succeeds.
		try {
			DataInputStream in = RecordStorage.openInput("time");
			alarmTime = in.readLong();
			RecordStorage.closeInput(in);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static ClockTime currentTime() {
		long sysTimeSec = DateTimeScreen.getTimeMillis() / 1000;
		// Splits seconds into hours, minutes and seconds, then wraps hours into 0–23. For example,
		// 90,061 s gives 25 h 1 m 1 s, which becomes 1:01:01.
		ClockTime time = new ClockTime((int) (sysTimeSec / 3600), (int) ((sysTimeSec % 3600) / 60), (int) (sysTimeSec % 60));
		time.hour = time.hour % 24;
		return time;
	}

	private InfoPanel view;
	/**
	 * Shared by all instances. It holds the last delay computed or loaded, in ms.
	 */
	public static long alarmTime = 0;
}
