/*
 * Draws one list row of height BaseListView.itemHeight. The row holds an optional icon at the
 * right edge, the inherited labelGlyphs right-aligned beside it, and the encoded text left-aligned
 * on a second line. The constructor encodes the text once and loads the icon only when memory is
 * not low. layoutBounds derives the horizontal offsets from the width, and paintScrolled and setY
 * recompute textY whenever the row's y changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public final class InfoBar extends Bounds {

    /**
     * Static, so it is shared by all bars. layoutBounds creates it at most once, and never on low
     * memory.
     */
    private static ListRenderer sharedFont;
    private Image icon;
    private int textOffset;
    private int textX;
    private int textY;

    /**
     * Bar width minus 12 minus the icon width, if any.
     */
    private int availableWidth;

    private ListRenderer font;
    /**
     * Encoded value text drawn on the second line; the caption comes from labelGlyphs.
     */
    private short[] label = null;

    public InfoBar(String iconName, short[] labelCodes, StringBuffer text) {
        super(labelCodes);
        this.font = ArabicFont2.getInstance();
        this.label = this.font.encodeBuffer(text);
        // On low memory the icon stays null, so every offset below uses its no-icon value.
        if (iconName != null && !Application.hasLowMemory) {
            this.icon = IconCache.loadImage(iconName, true);
        }
    }

    public final void layoutBounds(int x, int width) {
        this.bounds = new Rect(x, 0, width, BaseListView.itemHeight);
        try {
            // For example, width 240 with a 24-pixel icon gives 240 - 12 - 24 = 204.
            this.availableWidth = (this.bounds.width - 12) - (this.icon == null ? 0 : this.icon.getWidth());
            // The whole condition reduces to: sharedFont is still null and memory is not low.
            if ((!Application.hasLowMemory || (Application.hasLowMemory && AppCanvas.getScreenWidth() > 300)) && sharedFont == null && !Application.hasLowMemory) {
                sharedFont = new ArabicFont2(TextField.labelColor);
                new ArabicFont2(TextField.inputColor);
            }
            // The icon's right edge is 3 pixels in, so its left edge is at 3 plus its width;
            // starting the text at 9 plus the width leaves a 6-pixel gap. A 24-pixel icon gives
            // 33; with no icon the value is 3.
            this.textOffset = this.icon == null ? 3 : 9 + this.icon.getWidth();
            // For x 0, width 240 and textOffset 33, textX is 207 + 3 = 210.
            this.textX = (this.bounds.x + this.bounds.width) - this.textOffset;
            this.textX += 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paintScrolled(Graphics g, int position, int offset) {
        // Uses TextField.primaryFont when set, otherwise the ArabicFont2 instance for labelColor.
        // The same choice is repeated before each draw below.
        ListRenderer textFont = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        this.bounds.y = position;
        // Second line baseline: 3 pixels of top padding plus one font height.
        this.textY = this.bounds.y + 3 + textFont.height;
        if (this.icon != null) {
            // The icon's right edge sits 3 pixels inside the bar.
            g.drawImage(this.icon, (this.bounds.x + this.bounds.width) - 3, this.bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
        }
        ListRenderer labelFont = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        // Caption on the first line, ending textOffset pixels from the right edge.
        labelFont.drawRightAligned(g, this.bounds.y + 3, (this.bounds.x + this.bounds.width) - this.textOffset, this.labelGlyphs);
        ListRenderer valueFont = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        // Value text starts 3 pixels from the left edge on the second line.
        valueFont.drawLeftAligned(g, this.textY, this.bounds.x + 3, this.label);
    }

    public final void refresh() {
        super.refreshContent();
    }

    /**
     * Keeps textY in step when the row is moved without being painted.
     */
    public final void setY(int index) {
        super.setY(index);
        ListRenderer textFont = TextField.primaryFont == null ? ArabicFont2.getInstance(TextField.labelColor) : TextField.primaryFont;
        this.textY = this.bounds.y + 3 + textFont.height;
    }

    /**
     * Pointer presses are never consumed by this bar.
     */
    public final boolean onPointerPressed(int x, int y) {
        return false;
    }
}
