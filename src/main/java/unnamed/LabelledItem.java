package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.RecordStorage;

/**
 * Item that can draw up to three labels above its content. The bounds shrink to make room only
 * when the left or right text is set; centre text alone reserves no space.
 */
public abstract class LabelledItem extends BaseItem {
    protected PersianDate style;
    private final String centerText;
    private final String leftText;
    private final String rightText;

    public LabelledItem(short[] shape, PersianDate tag, byte flag) {
        super(shape, (byte)0);
        style = tag;
        leftText = null;
        rightText = null;
        centerText = null;
    }

    public LabelledItem(short[] shape, PersianDate tag, String text1, String text2, String text3) {
        super(shape, (byte)0);
        style = tag;
        leftText = text1;
        rightText = text2;
        centerText = text3;
    }

    /**
     * The shape and tag arguments are ignored here and in the next constructor; content and style
     * stay null.
     */
    public LabelledItem(short[] shape, PersianDate tag, String text1, String text2) {
        super(null, (byte)0);
        style = null;
        leftText = text1;
        rightText = text2;
        centerText = null;
    }

    public LabelledItem(short[] shape, PersianDate tag) {
        super(null, (byte)0);
        style = null;
        leftText = null;
        rightText = null;
        centerText = null;
    }

    protected void paintContent(Graphics g) {
        MainScreen.drawHeader(g, selected, content, style);
    }

    protected void paint(Graphics g) {
        if (leftText != null || rightText != null) {
            paintLabels(g);
        }
        super.paint(g);
    }

    protected void paintLabels(Graphics g) {
        Rect rct = super.getBounds();
        TextLayout tl = getLabelFont();
        if (!this.selected) {
            tl.setColor(Settings.getInstance().getForegroundColor());
        }
        int yPos = rct.y + getLabelIndent();
        if (this.leftText != null) {
            tl.drawLeft(g, yPos, rct.x, tl.toGlyphs(this.leftText));
        }
        if (this.rightText != null) {
            tl.drawRight(g, yPos, rct.right(), tl.toGlyphs(this.rightText));
        }
        if (this.centerText != null) {
            // Passes half the width, not the midpoint, so the centre lands at the middle only when
            // rct.x is 0.
            tl.drawCentered(g, yPos, (rct.right() - rct.x) / 2, tl.toGlyphs(this.centerText));
        }
        g.setColor(Settings.getInstance().getForegroundColor());
        g.drawLine(rct.x, yPos + tl.lineHeight, rct.right(), yPos + tl.lineHeight);
    }

    protected static TextLayout getLabelFont() {
        TextLayout font;
        if (RecordStorage.mode == 1) {
            font = ArabicFont2.getInstance();
        } else {
            font = ArabicFontRenderer.getInstance();
        }
        return font;
    }

    protected Rect getBounds() {
        if (leftText == null && rightText == null) {
            return super.getBounds();
        }
        Rect rct = new Rect(super.getBounds());
        // 30 pixels per mode step plus any subclass indent; with a mode of 2 and indent 0, content
        // begins 60 pixels lower.
        int indent = RecordStorage.mode * 30 + getLabelIndent();
        rct.y += indent;
        rct.height -= indent;
        return rct;
    }

    protected int getLabelIndent() {
        return 0;
    }
}
