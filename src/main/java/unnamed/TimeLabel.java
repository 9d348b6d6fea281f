/*
 * Shows a number as a read-only label. The constructor seeds the base text box with the number,
 * and setValue replaces the text and rebuilds the glyphs. paintScreen draws an optional icon, then
 * the caption from paintLabel, then the value. Editing is turned off by ignoring keys, drawing no
 * caret and clearing clickable after layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class TimeLabel
extends TextInputBox {
    /**
     * Static colour for values of zero or more, shared by every instance; negative values use
     * CalendarScreen2.selectedColor instead.
     */
    public static int highlightColor;
    
    public TimeLabel(BaseListView listView, String unused, short[] text, int inputValue, Image icon) {
        super(listView, null, text, new StringBuffer(String.valueOf(inputValue)), true);
    }
    
    public final void layoutBounds(int x, int y) {
        super.layoutBounds(x, y);
        // Cleared after the base layout runs, so the label ends non-clickable whatever the base
        // call set.
        this.clickable = false;
    }
    
    public final void show() {
        this.active = true;
    }
    
    protected final void drawCaret(boolean b) {
    }
    
    public final void paintScreen(Graphics g) {
        if (this.iconImage != null) {
            g.drawImage(this.iconImage, this.bounds.x + this.bounds.width - 3, this.bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
        }
        this.paintLabel(g);
        ListRenderer font;
        if (Application.hasLowMemory) {
            font = ArabicFont2.getInstance(this.labelColor);
        } else {
            int color = TimeLabel.highlightColor;
            // A negative value switches to the selected colour; RecordStorage.mode 1 then picks
            // ArabicFont2, and any other mode picks ArabicFontRenderer.
            if (this.getLongValue() < 0L && !Application.hasLowMemory)
                color = CalendarScreen2.selectedColor;
            font = sama.framework.app.RecordStorage.mode == 1 ? ArabicFont2.getInstance(color) : ArabicFontRenderer.getInstanceAt(color);
        }
            
        font.drawLeftAligned(g,this.barY, this.bounds.x + this.textOffset, this.glyphs);
        
        
        if (!Application.hasLowMemory) {
            g.drawImage(Icons.overlayImage, this.bounds.x + this.bounds.width / 2, this.bounds.bottom() - 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    
    public final void paintLabel(Graphics g) {
        if (this.labelGlyphs == null) {
            return;
        }
        
        // DataProvider's font is used when no primaryFont is set, and in screenMode 3 it is used
        // in every case.
        ListRenderer font = this.primaryFont == null ? DataProvider.getPreviousEntryAt(this.labelColor) : this.primaryFont;
        
        
        if(DataProvider.screenMode == 3)
        {
        	font = DataProvider.getPreviousEntryAt(this.labelColor);
        }
        
        // Mirrored labels align left at textOffset; the others align right at the same inset from
        // the right edge, 3 px below the top.
        if (this.mirrored) {
        	font.drawLeftAligned(g,this.bounds.y + 3, this.bounds.x + this.textOffset, this.labelGlyphs);
        } else {
        	font.drawRightAligned(g,this.bounds.y + 3, this.bounds.x + this.bounds.width - this.textOffset, this.labelGlyphs);
        }
    }
    
    public final void setValue(StringBuffer sb) {
        this.replaceText(sb);
        // encodeText ignores its argument and formats getLongValue.
        this.glyphs = encodeText(this.text.toString());
    }
    
    protected final short[] encodeText(String text) {
    	short[] glyphs;
    	long value;
        // Negative values put the sign after the digits: -42 encodes formatDigits("42") followed
        // by "-", while 42 encodes formatDigits("42") alone.
        if ((value = this.getLongValue()) < 0L) {
            glyphs = this.charMapper.encode(this.formatDigits(String.valueOf(-value)) + "-");
        } else {
            glyphs = this.charMapper.encode(this.formatDigits(String.valueOf(value)));
        }
        return glyphs;
    }
    
    /**
     * Reports every key as unhandled, so the label never reacts to keys itself.
     */
    public final boolean onKeyPressed(int keyCode, boolean repeat) {
        return false;
    }
}
