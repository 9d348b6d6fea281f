/*
 * Drives the home screen: a date wheel of menu items at the bottom, a clock face at the top right
 * and a carousel panel between them, all drawn into bufferImage. A set visible flag makes paint
 * rebuild the buffer from the background, build the wheel and clock in paintContent and then
 * create the carousel; other paints only copy the buffer and redraw wheel and carousel. Keys and
 * pointer events go to the wheel and panel, and a selection opens a screen picked by the wheel's
 * selected id. One instance is held statically, with a low-memory menu in its place when memory is
 * short.
 */
package unnamed;

import app.HelpScreen;
import app.NegarApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

// Main menu with date wheel, clock and carousel
public class MainMenu2 extends BufferedScreen implements Callback, ActionListener {
    private static BaseScreen instance;

    /**
     * The variant is fixed at the first call; a later change of hasLowMemory matters only after
     * resetInstance clears the field.
     */
    public static BaseScreen getInstance() {
        if (instance == null) {
            if (Application.hasLowMemory) {
                instance = new MainMenuLowMemory();
            } else {
                instance = new MainMenu2();
            }
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public static void refreshInstance() {
        // The low-memory variant is a plain list with nothing to rebuild.
        if (instance instanceof MainMenu2) {
            MainMenu2 self = (MainMenu2) instance;
            // Rebuilds the wheel on the screen graphics with the current viewHeight, so a change
            // of calendarType shows up in its items.
            self.buildMenu(self.getGraphics());
        }
    }

    /**
     * Created in buildMenu during a full repaint; key and pointer handlers and onCommand use it
     * directly, so that repaint must come first.
     */
    private DateWheel menu;
    private ClockFace clockFace;
    /**
     * Clock picture bounds, passed to ClockFace and read through getAnchor.
     */
    private Rect bounds;
    private int menuTop;
    /**
     * Null until the end of the first full repaint.
     */
    private CarouselView panel;
    // Layout shared with the date and azan panel painter (InfoPanelPainter).
    private int topOffset;
    private int widthValue;
    private Rect boundsA;
    private Rect boundsB;

    static Rect getAnchor(MainMenu2 m) { return m.bounds; }
    static int getContentHeight(MainMenu2 m) { return m.menuTop; }
    static int getTopOffset(MainMenu2 m) { return m.topOffset; }
    static void setTopOffset(MainMenu2 m, int offset) { m.topOffset = offset; }
    static void setWidthValue(MainMenu2 m, int width) { m.widthValue = width; }
    static int getLowerPanelWidth(MainMenu2 m) { return m.canvasWidth; }
    static int getRightEdge(MainMenu2 m) { return m.canvasWidth; }
    static void setBoundsA(MainMenu2 m, Rect r) { m.boundsA = r; }
    static void setBoundsB(MainMenu2 m, Rect r) { m.boundsB = r; }

    public MainMenu2() {
        super(true);
    }

    protected final void paintContent(Graphics g) {
        // viewHeight is set to the full screen height before buildMenu so the wheel is placed
        // against the whole screen.
        viewHeight = screenHeight;
        buildMenu(g);

        Image tabImg = ImageLoader.loadImage("/gfx/ma/to.bin");
        if (display.smallScreen) {
            // Only small screens tile the top image, starting 18 pixels left of the edge, but its
            // height sets menuTop at every size.
            ImageTiler.drawHorizontalTiled(g, -18, 0, canvasWidth, tabImg, 0, 0);
        }
        menuTop = tabImg.getHeight();
        // menuTop is the tab image height, minus 17 on a small screen, plus 17 on a large one.
        menuTop -= display.smallScreen?17:(display.largeScreen?-17:0);

        Image clockImage;
        if (display.smallScreen) {
            clockImage = ImageLoader.loadImage("/gfx/ma/cls.bin");
        } else if (display.largeScreen) {
            clockImage = ImageLoader.loadImage("/gfx/ma/cll.bin");
        } else {
            clockImage = ImageLoader.loadImage("/gfx/ma/cl.bin");
        }
        bounds = new Rect(0, 0, clockImage.getWidth(), clockImage.getHeight());
        // For a 240 wide screen that is not small and an 80 wide clock: x = 240 - 80 - 10 = 150, y
        // = 10. Anchor 20 is TOP | LEFT.
        int xOff = display.smallScreen ? 5 : 10;
        int yOff = display.smallScreen ? 5 : 10;
        bounds.x += canvasWidth - bounds.width - xOff;
        bounds.y += yOff;
        g.drawImage(clockImage, bounds.x, bounds.y, 20);
        if (!display.smallScreen) {
            // Shifted after drawing, so the clock face bounds sit 3 pixels right of the drawn
            // picture when the screen is not small.
            bounds.x += 3;
        }
        clockFace = new ClockFace(bufferImage, bounds);
    }

    private void buildMenu(Graphics g) {
        // Example: viewHeight 320 puts the wheel at 287, or 295 on a small screen.
        int menuY = viewHeight - 33;
        if (display.smallScreen) menuY = viewHeight - 25;
        menu = new DateWheel(g, "/gfx/ma/m/", bufferImage, menuY, this);

        short[] s0={157,86,64,49,72};
        short[] s1={71,134,49,130,49,158,-2,71,168,75,50};
        short[] s2={83,168,131,59,168,51,-2,131,65,129,169,67,60};
        short[] s3={175,167,-2,65,-2,59,64,169};
        short[] s4={87,164,74,60,-2,67,70,168};
        short[] s5={169,71,82,168,67,168,159};
        short[] s6={157,66,102,48,70,168,159};
        short[] s7={131,169,59,66,70,168};
        short[] s8={169,131,157,164,168,109,-2,165,168,-2,71,168};
        short[] s9={135,131,165,168,131,61,-2,23,23,23};
        short[] s10={137,130,65,151};
        short[] s11={169,65,87,168,159,-2,119,130,99,50,-2,169,71,130,65,129};
        short[] s12={169,99,70,168,77,-2,71,132,59,164,50,-2,169,71,130,65,129};
        // Items 12 and 13 are added, ahead of the others, only with calendarType 1, so onCommand
        // cases 12 and 13 can be reached only then.
        if (Settings.getInstance().calendarType == 1) {
            menu.addItem(12, s11, "12");
            menu.addItem(13, s12, "13");
        }
        menu.addItem(0, s0, "0");
        menu.addItem(1, s1, "1");
        menu.addItem(2, s2, "2");
        menu.addItem(3, s3, "4");
        menu.addItem(4, s4, "5");
        menu.addItem(5, s5, "6");
        menu.addItem(6, s6, "7");
        menu.addItem(7, s7, "8");
        menu.addItem(8, s8, "9");
        menu.addItem(9, s9, "10");
        menu.addItem(10, s10, "11");
    }

    public final void paint() {
        // A cleared visible flag means the buffer is current: it is copied to the screen, then the
        // selected wheel item and the carousel are drawn over it.
        if (!visible) {
            // draw buffer to screen and update the menu and carousel
            Graphics g = this.getGraphics();
            g.drawImage(bufferImage, 0, 0, 20);
            menu.refresh();
            menu.drawItemAt(menu.selectedIndex);
            if (panel != null) panel.show();
            return;
        }
        // render content into the buffer and create the carousel
        visible = false;
        Graphics g = bufferImage.getGraphics();
        g.drawRegion(display.backgroundImage, 0, 0, canvasWidth, screenHeight, 0, 0, 0, 20);
        paintContent(g);
        // Each full repaint flushes the buffer before calling NegarApp.startAlarms.
        flushAll();
        NegarApp.startAlarms();
        // Example: menuTop 60 and wheelY 287 on a normal screen give a panel at y 70 with height
        // 287 - 10 - 7 = 270; a small screen uses y 56 and subtracts 4 instead of 7.
        int panelY = menuTop + (display.smallScreen ? -4 : 10);
        int panelH = menu.wheelY - 10 - (display.smallScreen ? 4 : 7);
        panel = new CarouselView(panelY, panelH, bufferImage);
    }

    protected final void paintFrame(Graphics g) {
    }

    public final boolean handleKey(int key, boolean repeated) {
        // Wheel animation and panel motion stop before every key, even one the superclass then
        // consumes.
        updateMenuState();
        if (super.handleKey(key, repeated)) return true;
        switch (key) {
            // 53, 54, 52, 56 and 50 are the MIDP codes for the digit keys 5, 6, 4, 8 and 2, each
            // sharing a case with a negative key code.
            case -7:
            case 53:
                call();
                return true;
            case -4:
            case 54:
                menu.spinForward();
                return true;
            case -3:
            case 52:
                menu.spinBackward();
                return true;
            case -2:
            case 56:
                panel.scrollDown(repeated);
                return true;
            case -1:
            case 50:
                panel.scrollUp(repeated);
                return true;
            default:
                return false;
        }
    }

    public final void onCommand(MenuEntry entry) {
        // The entry argument is ignored; the target comes from the wheel's selected id.
        switch (menu.getSelectedId()) {
            case 0:
                // Cases 0 and 3 drop the static instance before opening a large screen, so
                // getInstance builds a fresh menu afterwards.
                releaseResources();
                canvas.setScreen(new CalendarScreen2(panel.getSelected()));
                break;
            case 1:
                // An empty profile name opens HomeMenuScreen; otherwise EditScreen opens with 0.
                if (Settings.getInstance().getProfileName().length() == 0) {
                    canvas.setScreen(new HomeMenuScreen(this));
                } else {
                    canvas.setScreen(new EditScreen(this, 0));
                }
                break;
            case 2:
                canvas.setScreen(new TaskChoiceForm(this));
                break;
            case 3:
                releaseResources();
                canvas.setScreen(new WeatherScreen());
                break;
            case 4:
                canvas.setScreen(new SettingsMenuScreen(this));
                break;
            case 5:
                canvas.setScreen(new CategoryMenuScreen(this));
                break;
            case 6:
                MainMenuScreen2.menuShown = false;
                canvas.setScreen(new MainMenuScreen2(this));
                break;
            case 7:
                canvas.setScreen(new HelpScreen(this));
                break;
            case 8:
                canvas.setScreen(new HomeMenuForm(this));
                break;
            case 9:
                canvas.setScreen(new IntroScreen(this));
                break;
            case 10:
                // With a background available, this screen is painted into the display's cached
                // image and an ActionScreen shows it with this as listener, whose doAction quits
                // the app; otherwise ExitScreen opens.
                if (Store.hasBackground) {
                    Image img = display.getCachedImage();
                    this.paintTo(img);
                    canvas.setScreen(new ActionScreen(img, this, this, false).getContent());
                } else {
                    canvas.setScreen(new ExitScreen(this));
                }
                break;
            case 11:
                Application.hide();
                break;
            case 12:
                canvas.setScreen(new ClockScreen(this, PersianCalendar.today()));
                break;
            case 13:
                canvas.setScreen(new CalendarForm(this, PersianCalendar.today()));
        }
    }

    protected final void createCommands() {
        setOptions(new MenuEntry(0, null));
    }

    public final void onPause() {
        clockFace.stop();
        updateMenuState();
        // halt(true) follows the halt(false) already done in updateMenuState.
        if (panel != null) panel.halt(true);
        super.onPause();
    }

    private void updateMenuState() {
        if (menu != null) menu.stopAnimation();
        if (panel != null) panel.halt(false);
    }

    public final void onResume() {
        super.onResume();
        clockFace.start();
        // Each resume starts a new thread running InfoPanelPainter on this screen.
        new Thread(new InfoPanelPainter(this)).start();
        if (panel != null) panel.updateTooltip();
    }

    protected final void onUnpause() {
        super.onUnpause();
        createCommands();
    }

    /**
     * Lets the menu go before a screen that needs much memory; getInstance builds it again.
     */
    private void releaseResources() {
        resetInstance();
        System.gc();
    }

    public void doAction(Object data) {
        Application.quitApp();
    }

    public final void call() {
        // Pausing first stops the clock and the wheel and panel motion before the selected screen
        // opens.
        onPause();
        // A null entry is fine since onCommand reads only the wheel selection.
        onCommand((MenuEntry) null);
    }

    protected final void layoutContent() {
    }

    public final void handleEvent(PersianDate event) {
        if (panel != null) {
            panel.setSelected(event);
        }
    }

    public final boolean handlePointerDown(int x, int y) {
        if (super.handlePointerDown(x, y)) return true;
        return menu.onPointerPressed(x, y);
    }

    public final boolean handlePointerDrag(int x, int y) {
        if (super.handlePointerDrag(x, y)) return true;
        return menu.onPointerDragged(x, y);
    }

    public final boolean handlePointerUp(int x, int y) {
        if (super.handlePointerUp(x, y)) return true;
        if (menu.onPointerReleased(x, y)) return true;
        // Releases the wheel does not take go to the carousel, yet the method still returns false.
        panel.handlePointer(x, y);
        return false;
    }

    protected final void repaintNow() {
        paint();
    }
}
