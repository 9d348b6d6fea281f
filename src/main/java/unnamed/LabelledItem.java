/*
 * Base for items that draw a date header through MainScreen.drawHeader and, optionally, up to
 * three text labels above their content. When a left or right label is set, paintContent draws the
 * labels and a rule beneath them before the inherited content. getContentRect then moves the
 * content down by 30 pixels per mode step plus getLabelIndent, which subclasses can override to
 * push both further down.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.RecordStorage;

public abstract class LabelledItem extends BaseItem {
    protected PersianDate formDate;
    private final String centerText;
    private final String leftText;
    private final String rightText;

    /**
     * The flag argument is unused and no labels are set.
     */
    public LabelledItem(short[] shape, PersianDate date, byte flag) {
        super(shape, (byte)0);
        formDate = date;
        leftText = null;
        rightText = null;
        centerText = null;
    }

    /**
     * Only this constructor sets centerText.
     */
    public LabelledItem(short[] shape, PersianDate date, String leftText, String rightText, String centerText) {
        super(shape, (byte)0);
        formDate = date;
        this.leftText = leftText;
        this.rightText = rightText;
        this.centerText = centerText;
    }

    /**
     * The shape and date arguments are ignored here and in the next constructor; content and
     * formDate stay null.
     */
    public LabelledItem(short[] shape, PersianDate date, String leftText, String rightText) {
        super(null, (byte)0);
        formDate = null;
        this.leftText = leftText;
        this.rightText = rightText;
        centerText = null;
    }

    public LabelledItem(short[] shape, PersianDate date) {
        super(null, (byte)0);
        formDate = null;
        leftText = null;
        rightText = null;
        centerText = null;
    }

    protected void paintHeader(Graphics g) {
        MainScreen.drawHeader(g, lowMemory, titleText, formDate);
    }

    protected void paintContent(Graphics g) {
        // A centre label alone draws nothing, since both this check and getContentRect look only
        // at the left and right labels.
        if (leftText != null || rightText != null) {
            paintLabels(g);
        }
        super.paintContent(g);
    }

    protected void paintLabels(Graphics g) {
        Rect rct = super.getContentRect();
        TextLayout tl = getLabelFont();
        // In low-memory mode the renderer keeps whatever colour it already has.
        if (!this.lowMemory) {
            tl.setColor(Settings.getInstance().getTextColor());
        }
        int yPos = rct.y + getLabelIndent();
        if (this.leftText != null) {
            tl.drawLeftAligned(g, yPos, rct.x, tl.encode(this.leftText));
        }
        if (this.rightText != null) {
            tl.drawRightAligned(g, yPos, rct.right(), tl.encode(this.rightText));
        }
        if (this.centerText != null) {
            tl.drawCentered(g, yPos, rct.x + rct.width / 2, tl.encode(this.centerText));
        }
        g.setColor(Settings.getInstance().getTextColor());
        // The rule lies one text height below the top of the label row and spans the full content
        // width.
        g.drawLine(rct.x, yPos + tl.height, rct.right(), yPos + tl.height);
    }

    /**
     * Mode 1 uses ArabicFont2, any other mode ArabicFontRenderer.
     */
    protected static TextLayout getLabelFont() {
        TextLayout font;
        if (RecordStorage.mode == 1) {
            font = ArabicFont2.getInstance();
        } else {
            font = ArabicFontRenderer.getInstance();
        }
        return font;
    }

    protected Rect getContentRect() {
        if (leftText == null && rightText == null) {
            return super.getContentRect();
        }
        // Shifts a new Rect built from the inherited one; for example mode 2 with indent 0 moves
        // the top down 60 pixels and shrinks the height by 60.
        Rect rct = new Rect(super.getContentRect());
        int indent = RecordStorage.mode * 30 + getLabelIndent();
        rct.y += indent;
        rct.height -= indent;
        return rct;
    }

    protected int getLabelIndent() {
        return 0;
    }
}
