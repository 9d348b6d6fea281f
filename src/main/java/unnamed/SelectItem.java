package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picker whose choices are pictures: each option is an image path stem ("/i/ca1"), drawn from
 * stem + ".bin" in the value area. Left/right change the choice as in ValuePicker.
 */
public final class SelectItem extends ValuePicker {
    private final Image[] images;

    public SelectItem(BaseListView parent, String iconName, short[] label, Vector stems, int selectedIndex) {
        // blanks gives the picker one option per stem, so its selected index runs over the same
        // range as images.
        super(parent, iconName, label, blanks(stems.size()), selectedIndex, null);
        this.images = new Image[stems.size()];
        for (int i = 0; i < stems.size(); i++) {
            // If loadImage returns null for a stem, paintScreen draws nothing for that option.
            this.images[i] = ImageLoader.loadImage((String) stems.elementAt(i) + ".bin");
        }
    }

    // The picker measures and draws its options as glyph arrays; the pictures stand in for them.
    private static Vector blanks(int n) {
        Vector v = new Vector();
        for (int i = 0; i < n; i++) {
            v.addElement(new short[0]);
        }
        return v;
    }

    public void paintScreen(Graphics g) {
        super.paintScreen(g);
        int index = getSelectedIndex();
        if (index >= 0 && index < this.images.length && this.images[index] != null) {
            // right is the inner edge of the icon column, and the picture is centred between
            // bounds.x and it. For example, x 0, width 200 and icon 20 give right 171 and centre
            // 85.
            int right = this.bounds.x + this.bounds.width - (this.iconImage == null ? 9 : 9 + this.iconImage.getWidth());
            g.drawImage(this.images[index], (this.bounds.x + right) / 2, this.bounds.y + this.bounds.height / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
