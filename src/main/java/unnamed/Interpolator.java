package unnamed;

/**
 * Interpolator - A class for interpolating values between a starting and ending value.
 * This class can be used for tasks such as animating a sprite or transitioning between two colors.
 */
public final class Interpolator {

	public int value, target;
	public boolean active;

	private ProgressTimer curve;

	private int[] curveValues;

	private int steps;

	/**
	 * Initializes the interpolator with a default value of 0 and a target end value.
	 * @param end The end value.
	 */
	public Interpolator(int end) {
		value = 0;
		target = end;
		active = true;
	}

	/**
	 * Step the interpolator to increment the value.
	 */
	public final void step() {
		if (curve == null) {
			// Moving half the remaining distance plus 1 always makes progress. Example: 0 to 100
			// goes 51, 76, 89, 95, 98, 100.
			value += (target - value) / 2 + 1;
			if (value >= target) {
				value = target;
				active = false;
			}
		} else {
			curve.update();
			if (curve.running) {
				// While the curve runs, value < maxValue, so the index stays below steps;
				// curveValues must have at least steps entries.
				value = curveValues[(curve.value * steps) / curve.maxValue];
				if (value >= target) {
					value = target;
					active = false;
				}
			} else {
				value = target;
				active = false;
			}
		}
	}
}
