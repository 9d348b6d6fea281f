/*
 * A form field that shows one value from a fixed list of glyph arrays and cycles through them with
 * two key codes or by tapping either half of the value bar, wrapping at both ends. The constructor
 * copies the values and measures each with charMapper. layoutBounds must run before painting,
 * because it sets bounds, the bar geometry, the fonts and the bar and frame images. paintScrolled
 * places the field on a given line and calls paintScreen, which draws either the plain value or,
 * through paintValue, the bar with neighbouring values; each change notifies actionHandler.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

/**
* A 'combo' box using the left-right arrows to select a value from the list.
*/
public class ValuePicker extends TextField {
    
    /** Currently selected item. */
    private int selectedIndex = 0;

    /** List of items. */
    private Vector items;
    
    /** Cached widths of <code>items</code> in pixels. */
    private Vector itemWidths;
    
    /** Horizontal offset of the neighbouring values. */
    private int arrowOffset;

    /*--[ Static Images ]--------------------------------------------------*/
    
    /** Frame image drawn beside the value. */
    private static Image frameImage;
    
    /** Frame image filename. */
    public static String framePath = null;

    /*--[ Instance Members ]-----------------------------------------------*/

    /** Image drawn behind the value area. */
    private final Image icon;

    /**
     * Read only by onKeyPressed; when it is false, key presses are ignored and reported as
     * unhandled.
     */
    private boolean enabled = true;
    
    
    /**
    * Create a new instance.
    * 
    * @param parent parent canvas containing the component; may be 
    *               <code>null</code>.
    * @param iconName icon image filename; may be <code>null</code>.
    * @param labelCodes field's title.
    * @param values content list.
    * @param selectedIndex initially selected item.
    * @param icon image drawn behind the value; may be <code>null</code>.
    */
    public ValuePicker(BaseListView parent, String iconName, 
                    short[] labelCodes, Vector values, int selectedIndex, Image icon) { 
        super(labelCodes);
        this.parent = parent;
        this.selectedIndex = selectedIndex;
        this.icon = icon;

        // The mode picks which DataProvider entry measures the item widths; the same charMapper
        // later supplies the line height in paintScrolled.
        if (RecordStorage.mode == 1)
            charMapper = DataProvider.getPreviousEntry();
        else
            charMapper = DataProvider.getNextEntry();

        // A new vector holds the values, so later additions or removals in the caller's vector
        // leave this field alone, though the glyph arrays themselves are shared; each width is
        // measured once here.
        items = new Vector();
        itemWidths = new Vector();
        for (int i = 0; i < values.size(); ++i) {
            items.addElement(values.elementAt(i));
            itemWidths.addElement(
                    new Integer(charMapper.getTextWidth((short[]) values.elementAt(i))));
        } 

        // In low-memory mode no icon image is loaded.
        if (iconName != null && !Application.hasLowMemory)
            this.iconImage = IconCache.loadImage(iconName, true);
    }
    
    /**
    * Set the field's position and bounds.
    */
    public final void layoutBounds(int x, int width) {
        closed = false;
        // The height is the shared BaseListView.itemHeight; y starts at 0 and is set by
        // paintScrolled.
        bounds = new Rect(x, 0, width, BaseListView.itemHeight);
        
        barWidth = 0;
        for (int i = 0; i < items.size(); ++i) {
            int itemWidth = ((Integer) itemWidths.elementAt(i)).intValue();
            if (itemWidth > barWidth)
                barWidth = itemWidth;
        }
        
        // Example: a width of 200 and a 20-pixel icon give maxLength 200 - 12 - 20 = 168; a widest
        // item of 120 fits, so arrowOffset is 40, while a widest item of 180 gives 0.
        int maxLength = (bounds.width - 12) - (iconImage == null ? 0 : iconImage.getWidth());
        // Either way barWidth ends up as the free width; the neighbour offset is 40 only when the
        // widest item fits, and 0 otherwise.
        if (barWidth > maxLength) {
            barWidth = maxLength;
            arrowOffset = 0;
        }
        else {
            arrowOffset = 40;
            barWidth = maxLength;
        }

        if (!Application.hasLowMemory) {
            if (imageCache == null)
                imageCache = new Hashtable();
            
            // Bar images are cached by width, so fields of equal width share one; imageHeight is
            // set only on a cache miss.
            barImage = (Image) imageCache.get(
                                    new Integer(barWidth));
            if (barImage == null) {
                Image image = ImageLoader.loadImage(iconName);
                barImage = ImageTiler.scaleHorizontal(barWidth, 
                                            image, 10, 10);
                imageHeight = image.getHeight();
                imageCache.put(new Integer(barWidth), barImage);
            }
            
            // Loaded and scaled only once, to the barWidth of the first field laid out; later
            // fields reuse it whatever their width, and framePath records the path used.
            if (frameImage == null) {
                Image image = ImageLoader.loadImage(framePath = RecordStorage.getStorePath("/gfx/fr.bin"));
                frameImage = ImageTiler.scaleHorizontal(barWidth, 
                                image, image.getWidth() / 2 - 5, image.getWidth() / 2 - 5);
            }
        }

        loadFonts();
        
        // Example with x 0, width 200 and no icon: textOffset is 9, barX is 200 - 9 + 3 = 194, and
        // with barWidth 188 barStart is 6.
        textOffset = iconImage == null ? 9 : 9 + iconImage.getWidth();
        barX = (bounds.right() - textOffset) + 3;
        barStart = barX - barWidth;
    }

    /**
    * Paint the selected value with its neighbours.
    */
    protected final void paintValue(Graphics g) {
        // The icon is clipped to the bar rectangle, whose height is the imageHeight set on the
        // last cache miss in layoutBounds.
        if (icon != null) {
            Rect r = new Rect(barStart, barY, barWidth, imageHeight);
            r.drawImageClip(g, icon);
        }
        paintBackground(g);
        
        ListRenderer font;
        // In low-memory mode a missing secondaryFont falls back to a DataProvider entry in the
        // input colour; otherwise secondaryFont is used directly.
        if (Application.hasLowMemory) {
            if (secondaryFont == null)
                font = DataProvider.getPreviousEntryAt(ValuePicker.inputColor);
            else
                font = secondaryFont;
            g.setColor(BaseListView.TXT_COLOR);
        } 
        else {
            font = secondaryFont;
            g.setColor(JalaliDatePicker.textColor);
        }
        // The selected value is drawn at the bar's midpoint, so barStart 6 and barWidth 188 give x
        // 100.
        font.drawLine(g, barY, 
                    barStart + (barWidth / 2), (short[]) items.elementAt(selectedIndex));
        
        if (Application.hasLowMemory) {
            // Low-memory mode draws two small triangles 10 pixels in from each end instead of
            // neighbour values, and skips the clip and the frame.
            Rect r = new Rect(barX - barWidth, barY, barWidth, lowMemHeight);
            ImageLoader.drawTriangleRight(g, r.x + 10, r.y + r.height / 2, 5, lineColor);
            ImageLoader.drawTriangleLeft(g, r.right() - 10, r.y + r.height / 2, 5, lineColor);
            return;
        }
        
        ClipManager clip = new ClipManager(g);
        clip.setClipRect(barStart, barY, barWidth, bounds.height);
        
        // Neighbours are drawn only with three or more items; with two items, the next and
        // previous values would be the same one.
        if (items.size() > 2) {
            // next value, wrapping to the first
            int index = selectedIndex + 1;
            if (index == items.size())
                index = 0;
            // The next value sits right-aligned at arrowOffset from the bar's left edge and the
            // previous one left-aligned at arrowOffset from its right edge; the clip hides
            // whatever falls outside the bar.
            font.drawRightAligned(g, barY, barStart + arrowOffset, (short[]) items.elementAt(index));
    
            // previous value, wrapping to the last
            index = selectedIndex - 1;
            if (index < 0)
                index = items.size() - 1;
            font.drawLeftAligned(g, barY, barX - arrowOffset, 
                            (short[]) items.elementAt(index));
        } 
        clip.restoreClip();
        
        // Drawn after the clip is restored, anchored at its top right on barX.
        g.drawImage(frameImage, barX, barY, Graphics.TOP | Graphics.RIGHT);
    }

    /**
    * Paint the field.
    */
    public void paintScreen(Graphics dbGraphics) {
        synchronized (lock) {
            if (iconImage != null)
                dbGraphics.drawImage(iconImage, bounds.x + bounds.width - 3,
                        bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
            // The label font falls back to a DataProvider entry in labelColor when primaryFont is
            // null.
            ListRenderer font = (primaryFont == null) ? DataProvider.getPreviousEntryAt(labelColor) : primaryFont;
            
            if (labelGlyphs != null)
                font.drawRightAligned(dbGraphics, 
                        bounds.y + 3, bounds.x + bounds.width - textOffset, labelGlyphs);
    
            // A field that is neither closed nor active shows only the value text, right-aligned
            // at barX - 3; an active or closed field gets the full bar from paintValue.
            if (!closed && !isActive())
                font.drawRightAligned(dbGraphics, barY, 
                        barX - 3, (short[]) items.elementAt(selectedIndex));
            else
                paintValue(dbGraphics);
        }
    }

    public final void paintScrolled(Graphics dbGraphics, int line, int xoffset) {
        bounds.y = line;
        barY = bounds.y + 3 + charMapper.height;
        bounds.x -= xoffset;
        barX -= xoffset;
        barStart -= xoffset;
        paintScreen(dbGraphics);
        // The x shift is undone after painting, so the layout values survive repeated calls; y
        // needs no restore because each call sets it afresh.
        bounds.x += xoffset;
        barX += xoffset;
        barStart += xoffset;
    }

    public void run() { }

    public final boolean onKeyPressed(int key, boolean realPress) {
        if (!enabled)
            return false;
        
        switch (key) {
        case -4:
            // Java's % keeps the sign, so from index 0 of 5 items (0 - 1) % 5 is -1, and adding 5
            // wraps it to 4.
            selectedIndex = (selectedIndex - 1) % items.size();
            if (selectedIndex < 0)
                selectedIndex += items.size();

            // The new value is painted to the canvas and, when there is a parent, to the parent's
            // own graphics, then flushed before the listener is told.
            paintValue(AppCanvas.getCanvasGraphics());
            if (parent != null)
                paintValue(parent.getGraphics());
            AppCanvas.flushCanvas();

            if (actionHandler != null)
                actionHandler.doAction(this);
            return true;
            
        case -3:
            // Steps forward with wraparound: index 4 of 5 items gives (4 + 1) % 5 = 0.
            selectedIndex = (selectedIndex + 1) % items.size();
            paintValue(AppCanvas.getCanvasGraphics());
            if (parent != null)
                paintValue(parent.getGraphics());
            AppCanvas.flushCanvas();
            
            if (actionHandler != null)
                actionHandler.doAction(this);
            return true;

        }
        // Other keys are left for the caller to handle.
        return false;
    }

    /**
     * Empty override, so activation changes made through this method leave the field untouched.
     */
    protected final void setActive(boolean active) {}
    
    public final int getSelectedIndex() { return selectedIndex; }

    public final boolean onPointerReleased(int x, int y) {
        // If the superclass press handler takes the point, the tap is consumed there.
        if (super.onPointerPressed(x, y))
            return true;
        Rect r = new Rect(barStart, barY, barWidth, imageHeight);
        if (r.contains(x, y)) {
            // A tap on the right half steps back as key -4 does, and one on the left half steps
            // forward as -3 does: with barStart 6 and barWidth 188, x 150 is past 6 + 94 = 100 and
            // steps back.
            if (x > r.x + r.width / 2) {
                onKeyPressed(-4, false);
            }
            else
                onKeyPressed(-3, false);
            return true;
        }
        return false;
    }

    /**
     * Stores the index as given, without a range check or a repaint, so callers must pass 0 to
     * items.size() - 1, and any repaint is up to them.
     */
    public final void setSelectedIndex(int index) { selectedIndex = index; }

}
