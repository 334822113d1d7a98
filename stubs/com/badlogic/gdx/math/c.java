// Stand-in for libGDX's com.badlogic.gdx.math.MathUtils.
package com.badlogic.gdx.math;

public final class c {

	private c() {
	}

	public static float a(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float b(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}
}
