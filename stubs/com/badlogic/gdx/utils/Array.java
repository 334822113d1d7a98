// Stand-in for libGDX's com.badlogic.gdx.utils.Array.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Array<T> implements Iterable<T> {

	/** The number of items. */
	public int size;

	private Object[] items;
	private final boolean ordered;

	public Array() {
		this(true, 16);
	}

	public Array(int capacity) {
		this(true, capacity);
	}

	/** Unordered arrays fill a removed slot with the last item. */
	public Array(boolean ordered, int capacity) {
		this.ordered = ordered;
		items = new Object[capacity];
	}

	public void add(T value) {
		ensureCapacity(1);
		items[size++] = value;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return (T) items[index];
	}

	/** Removes the item at index and returns it. */
	public T removeIndex(int index) {
		T value = get(index);
		size--;
		if (ordered)
			System.arraycopy(items, index + 1, items, index, size - index);
		else
			items[index] = items[size];
		items[size] = null;
		return value;
	}

	/** Removes the items from start to end, both included. */
	public void removeRange(int start, int end) {
		int count = end - start + 1;
		int tail = size - end - 1;
		if (ordered || tail <= count)
			System.arraycopy(items, end + 1, items, start, tail);
		else
			System.arraycopy(items, size - count, items, start, count);
		for (int k = size - count; k < size; k++)
			items[k] = null;
		size -= count;
	}

	/** Removes the first occurrence of value (compared with == if identity, else equals). */
	public boolean removeValue(T value, boolean identity) {
		for (int k = 0; k < size; k++) {
			if (identity ? items[k] == value : value == null ? items[k] == null : value.equals(items[k])) {
				removeIndex(k);
				return true;
			}
		}
		return false;
	}

	public T first() {
		if (size == 0)
			throw new IllegalStateException("Array is empty.");
		return get(0);
	}

	public void clear() {
		for (int k = 0; k < size; k++)
			items[k] = null;
		size = 0;
	}

	public T pop() {
		T value = peek();
		items[--size] = null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public T peek() {
		return (T) items[size - 1];
	}

	/** Makes room for additional more items. */
	public void ensureCapacity(int additional) {
		if (size + additional > items.length)
			items = java.util.Arrays.copyOf(items, Math.max(8, Math.max(size + additional, items.length * 7 / 4)));
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				return next < size;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T next() {
				if (next >= size)
					throw new NoSuchElementException(String.valueOf(next));
				return (T) items[next++];
			}
		};
	}
}
