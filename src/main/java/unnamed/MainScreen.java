/*
 * Builds the themed main screen and hands theme values to many other UI classes. The constructor
 * sizes the screen and paints the background, header and command strip into overlayImage. It then
 * works out the client contentRect and writes colors, paths and images from Settings into static
 * fields of those classes. The load methods build scaled scroll bar, row and selection images
 * once, sized from contentRect, so they rely on the constructor having run. The static header
 * helpers draw a title and a date in NegarApp.mainScreen's textColor. launch paints a target
 * screen over the cached background and shows it through a DateTimeScreen.
 */
package unnamed;

import app.NegarApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.DateTimeScreen;
import sama.framework.app.RecordStorage;

public final class MainScreen extends ViewComponent {

    public MainScreen() {
        Settings settings = Settings.getInstance();
        
        Image backgroundPicture;
        screenWidth = AppCanvas.getScreenWidth();
        screenHeight = AppCanvas.getScreenHeight();
        contentRect = new Rect(0, 0, screenWidth, screenHeight);
        // overlayImage holds the full composed screen; each later drawing step through g adds to
        // it.
        overlayImage = Image.createImage(screenWidth, screenHeight);
        Graphics g = overlayImage.getGraphics();
        
        // Screens narrower than 240 are small and screens wider than 300 large, which also
        // switches RecordStorage.mode to 2 and selects the alternate header renderers below.
        this.smallScreen = screenWidth < 240;
        largeScreen = screenWidth > 300;
        if (largeScreen)
            RecordStorage.mode = 2;
        
        this.backgroundColor = settings.getSecondaryColor();
        // The picture path depends on themeId: themeId 3 loads "/ba/b3.bin" through
        // RecordStorage.getStorePath.
        backgroundPicture = ImageLoader.loadImageStream(RecordStorage.getStorePath("/ba/b" + settings.themeId + ".bin"));
        
        int bgColor = backgroundColor;
        g.setColor(bgColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundPicture, 0, 0, Graphics.TOP | Graphics.LEFT);
        // backgroundImage is copied before the header and command strip are tiled on, so it holds
        // only the fill color and the themed picture.
        backgroundImage = Image.createImage(screenWidth, screenHeight);
        backgroundImage.getGraphics().drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        Image headerImg = ImageLoader.loadImage("/he.bin");
        int headerImageHeight = headerImg.getHeight();
        ImageTiler.drawHorizontalTiled(g, 0, 0, screenWidth, headerImg, 14, 14);
        // headerHeight is the header image height plus 2, so a 28-pixel header image gives 30.
        headerHeight = (headerImageHeight + 2);
        textColor = 0xE1E1E1;
        if (!largeScreen) {
            Image commandBg = ImageLoader.loadImage("/do.bin");
            // The command bar is drawn only on screens that are not large. Its height becomes the default bar
            // height, so the ActionBar.getBarHeight() calls below depend on this running first.
            ImageTiler.drawHorizontalTiled(g, screenHeight - commandBg.getHeight(), 0, screenWidth, commandBg, 4, 4);
            ActionBar.defaultBarHeight = commandBg.getHeight();
        }
        int screenW = AppCanvas.getScreenWidth();
        // Example: a 240x320 screen with a 30-pixel headerHeight and a 30-pixel bar gives clientH
        // 290 and contentRect (0, 30, 240, 260).
        int clientH = AppCanvas.getScreenHeight() - ActionBar.getBarHeight();
        // contentRect is replaced by the client area between the header and the action bar.
        contentRect = new Rect(0, headerHeight, screenW, clientH - headerHeight);
        ListPanel.HIGHLIGHT_COLOR = 0x986325;
        ActionBar.backImage = null;
        int barH = ActionBar.getBarHeight();
        Image barImg = Image.createImage(screenWidth, barH);
        Graphics gb = barImg.getGraphics();
        // Copies the bottom barH rows of overlayImage, where the command strip was tiled, so the
        // action bar background matches the strip drawn on screen.
        gb.drawRegion(overlayImage, 0, screenHeight - barH, screenWidth, barH, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        ActionBar.drawTopLine = false;
        ActionBar.textColor = textColor;
        ActionBar.backImage = null;
        // No menu image name is set when themeId is 16.
        if (settings.themeId != 16)
            ActionBar.setMenuImageName("command_high" + settings.getThemeCode());
        ActionBar.setBackImage(barImg);
        ActionBar.backgroundColor = settings.getPanelColor();
        ActionBar.borderColor = settings.getShadowColor();
        PagedItemList.debugMode = false;
        PagedItemList.rowColor = 0xE1E1E1;
        PagedItemList.indicatorColor = 0xE1E1E1;
        TextField.bgColor = 0xF3F3F3;
        TextField.iconName = RecordStorage.getStorePath("/gfx/eb.bin");
        ValuePicker.framePath = RecordStorage.getStorePath("/gfx/fr.bin");
        TextField.inputColor = 0x181D01;
        TextField.labelColor = settings.getLinkColor();
        TextField.secondaryFont = null;
        TextField.primaryFont = null;
        JalaliDatePicker.textColor = settings.getTextColor();
        TimeLabel.highlightColor = settings.getHighlightColor();
        DetailBarScreen.panelColor = settings.getAccentColor();
        LetterSpinner.cursorColor = settings.getIconColor();
        LetterSpinner.cursorHeight = settings.getButtonColor();
        LetterSpinner.cursorWidth = settings.getHeaderColor();
        LetterSpinner.cursorStyle = 1;
        LetterSpinner.cursorOffset = 0;
        ImageLoader.progressColor = 0x4C5652;
        // CalendarForm takes whatever CalendarScreen2.lightTextColor holds at this moment.
        CalendarForm.textColor = CalendarScreen2.lightTextColor;
        if (settings.themeId != 16)
            MenuIntroScreen.langCode = settings.getThemeCode();
        CalendarScreen2.plainDayColor = settings.getFocusColor();
        CalendarScreen2.dateTextColor = settings.getWarningColor();
    }

    
    /**
     * Reads the background color from settings each time, not from the backgroundColor field.
     */
    public final int getBackgroundColor() {
        return Settings.getInstance().getSecondaryColor();
    }
    
    /**
     * Loads the scroll bar track and thumb images once; once trackImage is set, later calls return at once.
     * Both images are stretched to the client height.
     */
    public final void loadScrollBarImages() {
        if (ScrollBar.trackImage != null)
            return;
        Image scrollLeft = ImageLoader.loadImage("/scb.bin");
        // Uses contentRect from the constructor. The track and thumb are stretched to its height,
        // and ScrollBar.width follows the track image width.
        ScrollBar.trackImage = ImageTiler.scaleVertical(contentRect.height, scrollLeft, 5, 5);
        ScrollBar.trackWidth = scrollLeft.getWidth();
        ScrollBar.width = ScrollBar.trackWidth;
        Image scrollRight = ImageLoader.loadImage("/scf.bin");
        ScrollBar.thumbImage = ImageTiler.scaleVertical(contentRect.height, scrollRight, 5, 5);
        ScrollBar.thumbWidth = scrollRight.getWidth();
    }
    /**
     * Row images are built only once, guarded by rowImage. Both branches scale the same way.
     */
    public final void loadRowImages() {
        if (rowImage != null) {
            return;
        }
        // Scroll bar images are loaded first because rowImage's width subtracts
        // ScrollBar.trackWidth. A 240-wide contentRect and a 6-pixel track give a 234-pixel
        // rowImage and a 240-pixel wideRowImage.
        loadScrollBarImages();
        Image rB = ImageLoader.loadLocalizedImage("/gfx/h1.bin");
        if (RecordStorage.mode == 1) {
            this.rowImage = ImageTiler.scaleHorizontal(contentRect.width - ScrollBar.trackWidth, rB, 5, 5);
            this.wideRowImage = ImageTiler.scaleHorizontal(contentRect.width, rB, 5, 5);
        } else {
            this.rowImage = ImageTiler.scaleHorizontal(contentRect.width - ScrollBar.trackWidth, rB, 5, 5);
            this.wideRowImage = ImageTiler.scaleHorizontal(contentRect.width, rB, 5, 5);
        }
        // Icons.overlayImage is shared with loadSelectionImage, and whichever runs first builds it
        // 2 pixels narrower than the client area. TimedItem draws it under each row.
        if (Icons.overlayImage == null) {
            Image lineIcon = ImageLoader.loadImage("/a/gfx/li.bin");
            Icons.overlayImage = ImageTiler.scaleHorizontal(contentRect.width - 2, lineIcon, 65, 65);
        }
    }

    /**
     * Builds the highlighted row image once and sets BaseListView.itemHeight from its height, so
     * list rows take the height of this image.
     */
    public final void loadSelectionImage() {
        if (selectedImage != null) {
            return;
        }
        Image i = ImageLoader.loadLocalizedImage("/gfx/h2.bin");
        // Large screens scale with the arguments 1 and width - 5; other screens use 0 and width -
        // 14.
        if (largeScreen) {
            selectedImage = ImageTiler.scaleHorizontal(contentRect.width - 2, i, 1, i.getWidth() - 5);
        } else {
            selectedImage = ImageTiler.scaleHorizontal(contentRect.width - 2, i, 0, i.getWidth() - 14);
        }
        if (Icons.overlayImage == null) {
            Image li = ImageLoader.loadImage("/a/gfx/li.bin");
            Icons.overlayImage = ImageTiler.scaleHorizontal(contentRect.width - 2, li, 65, 65);
        }
        BaseListView.itemHeight = selectedImage.getHeight();
    }
    
    /**
     * When mode is true, this draws a fixed 30-pixel blue bar with light text. Otherwise it draws
     * on the themed background in the main screen's textColor. NegarApp.mainScreen must be a MainScreen
     * for the cast to succeed. weekday is 0 when date is null.
     */
    public static void drawHeader(Graphics g, boolean mode, short[] titleText, PersianDate date) {
        int weekday;
        
        MainScreen mainScreen = (MainScreen) NegarApp.mainScreen;
        int width = AppCanvas.getScreenWidth();
        // weekday indexes the CalendarConstants weekday arrays. Outside mode, weekday 6 or a
        // holiday reported by CalendarStore switches the date text to
        // CalendarScreen2.selectedColor.
        if (date != null) weekday = PersianCalendar.weekdayOf(date); else weekday = 0;

        // This branch uses only fixed colors and applies no holiday coloring.
        if (mode) {
            // ---------- هدر خالص ----------
            g.setColor(0x0C3B82);
            g.fillRect(0, 0, width, 30);

            g.setColor(0x031E47);
            g.drawLine(0, 29, width, 29);
            
            // ---------- عنوان ----------
            if (titleText != null) {
                ArabicFont2 f = ArabicFont2.getInstance(0xE1E1E1);
                f.drawRightAligned(g, 3, width - 5, titleText);
            }

            // ---------- تاریخ ----------
            if (date != null) {

                SmallLabel dateRenderer  = SmallLabel.getInstance(0xE1E1E1);
                GlyphFont weekdayRenderer = GlyphFont.getInstance(0xE1E1E1);
                String weekdayText = CalendarConstants.weekdayAbbrs[weekday];
                weekdayRenderer.drawText(g, -1, 5, weekdayText);
                dateRenderer.drawDate(g, 5, 12, date);

            }

        } else {

            // ---------- عنوان ----------
            if (titleText != null) {

                ListRenderer r = ArabicFont2.getInstance(mainScreen.textColor);

                // In RecordStorage.mode 2, which the constructor sets on large screens, the title
                // is drawn with ArabicFontRenderer at y -4 instead of ArabicFont2 at y 3.
                if (RecordStorage.mode == 2) {

                    ArabicFontRenderer titleRenderer = ArabicFontRenderer.getInstanceAt(mainScreen.textColor);
                    titleRenderer.drawRightAligned(g, -4, width - 5, titleText);

                } else {

                    r.drawRightAligned(g, 3, width - 5, titleText);

                }
            }

            // ---------- تاریخ ----------
            if (date != null) {

                if (RecordStorage.mode == 2) {

            ArabicFontRenderer renderer = ArabicFontRenderer.getInstanceAt(mainScreen.textColor);

            if (weekday == 6 || CalendarStore.getInstance().hasHoliday(date, weekday)) {
                renderer.setColor(CalendarScreen2.selectedColor);
            }

            		// Builds a single line from the weekday name, two spaces, the day, the month
            		// abbreviation and the year. month is 1-based, so month 1 reads monthAbbrs[0].
            		StringBuffer sb = new StringBuffer();

			sb.append(CalendarConstants.weekdayNames[weekday]);
			sb.append("  ");
			sb.append(date.day);
			sb.append(" ");
			sb.append(CalendarConstants.monthAbbrs[date.month - 1]);
			sb.append(" ");
			sb.append(date.year);

            String line = sb.toString();
            // The line is encoded by the same renderer that draws it, so the glyphs match that
            // renderer's font.
            short[] glyphs = renderer.encode(line);

            

            renderer.drawLeftAligned(g, -4, 5, glyphs);

        } else {

                    // Outside mode 2, two separate renderers draw the weekday abbreviation and the
                    // date. Only the weekday renderer takes the holiday color.
                    CellImage dateRenderer = SmallLabel.getInstance(mainScreen.textColor);
                    ListRenderer weekdayRenderer = GlyphFont.getInstance(mainScreen.textColor);
                    if (weekday == 6 || CalendarStore.getInstance().hasHoliday(date, weekday)) {
            weekdayRenderer.setColor(CalendarScreen2.selectedColor);
            }
                    weekdayRenderer.drawLeftAligned(g, -1, 5, weekdayRenderer.encode(CalendarConstants.weekdayAbbrs[weekday]));
                    dateRenderer.drawDate(g, 5, 12, date);
                }
            }
        }
    }

    /**
     * Like drawHeader, but it shows the day and month name taken from
     * JalaliCalendar.parseDate(date). That line is built only when date is set.
     */
    public static void drawTitledHeader(Graphics g, boolean mode, short[] titleText, PersianDate date) {
        int weekday;
        
        MainScreen mainScreen = (MainScreen) NegarApp.mainScreen;
        int width = AppCanvas.getScreenWidth();
        String line1 = null;
        // line1 is built from the result of parseDate, while weekday and drawDate below use the
        // date as passed in.
        if (date != null) {
        PersianDate date1 = JalaliCalendar.parseDate(date);
        StringBuffer sb = new StringBuffer();
	
        sb.append(date1.day);
                            sb.append(" ");
        sb.append(CalendarConstants.monthNames[date1.month - 1]);

        line1 = sb.toString();
        }

        if (mode) {
            // ---------- هدر خالص ----------
            g.setColor(0x0C3B82);
            g.fillRect(0, 0, width, 30);

            g.setColor(0x031E47);
            g.drawLine(0, 29, width, 29);
            
            // ---------- عنوان ----------
            if (titleText != null) {
                ArabicFont2 f = ArabicFont2.getInstance(0xE1E1E1);
                f.drawRightAligned(g, 3, width - 5, titleText);
            }

            // ---------- تاریخ ----------
            if (date != null) {

                SmallLabel dateRenderer  = SmallLabel.getInstance(0xE1E1E1);
                GlyphFont dayRenderer = GlyphFont.getInstance(0xE1E1E1);
                
                dayRenderer.drawLeftAligned(g, -1, 5, dayRenderer.encode(line1));
                dateRenderer.drawDate(g, 5, 12, date);
            }

        } else {

            // ---------- عنوان ----------
            if (titleText != null) {

                ListRenderer r = ArabicFont2.getInstance(mainScreen.textColor);

                if (RecordStorage.mode == 2) {

                    ArabicFontRenderer titleRenderer = ArabicFontRenderer.getInstanceAt(mainScreen.textColor);
                    titleRenderer.drawRightAligned(g, -4, width - 5, titleText);

                } else {

                    r.drawRightAligned(g, 3, width - 5, titleText);

                }
            }

            // ---------- تاریخ ----------
            if (date != null) {

                CellImage dateRenderer = SmallLabel.getInstance(mainScreen.textColor);
                ListRenderer dayRenderer = GlyphFont.getInstance(mainScreen.textColor);
               
                if (RecordStorage.mode == 2) {
                // In mode 2, LargeLabel and ArabicFont2 replace SmallLabel and GlyphFont for the
                // date and the day line.
                dateRenderer = LargeLabel.getInstance(mainScreen.textColor);
                dayRenderer = ArabicFont2.getInstance(mainScreen.textColor);
                }
                
                // date is non-null inside this block, so weekday always comes from
                // PersianCalendar.weekdayOf.
                if (date != null) weekday = PersianCalendar.weekdayOf(date); else weekday = 0;
                if (weekday == 6 || CalendarStore.getInstance().hasHoliday(date, weekday)) {
                    dayRenderer.setColor(CalendarScreen2.selectedColor);
                }
                
                dayRenderer.drawLeftAligned(g, -1, 5, dayRenderer.encode(line1));
                dateRenderer.drawDate(g, 5, 12, date);
                
            }
        }
    }
    
    /**
     * Paints the target screen into the app background, then shows an intro DateTimeScreen that
     * wraps it. If Application.mainScreen is null, there is no background.
     */
    public static void launch(BufferedScreen screen) {
        Image backImage;
        if (Application.mainScreen == null)
            backImage = null;
        else
            backImage = Application.mainScreen.getCachedImage();
        
        // The target screen is painted into the cached main-screen image before the intro is built
        // around it.
        screen.paintTo(backImage);
        
        short[] glyphs = {169, 49, 68, -2, 169, 71, 82, 168, 69, -2, 135, 131, -2, 67, 122, 136, 60, -2, 83, 168, 71, 76,
                -2, 67, 130, 73, -2, 169, 91, 128, 169, 131, -2, 67, 78, 168, 131, -2, 71, 64, 149, 64, 135, -2, 71, 50,
                -2, 165, 168, 119, 134, 23, -2, 19, -5, 119, 119, 119, 46, 115, 97, 109, 97, 116, 111, 111, 115, 46,
                105, 114, -5, 20};
        
        // The intro wraps the target screen. Its content, not the target screen itself, is what
        // goes to the app viewer.
        DateTimeScreen intro = new DateTimeScreen(
            backImage, 
            screen, 
            null, 
            true, 
            glyphs, 
            null, 
            20 + 120, 
            null
        );
        
        Application.appViewer.setScreen(intro.getContent());
    }
}
