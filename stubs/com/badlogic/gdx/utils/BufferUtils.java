// Stand-in for libGDX's com.badlogic.gdx.utils.BufferUtils.
package com.badlogic.gdx.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class BufferUtils {

	private BufferUtils() {
	}

	/** A direct buffer of count ints in native byte order. */
	public static IntBuffer newIntBuffer(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}
}
