/*
 * Multi-tap letter entry for a text field: each digit key selects a row of characters, and
 * repeated presses within one second step through that row. A pending letter is committed when the
 * second passes, another key is pressed or reset is called. select appends or advances, then
 * starts a fresh worker thread. The worker draws a frame listing the row beside the field, sleeps
 * one second, and commits only if it is still the newest worker. Committing writes the chosen
 * character over the field's last character and notifies the listener with the owner field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.AppCanvas;
import sama.framework.app.RecordStorage;

public final class LetterSpinner extends Bounds implements Runnable {

    public Image frameImage = null;
    public static int cursorColor = 0xD98543;
    /** Keypad layout: 1 uses chars2/glyphs2, otherwise chars/glyphs. */
    public static int keypadLayout = 0;
    public static int theme;
    public static int caretColor;
    public static int selectionColor;
    public static int borderColor;
    public static int backColor;
    public static int markerColor;
    public static int cursorHeight;
    public static int cursorWidth;
    public static int cursorStyle;
    public static int cursorOffset;
    /**
     * Each row lists the characters for one digit key and ends with that digit. mode picks the row
     * and index the position within it.
     */
    private static char chars[][] = {
        {' ', '0'},
        {'.', '\u060c', ':', '1'},
        {'\u0628', '\u067e', '\u062a', '\u062b', '2'},
        {'\u0627', '\u0622', '3'},
        {'\u0633', '\u0634', '\u0635', '\u0636', '4'},
        {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '5'},
        {'\u062c', '\u0686', '\u062d', '\u062e', '6'},
        {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
        {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '\u0645', '8'},
        {'\u0637', '\u0638', '\u0639', '\u063a', '9'}
    };
    private static char chars2[][] = {
        {' ', '0'},
        {'.', '\u060c', ':', '1'},
        {'\u062c', '\u0686', '\u062d', '\u062e', '2'},
        {'\u0627', '\u0622', '\u0628', '\u067e', '\u062a', '\u062b', '3'},
        {'\u0637', '\u0638', '\u0639', '\u063a', '4'},
        {'\u0633', '\u0634', '\u0635', '\u0636', '5'},
        {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '6'},
        {'\u0648', '\u064a', '7'},
        {'\u0645', '\u0646', '\u0647', '8'},
        {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '9'}
    };

    /**
     * Glyph codes drawn in the frame, one per entry of the matching char table row. Every row has
     * the same length as its char row, which drawFrame relies on when it indexes both with the
     * same i.
     */
    private static short glyphs[][] = {
        {-2, 33},
        {0x17, 0x16, 0x20, 0x22},
        {0xa7, 0xa3, 0x9f, 0x9b, 0x23},
        {0xa9, 0xaf, 0x24},
        {0x7d, 0x79, 0x75, 0x71, 0x25},
        {0x87, 0x85, 0x83, 0x81, 0x7f, 0x26},
        {0x97, 0x93, 0x8f, 0x8b, 0x27},
        {0x45, 0x3d, 0x41, 0x33, 0x28},
        {0x5d, 0x59, 0x55, 0x51, 0x4d, 0x49, 0x29},
        {0x6d, 0x69, 0x65, 0x61, 0x2a}
    };

    private static short glyphs2[][] = {
        {-2, 33},
        {0x17, 0x16, 0x20, 0x22},
        {0x97, 0x93, 0x8f, 0x8b, 0x23},
        {0xa9, 0xaf, 0xa7, 0xa3, 0x9f, 0x9b, 0x24},
        {0x6d, 0x69, 0x65, 0x61, 0x25},
        {0x7d, 0x79, 0x75, 0x71, 0x26},
        {0x87, 0x85, 0x83, 0x81, 0x7f, 0x27},
        {0x41, 0x33, 0x28},
        {0x49, 0x45, 0x3d, 0x29},
        {0x5d, 0x59, 0x55, 0x51, 0x4d, 0x2a}
    };
/* Private Instance Variables ***********************************************/
    private Thread worker;
    public boolean visible;
    private int index;
    /**
     * -1 means no letter is pending. select and reset use it to decide whether there is a
     * character to commit.
     */
    private int mode = -1;
    private final Bounds owner;
    private ActionListener listener;

    private synchronized void drawFrame(boolean visible) {
        // Cell width scales with RecordStorage.mode. Example: mode 1 and a four-entry row give
        // 16-pixel cells and a frame 3 + 3 + 4 * 16 = 70 wide, ending at the field's right edge.
        // With index 1 the highlight starts at right - 2 * 16 - 3.
        int iconWidth = 16 * RecordStorage.mode;
        this.visible = visible;
        Graphics graphics = getGraphics();
        if (visible == true) {
            // The frame covers the owner field's row, its right edge at the field's bar.
            int right = owner instanceof TextField ? ((TextField) owner).barX : owner.bounds.x + owner.bounds.width;
            int top = owner.bounds.y;
            int height = owner.bounds.height;
            int width = 3 + 3 + keys()[mode].length * iconWidth;
            if (frameImage != null) {
                ImageLoader.drawImageClipped(graphics, frameImage, new Rect(right - width, top, width, height));
            } else {
                // No frame image was given: a plain white box.
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(right - width, top, width, height);
            }
            graphics.setColor(0);
            graphics.drawRect(right - width, top, width, height);
            // box
            graphics.setColor(cursorColor);
            graphics.fillRect((right - (index + 1) * iconWidth - 3), top + 1, iconWidth + 3 - 1, height - 1);
            ListRenderer encoder = null;
            // RecordStorage.mode 1 draws with DataProvider.getPreviousEntry, and any other mode
            // draws with getNextEntry.
            if (RecordStorage.mode == 1) {
                encoder = DataProvider.getPreviousEntry();
            } else {
                encoder = DataProvider.getNextEntry();
            }

            for (int i = 0; i < keys()[mode].length; i++) {
                // handle centering
                encoder.setColor(i == index ? 1 : 0);
                int cy = top + (height - encoder.height) / 2;
                int iw = encoder.getCharWidth(keyGlyphs()[mode][i]);
                // Entry i sits i cells left of the right edge, centred in its cell by half the
                // unused width. The row therefore reads right to left, with entry 0 rightmost.
                int cx = right - i * iconWidth - 3 - (iconWidth - iw) / 2;
                encoder.drawChar(graphics, cy, cx, keyGlyphs()[mode][i], -1);
            }
        } else {
            // Hiding repaints the whole screen rather than erasing the frame region.
            AppCanvas.refreshScreen();
        }
    }
/* Select-Delay Thread ******************************************************/

    public final void run() {
        try {
            Thread this2 = Thread.currentThread();
            drawFrame(true);
            AppCanvas.flushCanvas();
            Thread.sleep(1000);

            // A later select or reset has replaced worker, so this thread is stale and must not
            // commit. Without this check, each key press would commit its own, older choice.
            if (worker != this2) {
                return;
            }

            replaceLast(keys()[mode][index]);
            drawFrame(false);
            if (listener != null) {
                listener.doAction(owner);
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }
/* Select Command ***********************************************************/

    public final void select(int mode) {
        try {
            // A new key, or the same key after the frame has gone, starts a new letter, and any
            // previous pending one is first committed without notifying the listener. Example:
            // pressing key 2 twice within a second appends row 2 entry 0, then moves index to 1.
            // When the second worker's sleep ends, entry 1 replaces the appended character.
            if (mode != this.mode || !visible) {
                if (this.mode != -1) {
                    replaceLast(keys()[this.mode][index]);
                }
                this.index = 0;
                this.mode = mode;
                drawFrame(false);
                worker = new Thread(this);
                worker.start();
                append(keys()[mode][index]);
            } else {
                if (visible) {
                    // Wraps to the first entry after the last one, which is the digit itself.
                    index++;
                    if (index == keys()[mode].length) {
                        index = 0;
                    }
                    worker = new Thread(this);
                    worker.start();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
/* Reset Command ************************************************************/

    public final void reset() {
        // Nothing is pending, so the field and frame are left alone.
        if (mode == -1) {
            return;
        }
        replaceLast(keys()[mode][index]);
        this.mode = -1;
        this.index = 0;
        drawFrame(false);
        // Clearing worker makes any sleeping worker stale, so it returns without committing a
        // second time.
        worker = null;
    }

    public final void onPause() {
    }

    public LetterSpinner(Bounds owner, Image frameImage) {
        this.owner = owner;
        this.frameImage = frameImage;
    }

    /** Draws the pending-letter frame again (after a repaint covered it) or takes it away. */
    public final void setVisible(boolean visible) {
        // Only a pending letter has a frame to draw.
        if (mode != -1) {
            drawFrame(visible);
        }
    }

    public final void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /** The owner is a TextField or, in the older field, a TextInputField2. */
    private void append(char c) {
        if (owner instanceof TextField) {
            ((TextField) owner).appendChar(c);
        } else {
            ((TextInputField2) owner).appendChar(c);
        }
    }

    private void replaceLast(char c) {
        if (owner instanceof TextField) {
            ((TextField) owner).replaceLastChar(c);
        } else {
            ((TextInputField2) owner).replaceLastChar(c);
        }
    }

    /**
     * keys and keyGlyphs both follow keypadLayout, so the char and glyph tables always come from
     * the same layout.
     */
    private static char[][] keys() {
        return keypadLayout == 1 ? chars2 : chars;
    }

    private static short[][] keyGlyphs() {
        return keypadLayout == 1 ? glyphs2 : glyphs;
    }
}
