/*
 * Implements a single-line text input field that keeps its characters in a StringBuffer,
 * re-encodes them into glyph codes through charMapper after every change, and paints a label, a
 * bar background and the text clipped inside the bar. layoutBounds must run before painting,
 * because it sets barX, barStart, barWidth and the cached barImage that the paint methods read.
 * show starts a background thread whose run method toggles the caret under drawLock. stop clears
 * that thread and waits on the running flag before erasing the caret. Keys and pointer releases
 * edit the text, feed the LetterSpinner cursor or open a TextInputScreen. Fonts and scaled bar
 * images are static, so all fields share them.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public class TextField extends Bounds implements Toggleable, Runnable
{
    public static int bgColor = 0xE0DFED;
    public static int labelColor = 1;
    public static int inputColor = 0;
    public static boolean blinkEnabled = false;
    public static ListRenderer primaryFont;
    public static ListRenderer secondaryFont;
    public static String iconName;
    public static int dimColor;
    public static int lineColor;
    public static int lowMemHeight;
    /**
     * Scaled bar images keyed by bar width, so fields of equal width share one image.
     */
    public static Hashtable imageCache;
    /**
     * Height of the last unscaled bar source image loaded; each cache miss overwrites it.
     */
    public static int imageHeight;

    public Image barImage = null;
    protected Image iconImage;
    /**
     * Horizontal gap from the field's right edge to the label text, including the icon width when
     * there is one.
     */
    protected int textOffset;
    public int barX;
    /**
     * Left edge of the bar; it always equals barX minus barWidth after layout.
     */
    public int barStart;
    public int barY;
    public int barWidth;

    protected ListRenderer charMapper;
    protected StringBuffer text = new StringBuffer();
    /**
     * One glyph code per character of text, rebuilt by updateGlyphs; every entry becomes maskGlyph
     * when masking is on.
     */
    protected short[] glyphs = null;
    private Thread thread;
    /**
     * Serializes caret drawing in run with stop, so the caret is not drawn after stop has erased
     * it.
     */
    private Object drawLock = new Object();
    public LetterSpinner cursor = null;
    /**
     * Last character written by replaceLastChar; resetting it to '_' lets the next replacement
     * through.
     */
    protected char cursorChar;
    protected BaseListView parent;
    /**
     * Guards painting, show and stop; stop takes this lock before drawLock.
     */
    protected final Object lock = new Object();
    protected boolean closed = false;
    public ActionListener actionHandler;
    /**
     * True while a blink thread is inside run; stop polls it to know when the thread has exited.
     */
    private boolean running = false;
    /**
     * -1 means no masking; any other value replaces every glyph.
     */
    private short maskGlyph = -1;
    protected boolean clickable = true;
    public boolean mirrored = false;
    protected boolean disabled;

    public TextField(short[] pageId)
    {
        super(pageId);
    }

    public TextField(BaseListView parent, String iconName, short[] pageId, StringBuffer initialText, Image cursorImage)
    {
        super(pageId);
        this.parent = parent;

        // charMapper must be chosen before updateGlyphs runs below, since encoding goes through
        // it; screen modes 3 and 2 come first, and the storage mode decides only if they leave it
        // null.
        if(DataProvider.screenMode == 3)
        {
            this.charMapper = DataProvider.getPreviousEntry();
        }
        else if(DataProvider.screenMode == 2)
        {
            this.charMapper = SmallFontFactory.getDefaultFont();
        }

        if(this.charMapper == null)
        {
            if(RecordStorage.mode == 1)
            {
                this.charMapper = DataProvider.getPreviousEntry();
            }
            else
            {
                this.charMapper = DataProvider.getNextEntry();
            }
        }

        this.cursor = new LetterSpinner(this, cursorImage);

        if(parent != null)
        {
            this.cursor.frameImage = parent.cursorImage;
        }

        if(initialText != null && initialText.length() > 0)
        {
            // Appending copies the caller's characters into this field's own buffer, so later
            // edits do not touch initialText.
            this.text.append(initialText.toString());
            this.updateGlyphs();
        }
        else
        {
            this.text = new StringBuffer();
            this.updateGlyphs();
        }

        // Low-memory devices skip the icon, so iconImage stays null and layout leaves no room for
        // it.
        if(iconName != null && !Application.hasLowMemory)
        {
            this.iconImage = IconCache.loadImage(iconName, true);
        }
    }

    protected void updateGlyphs()
    {
        this.glyphs = this.charMapper.encodeBuffer(this.text);

        // Masked fields show the same glyph for every character
        if(this.maskGlyph != -1)
        {
            for(int i = 0; i < this.glyphs.length; ++i)
            {
                this.glyphs[i] = this.maskGlyph;
            }
        }
    }

    public final void setIconImage(Image iconImage)
    {
        if(this.cursor != null)
        {
            this.cursor.frameImage = iconImage;
        }
    }

    public void layoutBounds(int x, int width)
    {
        if(this.bounds == null)
        {
            this.bounds = new Rect(x, 0, width, BaseListView.itemHeight);
        }
        else
        {
            this.bounds.x = x;
            this.bounds.width = width;
        }

        // Example: width 200 with a 24-pixel icon gives 200 - 12 - 24 = 164; with no icon it gives
        // 188.
        this.barWidth = this.bounds.width - 12 - (this.iconImage == null ? 0 : this.iconImage.getWidth());

        if(!Application.hasLowMemory)
        {
            if(imageCache == null)
            {
                imageCache = new Hashtable();
            }

            // A cache hit skips loading and scaling; on a miss the newly scaled image is stored
            // under the same width.
            this.barImage = (Image)imageCache.get(new Integer(this.barWidth));

            if(this.barImage == null)
            {
                Image source = ImageLoader.loadImage(iconName);

                if(RecordStorage.mode == 1)
                {
                    this.barImage = ImageTiler.scaleHorizontal(this.barWidth, source, 10, 10);
                }
                else
                {
                    this.barImage = ImageTiler.scaleHorizontal(this.barWidth, source, 20, 20);
                }

                imageHeight = source.getHeight();
                imageCache.put(new Integer(this.barWidth), this.barImage);
            }
        }

        loadFonts();
        // Example, continuing width 200 with a 24-pixel icon: textOffset = 33, barX = x + 200 - 33
        // + 3 = x + 170, barStart = x + 170 - 164 = x + 6.
        this.textOffset = this.iconImage == null ? 9 : 9 + this.iconImage.getWidth();
        this.barX = this.bounds.x + this.bounds.width - this.textOffset + 3;
        this.barStart = this.barX - this.barWidth;
    }

    public static void loadFonts()
    {
        // Fonts load only when memory is not low or the screen is wider than 300 pixels, and only
        // while either font is still null, so the first successful call fixes them for every
        // field.
        if(!Application.hasLowMemory || Application.hasLowMemory && AppCanvas.getScreenWidth() > 300)
        {
            if(secondaryFont == null || primaryFont == null)
            {
                if(RecordStorage.mode == 1)
                {
                    // Storage-mode defaults, overridden below when screen mode 3 or 2 applies.
                    primaryFont = DataProvider.getEntryBefore(labelColor);
                    secondaryFont = DataProvider.getEntryBefore(inputColor);

                    if(DataProvider.screenMode == 3)
                    {
                        primaryFont = DataProvider.getPreviousEntryAt(labelColor);
                        secondaryFont = DataProvider.getPreviousEntryAt(inputColor);
                    }
                    else if(DataProvider.screenMode == 2)
                    {
                        primaryFont = SmallFontFactory.getFont(labelColor);
                        secondaryFont = SmallFontFactory.getFont(inputColor);
                    }
                }
                else
                {
                    primaryFont = DataProvider.getEntryAfter(labelColor);
                    secondaryFont = DataProvider.getEntryAfter(inputColor);

                    if(DataProvider.screenMode == 3)
                    {
                        primaryFont = DataProvider.getPreviousEntryAt(labelColor);
                        secondaryFont = DataProvider.getPreviousEntryAt(inputColor);
                    }
                    else if(DataProvider.screenMode == 2)
                    {
                        primaryFont = SmallFontFactory.getFont(labelColor);
                        secondaryFont = SmallFontFactory.getFont(inputColor);
                    }
                }
            }
        }
    }

    /**
     * Draws the caret straight onto the canvas and queues a repaint, not waiting; passing false
     * repaints it in the background colour to erase it.
     */
    protected void drawCaret(boolean visible)
    {
        Graphics g = AppCanvas.getCanvasGraphics();
        int textWidth = this.measureText();
        // Example: barX 194 and text 50 wide give caretX = 194 - 7 - 50 = 137, just left of
        // right-aligned text.
        int caretX = this.barX - 3 - 4 - textWidth;

        if(this.mirrored)
        {
            // Mirrored text grows rightward from the bar start, so the caret follows its right
            // end.
            caretX = this.barStart + 3 + 8 + textWidth;
        }

        int caretY = this.barY + this.charMapper.height - 3;

        if(RecordStorage.mode == 2)
        {
            caretY -= 10;
        }

        if(Application.hasLowMemory)
        {
            g.setColor(visible ? 0x5E5E5E : dimColor);
        }
        else
        {
            g.setColor(visible ? 0x5E5E5E : bgColor);
        }

        // Once the text is within 20 pixels of filling the bar it is drawn left-aligned from
        // bounds.x + 20, and the caret is pinned there.
        if(textWidth >= this.barWidth - 20)
        {
            caretX = this.bounds.x + 20;
        }

        if(DataProvider.screenMode == 3)
        {
            // The caret is a 7x1 rectangle outline; screen mode 3 places it right of caretX and
            // lower, other modes left of caretX.
            g.drawRect(caretX + 4, caretY + 3, 7, 1);
        }
        else
        {
            g.drawRect(caretX - 7, caretY, 7, 1);
        }

        AppCanvas.instance.repaint();
    }

    /**
     * Sums each glyph's width from charMapper; null glyphs measure 0.
     */
    protected int measureText()
    {
        if(this.glyphs == null)
        {
            return 0;
        }
        else
        {
            int width = 0;

            for(int i = 0; i < this.glyphs.length; ++i)
            {
                width += this.charMapper.getCharWidth(this.glyphs[i]);
            }

            return width;
        }
    }

    public void paintContent(Graphics g, int w, int h)
    {
        // The row is fixed at y = 20, and the text baseline sits one font height below the label.
        this.bounds.y = 20;
        this.barY = this.bounds.y + 3 + this.charMapper.height;
        this.barStart = this.barStart;
        this.bounds.x = this.bounds.x;
        this.barX = this.barX;
        int textWidth = this.measureText();
        ClipManager clip = new ClipManager(g);
        // Uses the input font, falling back to the previous data entry for inputColor when
        // secondaryFont was never loaded; screen modes 3 and 2 override it.
        ListRenderer font = secondaryFont == null ? DataProvider.getPreviousEntryAt(inputColor) : secondaryFont;

        if(DataProvider.screenMode == 3)
        {
            font = DataProvider.getPreviousEntryAt(inputColor);
        }
        else if(DataProvider.screenMode == 2)
        {
            font = SmallFontFactory.getFont(inputColor);
        }

        if(Application.hasLowMemory)
        {
            // The clip is the bar's interior, 2 pixels in from its left edge and 3 from its right,
            // so overflowing text is cut at the bar.
            clip.setClipRect(this.barX - this.barWidth + 2, this.barY + 2, this.barWidth - 3 - 2, font.height);
        }
        else
        {
            clip.setClipRect(this.barX - this.barWidth + 2, this.barY + 2, this.barWidth - 3 - 2, font.height);
        }

        // Short text is right-aligned 7 pixels inside barX, or left-aligned when mirrored; long
        // text always starts at bounds.x + 20 and its tail is clipped.
        if(textWidth < this.barWidth - 20)
        {
            if(this.mirrored)
            {
                font.drawLeftAligned(g, this.barY, this.bounds.x + 20, this.glyphs);
            }
            else
            {
                font.drawRightAligned(g, this.barY, this.barX - 3 - 4, this.glyphs);
            }
        }
        else
        {
            font.drawLeftAligned(g, this.barY, this.bounds.x + 20, this.glyphs);
        }

        clip.restoreClip();
        this.bounds.x = this.bounds.x;
        this.barX = this.barX;
        this.barStart = this.barStart;
    }

    public void paintScreen(Graphics g)
    {
        synchronized (this.lock)
        {
            if(this.iconImage != null)
            {
                g.drawImage(this.iconImage, this.bounds.x + this.bounds.width - 3, this.bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
            }

            this.paintLabel(g);

            // A closed or active field is drawn through paintInput with bar and input font;
            // otherwise only the text is drawn, in the label font and without the bar.
            if(!this.closed && !this.isActive())
            {
                ClipManager clip = new ClipManager(g);

                if(Application.hasLowMemory)
                {
                    clip.setClipRect(this.barX - this.barWidth + 2, this.barY + 2, this.barWidth - 3 - 2, lowMemHeight - 4);
                }
                else
                {
                    // The clip height comes from barImage, so layoutBounds must have created it on
                    // devices that are not low on memory.
                    clip.setClipRect(this.barX - this.barWidth + 2, this.barY + 2, this.barWidth - 3 - 2, this.barImage.getHeight() - 4);
                }

                ListRenderer font = primaryFont == null ? DataProvider.getPreviousEntryAt(labelColor) : primaryFont;

                if(DataProvider.screenMode == 3)
                {
                    font = DataProvider.getPreviousEntryAt(labelColor);
                }

                // Number boxes (TextInputBox) draw their text from the bar's start
                if(TextInputBox.class.isAssignableFrom(this.getClass()))
                {
                    font.drawLeftAligned(g, this.barY, this.barStart + 3, this.glyphs);
                }
                else
                {
                    font.drawRightAligned(g, this.barY, this.barX - 3, this.glyphs);
                }

                clip.restoreClip();
            }
            else
            {
                this.paintInput(g);
            }
        }
    }

    /**
     * Draws the label glyphs held by Bounds in the label font; nothing is drawn when there is no
     * label.
     */
    public void paintLabel(Graphics g)
    {
        if(this.labelGlyphs == null)
        {
            return;
        }
        else
        {
            ListRenderer font = primaryFont == null ? DataProvider.getPreviousEntryAt(labelColor) : primaryFont;

            if(DataProvider.screenMode == 3)
            {
                font = DataProvider.getPreviousEntryAt(labelColor);
            }

            if(this.mirrored)
            {
                // The label sits at bounds.y + 3, one font height above barY, and is offset by
                // textOffset from the left edge when mirrored, otherwise from the right edge.
                font.drawLeftAligned(g, this.bounds.y + 3, this.bounds.x + this.textOffset, this.labelGlyphs);
            }
            else
            {
                font.drawRightAligned(g, this.bounds.y + 3, this.bounds.x + this.bounds.width - this.textOffset, this.labelGlyphs);
            }

            return;
        }
    }

    protected void paintInput(Graphics g)
    {
        // The background is drawn first, so it covers the previous text before the new glyphs are
        // drawn.
        this.paintBackground(g);
        int textWidth = this.measureText();
        ClipManager clip = new ClipManager(g);

        if(Application.hasLowMemory)
        {
            clip.setClipRect(this.barX - this.barWidth + 2, this.barY + 2, this.barWidth - 3 - 2, lowMemHeight - 4);
        }
        else
        {
            clip.setClipRect(this.barX - this.barWidth + 2, this.barY + 2, this.barWidth - 3 - 2, this.barImage.getHeight() - 4);
        }

        ListRenderer font = secondaryFont == null ? DataProvider.getPreviousEntryAt(inputColor) : secondaryFont;

        // Same overflow rule as paintContent: right-aligned until the text comes within 20 pixels
        // of the bar width, then left-aligned from bounds.x + 20.
        if(textWidth < this.barWidth - 20)
        {
            font.drawRightAligned(g, this.barY, this.barX - 3 - 4, this.glyphs);
        }
        else
        {
            font.drawLeftAligned(g, this.barY, this.bounds.x + 20, this.glyphs);
        }

        clip.restoreClip();
    }

    protected final void paintBackground(Graphics g)
    {
        if(!Application.hasLowMemory)
        {
            if(Application.mainScreen.largeScreen)
            {
                // The image is anchored top-right at barX; large screens shift it down 3 pixels.
                g.drawImage(this.barImage, this.barX, this.barY + 3, Graphics.TOP | Graphics.RIGHT);
            }
            else
            {
                g.drawImage(this.barImage, this.barX, this.barY, Graphics.TOP | Graphics.RIGHT);
            }

            return;
        }
        else
        {
            // Low-memory devices draw a dimColor box with a lineColor border in place of the bar
            // image.
            Rect box = new Rect(this.barX - this.barWidth, this.barY, this.barWidth, lowMemHeight);
            g.setColor(dimColor);
            box.fill(g);
            g.setColor(lineColor);
            box.drawBorder(g);
        }
    }

    /**
     * Shifts only horizontal positions for the paint and restores them afterwards, so layout stays
     * the same across scrolls; bounds.y and barY keep the new row. Example: offset 30 moves barX
     * from 194 to 164 for the paint, then back to 194.
     */
    public void paintScrolled(Graphics g, int y, int offset)
    {
        this.bounds.y = y;
        this.barY = this.bounds.y + 3 + this.charMapper.height;
        this.barStart -= offset;
        this.bounds.x -= offset;
        this.barX -= offset;
        this.paintScreen(g);
        this.bounds.x += offset;
        this.barX += offset;
        this.barStart += offset;
    }

    /**
     * Shows the field through Bounds without starting a blink thread.
     */
    public void resume()
    {
        super.show();
    }

    /**
     * Disabled fields show without a blink thread; an already active field returns early, so a
     * second call starts no second thread.
     */
    public void show()
    {
        if(this.disabled)
        {
            super.show();
        }
        else
        {
            synchronized (this.lock)
            {
                if(this.isActive())
                {
                    return;
                }

                super.show();

                if(this.thread == null)
                {
                    this.thread = new Thread(this);
                    this.thread.start();
                }
            }
        }
    }

    public void hide()
    {
        this.stop(true);
    }

    public final void stop(boolean redraw)
    {
        synchronized (this.lock)
        {
            synchronized (this.drawLock)
            {
                super.hide();

                if(this.cursor != null)
                {
                    this.cursor.reset();
                }

                // Clearing the field makes run see it is no longer the current thread after its
                // next wait, so it exits and clears running.
                this.thread = null;

                // Wait for the blink thread to finish
                while(this.running)
                {
                    try
                    {
                        // Unlike a sleep, this frees drawLock for a blink thread waiting on it
                        this.drawLock.wait(10);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }

                ProgressTimer.pause(10);

                if(redraw)
                {
                    // Repaints the caret in the background colour to erase it.
                    this.drawCaret(false);
                }
            }
        }
    }

    /**
     * Passes the key straight to Bounds, skipping this class's digit and delete handling.
     */
    public final boolean dispatchKey(int keyCode, boolean longPress)
    {
        return super.onKeyPressed(keyCode, longPress);
    }

    public boolean onKeyPressed(int keyCode, boolean longPress)
    {
        // Bounds handles the key first; only keys it leaves unconsumed reach the field.
        if(super.onKeyPressed(keyCode, longPress))
        {
            return true;
        }
        else if(this.disabled)
        {
            return false;
        }
        else if(!this.cursor.visible && keyCode == 35)
        {
            this.cursor.select(0);
            return true;
        }
        else if(keyCode >= 48 && keyCode < 58)
        {
            // Digit keys '0' to '9' (codes 48 to 57) select spinner entries 0 to 9, so key '5'
            // (53) selects 5.
            this.cursor.select(keyCode - 48);
            return true;
        }
        else if(keyCode != -8 && keyCode != 42)
        {
            return false;
        }
        else
        {
            // -8 and '*' delete: a long press clears and repaints the whole text, a short press
            // removes one character.
            this.cursor.reset();

            if(longPress)
            {
                this.clear();
                this.paintInput(AppCanvas.getCanvasGraphics());

                if(this.parent != null)
                {
                    this.paintInput(this.parent.getGraphics());
                }

                AppCanvas.flushCanvas();
            }
            else
            {
                this.backspace();
            }

            return true;
        }
    }

    /**
     * Returns the live buffer; edits made through it do not refresh glyphs until updateGlyphs
     * runs.
     */
    public final StringBuffer getText()
    {
        return this.text;
    }

    // Blinks the caret while the field is active and this thread is still the current one
    public void run()
    {
        // The thread that was started is remembered so the loop can tell when stop or a newer show
        // has replaced it.
        Thread current = Thread.currentThread();
        boolean caretOn = true;
        this.running = true;

        while(this.isActive())
        {
            if(this.bounds != null)
            {
                synchronized (this.drawLock)
                {
                    if(this.isActive())
                    {
                        this.drawCaret(caretOn);
                    }

                    caretOn = !caretOn;
                }

                // Waits about 300 ms between toggles through ProgressTimer.
                ProgressTimer.runLoop(300, this);

                if(current.equals(this.thread))
                {
                    continue;
                }

                // running is cleared on both exit paths, and that releases the wait loop in stop.
                this.running = false;
                return;
            }
        }

        this.running = false;
    }

    public final void setY(int index)
    {
        super.setY(index);
        ListRenderer font = primaryFont == null ? DataProvider.getPreviousEntryAt(labelColor) : primaryFont;
        // Places the bar one label-font height below the label line.
        this.barY = this.bounds.y + 3 + font.height;
    }

    public void backspace()
    {
        if(this.text.length() == 0)
        {
            return;
        }
        else
        {
            // Removes the last character, repaints the text on the canvas and on the parent's
            // graphics, flushes, then notifies actionHandler; empty text returns before any of
            // this.
            this.text.deleteCharAt(this.text.length() - 1);
            this.updateGlyphs();
            this.paintInput(AppCanvas.getCanvasGraphics());

            if(this.parent != null)
            {
                this.paintInput(this.parent.getGraphics());
            }

            AppCanvas.flushCanvas();

            if(this.actionHandler != null)
            {
                this.actionHandler.doAction(this);
            }

            return;
        }
    }

    public void clear()
    {
        // Replaces the buffer instead of emptying it, so a buffer handed out by getText or passed
        // to setText keeps its contents; no repaint or listener call happens.
        this.text = new StringBuffer();
        this.updateGlyphs();
    }

    public void appendChar(char c)
    {
        this.text.append(c);
        this.updateGlyphs();
        this.paintInput(AppCanvas.getCanvasGraphics());

        if(this.parent != null)
        {
            this.paintInput(this.parent.getGraphics());
        }

        AppCanvas.flushCanvas();
        // Resetting to '_' means the next replaceLastChar with any other character redraws.
        this.cursorChar = 95;
    }

    public void replaceLastChar(char c)
    {
        // Skips a redraw when the character equals the one last written here.
        if(c == this.cursorChar)
        {
            return;
        }
        else
        {
            this.cursorChar = c;

            try
            {
                // On empty text setCharAt throws, and the catch only prints it; cursorChar has
                // already changed by then.
                this.text.setCharAt(this.text.length() - 1, c);
                this.updateGlyphs();
                this.paintInput(AppCanvas.getCanvasGraphics());

                if(this.parent != null)
                {
                    this.paintInput(this.parent.getGraphics());
                }

                AppCanvas.flushCanvas();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return;
        }
    }

    public final void setActionListener(ActionListener listener)
    {
        this.actionHandler = listener;

        if(this.cursor != null)
        {
            // The cursor receives the same listener, so spinner-driven edits notify it as well.
            this.cursor.setActionListener(listener);
        }
    }

    public boolean onPointerPressed(int x, int y)
    {
        // Presses are not consumed; the release starts the input screen.
        return false;
    }

    public boolean onPointerReleased(int x, int y)
    {
        if(this.disabled)
        {
            return false;
        }
        else if(this.clickable)
        {
            BaseScreen screen = AppCanvas.getScreen();
            // The current screen is paused before the TextInputScreen for this field replaces it.
            screen.onPause();
            Application.showOtherForm(new TextInputScreen(screen, this, 0));
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void close()
    {
        // After closing, paintScreen always takes the paintInput branch.
        this.closed = true;
    }

    public final boolean isEnabled()
    {
        // True when no blink thread exists or the field is not active.
        return this.thread == null || !this.isActive();
    }

    public final void setMaskChar(char c)
    {
        // Encodes '-' as the mask glyph and re-encodes, so every character then displays as that
        // glyph.
        this.maskGlyph = this.charMapper.encode(String.valueOf('-'))[0];
        this.updateGlyphs();
    }

    /**
     * Appends like appendChar but without repainting or flushing.
     */
    public void appendSilently(char c)
    {
        this.text.append(c);
        this.updateGlyphs();
        this.cursorChar = 95;
    }

    /**
     * Removes the last character like backspace but without repainting or notifying the listener;
     * empty text is left unchanged.
     */
    public void deleteLast()
    {
        if(this.text.length() == 0)
        {
            return;
        }
        else
        {
            this.text.deleteCharAt(this.text.length() - 1);
            this.updateGlyphs();
        }
    }

    /**
     * Adopts the caller's buffer by reference, so later changes to it appear after the next glyph
     * update.
     */
    public void setText(StringBuffer text)
    {
        this.text = text;
        this.updateGlyphs();
    }

    /**
     * Disabled fields show without a blink thread, ignore keys that Bounds does not consume, and
     * ignore pointer releases.
     */
    public final void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }
}
