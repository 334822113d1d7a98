// Stand-in for libGDX's com.badlogic.gdx.utils.FloatArray.
package com.badlogic.gdx.utils;

public class FloatArray {

	public float[] items = new float[16];
	public int size;

	public void add(float value) {
		if (size == items.length)
			resize(Math.max(8, size * 7 / 4));
		items[size++] = value;
	}

	public float get(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return items[index];
	}

	/** Sets the capacity of items to newSize, keeping its contents. */
	public float[] resize(int newSize) {
		items = java.util.Arrays.copyOf(items, newSize);
		return items;
	}
}
