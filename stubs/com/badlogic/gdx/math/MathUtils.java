// Stand-in for libGDX's com.badlogic.gdx.math.MathUtils.
package com.badlogic.gdx.math;

public final class MathUtils {

	private MathUtils() {
	}

	public static float sinDeg(float degrees) {
		// Exact Math.sin, unlike libGDX's lookup table.
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cosDeg(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}
}
