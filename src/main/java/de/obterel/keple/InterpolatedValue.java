package de.obterel.keple;

/**
 * A value suitable for interpolation.
 * Keeps track of previous and current value update.
 * Can return interpolated values on request.
 */
public final class InterpolatedValue {
	/** Current value. */
	public float current = 0;
	private float previous = 0;
	
	public final void reset() {
		previous = current = 0;
	}
	
	/** Push a new value. The old previous value is dropped. */
	public final void push(float newValue) {
		previous = current;
		current = newValue;
	}
	
	/**
	 * Return an interpolated value between previous and current value.
	 * @return previous + (current-previous)*t.
	 */
	public final float interpolate(float t) {
		// t 0 gives previous and t 1 gives current; previous 2, current 6 and t 0.25 give 3.
		return previous * (1 - t) + current * t;
	}
}
