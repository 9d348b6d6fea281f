/*
 * Every value is fixed at construction and read through static getters that take the spec as their
 * argument.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One item of a DateWheel: its id, label glyphs and icon.
 */
public final class ButtonSpec {
    private final DateWheel wheel;
    private final int id;
    private final short[] label;
    private final Image icon;

    public ButtonSpec(DateWheel wheel, int id, short[] label, Image icon) {
        this.wheel = wheel;
        this.id = id;
        // The label array and icon are stored as given, not copied.
        this.label = label;
        this.icon = icon;
    }

    public static Image getImage(ButtonSpec spec) {
        return spec.icon;
    }

    public static short[] getLabelData(ButtonSpec spec) {
        return spec.label;
    }

    public static int getId(ButtonSpec spec) {
        return spec.id;
    }
}
