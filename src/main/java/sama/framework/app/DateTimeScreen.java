/*
 * Shows an intro screen with one entry, and draws either a cached image or a scrolling text block.
 * When the entry fires, it returns to a base screen and then notifies an optional listener. The
 * static helpers read the current time from fixed character positions of Date.toString(): the
 * month name at 4–6, the day at 8–9, the time at 11–18 and the year in the last four characters.
 */
package sama.framework.app;

import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CalendarConstants;
import unnamed.DataProvider;
import unnamed.ListRenderer;
import unnamed.MenuEntry;
import unnamed.MenuIntroScreen;
import unnamed.PersianDate;
import unnamed.ReminderScreen;
import unnamed.Rect;
import unnamed.ScreenHandler;
import unnamed.ScrollList;

public class DateTimeScreen implements ScreenHandler {

    private BaseScreen baseScreen;
    private Image backgroundImage, cachedImage;
    private ScrollList scrollList;
    private MenuIntroScreen infoScreen;

    private short[] text, defaultText;
    private int rectHeight;

    private ActionListener listener;

    public DateTimeScreen(Image image, BaseScreen base, ActionListener listener, boolean autoRun, short[] titleText, String topText, int rectHeight, short[] defaultText) {
        baseScreen = base;
        this.listener = listener;
        text = titleText;
        this.rectHeight = rectHeight;

        backgroundImage = image;
        this.defaultText = defaultText;

        // The default sample is used only when defaultText is null. The same entry is passed for
        // two slots of the intro screen.
        short[] dt = DataProvider.instance.readSamples(10);
        if (defaultText != null) {
            dt = defaultText;
        }

        MenuEntry top = new MenuEntry(2, dt);
        infoScreen = new MenuIntroScreen(backgroundImage, rectHeight, this, null, null, top, top, autoRun);
    }

    /**
     * Leaves every field unset; the static helpers need no instance.
     */
    public DateTimeScreen() {
    }

    public final MenuIntroScreen getContent() {
        return infoScreen;
    }

    public final void draw(Graphics g, int absY, int absX, int width, boolean handleInput) {
        if (!handleInput) {
            // A cached image, when present, is centered horizontally at y = 20 and replaces the
            // list.
            if (cachedImage != null) {
                g.drawImage(cachedImage, (width - cachedImage.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
            } else {

                ListRenderer font = null;

                // Mode 1 shows the previous entry and mode 2 shows the last one. Any other mode
                // draws the list with no font.
                if (RecordStorage.mode == 1 || RecordStorage.mode == 2) {

                    if (RecordStorage.mode == 1) {
                        font = DataProvider.getPreviousEntry();
                    } else {
                        font = DataProvider.getLastEntry();
                    }
                }

                // The list height is rectHeight - 20; with a rectHeight of 90 that gives 70.
                if (Application.hasLowMemory) {
                    scrollList = new ScrollList(g, new Rect(absX, absY + 10, width, rectHeight - 20), text, font, MenuIntroScreen.textColor, true, null);
                } else {
                    scrollList = new ScrollList(g, new Rect(0, 10, width, rectHeight - 20), text, font, 1, true, null);
                }

                scrollList.paintContent(false);
            }
        }
    }

    public final boolean handleKey2(int keyCode, boolean isKeyRepeat) {
        return false;
    }

    /**
     * Every entry returns to the base screen and notifies the listener; unlike ActionScreen, there
     * is no check on the id.
     */
    public final void onAction(MenuEntry entry) {
        if (!Application.hasLowMemory) {
            infoScreen.animateIn();
        }

        Application.appViewer.setScreen(baseScreen);

        if (listener != null) {
            listener.doAction(this);
        }
    }

    public final boolean handlePointer(int x, int y) {
        return false;
    }

    public final boolean hitTest(int x, int y) {
        return false;
    }

    public static PersianDate buildDateRecord() {
        int YYYY, MM, DD;
        String date = new Date().toString();
        // The last four characters are taken as the year.
        String str = date.substring(date.length() - 4);
        YYYY = Integer.valueOf(str).intValue(); //get date year

        MM = getMonthIndex();

        date = new Date().toString();
        str = date.substring(8, 10);
        DD = Integer.valueOf(str).intValue(); //get day of month
        return new PersianDate(YYYY, MM, DD);
    }

    /**
     * Compares the three-letter month name against CalendarConstants.monthAbbreviations in order
     * and returns the 1-based position; a match at index 2 gives 3. If nothing matches, the loop
     * ends with M at 12 and 13 is returned.
     */
    public static int getMonthIndex() {
        String date = new Date().toString();
        String str = date.substring(4, 7);

        int M = 0;
        for (M = 0; M < 12; M++) {
            if (CalendarConstants.monthAbbreviations[M].compareTo(str) == 0) {
                break;
            }
        }
        return M + 1;
    }

    /**
     * Example: 02:03:04 gives ((2*60+3)*60+4)*1000 = 7,384,000, and ReminderScreen.alarmTime is
     * then added. The product stays below 86,400,000, so it fits in an int.
     */
    public static long getTimeMillis() {
        int h, m, s;
        String date = new Date().toString();
        String str = date.substring(11, 13);
        h = Integer.valueOf(str).intValue(); //get hour

        str = date.substring(14, 16);
        m = Integer.valueOf(str).intValue(); //get minute

        str = date.substring(17, 19);
        s = Integer.valueOf(str).intValue(); //get second


        return ((h * 60 + m) * 60 + s) * 1000 + ReminderScreen.alarmTime;
    }

}
