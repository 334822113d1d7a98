// Stand-in for libGDX's com.badlogic.gdx.math.Vector2.
package com.badlogic.gdx.math;

public class Vector2 {

	public static final Vector2 Zero = new Vector2(0, 0);

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
