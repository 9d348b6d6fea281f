package unnamed;

/**
 * Runs System.gc() every few seconds on its own thread until stopRequested is set. activate()
 * starts it again after a stop.
 */
public final class GarbageCollectorThread implements Runnable {
    public boolean stopRequested = false;
    private Thread thread = null;

    public GarbageCollectorThread() {
    }

    /**
     * Starts a thread only when none is alive; otherwise clearing stopRequested keeps the current
     * one running.
     */
    public final synchronized void activate() {
        stopRequested = false;

        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void run() {
        while (!stopRequested) {
            System.gc();

            // Waits in 100 ms steps, so a stop is seen within a tenth of a second; a full cycle is
            // 5 seconds.
            for (int i = 0; i < 50 && !stopRequested; i++) {
                ProgressTimer.pause(100);
            }
        }
    }
}
