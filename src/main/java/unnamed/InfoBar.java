package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * Single-row bar. The inherited codes are drawn right-aligned beside an optional icon, and the
 * label is drawn left-aligned below them.
 */
public final class InfoBar extends Bounds {

    private static ListRenderer sharedFont;
    private Image icon;
    private int textOffset;
    private int textX;
    private int textY;

    private int availableWidth;

    private ListRenderer font;
    private short[] label = null;

    public InfoBar(String str, short[] sArr, StringBuffer stringBuffer) {
        super(sArr);
        this.font = ArabicFont2.getInstance();
        this.label = this.font.encodeBuffer(stringBuffer);
        if (str != null && !Application.hasLowMemory) {
            this.icon = IconCache.loadImage(str, true);
        }
    }

    public final void layoutBounds(int i, int i2) {
        this.bounds = new Rect(i, 0, i2, BaseListView.itemHeight);
        try {
            // Subtracts the 12 pixels of padding and the icon width, if any.
            this.availableWidth = (this.bounds.width - 12) - (this.icon == null ? 0 : this.icon.getWidth());
            // The condition reduces to !Application.hasLowMemory && sharedFont == null, so the
            // fonts are built once and only on devices that are not low on memory. The second font
            // is created and then discarded.
            if ((!Application.hasLowMemory || (Application.hasLowMemory && AppCanvas.getScreenWidth() > 300)) && sharedFont == null && !Application.hasLowMemory) {
                sharedFont = new ArabicFont2(TextField.labelColor);
                new ArabicFont2(TextField.inputColor);
            }
            // Text ends 3 pixels inside the right edge, or 9 pixels plus the icon width when an
            // icon is present. For example, a 16-pixel icon gives an offset of 25.
            this.textOffset = this.icon == null ? 3 : 9 + this.icon.getWidth();
            this.textX = (this.bounds.x + this.bounds.width) - this.textOffset;
            this.textX += 3;
        } catch (Exception e) {
            Exception e2 = e;
            e2.printStackTrace();
        }
    }

    /**
     * The position becomes bounds.y, so the bar is laid out again on each paint. The first text
     * line starts 3 pixels below the top, and the label sits one font height lower.
     */
    public final void paintScrolled(Graphics graphics, int position, int i2) {
        ListRenderer textFont = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        this.bounds.y = position;
        this.textY = this.bounds.y + 3 + textFont.height;
        Graphics graphics2 = graphics;
        InfoBar infoBar = this;
        if (this.icon != null) {
            // Anchor 24 is TOP|RIGHT, so the icon's right edge sits 3 pixels inside the bar.
            graphics2.drawImage(infoBar.icon, (infoBar.bounds.x + infoBar.bounds.width) - 3, infoBar.bounds.y + 3, 24);
        }
        Graphics g = graphics2;
        InfoBar infoBar2 = infoBar;
        ListRenderer textFont2 = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        textFont2.drawBorder(g, infoBar2.bounds.y + 3, (infoBar2.bounds.x + infoBar2.bounds.width) - infoBar2.textOffset, infoBar2.labelGlyphs);
        Graphics g2 = g;
        InfoBar infoBar3 = infoBar2;
        ListRenderer textFont3 = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        textFont3.measureWidth(g2, infoBar3.textY, infoBar3.bounds.x + 3, infoBar3.label);
    }

    public final void refresh() {
        super.refreshContent();
    }

    /**
     * textY is kept in step with the new position, using the same formula as paint.
     */
    public final void setY(int i) {
        super.setY(i);
        ListRenderer textFont = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        this.textY = this.bounds.y + 3 + textFont.height;
    }

    public final boolean onPointerPressed(int i, int i2) {
        return false;
    }
}
