// Stand-in for libGDX's com.badlogic.gdx.utils.IntArray: counts what is added; nothing reads the ints, so none are kept.
package com.badlogic.gdx.utils;

public class IntArray {

	public int size;

	public IntArray() {
	}

	public void add(int value) {
		size++;
	}
}
