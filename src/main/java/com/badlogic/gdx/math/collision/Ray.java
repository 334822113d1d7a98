/*
 * Holds a ray as an origin and a direction, which is normalized when it is given through the
 * two-argument constructor; equality, hashing and the text form all use both vectors.
 */
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public final class Ray implements Serializable {

	static Vector3 tmp = new Vector3();

	public final Vector3 origin = new Vector3();
	public final Vector3 direction = new Vector3();

	public Ray () {
	}

	public Ray (final Vector3 origin, final Vector3 direction) {
		this.origin.set(origin);
		// The direction is stored normalized.
		this.direction.set(direction).nor();
	}

	@Override
	public final boolean equals(Object obj) {
		// Requires exactly the same class, not a subclass, then compares direction and origin with
		// Vector3.equals.
		return obj == this || (obj != null && obj.getClass() == getClass()
				&& direction.equals(((Ray)obj).direction) && origin.equals(((Ray)obj).origin));
	}

	@Override
	public final int hashCode() {
		// With direction hash d and origin hash o the result is (d + 73) * 73 + o, with int
		// overflow wrapping.
		final int prime = 73;
		// direction is mixed in first, so swapping the two fields changes the hash.
		return ((direction.hashCode() + prime) * prime) + origin.hashCode();
	}

	@Override
	public final String toString() {
		return "ray [" + origin + ":" + direction + "]";
	}

}
