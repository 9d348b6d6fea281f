package unnamed;

import java.util.Vector;

public final class DurationUnits {

    public static int MONTH = 0;
    private static int WEEK = 1;
    private static int DAY = 2;

    /**
     * indexed selects the unit (0 month, 1 week, 2 day). A month counts as 30 days. A week is
     * number << 2, which is four times number, so 2 weeks give 8. Any other index gives 0.
     */
    public static int convertUnits(int indexed, int number) {

        if (indexed == 0) {
            return number * 30;
        } else if (WEEK == indexed) {
            return number << 2;
        } else if (DAY == indexed) {
            return number;
        }
        return 0;
    }

    /**
     * Returns three labels in index order matching convertUnits; the argument is ignored.
     */
    public static Vector getDayNames(boolean dateCustonize) {
        Vector v = new Vector();
        GlyphFont fne = GlyphFont.getInstance();
        v.addElement(fne.encode("\u0631\u0648\u0632\u0627\u0646\u0647"));
        v.addElement(fne.encode("\u0647\u0641\u062a\u06af\u064a"));
        v.addElement(fne.encode("\u0645\u0627\u0647\u0627\u0646\u0647"));
        return v;
    }

    public DurationUnits() {
    }
}
