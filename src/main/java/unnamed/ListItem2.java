package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

/**
 * One row of a PagedItemList: an id, a text (used by the list filter), an optional icon and the
 * caption glyphs drawn right-aligned in the row.
 */
public class ListItem2 extends Bounds
{
    public String text;
    public Image icon;
    public ListRenderer renderer;
    public short[] caption;
    public boolean hasIcon;
    public int margin = 5;
    /** Month and day of a dated row (search results; the year is the id). */
    public int month, day;
    protected String iconPath;
    protected boolean selectable;
    protected boolean dirty;
    private boolean captionFromText;

    public ListItem2(int id, String text)
    {
        super((short[])null);
        this.id = id;
        this.text = text;
    }

    public ListItem2(int id, short[] glyphs)
    {
        super(glyphs);
        this.id = id;
        this.caption = glyphs;
    }

    public ListItem2(int id, String iconPath, short[] glyphs, String text)
    {
        super(glyphs);
        this.id = id;
        this.iconPath = iconPath;
        this.hasIcon = iconPath != null;
        this.caption = glyphs;
        this.text = text;
    }

    public final int getId()
    {
        return this.id;
    }

    public void setRowStyle(ListRenderer style)
    {
        this.renderer = style;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    /**
     * Makes the caption from the text when none was given and loads the icon (none on low
     * memory).
     */
    public void prepare()
    {
        // A caption can be made from the text only after a renderer is set. setRowStyle alone does
        // not make one; the next prepare does.
        if (this.caption == null && this.text != null && this.renderer != null) {
            this.caption = this.renderer.encode(this.text);
            this.captionFromText = true;
        }
        this.labelGlyphs = this.caption;
        // The icon loads only once per path, and never on low memory.
        if (this.hasIcon && this.icon == null && this.iconPath != null && !sama.framework.app.Application.hasLowMemory)
            this.icon = IconCache.loadImage(this.iconPath, true);
    }

    /**
     * Sets the row text (the text the list filter searches); the caption follows it only when it
     * was made from the text.
     */
    public void setText(String text)
    {
        this.text = text;
        // A caption that was given as glyphs is kept, and only the searchable text changes.
        if (this.captionFromText) {
            this.caption = null;
            prepare();
        }
    }

    public void setText(StringBuffer text)
    {
        setText(text.toString());
    }

    /** Replaces the shown caption (and the row text) with title. */
    public void setTitle(StringBuffer title)
    {
        this.text = title.toString();
        // prepare rebuilds the caption from the text and marks it as derived, so later setText
        // calls update it too.
        this.caption = null;
        prepare();
    }

    public void setIconPath(String path)
    {
        this.iconPath = path;
        this.hasIcon = path != null;
        // The old icon is dropped so prepare loads the new path.
        this.icon = null;
        prepare();
    }

    /** Width of the row content: margin, icon space and caption. */
    public int getTextWidth()
    {
        int w = this.margin;
        // Icon space is 20 px per storage mode, so 40 px when the mode is 2.
        if (this.hasIcon)
            w += 20 * RecordStorage.mode;
        if (this.caption != null && this.renderer != null)
            w += this.renderer.getTextWidth(this.caption);
        return w;
    }

    /**
     * Draws the icon at the right and the caption right-aligned beside it, shifted right by
     * scrollX and clipped to the list (clipTop..clipBottom) and the row.
     */
    public void draw(Graphics g, int textColor, int rightX, int leftX, int y, int scrollX, int clipTop, int clipBottom, int rowHeight)
    {
        // Nothing is drawn when the row lies outside the clip band or has no width.
        int top = Math.max(y, clipTop);
        int bottom = Math.min(y + rowHeight, clipBottom);
        if (bottom <= top || rightX <= leftX)
            return;
        ClipManager clip = new ClipManager(g);
        // restoreClip is reached only when intersectClip succeeded.
        if (!clip.intersectClip(leftX, top, rightX - leftX, bottom - top))
            return;
        int x = rightX - this.margin;
        if (this.hasIcon) {
            if (this.icon != null)
                g.drawImage(this.icon, x, y + rowHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
            x -= 20 * RecordStorage.mode;
        }
        if (this.caption != null && this.renderer != null) {
            this.renderer.setColor(textColor);
            // The caption is centred vertically: row height 30 and font height 14 put it at y + 8.
            this.renderer.drawRightAligned(g, y + (rowHeight - this.renderer.height) / 2, x + scrollX, this.caption);
        }
        clip.restoreClip();
    }

    /** Set on rows that carry a bookmark; PagedListView marks them with its bookmark icon. */
    public boolean bookmarked;
    /** The image render() made last, kept until release(). */
    private Image rendered;
    private int renderedOffset;
    /** What the kept image was drawn from; a change (setText, setIconPath, setRowStyle) redraws it. */
    private short[] renderedCaption;
    private Image renderedIcon;
    private ListRenderer renderedStyle;

    public boolean hasBookmark()
    {
        return this.bookmarked;
    }

    /**
     * Returns the row drawn into an image as wide as its content with a transparent background, so
     * the list's highlight or bookmark shows behind it; scrollX shifts the caption as in draw. The
     * list paints the highlight of the selected row, so selected rows are drawn the same way.
     */
    public Image render(boolean selected, int scrollX)
    {
        prepare();
        // The fields are compared by reference. A caption array changed in place is not redrawn;
        // the setters assign new objects instead.
        if (this.rendered != null && this.renderedOffset == scrollX && this.renderedCaption == this.caption
                && this.renderedIcon == this.icon && this.renderedStyle == this.renderer)
            return this.rendered;
        int h = (this.renderer != null && this.renderer.height > 0)? this.renderer.height : getLineHeight();
        // At least 1 px wide, because createImage rejects a zero width.
        int w = Math.max(1, getTextWidth());
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(0xFF00FF);
        g.fillRect(0, 0, w, h);
        int[] key = new int[1];
        // The key colour is read back from the image, because the stored value can differ from
        // 0xFF00FF on devices with fewer colours.
        image.getRGB(key, 0, 1, 0, 0, 1, 1);
        draw(g, BaseListView.TXT_COLOR, w, 0, 0, scrollX, 0, h, h);
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // Any caption or icon pixel in the key colour also becomes transparent.
            if (rgb[i] == key[0])
                rgb[i] = 0;
        }
        this.rendered = Image.createRGBImage(rgb, w, h, true);
        this.renderedOffset = scrollX;
        this.renderedCaption = this.caption;
        this.renderedIcon = this.icon;
        this.renderedStyle = this.renderer;
        return this.rendered;
    }

    /** Drops the rendered image and a loaded icon; prepare() loads the icon again. */
    public void release()
    {
        this.rendered = null;
        // An icon is dropped only when it can be reloaded from its path.
        if (this.iconPath != null)
            this.icon = null;
    }
}
