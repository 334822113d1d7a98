// Stand-in for libGDX's com.badlogic.gdx.utils.Pools.
package com.badlogic.gdx.utils;

import java.util.HashMap;

public final class Pools {

	private static final HashMap<Class<?>, Pool<?>> pools = new HashMap<Class<?>, Pool<?>>();

	private Pools() {
	}

	/** The one pool for type, holding at most 100 free objects. */
	@SuppressWarnings("unchecked")
	public static <T> Pool<T> get(Class<T> type) {
		Pool<T> pool = (Pool<T>) pools.get(type);
		if (pool == null) {
			pool = new Pool<T>(type, 100);
			pools.put(type, pool);
		}
		return pool;
	}

	/** Frees each object to the pool of its class. */
	@SuppressWarnings("unchecked")
	public static void freeAll(Array<?> objects) {
		for (int k = 0; k < objects.size; k++) {
			Object object = objects.get(k);
			((Pool<Object>) get(object.getClass())).free(object);
		}
	}
}
