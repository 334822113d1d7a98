// Stand-in for libGDX's com.badlogic.gdx.math.Vector3.
package com.badlogic.gdx.math;

import java.io.Serializable;

public class i implements Serializable {

	public float a;
	public float b;
	public float c;

	public i() {
	}

	public i a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	public i a(i v) {
		return a(v.a, v.b, v.c);
	}

	public i b(i v) {
		return a(a + v.a, b + v.b, c + v.c);
	}

	public i c(i v) {
		return a(a - v.a, b - v.b, c - v.c);
	}

	public i a(float scale) {
		return a(a * scale, b * scale, c * scale);
	}

	/** Scales to length 1; a zero or unit vector is returned unchanged. */
	public i b() {
		float length2 = a * a + b * b + c * c;
		if (length2 == 0f || length2 == 1f)
			return this;
		return a(1f / (float) Math.sqrt(length2));
	}

	/** Multiplies by the matrix as a point (translation applied). */
	public i a(Matrix4 matrix) {
		float[] m = matrix.b;
		return a(m[0] * a + m[4] * b + m[8] * c + m[12],
			m[1] * a + m[5] * b + m[9] * c + m[13],
			m[2] * a + m[6] * b + m[10] * c + m[14]);
	}

	/** Rotates counter-clockwise about the Z axis by the given degrees. */
	public i b(float degrees) {
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		return a(a * cos - b * sin, a * sin + b * cos, c);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		i other = (i) obj;
		return Float.floatToIntBits(a) == Float.floatToIntBits(other.a)
			&& Float.floatToIntBits(b) == Float.floatToIntBits(other.b)
			&& Float.floatToIntBits(c) == Float.floatToIntBits(other.c);
	}

	@Override
	public int hashCode() {
		int hash = Float.floatToIntBits(a);
		hash = 31 * hash + Float.floatToIntBits(b);
		return 31 * hash + Float.floatToIntBits(c);
	}

	@Override
	public String toString() {
		return "(" + a + "," + b + "," + c + ")";
	}
}
