// Stand-in for libGDX's com.badlogic.gdx.utils.Queue.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class v<T> {

	/** The number of items. */
	public int d;

	private final ArrayList<T> items = new ArrayList<T>();

	public v() {
	}

	/** Adds value at the back. */
	public void a(T value) {
		items.add(value);
		d++;
	}

	/** Removes and returns the front item. */
	public T a() {
		if (d == 0)
			throw new NoSuchElementException("Queue is empty.");
		d--;
		return items.remove(0);
	}

	/** The item at index, counted from the front. */
	public T b(int index) {
		if (index >= d)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + d);
		return items.get(index);
	}
}
