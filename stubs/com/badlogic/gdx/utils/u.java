// Stand-in for libGDX's com.badlogic.gdx.utils.Pools.
package com.badlogic.gdx.utils;

import java.util.HashMap;

public final class u {

	private static final HashMap<Class<?>, t<?>> pools = new HashMap<Class<?>, t<?>>();

	private u() {
	}

	/** The one pool for type, holding at most 100 free objects. */
	@SuppressWarnings("unchecked")
	public static <T> t<T> a(Class<T> type) {
		t<T> pool = (t<T>) pools.get(type);
		if (pool == null) {
			pool = new t<T>(type, 100);
			pools.put(type, pool);
		}
		return pool;
	}

	/** Frees each object to the pool of its class. */
	@SuppressWarnings("unchecked")
	public static void freeAll(a_2<?> objects) {
		for (int k = 0; k < objects.b; k++) {
			Object object = objects.a(k);
			((t<Object>) a(object.getClass())).a(object);
		}
	}
}
