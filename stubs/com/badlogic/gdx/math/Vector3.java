// Stand-in for libGDX's com.badlogic.gdx.math.Vector3.
package com.badlogic.gdx.math;

import java.io.Serializable;

public class Vector3 implements Serializable {

	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 add(Vector3 v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 sub(Vector3 v) {
		return set(x - v.x, y - v.y, z - v.z);
	}

	public Vector3 scl(float scale) {
		return set(x * scale, y * scale, z * scale);
	}

	/** Scales to length 1; a zero or unit vector is returned unchanged. */
	public Vector3 nor() {
		float length2 = x * x + y * y + z * z;
		if (length2 == 0f || length2 == 1f)
			return this;
		return scl(1f / (float) Math.sqrt(length2));
	}

	/** Multiplies by the matrix as a point (translation applied). */
	public Vector3 mul(Matrix4 matrix) {
		float[] m = matrix.val;
		return set(m[0] * x + m[4] * y + m[8] * z + m[12],
			m[1] * x + m[5] * y + m[9] * z + m[13],
			m[2] * x + m[6] * y + m[10] * z + m[14]);
	}

	/** Rotates counter-clockwise about the Z axis by the given degrees. */
	public Vector3 rotateZ(float degrees) {
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		return set(x * cos - y * sin, x * sin + y * cos, z);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Vector3 other = (Vector3) obj;
		return Float.floatToIntBits(x) == Float.floatToIntBits(other.x)
			&& Float.floatToIntBits(y) == Float.floatToIntBits(other.y)
			&& Float.floatToIntBits(z) == Float.floatToIntBits(other.z);
	}

	@Override
	public int hashCode() {
		// Starts from x's bits, not 31 plus them as in libGDX, so hash values differ from
		// libGDX's.
		int hash = Float.floatToIntBits(x);
		hash = 31 * hash + Float.floatToIntBits(y);
		return 31 * hash + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
