/*
 * Provides a log method that does nothing with its message.
 */
package unnamed;

public final class DebugLog {

    private static boolean enabled = false;

    public static void log(final String s) {
    }
}
