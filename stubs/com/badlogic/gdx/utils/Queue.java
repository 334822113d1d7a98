// Stand-in for libGDX's com.badlogic.gdx.utils.Queue.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class Queue<T> {

	/** The number of items. */
	public int size;

	private final ArrayList<T> items = new ArrayList<T>();

	public Queue() {
	}

	/** Adds value at the back. */
	public void addLast(T value) {
		items.add(value);
		size++;
	}

	/** Removes and returns the front item. */
	public T removeFirst() {
		if (size == 0)
			throw new NoSuchElementException("Queue is empty.");
		size--;
		return items.remove(0);
	}

	/** The item at index, counted from the front. */
	public T get(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return items.get(index);
	}
}
