package unnamed;

public final class ProgressTimer {
    public int value = 0;
    public int maxValue = 0;
    private int total = 0;
    private long startTime;
    public boolean running = false;

    public ProgressTimer(final int total, final int maxValue) {
	this.maxValue = maxValue;
	this.value = 0;
	this.total = total;
	startTime = System.currentTimeMillis();
	running = true;
    }

    public final void update() {
	// scales the elapsed milliseconds to the range 0..maxValue
	value = (int) (((System.currentTimeMillis() - startTime) * maxValue) / total);
	if (value >= maxValue) {
	    value = maxValue;
	    running = false;
	}
    }

    /**
     * Sleeps the calling thread for ms milliseconds.
     */
    public static void pause(final long ms) {
	try {
	    Thread.sleep(ms);
	} catch (InterruptedException e) {
	}
    }

    /**
     * Waits about ms milliseconds in 10 ms steps, returning early once t is enabled.
     */
    public static void runLoop(final int ms, final Toggleable t) {
	long end = System.currentTimeMillis() + ms;
	while (System.currentTimeMillis() < end) {
	    if (t != null && t.isEnabled()) {
		return;
	    }
	    pause(10);
	}
    }
}
