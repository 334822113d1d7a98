// Stand-in for libGDX's com.badlogic.gdx.math.Matrix4.
package com.badlogic.gdx.math;

public class Matrix4 {

	public static final Quaternion quat = new Quaternion();
	public static final Matrix4 tmpMat = new Matrix4();

	/** Column-major: element (row r, column k) is val[k * 4 + r]. */
	public final float[] val = new float[16];

	public Matrix4() {
		idt();
	}

	public Matrix4(Matrix4 matrix) {
		set(matrix);
	}

	public Matrix4 idt() {
		java.util.Arrays.fill(val, 0);
		val[0] = val[5] = val[10] = val[15] = 1;
		return this;
	}

	public Matrix4 set(Matrix4 matrix) {
		System.arraycopy(matrix.val, 0, val, 0, 16);
		return this;
	}

	public Matrix4 set(Quaternion q) {
		idt();
		// Builds only a roll about Z from z and w, since this Quaternion has no x or y; libGDX
		// builds the full rotation.
		float cos = 1 - 2 * q.z * q.z;
		float sin = 2 * q.z * q.w;
		val[0] = cos;
		val[1] = sin;
		val[4] = -sin;
		val[5] = cos;
		return this;
	}

	public Matrix4 setToTranslation(float x, float y, float z) {
		idt();
		val[12] = x;
		val[13] = y;
		val[14] = z;
		return this;
	}

	/** Post-multiplies by a translation. */
	public Matrix4 translate(float x, float y, float z) {
		for (int r = 0; r < 4; r++)
			val[12 + r] += val[r] * x + val[4 + r] * y + val[8 + r] * z;
		return this;
	}

	/** Post-multiplies by the rotation of q. */
	public Matrix4 rotate(Quaternion q) {
		mul(val, new Matrix4().set(q).val);
		return this;
	}

	/** Post-multiplies: this = this * matrix. */
	public Matrix4 mul(Matrix4 matrix) {
		mul(val, matrix.val);
		return this;
	}

	/** left = left * right, both column-major. */
	public static void mul(float[] left, float[] right) {
		float[] result = new float[16];
		for (int k = 0; k < 4; k++)
			for (int r = 0; r < 4; r++)
				result[k * 4 + r] = left[r] * right[k * 4] + left[4 + r] * right[k * 4 + 1]
					+ left[8 + r] * right[k * 4 + 2] + left[12 + r] * right[k * 4 + 3];
		System.arraycopy(result, 0, left, 0, 16);
	}
}
