// Stand-in for libGDX's com.badlogic.gdx.math.Quaternion (rotations about the Z axis only).
package com.badlogic.gdx.math;

public class Quaternion {

	// x and y stay 0 for a rotation about Z.
	float z;
	float w = 1;

	public Quaternion setRoll(float degrees) {
		return setRollRad((float) Math.toRadians(degrees));
	}

	public Quaternion setRollRad(float radians) {
		z = (float) Math.sin(radians / 2);
		w = (float) Math.cos(radians / 2);
		return this;
	}
}
