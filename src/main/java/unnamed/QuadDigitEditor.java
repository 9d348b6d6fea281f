/*
 * Edits four numbers, shown side by side with dash separators. Each field has a StringBuffer of
 * typed digits, and the TimeFormat values hold the parsed day, hours, minutes and seconds.
 * setEditing links the two: starting an edit clears the selected field's buffer and value, and
 * ending an edit parses all four buffers back into values. Key and pointer handlers change
 * selectedField, editing or the buffers, then repaint on both the canvas and the parent's
 * graphics. layoutBounds must run before painting or hit-testing, because it sets every width and
 * x position used there.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

/**
 * Four numeric fields separated by dashes, painted on one line.
 * Each field is independently editable (up to 4 digits each).
 */

public final class QuadDigitEditor extends TextInputBox
{
    /**
     * Always kept in 0..3. Both the next and previous moves wrap around.
     */
    private int selectedField;  // index of field currently being edited
    /**
     * While true, the selected field draws its raw digit buffer instead of its formatted value.
     */
    private boolean editing;
    /**
     * Parsed numbers, updated only when editing ends or by setValuesFromText.
     */
    private TimeFormat values;

    /**
     * The x positions and widths below are computed by layoutBounds and shared by painting and
     * pointer hit-testing.
     */
    private int labelX;
    private int firstFieldX;
    private int firstFieldWidth;
    private int secondFieldX;
    private int secondFieldWidth;
    private int thirdFieldX;
    private int thirdFieldWidth;
    private int fourthFieldX;
    private int fourthFieldWidth;

    private int separatorWidth;
    private short[] separatorText;

    /**
     * Digits typed for each field, at most four, because reaching four ends the edit.
     */
    private StringBuffer firstDigits;
    private StringBuffer secondDigits;
    private StringBuffer thirdDigits;
    private StringBuffer fourthDigits;


    public QuadDigitEditor(BaseListView parent, String iconName, short[] labelEncoded)
    {
        super(labelEncoded);
        this.selectedField = 0;
        this.editing = false;
        this.parent = parent;
        // The glyph mapper depends on the storage mode. It is used to encode and measure every
        // string drawn here.
        if (RecordStorage.mode == 1)
        {
            this.charMapper = ArabicFont2.getInstance();
        }
        else
        {
            this.charMapper = ArabicFontRenderer.getInstance();
        }
        this.values = new TimeFormat();
        // Each buffer starts as the decimal text of TimeFormat's initial value for its field.
        StringBuffer sb = new StringBuffer(String.valueOf(this.values.day));
        this.firstDigits = sb;
        sb = new StringBuffer(String.valueOf(this.values.hours));
        this.secondDigits = sb;
        sb = new StringBuffer(String.valueOf(this.values.minutes));
        this.thirdDigits = sb;
        sb = new StringBuffer(String.valueOf(this.values.seconds));
        this.fourthDigits = sb;
    }


    /** Layout */
    public final void layoutBounds(int labelWidth, int totalWidth)
    {
        this.bounds = new Rect(labelWidth, 0, totalWidth, BaseListView.itemHeight);

        try
        {
            // compute widths
            StringBuffer dash = new StringBuffer("-");
            // The dash is encoded and measured once here and reused for all three separators.
            this.separatorText = this.charMapper.encodeBuffer(dash);
            this.separatorWidth = this.charMapper.getTextWidth(this.separatorText);

            // using a representative 4-char string for width measurement
            int fieldMeasureWidth;
            // All four fields share one width, measured from a sample four-digit string. The
            // sample used depends on whether the screen is wider than 200 pixels.
            if (AppCanvas.getScreenWidth() > 200)
            {
                StringBuffer four = new StringBuffer("1234");
                fieldMeasureWidth = this.charMapper.getTextWidth(this.charMapper.encodeBuffer(four));
            }
            else
            {
                StringBuffer smallFour = new StringBuffer("4423");
                fieldMeasureWidth = this.charMapper.getTextWidth(this.charMapper.encodeBuffer(smallFour));
            }

            this.firstFieldWidth = fieldMeasureWidth;
            this.secondFieldWidth = fieldMeasureWidth;
            this.thirdFieldWidth = fieldMeasureWidth;
            this.fourthFieldWidth = fieldMeasureWidth;

            // width of the whole bar
            this.barWidth = this.firstFieldWidth + this.separatorWidth
                + this.secondFieldWidth + this.separatorWidth
                + this.thirdFieldWidth + this.separatorWidth
                + this.fourthFieldWidth + 12;

            // In low-memory mode no bar image is made. Otherwise the scaled image is cached in the
            // shared imageCache under barWidth, so editors of equal width reuse one image.
            if (!Application.hasLowMemory)
            {
                if (TextInputBox.imageCache == null)
                {
                    TextInputBox.imageCache = new Hashtable<>();
                }

                Integer hashKey = new Integer(this.barWidth);
                this.barImage = (Image) TextInputBox.imageCache.get(hashKey);
                if (this.barImage == null)
                {
                    Image scaled = ImageTiler.scaleHorizontal(this.barWidth,
                        Image.createImage(this.iconName), 10, 10);

                    this.barImage = scaled;
                    TextInputBox.imageCache.put(hashKey, scaled);
                }
            }

            // As written, this holds only when hasLowMemory is false and primaryFont is null. The
            // shared fonts are therefore created on the first layout with enough memory and then
            // kept.
            if ((!Application.hasLowMemory
                || Application.hasLowMemory && AppCanvas.getScreenWidth() > 300)
                && TextField.primaryFont == null
                && !Application.hasLowMemory)
            {
                TextField.primaryFont = new ArabicFont2(this.labelColor);
                TextField.secondaryFont = new ArabicFont2(this.inputColor);
            }

            if (this.iconImage == null)
            {
                this.textOffset = 3;
            }
            else
            {
                this.textOffset = 9 + this.iconImage.getWidth();
            }

            this.labelX = this.bounds.x + 3;
            // The bar's x position is barWidth to the right of the label start.
            this.barX = this.labelX + this.barWidth;

            // In low-memory mode both positions move 5 pixels left.
            if (Application.hasLowMemory)
            {
                this.barX -= 5;
                this.labelX -= 5;
            }

            // initial field coordinates
            this.firstFieldX = this.labelX + 3 + 3;
            this.secondFieldX = this.firstFieldX + this.firstFieldWidth + this.separatorWidth;
            this.thirdFieldX = this.secondFieldX + this.secondFieldWidth + this.separatorWidth;
            this.fourthFieldX = this.thirdFieldX + this.thirdFieldWidth + this.separatorWidth;
        }
        catch (Exception e)
        {
            // Any failure, such as creating the icon image, is printed, and the fields assigned
            // before it keep their new values.
            e.printStackTrace();
        }
    }


    /** Paint on the canvas */
    protected final void paintInput(Graphics g)
    {
        this.paintBackground(g);
        ListRenderer smallFont;
        // In low-memory mode the secondary font falls back to the ArabicFont2 instance if none
        // exists, and the base text colour is used. Otherwise the date picker's text colour is
        // used.
        if (Application.hasLowMemory)
        {
            smallFont = TextField.secondaryFont;
            if (TextField.secondaryFont == null)
            {
                smallFont = ArabicFont2.getInstance(this.inputColor);
            }
            g.setColor(BaseListView.TXT_COLOR);
        }
        else
        {
            smallFont = TextField.secondaryFont;
            g.setColor(JalaliDatePicker.textColor);
        }

        // first field
        if (this.editing && this.selectedField == 0)
        {
            ListRenderer font = TextField.secondaryFont;
            if (TextField.secondaryFont == null)
            {
                font = ArabicFont2.getInstance(this.inputColor);
            }
            font.drawLine(g, this.barY, this.firstFieldX + this.firstFieldWidth / 2, this.charMapper.encodeBuffer(firstDigits));
        }
        else
        {
            // A selected field that isn't being edited gets a filled bar drawn in the current
            // colour. It starts 4 pixels below barY and is 6 pixels shorter than the glyph height.
            if (this.selectedField == 0)
            {
                g.fillRect(this.firstFieldX, this.barY + 4, this.firstFieldWidth, ((ListRenderer)this.charMapper).height - 6);
            }
            // zero shows as empty, other values are padded to 4 digits
            StringBuffer firstText;
            // For example, day 7 becomes "0007" through three leading-zero inserts, and day 0
            // becomes an empty string.
            if (this.values.day == 0)
            {
                firstText = new StringBuffer("");
            }
            else
            {
                firstText = new StringBuffer(String.valueOf(this.values.day));
                for (int length = firstText.length(); length < 4; length++)
                {
                    firstText = firstText.insert(0, '0');
                }
            }
            smallFont.drawLine(g, this.barY, this.firstFieldX + this.firstFieldWidth / 2, this.charMapper.encodeBuffer(firstText));
        }

        // separator 1 (-)
        smallFont.drawLine(g, this.barY, this.secondFieldX - (this.secondFieldX - this.firstFieldX - this.firstFieldWidth) / 2, this.separatorText);

        // second field
        if (this.editing && this.selectedField == 1)
        {
            ListRenderer font = TextField.secondaryFont;
            if (TextField.secondaryFont == null)
            {
                font = ArabicFont2.getInstance(this.inputColor);
            }
            font.drawLine(g, this.barY, this.secondFieldX + this.secondFieldWidth / 2, this.charMapper.encodeBuffer(secondDigits));
        }
        else
        {
            if (this.selectedField == 1)
            {
                g.fillRect(this.secondFieldX, this.barY + 4, this.secondFieldWidth, ((ListRenderer)this.charMapper).height - 6);
            }
            // Fields two to four use TimeFormat's own text methods rather than the padding applied
            // to the first field.
            smallFont.drawLine(g, this.barY, this.secondFieldX + this.secondFieldWidth / 2, this.charMapper.encodeBuffer(this.values.hoursText()));
        }

        // separator 2 (-)
        smallFont.drawLine(g, this.barY, this.thirdFieldX - (this.thirdFieldX - this.secondFieldX - this.secondFieldWidth) / 2, this.separatorText);

        // third field
        if (this.editing && this.selectedField == 2)
        {
            ListRenderer font = TextField.secondaryFont;
            if (TextField.secondaryFont == null)
            {
                font = ArabicFont2.getInstance(this.inputColor);
            }
            font.drawLine(g, this.barY, this.thirdFieldX + this.thirdFieldWidth / 2, this.charMapper.encodeBuffer(thirdDigits));
        }
        else
        {
            if (this.selectedField == 2)
            {
                g.fillRect(this.thirdFieldX, this.barY + 4, this.thirdFieldWidth, ((ListRenderer)this.charMapper).height - 6);
            }
            smallFont.drawLine(g, this.barY, this.thirdFieldX + this.thirdFieldWidth / 2, this.charMapper.encodeBuffer(this.values.minutesText()));
        }

        // separator 3
        smallFont.drawLine(g, this.barY, this.fourthFieldX - (this.fourthFieldX - this.thirdFieldX - this.thirdFieldWidth) / 2, this.separatorText);

        // fourth field
        if (this.editing && this.selectedField == 3)
        {
            ListRenderer font = TextField.secondaryFont;
            if (TextField.secondaryFont == null)
            {
                font = ArabicFont2.getInstance(this.inputColor);
            }
            font.drawLine(g, this.barY, this.fourthFieldX + this.fourthFieldWidth / 2, this.charMapper.encodeBuffer(fourthDigits));
        }
        else
        {
            if (this.selectedField == 3)
            {
                g.fillRect(this.fourthFieldX, this.barY + 4, this.fourthFieldWidth, ((ListRenderer)this.charMapper).height - 6);
            }
            smallFont.drawLine(g, this.barY, this.fourthFieldX + this.fourthFieldWidth / 2, this.charMapper.encodeBuffer(this.values.secondsText()));
        }
    }


    /** Backspace */
    public final void backspace()
    {
        // If the field isn't being edited yet, starting the edit clears it. Backspace on an
        // untouched field therefore empties it instead of removing one digit.
        if (!this.editing)
        {
            this.setEditing(true);
        }
        switch (this.selectedField)
        {
            case 0:
            {
                if (this.firstDigits.length() > 0)
                {
                    // Removes the last character. An already empty buffer is left as it is.
                    this.firstDigits.delete(this.firstDigits.length() - 1, this.firstDigits.length());
                }
                break;
            }
            case 1:
            {
                if (this.secondDigits.length() > 0)
                {
                    this.secondDigits.delete(this.secondDigits.length() - 1, this.secondDigits.length());
                }
                break;
            }
            case 2:
            {
                if (this.thirdDigits.length() > 0)
                {
                    this.thirdDigits.delete(this.thirdDigits.length() - 1, this.thirdDigits.length());
                }
                break;
            }
            case 3:
            {
                if (this.fourthDigits.length() > 0)
                {
                    this.fourthDigits.delete(this.fourthDigits.length() - 1, this.fourthDigits.length());
                }
                break;
            }
        }
        // Repaints on both the canvas and the parent's graphics, then flushes so the change shows
        // at once.
        this.paintInput(AppCanvas.getCanvasGraphics());
        this.paintInput(this.parent.getGraphics());
        AppCanvas.flushCanvas();
    }


    /** Append a digit to the selected field */
    public final void appendChar(char c)
    {
        // The first digit typed into an untouched field starts an edit, which clears the old
        // value, so typing replaces rather than appends.
        if (!this.editing)
        {
            this.setEditing(true);
        }

        switch (this.selectedField)
        {
            case 0:
            {
                this.firstDigits.append(c);
                // Reaching four digits commits all fields and moves to the next one. For example,
                // typing 2, 0, 2, 4 into field 3 sets seconds to 2024 and wraps the selection to
                // field 0.
                if (this.firstDigits.length() == 4)
                {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            }
            case 1:
            {
                this.secondDigits.append(c);
                if (this.secondDigits.length() == 4)
                {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            }
            case 2:
            {
                this.thirdDigits.append(c);
                if (this.thirdDigits.length() == 4)
                {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            }
            case 3:
            {
                this.fourthDigits.append(c);
                if (this.fourthDigits.length() == 4)
                {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            }
        }
        this.paintInput(AppCanvas.getCanvasGraphics());
        this.paintInput(this.parent.getGraphics());
        AppCanvas.flushCanvas();
    }

    /** Paints the input box, label and icon */
    public final void paintScreen(Graphics g)
    {
        // Painting holds the shared lock so it does not interleave with other users of that lock.
        synchronized (this.lock)
        {
            if (this.iconImage != null)
            {
                // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the icon's top-right corner sits
                // 3 pixels inside the bounds' top-right corner.
                g.drawImage(this.iconImage, this.bounds.x + this.bounds.width - 3, this.bounds.y + 3, 24);
            }
            if (this.labelGlyphs != null)
            {
                this.paintLabel(g);
            }
            this.paintInput(g);
        }
    }

    public final void run() {}

    /** Handle key events */
    public final boolean onKeyPressed(int key, boolean dummy)
    {
        switch (key)
        {
            // Moving to another field commits any edit in progress first.
            case -4:
            {
                // next field
                this.setEditing(false);
                this.selectedField = (this.selectedField + 1) % 4;
                this.paintInput(AppCanvas.getCanvasGraphics());
                this.paintInput(this.parent.getGraphics());
                AppCanvas.flushCanvas();
                return true;
            }
            case -3:
            {
                // previous field
                this.setEditing(false);
                // Java's % keeps the sign, so field 0 gives -1 here, and adding 4 turns that into
                // 3.
                this.selectedField = (this.selectedField - 1) % 4;
                if (this.selectedField < 0)
                {
                    this.selectedField += 4;
                }
                this.paintInput(AppCanvas.getCanvasGraphics());
                this.paintInput(this.parent.getGraphics());
                AppCanvas.flushCanvas();
                return true;
            }
            case -2:
            case -1:
            {
                // These keys commit the edit and return false, leaving the key for the caller to
                // handle.
                this.setEditing(false);
                return false;
            }
            default:
            {
                // Codes 48 to 57 are the characters '0' to '9', so casting the code gives the
                // digit character.
                if (key >= 48 && key < 58)
                {
                    this.appendChar((char)key);
                    return true;
                }
                if (key == -8)
                {
                    this.backspace();
                    return true;
                }
                return false;
            }
        }
    }


    /** Start/stop editing a field */
    private void setEditing(boolean value)
    {
        this.editing = value;
        if (this.editing)
        {
            // Starting an edit clears only the selected field's value and buffer.
            switch (this.selectedField)
            {
                case 0:
                {
                    this.values.day = 0;
                    this.firstDigits = new StringBuffer();
                    break;
                }
                case 1:
                {
                    this.values.hours = 0;
                    this.secondDigits = new StringBuffer();
                    break;
                }
                case 2:
                {
                    this.values.minutes = 0;
                    this.thirdDigits = new StringBuffer();
                    break;
                }
                case 3:
                {
                    this.values.seconds = 0;
                    this.fourthDigits = new StringBuffer();
                    break;
                }
            }
        }
        else
        {
            // Empty buffers become "0" so that Integer.valueOf doesn't fail on an empty string.
            // All four buffers are parsed again each time, so "0042" becomes 42.
            if (this.firstDigits.length() == 0)
            {
                this.firstDigits = new StringBuffer("0");
            }
            if (this.secondDigits.length() == 0)
            {
                this.secondDigits = new StringBuffer("0");
            }
            if (this.thirdDigits.length() == 0)
            {
                this.thirdDigits = new StringBuffer("0");
            }
            if (this.fourthDigits.length() == 0)
            {
                this.fourthDigits = new StringBuffer("0");
            }
            this.values.day = Integer.valueOf(this.firstDigits.toString());
            this.values.hours = Integer.valueOf(this.secondDigits.toString());
            this.values.minutes = Integer.valueOf(this.thirdDigits.toString());
            this.values.seconds = Integer.valueOf(this.fourthDigits.toString());
        }
    }


    /** Cursor handling */
    protected final void drawCaret(boolean draw) {}


    /** Reset */
    public final void reset()
    {
        // Only the selection is reset. The values, buffers and editing flag are kept.
        this.selectedField = 0;
    }


    /** Get current values */
    public final TimeFormat getValues()
    {
        // Commits any edit in progress, so digits typed but not yet committed are included in the
        // returned values.
        this.setEditing(false);
        return this.values;
    }


    /** Pointer events */
    public final boolean onPointerPressed(int x, int y)
    {
        // The hit areas are the same rectangles that paintInput highlights.
        Rect first = new Rect(this.firstFieldX, this.barY + 4, this.firstFieldWidth, ((ListRenderer)this.charMapper).height - 6);
        Rect second = new Rect(this.secondFieldX, this.barY + 4, this.secondFieldWidth, ((ListRenderer)this.charMapper).height - 6);
        Rect third = new Rect(this.thirdFieldX, this.barY + 4, this.thirdFieldWidth, ((ListRenderer)this.charMapper).height - 6);
        Rect fourth = new Rect(this.fourthFieldX, this.barY + 4, this.fourthFieldWidth, ((ListRenderer)this.charMapper).height - 6);

        if (first.contains(x, y))
        {
            // A tap inside a field commits any current edit, selects that field and repaints. A
            // tap outside all four falls through to the base class.
            this.setEditing(false);
            this.selectedField = 0;
            this.paintInput(AppCanvas.getCanvasGraphics());
            this.paintInput(this.parent.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }
        if (second.contains(x, y))
        {
            this.setEditing(false);
            this.selectedField = 1;
            this.paintInput(AppCanvas.getCanvasGraphics());
            this.paintInput(this.parent.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }
        if (third.contains(x, y))
        {
            this.setEditing(false);
            this.selectedField = 2;
            this.paintInput(AppCanvas.getCanvasGraphics());
            this.paintInput(this.parent.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }
        if (fourth.contains(x, y))
        {
            this.setEditing(false);
            this.selectedField = 3;
            this.paintInput(AppCanvas.getCanvasGraphics());
            this.paintInput(this.parent.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }
        return super.onPointerPressed(x, y);
    }


    /** Set values from a 16-digit text, four digits per field */
    public final void setValuesFromText(StringBuffer buf)
    {
        // Reads fixed four-character slices. For example, "0001002300450059" gives 1, 23, 45 and
        // 59.
        try
        {
            String s = buf.toString();
            this.firstDigits = new StringBuffer(s.substring(0, 4));
            this.values.day = Integer.valueOf(this.firstDigits.toString());
            this.secondDigits = new StringBuffer(s.substring(4, 8));
            this.values.hours = Integer.valueOf(this.secondDigits.toString());
            this.thirdDigits = new StringBuffer(s.substring(8, 12));
            this.values.minutes = Integer.valueOf(this.thirdDigits.toString());
            this.fourthDigits = new StringBuffer(s.substring(12, 16));
            this.values.seconds = Integer.valueOf(this.fourthDigits.toString());
        }
        catch (Exception e) {}
        // Only the canvas is repainted here, not the parent's graphics.
        this.paintInput(AppCanvas.getCanvasGraphics());
        AppCanvas.flushCanvas();
    }
}
