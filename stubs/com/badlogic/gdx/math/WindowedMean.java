// Stand-in for libGDX's com.badlogic.gdx.math.WindowedMean.
package com.badlogic.gdx.math;

public class WindowedMean {

	public float[] values;
	public int added_values;
	/**
	 * Starts false here; libGDX starts it true.
	 */
	public boolean dirty;
	public float mean;
	private int next;

	public WindowedMean(int windowSize) {
		values = new float[windowSize];
	}

	public void addValue(float value) {
		if (added_values < values.length)
			added_values++;
		values[next] = value;
		next = (next + 1) % values.length;
		dirty = true;
	}
}
