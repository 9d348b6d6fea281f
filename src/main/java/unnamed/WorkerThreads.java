package unnamed;

/**
 * Shared static thread references; both start out null.
 */
public final class WorkerThreads {
    public static Thread scrollThread = null;
    public static Thread uiThread = null;
}
