package unnamed;

import java.util.Vector;

public final class DurationUnits {

    public static int DAILY = 0;
    private static int WEEKLY = 1;
    private static int MONTHLY = 2;

    /**
     * The month's amount of value per unit (0 daily, 1 weekly, 2 monthly, as getUnitNames lists
     * them): a month counts 30 days or 4 weeks, so 2 a week gives 8. Any other unit gives 0.
     */
    public static int convertUnits(int unit, int value) {

        if (unit == 0) {
            return value * 30;
        } else if (WEEKLY == unit) {
            return value << 2;
        } else if (MONTHLY == unit) {
            return value;
        }
        return 0;
    }

    /**
     * Returns three labels in index order matching convertUnits; the argument is ignored.
     */
    public static Vector getUnitNames(boolean ignored) {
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
