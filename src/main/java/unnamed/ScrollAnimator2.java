/*
 * Moves position through three ProgressTimer segments that advance steps through in turn. Each
 * call switches to the next phase once the current timer has stopped, then updates the timer and
 * maps its value into position. Phase 0 uses the raw value, phase 1 subtracts it from totalLength,
 * and phase 2 adds it to totalLength - segmentSize. running is cleared when the current timer is
 * still stopped after the phase switches.
 */
package unnamed;

/**
 * Three-phase scroll animation built from consecutive ProgressTimer segments.
 */
public final class ScrollAnimator2 {

    public int position;

    /**
     * Ignores its first and third arguments. It uses fixed segment lengths of 150, segment values
     * 8 and 3, and adds 5 to totalLength.
     */
    public ScrollAnimator2(int ignored, int totalLength, int segmentSize) {
        this.initialLength = 150;
        this.middleLength = 150;
        this.finalLength = 150;
        this.totalLength = totalLength + 5;
        this.segmentSize = 8;
        this.segmentStep = 3;
        this.running = true;
        this.phase = 0;
    }

    public ScrollAnimator2(int ignored, int totalLength, int segmentSize, int stepSize) {
        this.initialLength = 300;
        this.middleLength = stepSize;
        this.finalLength = stepSize;
        this.totalLength = totalLength + segmentSize;
        // segmentStep is three quarters of the given size, and segmentSize is the size plus that
        // amount. For example, 20 gives segmentStep 15 and segmentSize 35, and totalLength gets 20
        // added.
        this.segmentSize = segmentSize + (segmentSize * 3) / 4;
        this.segmentStep = (segmentSize * 3) / 4;
        this.running = true;
        this.phase = 0;
    }

    public final void advance() {
        if (segment == null) {
            // The first timer is created on the first call, not in the constructor.
            segment = new ProgressTimer(initialLength, totalLength);
        }

        if (phase == 0 && !segment.running) {
            segment = new ProgressTimer(middleLength, segmentSize);
            phase = 1;
        }

        if (phase == 1 && !segment.running) {
            segment = new ProgressTimer(finalLength, segmentStep);
            phase = 2;
        }

        if (!segment.running) {
            running = false;
        }

        // The update still runs after running is cleared, so position is still computed from the
        // last timer.
        segment.update();
        position = segment.value;

        if (phase == 1) {
            // Phase 1 counts back from totalLength.
            position = totalLength - position;
        }

        if (phase == 2) {
            // Phase 2 is offset by totalLength - segmentSize and moves forward from there.
            position = totalLength - segmentSize + position;
        }
    }

    private ProgressTimer segment;
    private int initialLength;
    private int middleLength;
    private int finalLength;
    private int totalLength;
    private int segmentSize;
    private int segmentStep;
    private int phase = 0;

    public boolean running;
}
