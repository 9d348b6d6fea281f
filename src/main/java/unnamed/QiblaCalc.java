package unnamed;

/**
 * Direction of the Kaaba from the prayer-time city (Settings city index; 0 is the default table,
 * Mashhad). CLDC 1.1 has no atan2, so a small arctangent is computed here.
 */
public final class QiblaCalc {
    private static QiblaCalc instance = null;

    /**
     * Degrees north and east, as in COORDS.
     */
    private static final double KAABA_LAT = 21.4225;
    private static final double KAABA_LON = 39.8262;

    /**
     * Latitude and longitude (degrees north/east) per city index, in the order of the city names
     * (index 0 is the default table).
     */
    private static final double[][] COORDS = {
        {36.2972, 59.6067}, // mashhad (default)
        {34.0917, 49.6892}, // arak
        {38.2498, 48.2933}, // ardabil
        {37.5527, 45.0761}, // orumiyeh
        {32.6546, 51.6680}, // esfahan
        {31.3183, 48.6706}, // ahvaz
        {33.6374, 46.4227}, // ilam
        {37.4747, 57.3290}, // bojnurd
        {28.9234, 50.8203}, // bushehr
        {32.8663, 59.2211}, // birjand
        {38.0800, 46.2919}, // tabriz
        {35.6892, 51.3890}, // tehran
        {33.4878, 48.3558}, // khorramabad
        {37.2808, 49.5832}, // rasht
        {29.4963, 60.8629}, // zahedan
        {36.6736, 48.4787}, // zanjan
        {36.5633, 53.0601}, // sari
        {35.5729, 53.3971}, // semnan
        {35.3219, 46.9862}, // sanandaj
        {32.3256, 50.8644}, // shahr-e kord
        {29.5918, 52.5837}, // shiraz
        {36.2797, 50.0049}, // qazvin
        {34.6416, 50.8746}, // qom
        {30.2839, 57.0834}, // kerman
        {34.3142, 47.0650}, // kermanshah
        {36.8427, 54.4439}, // gorgan
        {36.2972, 59.6067}, // mashhad
        {27.1832, 56.2666}, // bandar abbas
        {34.7989, 48.5150}, // hamadan
        {30.6682, 51.5880}  // yasuj
    };

    public static QiblaCalc getInstance() {
        if (instance == null) {
            instance = new QiblaCalc();
        }
        return instance;
    }

    private static int cityIndex() {
        int index = Settings.getInstance().cityIndex;
        // An index outside the table falls back to row 0, so a bad stored setting cannot throw
        // here.
        if (index < 0 || index >= COORDS.length) {
            index = 0;
        }
        return index;
    }

    /**
     * 360 minus the true bearing (clockwise from north) from the city to the Kaaba; the screen
     * draws its needle at 360 minus this value.
     */
    public final double qiblaBearing() {
        double[] city = COORDS[cityIndex()];
        double lat1 = Math.toRadians(city[0]);
        double lat2 = Math.toRadians(KAABA_LAT);
        // Every city in the table lies east of the Kaaba, so this difference is always negative.
        double dLon = Math.toRadians(KAABA_LON - city[1]);
        double y = Math.sin(dLon) * Math.cos(lat2);
        // Initial great-circle bearing: atan2(sin dLon cos lat2, cos lat1 sin lat2 - sin lat1 cos
        // lat2 cos dLon).
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double bearing = Math.toDegrees(atan2(y, x));
        // Folds (-180, 180] into [0, 360).
        if (bearing < 0) {
            bearing += 360.0;
        }
        // Example for Tehran: x = -0.236 and y = -0.187 give a bearing of about 218.4 degrees,
        // returned as about 141.6.
        double value = 360.0 - bearing;
        // A bearing of 0 gives 360 here, which is folded back to 0 so the result stays in [0,
        // 360).
        if (value >= 360.0) {
            value -= 360.0;
        }
        return value;
    }

    /**
     * Glyphs of the chosen city's name.
     */
    public final short[] getLabel() {
        Settings settings = Settings.getInstance();
        int index = settings.cityIndex;
        // City 0 takes its name from PrayerTimes, so labelGlyphs starts at city 1; labelGlyphs[0]
        // is city 1.
        if (index == 0) {
            return ArabicFont2.getInstance().encodeBuffer(PrayerTimes.getInstance().getNames());
        }
        return settings.labelGlyphs[index - 1];
    }

    /**
     * Arctangent of y/x in (-pi, pi].
     */
    private static double atan2(double y, double x) {
        // For x < 0 the result is moved by pi toward the sign of y so it lands in the left
        // half-plane; x = y = 0 gives 0.
        if (x > 0) {
            return atan(y / x);
        }
        if (x < 0) {
            return y >= 0 ? atan(y / x) + Math.PI : atan(y / x) - Math.PI;
        }
        if (y > 0) {
            return Math.PI / 2;
        }
        if (y < 0) {
            return -Math.PI / 2;
        }
        return 0.0;
    }

    /**
     * Arctangent: reduced to |x| <= 1, then to |x| <= tan(15 deg) around pi/6, then a short
     * series (error far below 0.01 degree).
     */
    private static double atan(double x) {
        boolean negative = x < 0;
        if (negative) {
            x = -x;
        }
        // For x > 1, atan(x) = pi/2 - atan(1/x); this is undone before the sign is restored.
        boolean inverted = x > 1.0;
        if (inverted) {
            x = 1.0 / x;
        }
        double offset = 0.0;
        // tan(15 deg) = 0.2679...; beyond it shift by pi/6 using tan(a - b).
        if (x > 0.2679491924311227) {
            double root3 = 1.7320508075688772;
            // tan(a - 30 deg) = (x*root3 - 1)/(x + root3). Example: x = 1 gives 0.268, atan 15
            // deg, plus pi/6 makes 45 deg.
            x = (x * root3 - 1.0) / (x + root3);
            offset = Math.PI / 6;
        }
        double x2 = x * x;
        // Series to x^11 in Horner form; with |x| at most 0.268 the first dropped term, x^13/13,
        // is under 3e-9 radians.
        double result = x * (1.0 - x2 * (1.0 / 3 - x2 * (1.0 / 5 - x2 * (1.0 / 7 - x2 * (1.0 / 9 - x2 / 11)))));
        result += offset;
        if (inverted) {
            result = Math.PI / 2 - result;
        }
        return negative ? -result : result;
    }
}
