/*
 * Text entry field that builds its text from keypad presses through a LetterSpinner and draws it
 * in a one-row box under an optional label. inputBuffer holds the typed characters, and shapedText
 * holds the glyph codes the text font makes from them; every edit rebuilds shapedText and redraws.
 * show starts this object on a new thread whose run loop toggles the cursor every 600 ms until
 * isActive turns false. hide, when the field is active, calls the base hide, resets the spinner
 * and erases the cursor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.RecordStorage;

public class TextInputField2 extends Bounds implements Runnable {
    private static int rowHeight = 20;
    private static int cursorColor = 14255427;
    private static int borderColor = 2011563;
    private StringBuffer inputBuffer = new StringBuffer();
    /**
     * Null until the first edit and again after a long-press clear; redraw and drawCursor then
     * draw no text.
     */
    private short[] shapedText;
    /**
     * Last character written by replaceLastChar; appendChar resets it to 95.
     */
    private char cursorChar;
    private final LetterSpinner spinner = new LetterSpinner(this, null);

    /** The text font of the storage mode, as redraw uses. */
    private static ListRenderer textFont() {
        return RecordStorage.mode == 1 ? DataProvider.getPreviousEntry() : DataProvider.getNextEntry();
    }
    
    public final void appendChar(char ch) {
        this.inputBuffer.append(ch);
        this.shapedText = textFont().encodeBuffer(this.inputBuffer);
        this.cursorChar = 95;
        this.redraw();
        AppCanvas.flushCanvas();
    }
    
    /**
     * Overwrites the final character instead of adding one, and skips a repeat of the same
     * character. On an empty buffer setCharAt throws; the error is printed and the field is still
     * redrawn.
     */
    public final void replaceLastChar(char ch) {
        if (ch == this.cursorChar) {
            return;
        }

        this.cursorChar = ch;

        try {
            this.inputBuffer.setCharAt(this.inputBuffer.length() - 1, ch);
            this.shapedText = textFont().encodeBuffer(this.inputBuffer);
            this.redraw();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.redraw();
        AppCanvas.flushCanvas();
    }
    
    private void deleteLastChar() {
        if (this.inputBuffer.length() == 0) return;
        this.inputBuffer.deleteCharAt(this.inputBuffer.length() - 1);
        this.shapedText = textFont().encodeBuffer(this.inputBuffer);
        this.redraw();
        this.redraw();
        AppCanvas.flushCanvas();
    }
    
    public final void setBounds(int y, int x, int width) {
        this.bounds = new Rect(x, y, width, 0);
        // The height is the label line height (only if a label exists) plus row height plus a
        // 6-pixel margin. For example, with no label this gives 20 + 6 = 26.
        this.bounds.height = this.computeHeight();
    }
    
    protected final int computeHeight() {
        ListRenderer font;
        if (RecordStorage.mode == 1) {
            font = DataProvider.getCurrentEntry();
        } else {
            font = DataProvider.getPreviousEntry();
        }
        
        // Must use the same label font as redraw, or the box would not fit under the label.
        return (this.labelGlyphs == null ? 0 : font.height) + rowHeight + 6;
    }
    
    private void drawCursor(boolean visible) {
        Graphics graphics = this.getGraphics();
        // The cursor sits just left of the text: with x 0, width 100 and text 30 wide, cursorX
        // ends at 63 and the 7-pixel mark spans 56 to 63.
        int cursorX = this.bounds.x + this.bounds.width - 3;
        
        int textWidth;
        if (this.shapedText == null) {
            textWidth = 0;
        } else {
            textWidth = 0;
            ListRenderer font;
            if (RecordStorage.mode == 1) {
                font = DataProvider.getPreviousEntry();
            } else {
                font = DataProvider.getNextEntry();
            }
            
            for (int i = 0; i < this.shapedText.length; ++i) {
                textWidth += font.getCharWidth(this.shapedText[i]);
            }
        }
        
        cursorX -= textWidth;
        cursorX -= 4;
        int cursorY = this.bounds.y + this.bounds.height - 3;
        cursorY -= 4;
        // The hidden colour matches the row fill in redraw, so blinking off paints over the mark.
        graphics.setColor(visible ? 6184542 : 16777215);
        graphics.drawRect(cursorX - 7, cursorY, 7, 1);
        AppCanvas.flushCanvas();
    }
    
    public final void redraw() {
        Graphics graphics = this.getGraphics();
        ListRenderer labelFont;
        if (RecordStorage.mode == 1) {
            labelFont = DataProvider.getCurrentEntry();
        } else {
            labelFont = DataProvider.getPreviousEntry();
        }
        
        if (this.isActive()) {
            graphics.setColor(ListPanel.HIGHLIGHT_COLOR);
            graphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
            labelFont.setColor(ListPanel.activeTextColor);
        } else {
            labelFont.setColor(0);
        }
        
        if (this.labelGlyphs != null) {
            labelFont.drawRightAligned(graphics, this.bounds.y + 3, this.bounds.x + this.bounds.width - 3, this.labelGlyphs);
        }
        
        graphics.setColor(16777215);
        // The row box is anchored to the bottom; with height 26 it starts 3 pixels below the top.
        graphics.fillRect(this.bounds.x + 3, this.bounds.y + this.bounds.height - 3 - rowHeight, this.bounds.width - 6, rowHeight);
        if (this.isActive()) {
            graphics.setColor(cursorColor);
        } else {
            graphics.setColor(10066329);
        }
        
        graphics.drawRect(this.bounds.x + 3, this.bounds.y + this.bounds.height - 3 - rowHeight, this.bounds.width - 6, rowHeight);
        if (this.shapedText != null) {
            int drawnWidth = 0;
            Graphics textGraphics = this.getGraphics();
            ListRenderer textFont;
            if (RecordStorage.mode == 1) {
                textFont = DataProvider.getPreviousEntry();
            } else {
                textFont = DataProvider.getNextEntry();
            }
            
            textFont.setColor(0);

            // Characters are drawn right to left.
            for (int i = 0; i < this.shapedText.length; ++i) {
                // drawChar's return value is added to drawnWidth, so each glyph starts left of the
                // one before it, beginning 4 pixels in from the box's right inner edge.
                drawnWidth += textFont.drawChar(textGraphics, this.bounds.y + this.bounds.height - 3 - rowHeight + (rowHeight - textFont.height) / 2, this.bounds.x + this.bounds.width - 3 - drawnWidth - 4, this.shapedText[i], -1);
            }
        }
    }
    
    public final void show() {
        super.show();
        // A new thread starts on every show, and each one runs until the field is no longer
        // active.
        Thread blinker = new Thread(this);
        blinker.start();
    }
    
    // Blinks the cursor while the field has focus.
    public void run() {
        boolean visible = true;
        
        while (isActive()) {
        	if (this.bounds != null) {
                this.drawCursor(visible);
                visible = !visible;
                try {
                    Thread.sleep(600L);
                } catch (InterruptedException e) {
                }
            }
        }
    }
    
    public final void hide() {
        if (this.isActive()) {
            super.hide();
            this.spinner.reset();
            this.drawCursor(false);
        }
    }
    
    public final boolean onKeyPressed(int keyCode, boolean longPress) {
    	// The base class gets the key first; a true result ends handling here.
    	if (super.onKeyPressed(keyCode, longPress))
            return true;
        // Key code 35 selects spinner slot 0, the same slot as the 0 digit key.
        if (keyCode == 35) {
            this.spinner.select(0);
            return true;
        }
        // Key codes 48 to 57 are the keypad digits and select slots 0 to 9.
        if (keyCode >= 48 && keyCode < 58) {
            this.spinner.select(keyCode - 48);
            return true;
        }
        // Key -8 resets the spinner first; a long press then empties the field and refreshes the
        // whole screen, and a short press removes one character.
        if (keyCode == -8) {
            this.spinner.reset();
            if (longPress) {
                inputBuffer = new StringBuffer();
                shapedText = null;
                AppCanvas.refreshScreen();
            } else {
                deleteLastChar();
            }
            return true;
        }
        // Unhandled keys return false so the caller can act on them.
        return false;
    }
    
    public final StringBuffer getInputBuffer() {
        // Returns the live buffer; changing it from outside does not rebuild shapedText until the
        // next edit.
        return this.inputBuffer;
    }
}
