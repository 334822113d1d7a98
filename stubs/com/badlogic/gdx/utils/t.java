// Stand-in for libGDX's com.badlogic.gdx.utils.Pool (with Pool.Poolable as t.a).
package com.badlogic.gdx.utils;

import java.lang.reflect.Constructor;

public class t<T> {

	/** Objects reset when freed to a pool. */
	public interface a {
		void a();
	}

	private final Constructor<T> constructor;
	private final int max;
	private final a_2<T> freeObjects = new a_2<T>(false, 16);

	/** Creates objects through type's declared no-argument constructor, even a private one. */
	t(Class<T> type, int max) {
		try {
			constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type.getName(), e);
		}
		this.max = max;
	}

	/** Takes a free object, or creates one. */
	public T b() {
		if (freeObjects.b > 0)
			return freeObjects.pop();
		try {
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Unable to create new instance: " + constructor.getDeclaringClass().getName(), e);
		}
	}

	/** Keeps object for reuse while fewer than max are free, and resets it. */
	public void a(T object) {
		if (freeObjects.b < max)
			freeObjects.a(object);
		if (object instanceof a)
			((a) object).a();
	}

	public void freeAll(a_2<T> objects) {
		for (int k = 0; k < objects.b; k++)
			a(objects.a(k));
	}
}
