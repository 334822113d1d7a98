package com.badlogic.gdx.math.a;

import com.badlogic.gdx.math.i;

import java.io.Serializable;

/**
 * Stores two corners per component as minima and maxima; d and e are rebuilt from them on every
 * two-argument set.
 */
public final class a implements Serializable {

	public static final i a = new i();

	public final i b = new i();
	public final i c = new i();

	public final i d = new i();
	public final i e = new i();

	// Smaller of the two values.
	private static float a(final float first, final float second) {
		// If either value is NaN the comparison is false, so first is returned.
		return first > second ? second : first;
	}

	public a () {
		a(b.a(0, 0, 0), c.a(0, 0, 0));
	}

	public final a a() {
		// Infinite sentinels make the first point added through a(i) become both corners.
		b.a(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
		c.a(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
		d.a(0, 0, 0);
		e.a(0, 0, 0);
		return this;
	}

	public final a a (final i point) {
		return a(
			b.a(a(b.a, point.a), a(b.b, point.b), a(b.c, point.c)),
			c.a(Math.max(c.a, point.a), Math.max(c.b, point.b), Math.max(c.c, point.c)));
	}

	/**
	 * Sorts each component, so swapped corners work: minimum (3,0,5) and maximum (1,2,5) give
	 * (1,0,5) and (3,2,5).
	 */
	public final a a (final i minimum, final i maximum) {
		b.a(minimum.a < maximum.a ? minimum.a : maximum.a, minimum.b < maximum.b ? minimum.b : maximum.b,
			minimum.c < maximum.c ? minimum.c : maximum.c);
		c.a(minimum.a > maximum.a ? minimum.a : maximum.a, minimum.b > maximum.b ? minimum.b : maximum.b,
			minimum.c > maximum.c ? minimum.c : maximum.c);

		d.a(b).b(c).a(0.5f);
		e.a(c).c(b);

		return this;
	}

	@Override
	public final String toString () {
		return "[" + b + "|" + c + "]";
	}

}
