// Stand-in for libGDX's com.badlogic.gdx.math.Matrix4.
package com.badlogic.gdx.math;

public class Matrix4 {

	public static final Quaternion c = new Quaternion();
	public static final Matrix4 i = new Matrix4();

	/** Column-major: element (row r, column k) is b[k * 4 + r]. */
	public final float[] b = new float[16];

	public Matrix4() {
		a();
	}

	public Matrix4(Matrix4 matrix) {
		a(matrix);
	}

	public Matrix4 a() {
		java.util.Arrays.fill(b, 0);
		b[0] = b[5] = b[10] = b[15] = 1;
		return this;
	}

	public Matrix4 a(Matrix4 matrix) {
		System.arraycopy(matrix.b, 0, b, 0, 16);
		return this;
	}

	public Matrix4 a(Quaternion q) {
		a();
		float cos = 1 - 2 * q.z * q.z;
		float sin = 2 * q.z * q.w;
		b[0] = cos;
		b[1] = sin;
		b[4] = -sin;
		b[5] = cos;
		return this;
	}

	public Matrix4 a(float x, float y, float z) {
		a();
		b[12] = x;
		b[13] = y;
		b[14] = z;
		return this;
	}

	/** Post-multiplies by a translation. */
	public Matrix4 b(float x, float y, float z) {
		for (int r = 0; r < 4; r++)
			b[12 + r] += b[r] * x + b[4 + r] * y + b[8 + r] * z;
		return this;
	}

	/** Post-multiplies by the rotation of q. */
	public Matrix4 b(Quaternion q) {
		mul(b, new Matrix4().a(q).b);
		return this;
	}

	/** Post-multiplies: this = this * matrix. */
	public Matrix4 b(Matrix4 matrix) {
		mul(b, matrix.b);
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
