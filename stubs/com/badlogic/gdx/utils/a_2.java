// Stand-in for libGDX's com.badlogic.gdx.utils.Array.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class a_2<T> implements Iterable<T> {

	/** The number of items. */
	public int b;

	private Object[] items;
	private final boolean ordered;

	public a_2() {
		this(true, 16);
	}

	public a_2(int capacity) {
		this(true, capacity);
	}

	/** Unordered arrays fill a removed slot with the last item. */
	public a_2(boolean ordered, int capacity) {
		this.ordered = ordered;
		items = new Object[capacity];
	}

	public void a(T value) {
		ensureCapacity(1);
		items[b++] = value;
	}

	@SuppressWarnings("unchecked")
	public T a(int index) {
		if (index >= b)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return (T) items[index];
	}

	/** Removes the item at index and returns it. */
	public T b(int index) {
		T value = a(index);
		b--;
		if (ordered)
			System.arraycopy(items, index + 1, items, index, b - index);
		else
			items[index] = items[b];
		items[b] = null;
		return value;
	}

	/** Removes the items from start to end, both included. */
	public void a(int start, int end) {
		int count = end - start + 1;
		int tail = b - end - 1;
		if (ordered || tail <= count)
			System.arraycopy(items, end + 1, items, start, tail);
		else
			System.arraycopy(items, b - count, items, start, count);
		for (int k = b - count; k < b; k++)
			items[k] = null;
		b -= count;
	}

	/** Removes the first occurrence of value (compared with == if identity, else equals). */
	public boolean a(T value, boolean identity) {
		for (int k = 0; k < b; k++) {
			if (identity ? items[k] == value : value == null ? items[k] == null : value.equals(items[k])) {
				b(k);
				return true;
			}
		}
		return false;
	}

	public T c() {
		if (b == 0)
			throw new IllegalStateException("Array is empty.");
		return a(0);
	}

	public void d() {
		for (int k = 0; k < b; k++)
			items[k] = null;
		b = 0;
	}

	public T pop() {
		T value = peek();
		items[--b] = null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public T peek() {
		return (T) items[b - 1];
	}

	/** Makes room for additional more items. */
	public void ensureCapacity(int additional) {
		if (b + additional > items.length)
			items = java.util.Arrays.copyOf(items, Math.max(8, Math.max(b + additional, items.length * 7 / 4)));
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				return next < b;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T next() {
				if (next >= b)
					throw new NoSuchElementException(String.valueOf(next));
				return (T) items[next++];
			}
		};
	}
}
