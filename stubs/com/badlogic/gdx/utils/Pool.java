// Stand-in for libGDX's com.badlogic.gdx.utils.Pool (with Pool.Poolable).
package com.badlogic.gdx.utils;

import java.lang.reflect.Constructor;

public class Pool<T> {

	/** Objects reset when freed to a pool. */
	public interface Poolable {
		void reset();
	}

	private final Constructor<T> constructor;
	private final int max;
	private final Array<T> freeObjects = new Array<T>(false, 16);

	/** Creates objects through type's declared no-argument constructor, even a private one. */
	Pool(Class<T> type, int max) {
		try {
			constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type.getName(), e);
		}
		this.max = max;
	}

	/** Takes a free object, or creates one. */
	public T obtain() {
		if (freeObjects.size > 0)
			return freeObjects.pop();
		try {
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Unable to create new instance: " + constructor.getDeclaringClass().getName(), e);
		}
	}

	/** Keeps object for reuse while fewer than max are free, and resets it. */
	public void free(T object) {
		if (freeObjects.size < max)
			freeObjects.add(object);
		if (object instanceof Poolable)
			((Poolable) object).reset();
	}

	public void freeAll(Array<T> objects) {
		for (int k = 0; k < objects.size; k++)
			free(objects.get(k));
	}
}
