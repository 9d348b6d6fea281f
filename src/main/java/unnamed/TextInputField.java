/*
 * Draws a single-line text field as a label, an optional icon and a horizontally stretched bar
 * image, and edits its text from keys or a separate input screen. layoutBounds computes the bar
 * geometry and caches scaled bars by width. The paint methods read that geometry, so it must run
 * before any paint. Each edit rebuilds glyphs through updateGlyphs and repaints the bar on both
 * the canvas and the parent's graphics before flushing. Taps open a TextInputScreen when the field
 * is clickable.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public class TextInputField extends TextField {

    /**
     * Width measurer for the glyphs, set to the inherited charMapper; its height also sets the
     * bar's vertical position.
     */
    private ListRenderer measurer;

    public TextInputField(final BaseListView parent, final String iconName,
            final short[] label, final StringBuffer text, final Image cursorImage,
            final boolean clickable) {
        super(parent, iconName, label, text, cursorImage);
        this.clickable = clickable;
        this.measurer = this.charMapper;
    }

    @Override
    public final void layoutBounds(final int x, final int width) {
        this.bounds = new Rect(x, 0, width, BaseListView.itemHeight * RecordStorage.mode);
        try {
            // The bar fills the width less 12 pixels and the icon width, so 200 wide with a
            // 20-pixel icon gives 168.
            this.barWidth = this.bounds.width - 12
                    - ((this.iconImage == null) ? 0 : this.iconImage.getWidth());
            // Low-memory devices skip the bar image, and paintInput draws a filled rectangle
            // instead.
            if (!Application.hasLowMemory) {
                // Scaled bars are cached by bar width, so a later layout at the same width reuses
                // the image instead of scaling again.
                if (this.imageCache == null) {
                    this.imageCache = new Hashtable();
                }
                this.barImage = (Image) this.imageCache.get(new Integer(
                        this.barWidth));
                if (this.barImage == null) {
                    final Image load = ImageLoader.loadImage(this.iconName);
                    this.barImage = ImageTiler.scaleHorizontal(this.barWidth,
                            load, 10, 10);
                    this.imageHeight = load.getHeight();
                    this.imageCache.put(new Integer(this.barWidth),
                            this.barImage);
                }
            }
            this.loadFonts();
            this.textOffset = (this.iconImage == null) ? 9
                    : (9 + this.iconImage.getWidth());
            // With x 0, width 200 and a 20-pixel icon, textOffset is 29, barX is 200 - 29 + 3 =
            // 174 and barStart is 174 - 168 = 6.
            this.barX = this.bounds.x + this.bounds.width - this.textOffset
                    + 2 + 1;
            this.barStart = this.barX - this.barWidth;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final void drawCaret(final boolean visible) {
        final Graphics canvasGraphics = AppCanvas.getCanvasGraphics();
        // The caret sits 8 pixels past barStart plus the text width, matching where paintInput
        // starts short text.
        final int textWidth = this.measureText();
        int caretX = this.barStart + 8 + textWidth;
        final int caretY = this.barY + this.measurer.height - 3;
        canvasGraphics.setColor(visible ? 6184542 : TextField.bgColor);
        // Once the text reaches barWidth minus 20, the caret is pinned 20 pixels inside the
        // field's right edge.
        if (textWidth >= this.barWidth - 20) {
            caretX = this.bounds.x + this.bounds.width - 20;
        }
        canvasGraphics.drawRect(caretX, caretY, 7, 1);
        AppCanvas.flushCanvas();
    }

    @Override
    protected final int measureText() {
        if (super.glyphs == null) {
            return 0;
        }
        return this.measurer.getTextWidth(super.glyphs);
    }

    @Override
    public final void paintScreen(final Graphics graphics) {
        this.paintScrolled(graphics, 0, 0);
    }

    // Paints at row y, shifted left by offset; the horizontal offsets are restored afterwards.
    @Override
    public final void paintScrolled(final Graphics graphics, final int y,
            final int offset) {
        // The shift and its restore both happen under lock, so other code synchronized on it never
        // sees the shifted coordinates.
        synchronized (super.lock) {
            this.bounds.y = y;
            this.barY = this.bounds.y + 3 + this.measurer.height;
            this.barStart -= offset;
            this.bounds.x -= offset;
            this.barX -= offset;
            if (this.iconImage != null) {
                graphics.drawImage(this.iconImage, this.bounds.x
                        + this.bounds.width - 3, this.bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
            }
            this.paintLabel(graphics);
            // Closed or disabled fields draw the full bar through paintInput; otherwise only the
            // glyphs are drawn, right-aligned and clipped to the bar's interior.
            if (super.closed || this.disabled) {
                this.paintInput(graphics);
            } else {
                final ClipManager clipManager = new ClipManager(graphics);
                // The clip trims 2 pixels on the left, 3 on the right and 2 at the top and bottom
                // of the bar image.
                clipManager.setClipRect(this.barX - this.barWidth + 2,
                        this.barY + 2, this.barWidth - 3 - 2,
                        this.barImage.getHeight() - 4);
                this.charMapper.drawRightAligned(graphics, this.barY, this.barX
                        - 3,
                        super.glyphs);
                clipManager.restoreClip();
            }
            this.bounds.x += offset;
            this.barX += offset;
            this.barStart += offset;
        }
    }

    @Override
    public final boolean onPointerReleased(final int clickX,
            final int clickY) {
        if (super.clickable) {
            final BaseScreen screen = AppCanvas.getScreen();
            screen.onPause();
            Application.showOtherForm(new TextInputScreen(screen, this, 0));
            return true;
        }
        return false;
    }

    @Override
    public final boolean onPointerPressed(final int clickX,
            final int clickY) {
        return false;
    }

    protected final void paintInput(final Graphics graphics) {
        // Low-memory devices get a filled, bordered rectangle of lowMemHeight in place of the bar
        // image.
        if (Application.hasLowMemory) {
            final Rect rect = new Rect(this.barX - this.barWidth, this.barY,
                    this.barWidth,
                    this.lowMemHeight);
            graphics.setColor(this.dimColor);
            rect.fill(graphics);
            graphics.setColor(this.lineColor);
            rect.drawBorder(graphics);
        } else {
            graphics.drawImage(this.barImage, this.barX, this.barY, Graphics.TOP | Graphics.RIGHT);
        }
        final int textWidth = this.measureText();
        final ListRenderer smallFont = SmallFontFactory.get(
                TextField.inputColor);
        final ClipManager clipManager = new ClipManager(graphics);
        if (Application.hasLowMemory) {
            clipManager.setClipRect(this.barStart - this.textOffset,
                    this.barY + 2,
                    this.barWidth, this.lowMemHeight - 4);
        } else {
            clipManager.setClipRect(this.barStart - this.textOffset,
                    this.barY + 2,
                    this.barWidth, this.barImage.getHeight() - 4);
        }
        // Short text starts 8 pixels in from the bar; longer text is drawn from bounds.x + 20 and
        // clipped.
        if (textWidth < this.barWidth - 20) {
            smallFont.drawLeftAligned(graphics, this.barY, this.barStart + 8,
                    super.glyphs);
        } else {
            smallFont.drawLeftAligned(graphics, this.barY, this.bounds.x + 20,
                    super.glyphs);
        }
        clipManager.restoreClip();
    }

    @Override
    public final boolean onKeyPressed(final int keyCode, final boolean longPress) {
        // The base class handles keys first; only keys it declines reach the checks below.
        if (super.dispatchKey(keyCode, longPress)) {
            return true;
        }
        // The # key (code 35) selects cursor entry 0, but only while the cursor is hidden.
        if (!super.cursor.visible && keyCode == 35) {
            super.cursor.select(0);
            return true;
        }
        // Digit keys 0 to 9 (codes 48 to 57) select the matching cursor entry, so code 53 selects
        // 5.
        if (keyCode >= 48 && keyCode < 58) {
            super.cursor.select(keyCode - 48);
            return true;
        }
        // Key code -8 or the * key (42) deletes: a long press clears all the text and a short
        // press removes the last character.
        if (keyCode == -8 || keyCode == 42) {
            super.cursor.reset();
            if (longPress) {
                this.clear();
                if (super.parent != null) {
                    this.paintInput(super.parent.getGraphics());
                }
            } else {
                this.backspace();
            }
            return true;
        }
        return false;
    }

    public final void show() {
        super.show();
    }

    public final void backspace() {
        if (super.text.length() == 0) {
            return;
        }
        super.text.deleteCharAt(super.text.length() - 1);
        this.updateGlyphs();
        this.paintInput(AppCanvas.getCanvasGraphics());
        if (super.parent != null) {
            this.paintInput(super.parent.getGraphics());
        }
        AppCanvas.flushCanvas();
        if (super.actionHandler != null) {
            super.actionHandler.doAction(this);
        }
    }

    public final void clear() {
        // Replaces the buffer rather than emptying it, and only rebuilds the glyphs; the caller
        // handles repainting.
        super.text = new StringBuffer();
        this.updateGlyphs();
    }

    public final void appendChar(final char c) {
        super.text.append(c);
        this.updateGlyphs();
        this.paintInput(AppCanvas.getCanvasGraphics());
        if (super.parent != null) {
            this.paintInput(super.parent.getGraphics());
        }
        AppCanvas.flushCanvas();
        // After each append cursorChar is reset to '_', so the next replaceLastChar with any other
        // character overwrites the appended one.
        super.cursorChar = '_';
    }

    public final void replaceLastChar(final char c) {
        if (c == super.cursorChar) {
            return;
        }
        super.cursorChar = c;
        try {
            // On empty text setCharAt throws; the exception is caught and printed, and the text
            // stays unchanged.
            super.text.setCharAt(super.text.length() - 1, c);
            this.updateGlyphs();
            this.paintInput(AppCanvas.getCanvasGraphics());
            if (super.parent != null) {
                this.paintInput(super.parent.getGraphics());
            }
            AppCanvas.flushCanvas();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
