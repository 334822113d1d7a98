// Stand-in for libGDX's com.badlogic.gdx.utils.IntArray.
package com.badlogic.gdx.utils;

public class IntArray {

	public int size;
	private int[] items = new int[16];

	public IntArray() {
	}

	public void add(int value) {
		if (size == items.length)
			items = java.util.Arrays.copyOf(items, Math.max(8, size * 7 / 4));
		items[size++] = value;
	}
}
