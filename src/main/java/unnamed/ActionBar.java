/*
 * Draws a soft-key bar along the bottom of a screen and the pop-up menu that rises from it, and
 * turns key presses and taps into commands passed to the owning screen's onCommand. The left side
 * shows the first left command. The right side shows the first right command, and when there are
 * several right commands the whole list opens as a menu whose element 0 is skipped. The bar and
 * selector bitmaps are built into static images shared by every bar, while command lists, the open
 * state and the selected row belong to each instance. Before a command runs, a focusable screen
 * gets onPause.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public final class ActionBar {

    /**
     * Colour value passed to the text renderer for the bar labels.
     */
    public static int textColor = 1;

    public static boolean unusedFlag = false;

    /**
     * When set, a line in lineColor is drawn along the top pixel row of the built bar strip.
     */
    public static boolean drawTopLine = true;

    public static int lineColor = 0x000000;

    /**
     * Shared by all bars; each constructor replaces it with the renderer for the current mode.
     */
    public static ListRenderer textRenderer;

    /**
     * When false, commands are drawn as text even if they carry an image.
     */
    private static boolean showIcons = true;

    public static int borderColor = 0x7C7C7C;

    public static int backgroundColor = 0xEDEDEE;

    public static int defaultBarHeight = 25;

    /**
     * A name containing "/" is loaded as an image path, any other through IconCache.loadIcon;
     * menuImageName is split the same way, but a plain name is loaded as a PNG from the menu
     * folder.
     */
    private static String backImageName = "actionbar";

    private static String menuImageName = "command_high";

    private BaseScreen screen;

    private Graphics graphics;

    /**
     * Only element 0 is ever shown or run.
     */
    private Vector leftCommands;

    /**
     * Element 0 labels the right side of the bar; with more than one entry the whole vector
     * becomes the menu, where element 0 is not listed.
     */
    private Vector rightCommands;

    private boolean menuOpen = false;

    private Vector menuItems;

    /**
     * Index into menuItems of the highlighted row, kept between 1 and size - 1 while the menu is
     * open.
     */
    private int selectedIndex = -1;

    private MenuEntry backCommand = null;

    /**
     * Built once and shared by all bars; once it exists, its height is what getBarHeight reports.
     */
    public static Image backImage = null;

    private static Image selectorImage = null;

    /**
     * Off-screen copy of the open menu, rebuilt on each openMenu and used for the slide-in
     * animation.
     */
    private Image menuBuffer;

    /**
     * The shared images are built only when backImage is still null, so later bars reuse the first
     * strip; graphics are taken from the screen once and used by repaint and the menu drawing.
     */
    public ActionBar(BaseScreen app) {
        if (RecordStorage.mode == 1) {
            textRenderer = DataProvider.getPreviousEntry();
        } else {
            textRenderer = DataProvider.getLastEntry();
        }
        screen = app;
        graphics = screen.getGraphics();
        leftCommands = new Vector();
        rightCommands = new Vector();
        if (backImage == null) {
            loadBackImage(null);
        }
    }

    /**
     * Builds the bar strip by tiling the source image across the screen width, then the selector
     * strip by tiling the menu image across the screen width less 3. Each part runs only while its
     * static image is null, so an image given here is used only before the first strip exists. An
     * IOException ends the method quietly, leaving any image not yet built null, so paintBar tries
     * again on its next call.
     */
    private static void loadBackImage(Image img) {
        try {
            if (backImage == null) {
                Image backSrc;
                if (img == null) {
                    String name = backImageName;
                    if (name.indexOf("/") >= 0) {
                        backSrc = IconCache.loadImage(name, true);
                    } else {
                        backSrc = IconCache.loadIcon(name);
                    }
                } else {
                    backSrc = img;
                }
                // Returning here leaves backImage a blank strip, as tall as getBarHeight's fallback of
                // defaultBarHeight times the mode.
                if (backSrc == null) {
                    System.out.println("Error : -------------------- >>  actionbar backImg error!");
                    backImage = Image.createImage(AppCanvas.getScreenWidth(), ActionBar.getBarHeight());
                    return;
                }
                // Created while backImage is still null, so getBarHeight gives defaultBarHeight
                // times the mode; for example 25 × 2 = 50 pixels in mode 2.
                backImage = Image.createImage(AppCanvas.getScreenWidth(), ActionBar.getBarHeight());
                Graphics bg = backImage.getGraphics();
                ImageTiler.drawHorizontalTiled(bg, 0, 0, AppCanvas.getScreenWidth(), backSrc, 0, 0);
                if (drawTopLine) {
                    bg.setColor(lineColor);
                    bg.drawLine(0, 0, backImage.getWidth(), 0);
                }
            }
            if (selectorImage == null) {
                Image selImg;
                if (menuImageName.indexOf("/") >= 0) {
                    selImg = Image.createImage(menuImageName);
                } else {
                    selImg = Image.createImage(RecordStorage.getStorePath("/menu/" + menuImageName + ".png"));
                }
                selectorImage = Image.createImage(AppCanvas.getScreenWidth() - 3, selImg.getHeight());
                Graphics sg = selectorImage.getGraphics();
                int i = 0;
                // Draws one tile past the last whole one so a width that is not a multiple is
                // still covered; for example width 240 and tile 50 draw i = 0 to 4, covering 250
                // pixels.
                while (i <= AppCanvas.getScreenWidth() / selImg.getWidth()) {
                    sg.drawImage(selImg, i * selImg.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
                    i++;
                }
            }
        } catch (IOException e) {
            return;
        }
    }

    public final void setBackCommand(MenuEntry cmd) {
        backCommand = cmd;
    }

    public final MenuEntry getBackCommand() {
        return backCommand;
    }

    public final void addLeftCommand(MenuEntry cmd) {
        leftCommands.addElement(cmd);
    }

    public final void addRightCommand(MenuEntry cmd) {
        rightCommands.addElement(cmd);
    }

    public final void removeRightCommand(MenuEntry cmd) {
        rightCommands.removeElement(cmd);
    }

    public final void clearRightCommands() {
        rightCommands.removeAllElements();
    }

    /**
     * While the menu is open, the two labels come from DataProvider samples 0 and 1 instead of
     * from the commands. An image on the first command of a side replaces that side's text, open
     * or not.
     */
    private void paintBar(Graphics g) {
        if (backImage == null || selectorImage == null) {
            loadBackImage(null);
        }
        // The strip's bottom edge sits at the canvas height.
        g.drawImage(backImage, 0, screen.getCanvasHeight(), Graphics.BOTTOM | Graphics.LEFT);
        short[] menuLeftLabel = DataProvider.instance.readSamples(0);
        short[] menuRightLabel = DataProvider.instance.readSamples(1);
        short[] leftPayload = menuOpen ? menuLeftLabel : (leftCommands.size() > 0 ? ((MenuEntry) leftCommands.elementAt(0)).getPayload() : null);
        short[] rightPayload = menuOpen ? menuRightLabel : (rightCommands.size() > 0 ? ((MenuEntry) rightCommands.elementAt(0)).getPayload() : null);
        Image leftImage = null;
        Image rightImage = null;
        if (showIcons) {
            leftImage = leftCommands.size() > 0 ? ((MenuEntry) leftCommands.elementAt(0)).getImage() : null;
            rightImage = rightCommands.size() > 0 ? ((MenuEntry) rightCommands.elementAt(0)).getImage() : null;
        }
        if (leftImage != null) {
            leftPayload = null;
        }
        if (rightImage != null) {
            rightPayload = null;
        }
        if (leftPayload != null) {
            int textWidth = textRenderer.getTextWidth(leftPayload);
            textRenderer.setColor(textColor);
            // Right-aligning at textWidth + 5 puts the label's left edge 5 pixels in from the left
            // border.
            textRenderer.drawRightAligned(g, screen.getAvailableHeight(), textWidth + 5, leftPayload);
        }
        if (rightPayload != null) {
            textRenderer.setColor(textColor);
            // The right label ends 5 pixels short of the right end of the strip.
            textRenderer.drawRightAligned(g, screen.getAvailableHeight(), backImage.getWidth() - 5, rightPayload);
        }
        if (leftImage != null) {
            // Icons are centred vertically on the bar.
            g.drawImage(leftImage, 5, screen.getAvailableHeight() + backImage.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
        }
        if (rightImage != null) {
            g.drawImage(rightImage, backImage.getWidth() - 5, screen.getAvailableHeight() + backImage.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
        }
    }

    public final void repaint() {
        paint(graphics);
    }

    public final void paint(Graphics g) {
        paintBar(g);
        if (menuOpen) {
            paintMenu(g);
        }
    }

    /**
     * Draws rows 1 to size - 1 of menuItems, top to bottom, in a box whose bottom edge meets the
     * top of the bar; for example four items at 20 pixels give three rows in a box starting at
     * availableHeight - 60. The selected row gets the selector image behind its text, and text is
     * left-aligned when DataProvider reports ready, otherwise right-aligned. The frame is flushed
     * at once.
     */
    private void paintMenu(Graphics g) {
        int count = menuItems.size() - 1;
        int lineHeight = MenuEntry.getScaledItemSize();
        int menuHeight = count * lineHeight;
        int topY = screen.getAvailableHeight() - menuHeight;
        int leftX = 0;
        int rightX = screen.getCanvasWidth();
        // Rows start 2 × mode pixels below the top of the box.
        int offset = 2 * RecordStorage.mode;
        g.setColor(backgroundColor);
        g.fillRect(leftX, topY, rightX, menuHeight);
        g.setColor(borderColor);
        g.drawRect(leftX, topY, rightX, menuHeight);
        int rowY = topY + offset;
        textRenderer.setColor(0);
        for (int idx = 1; idx <= count; idx++) {
            int currentY = rowY + (idx - 1) * lineHeight;
            MenuEntry entry = (MenuEntry) menuItems.elementAt(idx);
            textRenderer.setColor(0);
            if (entry.isSelected()) {
                g.drawImage(selectorImage, leftX + 2, currentY, Graphics.TOP | Graphics.LEFT);
                textRenderer.setColor(0);
            }
            if (DataProvider.isReady()) {
                textRenderer.drawLeftAligned(g, currentY, leftX + 5, entry.getPayload());
            } else {
                textRenderer.drawRightAligned(g, currentY, rightX - 5, entry.getPayload());
            }
        }
        AppCanvas.instance.flushGraphics();
    }


    /**
     * Needs at least two items, since row 1 is selected straight away. The screen's onInit runs
     * and the bar is repainted before the menu image is built. The menu then slides up while the
     * ProgressTimer value grows toward the full menu height, and one last draw at the exact full
     * height covers a last timer value that overshot.
     */
    private void openMenu(Vector items) {
        menuOpen = true;
        menuItems = items;
        screen.onInit();
        // Cleared so the buffer below is rebuilt for the new items on every call.
        menuBuffer = null;
        int k = 0;
        while (k < menuItems.size()) {
            ((MenuEntry) menuItems.elementAt(k)).setSelected(false);
            k++;
        }
        ((MenuEntry) menuItems.elementAt(1)).setSelected(true);
        // Row 1 is the first listed item, since element 0 is never shown in the menu.
        selectedIndex = 1;
        paintBar(graphics);
        int itemCount = menuItems.size() - 1;
        int itemHeight = MenuEntry.getScaledItemSize();
        if (menuBuffer == null) {
            menuBuffer = Image.createImage(screen.getCanvasWidth(), itemHeight * itemCount);
            Graphics bg = menuBuffer.getGraphics();
            bg.setColor(ActionBar.backgroundColor);
            bg.fillRect(0, 0, menuBuffer.getWidth(), menuBuffer.getHeight());
            bg.setColor(ActionBar.borderColor);
            bg.drawRect(0, 0, menuBuffer.getWidth(), menuBuffer.getHeight());
            int currentY = 2 * RecordStorage.mode;
            int idx = 1;
            while (idx <= itemCount) {
                int rowY = currentY + (idx - 1) * itemHeight;
                MenuEntry entry = (MenuEntry) menuItems.elementAt(idx);
                textRenderer.setColor(0);
                if (entry.isSelected()) {
                    bg.drawImage(ActionBar.selectorImage, 2, rowY, Graphics.TOP | Graphics.LEFT);
                    textRenderer.setColor(0);
                }
                if (DataProvider.isReady()) {
                    textRenderer.drawLeftAligned(bg, rowY, 5, entry.getPayload());
                } else {
                    textRenderer.drawRightAligned(bg, rowY, screen.getCanvasWidth() - 5, entry.getPayload());
                }
                idx++;
            }
        }
        // Slide the menu up from the bar
        ProgressTimer ticker = new ProgressTimer(150, itemCount * itemHeight);
        do {
            ticker.update();
            int curHeight = ticker.value;
            // The top curHeight rows of the buffer are placed so their bottom meets the bar, so
            // the menu appears to rise out of it.
            graphics.drawRegion(menuBuffer, 0, 0, screen.getCanvasWidth(), curHeight, 0, 0, screen.getAvailableHeight() - curHeight, Graphics.TOP | Graphics.LEFT);
            AppCanvas.instance.flushGraphics();
        } while (ticker.value < itemCount * itemHeight);
        graphics.drawRegion(menuBuffer, 0, 0, screen.getCanvasWidth(),
                itemCount * itemHeight, 0, 0,
                screen.getAvailableHeight() - itemCount * itemHeight, Graphics.TOP | Graphics.LEFT);
        AppCanvas.instance.flushGraphics();
    }

    public final boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * The screen refresh redraws the area the menu covered.
     */
    private void closeMenu() {
        menuOpen = false;
        screen.refresh();
    }

    /**
     * Returns true when the key was consumed. With the menu closed, a right command whose
     * shortcutKey equals the key runs at once, before any soft-key handling. The outer loop lets
     * the select key re-enter as the right soft key.
     */
    public final boolean handleKey(int keyCode) {
        while (true) {
            MenuEntry selectedEntry;
            if (!menuOpen) {
                int idx = 0;
                while (idx < rightCommands.size()) {
                    MenuEntry entry = (MenuEntry) rightCommands.elementAt(idx);
                    if (entry.shortcutKey == keyCode) {
                        screen.refresh();
                        if (screen.focusable) {
                            screen.onPause();
                        }
                        screen.onCommand(entry);
                        return true;
                    }
                    idx++;
                }
            }
            switch (keyCode) {
                // With the menu open, -1 moves the highlight to the previous row, wrapping from
                // row 1 to the last; for example with four items, 1 becomes 3. With it closed, the
                // key falls to the end and returns false.
                case -1:
                    if (menuOpen) {
                        ((MenuEntry) menuItems.elementAt(selectedIndex)).setSelected(false);
                        selectedIndex--;
                        if (selectedIndex == 0) {
                            selectedIndex = menuItems.size() - 1;
                        }
                        ((MenuEntry) menuItems.elementAt(selectedIndex)).setSelected(true);
                        paintMenu(graphics);
                        return true;
                    }
                    break;
                // -2 moves to the next row, wrapping past the last back to row 1; for example with
                // four items, 3 becomes 1.
                case -2:
                    if (menuOpen) {
                        ((MenuEntry) menuItems.elementAt(selectedIndex)).setSelected(false);
                        selectedIndex++;
                        if (selectedIndex == menuItems.size()) {
                            selectedIndex = 1;
                        }
                        ((MenuEntry) menuItems.elementAt(selectedIndex)).setSelected(true);
                        paintMenu(graphics);
                        return true;
                    }
                    break;
                case -5:
                    if (menuOpen) {
                        // Clears the flag directly instead of calling closeMenu; both then refresh
                        // the screen.
                        menuOpen = false;
                        screen.refresh();
                        selectedEntry = (MenuEntry) menuItems.elementAt(selectedIndex);
                        if (screen.focusable) {
                            screen.onPause();
                        }
                        screen.onCommand(selectedEntry);
                        return true;
                    } else if (backCommand != null) {
                        if (screen.focusable) {
                            screen.onPause();
                        }
                        screen.onCommand(backCommand);
                        return true;
                    } else {
                        // SceneScreens get select back unhandled when there is no back command.
                        if (SceneScreen.class.isAssignableFrom(screen.getClass())) {
                            return false;
                        }
                    }
                    // Other screens handle the select key like the right soft key
                    keyCode = -7;
                    continue;
                // -6 closes an open menu without running anything; otherwise it runs the first
                // left command, or returns false when there is none.
                case -6:
                    if (menuOpen) {
                        closeMenu();
                        return true;
                    } else if (leftCommands.size() > 0) {
                        selectedEntry = (MenuEntry) leftCommands.elementAt(0);
                        if (screen.focusable) {
                            screen.onPause();
                        }
                        screen.onCommand(selectedEntry);
                        return true;
                    } else {
                        return false;
                    }
                // -7 runs the highlighted entry when the menu is open; with it closed, several
                // right commands open the menu and a single one runs directly. The menu is closed
                // before the command runs.
                case -7:
                    if (menuOpen) {
                        closeMenu();
                        selectedEntry = (MenuEntry) menuItems.elementAt(selectedIndex);
                        if (screen.focusable) {
                            screen.onPause();
                        }
                        screen.onCommand(selectedEntry);
                        return true;
                    } else if (rightCommands.size() > 1) {
                        openMenu(rightCommands);
                        return true;
                    } else if (rightCommands.size() > 0) {
                        selectedEntry = (MenuEntry) rightCommands.elementAt(0);
                        if (screen.focusable) {
                            screen.onPause();
                        }
                        screen.onCommand(selectedEntry);
                        return true;
                    } else {
                        return false;
                    }
            }
            // Any other key is consumed while the menu is open, so the screen beneath does not
            // react to it.
            if (menuOpen) {
                return true;
            }
            return false;
        }
    }

    /**
     * Before the strip is built, the height is derived from the mode; for example mode 2 gives 50.
     */
    public static int getBarHeight() {
        if (backImage != null) {
            return backImage.getHeight();
        }
        return defaultBarHeight * RecordStorage.mode;
    }

    /**
     * Compares the names by reference; a new name clears selectorImage so paintBar rebuilds it
     * from the new image on its next call.
     */
    public static void setMenuImageName(String name) {
        if (menuImageName == name) {
            return;
        }
        menuImageName = name;
        selectorImage = null;
    }

    /**
     * Returns true when the tap was used. With the menu open, a tap above the bar picks a row by
     * counting item heights up from the bar. A tap on the bar runs the highlighted entry on the
     * right half and only closes the menu on the left half. With the menu closed, taps above the
     * bar are left to the screen.
     */
    public final boolean handlePointer(int x, int y) {
        if (menuOpen) {
            int menuIndex;
            if (y > screen.getAvailableHeight()) {
                menuIndex = -1;
            } else {
                // Counts whole rows up from the bar; for example availableHeight 300, item size 20
                // and y = 250 give 2.
                menuIndex = (screen.getAvailableHeight() - y) / MenuEntry.getScaledItemSize();
            }
            if (menuIndex >= 0) {
                // Maps the row count back to an element: with four items, 0 is element 3 (the
                // bottom row) and 2 is element 1. A count of 3 reaches element 0, which is not a
                // row, so nothing runs.
                int idx = menuItems.size() - menuIndex - 1;
                MenuEntry entry = null;
                if (idx >= 0 && idx < menuItems.size()) {
                    entry = (MenuEntry) menuItems.elementAt(idx);
                }
                if (entry != null && idx > 0) {
                    closeMenu();
                    if (screen.focusable) {
                        screen.onPause();
                    }
                    screen.onCommand(entry);
                }
                // Taps anywhere above the bar are consumed, even when they miss every row.
                return true;
            } else if (x > screen.getCanvasWidth() / 2) {
                closeMenu();
                MenuEntry entry = (MenuEntry) menuItems.elementAt(selectedIndex);
                if (screen.focusable) {
                    screen.onPause();
                }
                screen.onCommand(entry);
            } else if (x < screen.getCanvasWidth() / 2) {
                closeMenu();
            }
        } else if (y < screen.getAvailableHeight()) {
            return false;
        } else {
            MenuEntry leftEntry = null;
            MenuEntry rightEntry = null;
            if (leftCommands.size() != 0) {
                leftEntry = (MenuEntry) leftCommands.firstElement();
            }
            if (rightCommands.size() != 0) {
                rightEntry = (MenuEntry) rightCommands.firstElement();
            }
            if (leftEntry != null && x < screen.getCanvasWidth() / 2) {
                if (screen.focusable) {
                    screen.onPause();
                }
                screen.onCommand(leftEntry);
                return true;
            } else if (rightEntry != null && x > screen.getCanvasWidth() / 2) {
                // Several right commands open the menu rather than running the first one.
                if (rightCommands.size() > 1) {
                    openMenu(rightCommands);
                    return true;
                } else {
                    if (screen.focusable) {
                        screen.onPause();
                    }
                    screen.onCommand(rightEntry);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Has effect only while backImage is null, since loadBackImage keeps a strip that is already
     * built.
     */
    public static void setBackImage(Image img) {
        loadBackImage(img);
    }
}
