package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

/**
 * Stores two corners per component as minima and maxima; cnt and dim are rebuilt from them on every
 * two-argument set.
 */
public final class BoundingBox implements Serializable {

	public static final Vector3 tmpVector = new Vector3();

	public final Vector3 min = new Vector3();
	public final Vector3 max = new Vector3();

	public final Vector3 cnt = new Vector3();
	public final Vector3 dim = new Vector3();

	// Smaller of the two values.
	private static float min(final float first, final float second) {
		// If either value is NaN the comparison is false, so first is returned.
		return first > second ? second : first;
	}

	public BoundingBox () {
		set(min.set(0, 0, 0), max.set(0, 0, 0));
	}

	public final BoundingBox inf() {
		// Infinite sentinels make the first point added through ext(Vector3) become both corners.
		min.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
		max.set(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
		cnt.set(0, 0, 0);
		dim.set(0, 0, 0);
		return this;
	}

	public final BoundingBox ext (final Vector3 point) {
		return set(
			min.set(min(min.x, point.x), min(min.y, point.y), min(min.z, point.z)),
			max.set(Math.max(max.x, point.x), Math.max(max.y, point.y), Math.max(max.z, point.z)));
	}

	/**
	 * Sorts each component, so swapped corners work: minimum (3,0,5) and maximum (1,2,5) give
	 * (1,0,5) and (3,2,5).
	 */
	public final BoundingBox set (final Vector3 minimum, final Vector3 maximum) {
		min.set(minimum.x < maximum.x ? minimum.x : maximum.x, minimum.y < maximum.y ? minimum.y : maximum.y,
			minimum.z < maximum.z ? minimum.z : maximum.z);
		max.set(minimum.x > maximum.x ? minimum.x : maximum.x, minimum.y > maximum.y ? minimum.y : maximum.y,
			minimum.z > maximum.z ? minimum.z : maximum.z);

		cnt.set(min).add(max).scl(0.5f);
		dim.set(max).sub(min);

		return this;
	}

	@Override
	public final String toString () {
		return "[" + min + "|" + max + "]";
	}

}
