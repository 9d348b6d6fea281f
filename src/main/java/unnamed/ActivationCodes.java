/*
 * Derives a device-bound serial and an expected activation key from the local Bluetooth address
 * and the application's program code, and checks an entered key against that expected key. Both
 * derivations work the same way. They turn the hex address into a 15-digit decimal string,
 * interleave chosen digits of it with the 8-digit program code into 16 digits, and pass each digit
 * through a fixed permutation table. Each derivation uses its own digit order and its own table.
 * getSerial, getPaddedSerial and getInfo expose the serial, and verifyKey caches its computed key
 * in longValue so later calls skip the work.
 */
package unnamed;

import app.NegarApp;

import javax.bluetooth.LocalDevice;

import sama.framework.app.Application;

public final  class ActivationCodes {

    private static ActivationCodes instance = null;
    /**
     * Holds the program code; it is reloaded from NegarApp.progCode before each derivation.
     */
    private long code;
    private long key;
    /**
     * Expected activation key. It stays zero until verifyKey first computes it and then serves as
     * a cache.
     */
    private long longValue;

    /**
     * Lazily creates one shared instance; the public constructor still allows others.
     */
    public static ActivationCodes getInstance() {
        if (ActivationCodes.instance == null) {
            ActivationCodes.instance = new ActivationCodes();
        }
        return ActivationCodes.instance;
    }

    public ActivationCodes() {
           this.key = 0L;
        this.longValue = 0L;
        this.code = NegarApp.progCode;
    }

    /**
     * Parses hex digits most significant first, shifting four bits per digit. The text is
     * lowercased first, so 'A' and 'a' both give 10. For "1A": 1, then (1 << 4) + 10 = 26.
     */
    private static long getFromHex(StringBuffer hex) {
        hex = new StringBuffer(hex.toString().toLowerCase());
        long retVal = 0L;
        for (int i = 0; i < hex.length(); ++i) {
            final char currentHexChar = hex.charAt(i);
            int currentDigit;
            if (currentHexChar >= 'a') {
                currentDigit = 10 + (currentHexChar - 'a');
            } else {
                currentDigit = currentHexChar - '0';
            }
            retVal = (retVal << 4) + currentDigit;
        }
        return retVal;
    }

    // Interleaves digits of the device address and the program code, then maps every digit through a table.
    private StringBuffer buildSerial() {
        final String sample = getBluetoothAddress2();
        long serial = getFromHex(new StringBuffer(sample));
        StringBuffer strSerial = new StringBuffer(String.valueOf(serial));
        // A 12-digit hex address is at most 48 bits, below 10^15, so padding to 15 digits gives a
        // fixed width and keeps the charAt indexes up to 14 in range. For example, 26 becomes
        // "000000000000026".
        while (strSerial.length() < 15) {
            strSerial.insert(0, '0');
        }
        this.code=NegarApp.progCode;
        String codeString = String.valueOf(this.code );
        // Left-pads the program code to 8 digits so indexes 0 to 7 exist; for a longer code only
        // its first 8 digits are used.
        while (codeString.length() < 8) {
            codeString = '0' + codeString;
        }
        final String addrs = strSerial.toString();
        final StringBuffer calcStr = new StringBuffer(16);
        calcStr.append(codeString.charAt(3));//0
        calcStr.append(addrs.charAt(5));//1
        calcStr.append(addrs.charAt(7));//2
        calcStr.append(codeString.charAt(5));//3
        // A fixed zero digit, which the table below maps to 2.
        calcStr.append('0');//4
        calcStr.append(addrs.charAt(12));//5
        calcStr.append(codeString.charAt(7));//6
        calcStr.append(addrs.charAt(10));//7
        calcStr.append(codeString.charAt(6));//8
        calcStr.append(codeString.charAt(0));//9
        calcStr.append(codeString.charAt(1));//10
        calcStr.append(addrs.charAt(9));//11        
        calcStr.append(addrs.charAt(14));//12
        calcStr.append(addrs.charAt(3));//13   
        calcStr.append(codeString.charAt(2));//14
        calcStr.append(codeString.charAt(4));//15
                                              
        this.key = 0L;
        // A permutation of the digits 0 to 9: digit d becomes map[d], so '0' becomes 2 and '1'
        // becomes 7. Sixteen digits fit well inside a long. A leading mapped 0 is lost in the
        // number, which is why callers pad back to 16 digits.
        final byte[] map = { 2, 7, 5, 3, 9, 1, 0, 4, 6, 8 };
        for (int i = 0; i < calcStr.length(); ++i) {
            int i2 = calcStr.charAt(i);
           // 48 is the character '0', so this turns the character into its digit value.
           i2 -= 48;
            final int tmpInt = map[i2];
            this.key *= 10L;
            this.key += tmpInt;
        }
        return new StringBuffer(String.valueOf(this.key));
    }

    public final StringBuffer getSerial() {
        final String s = this.buildSerial().toString();
        StringBuffer complete2 = new StringBuffer(s);
        // Restores the leading zeros that were dropped when the key became a number.
        while (complete2.length() < 16) {
            complete2 = complete2.insert(0, '0');
        }
        final String c = this.groupDigits(complete2.toString());
        return new StringBuffer(c);
    }

    /**
     * Splits the string into groups of four from the right and emits the last group first,
     * recursing on the rest. For example, "1234567890123456" becomes "3456 - 9012 - 5678 - 1234".
     */
    private String groupDigits(final String part) {
        if (part.length() <= 4) {
            return part;
        }
        return "" +  part.substring((part.length() - 4)) + " - " +  this.groupDigits(part.substring(0, (part.length()- 4)));
    }

    // Computes the expected activation code once and compares it in four 4-digit groups.
    public final boolean verifyKey(final TimeFormat key) {
        StringBuffer sb;
        // Reuses the cached key. Position 2 below is a fixed '0' that maps to 6, so a computed key
        // is never zero and this check holds after the first full computation.
        if (this.longValue > 0L) {
            sb = new StringBuffer(String.valueOf(this.longValue));
        } else {
            final String sample = getBluetoothAddress2();
            if (sample == null) {
                // Without a device address no key can match.
                return false;
            }
            long serial = getFromHex(new StringBuffer(sample));
            StringBuffer strSerial;
            for (strSerial = new StringBuffer(String.valueOf(serial)); strSerial.length() < 15; strSerial = strSerial.insert(0, '0')) {}
            this.code = NegarApp.progCode;
            String codeString=String.valueOf(this.code );
            while (codeString.length() < 8) {
                codeString = '0' + codeString;
            }
            final String addrs = strSerial.toString();
            final StringBuffer calcStr = new StringBuffer(16);           
            // Same inputs as buildSerial but in a different digit order, so the expected key
            // differs from the displayed serial.
            calcStr.append(addrs.charAt(5));//0
            calcStr.append(codeString.charAt(7));//1
            calcStr.append('0');//2
            calcStr.append(codeString.charAt(4));//3
            calcStr.append(codeString.charAt(3));//4
            calcStr.append(addrs.charAt(12));//5
            calcStr.append(addrs.charAt(14));//6
            calcStr.append(codeString.charAt(0));//7
            calcStr.append(codeString.charAt(1));//8
            calcStr.append(addrs.charAt(9));//9           
            calcStr.append(addrs.charAt(3));//10
            calcStr.append(addrs.charAt(10));//11
            calcStr.append(codeString.charAt(6));//12
            calcStr.append(codeString.charAt(2));//13
            calcStr.append(addrs.charAt(7));//14
            calcStr.append(codeString.charAt(5));//15
            
            // A second permutation table, distinct from the one in buildSerial; here '0' becomes
            // 6.
            final byte[] map = { 6, 3, 7, 9, 5, 1, 8, 4, 0, 2 };
            for (int i = 0; i < calcStr.length(); ++i) {
                int i2 = calcStr.charAt(i);
                i2 -= 48;
                final int tmpInt = map[i2];
                // Accumulates straight into the field, which is zero here because this branch runs
                // only while longValue is not positive.
                this.longValue *= 10L;
                this.longValue += tmpInt;
            }
            sb = new StringBuffer(String.valueOf(this.longValue));
        }
        String keyString;
        // Left-pads to 16 digits so each of the four substrings below has four digits.
        for (keyString = sb.toString(); keyString.length() < 16; keyString = sb.toString()) {
            sb = new StringBuffer().append("0").append(keyString);
        }
        // The four TimeFormat fields carry the four key groups in order. For "0123456789012345"
        // they must be day 123, hours 4567, minutes 8901 and seconds 2345. Leading zeros vanish in
        // the parse, so the groups compare as numbers.
        if (key.day!= Integer.valueOf(keyString.substring(0, 4)).intValue()) {
            return false;
        }        
        if (key.hours!= Integer.valueOf(keyString.substring(4, 8)).intValue()) {
            return false;
        }
        if (key.minutes!= Integer.valueOf(keyString.substring(8, 12)).intValue()) {
            return false;
        }
        if (key.seconds!= Integer.valueOf(keyString.substring(12)).intValue()) {
            return false;
        }
        return true;
    }

    /**
     * Returns five newline-separated lines: the 16-digit serial, the microedition.platform
     * property, the viewer width, the viewer height, and 0 when memory is low or 1 otherwise.
     */
    public final String getInfo() {
        StringBuffer serial = new StringBuffer(String.valueOf(this.buildSerial()));
        while (serial.length() < 16) {
            serial.insert(0, '0');
        }
        String retVal = serial.toString() + "\n";
        final String platform = System.getProperty("microedition.platform");
        retVal = "" +  retVal + platform + "\n";
        retVal = "" +  retVal + Application.appViewer.getWidth() + "\n";
        retVal = "" +  retVal + Application.appViewer.getHeight() + "\n";
        retVal = "" +  retVal + (Application.hasLowMemory ? 0 : 1);
        return retVal;
    }

    public final String getPaddedSerial() {
        StringBuffer serial = new StringBuffer(String.valueOf(this.buildSerial()));
        while (serial.length() < 16) {
            serial.insert(0, '0');
        }
        return serial.toString();
    }

    /**
     * Returns the local device's Bluetooth address string. If the JSR-82 stack throws, for example
     * when Bluetooth is unavailable, it prints the stack trace and returns null.
     */
    public static String getBluetoothAddress2() {
        try {
            LocalDevice ourDevice = LocalDevice.getLocalDevice();
            return ourDevice.getBluetoothAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
