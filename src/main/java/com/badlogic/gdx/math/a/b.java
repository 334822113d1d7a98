package com.badlogic.gdx.math.a;

import com.badlogic.gdx.math.i;

import java.io.Serializable;

public final class b implements Serializable {

	static i c = new i();

	public final i a = new i();
	public final i b = new i();

	public b () {
	}

	public b (final i origin, final i direction) {
		a.a(origin);
		// The direction is stored normalized.
		b.a(direction).b();
	}

	@Override
	public final boolean equals(Object obj) {
		// Requires the exact class and compares the same two fields that hashCode mixes.
		return obj == this || (obj != null && obj.getClass() == getClass()
				&& b.equals(((b)obj).b) && a.equals(((b)obj).a));
	}

	@Override
	public final int hashCode() {
		final int prime = 73;
		// Field b is mixed in first, so swapping the two fields changes the hash.
		return ((b.hashCode() + prime) * prime) + a.hashCode();
	}

	@Override
	public final String toString() {
		return "ray [" + a + ":" + b + "]";
	}

}
