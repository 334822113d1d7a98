// Stand-in for libGDX's Pixmap: an RGBA image held in a direct buffer of width * height * 4 bytes, top row first.
package com.badlogic.gdx.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class k {
    /** Pixel format. */
    public enum b {
        RGBA8888
    }

    final int width;
    final int height;
    private final ByteBuffer pixels;

    public k(int width, int height, b format) {
        this.width = width;
        this.height = height;
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    }

    /** The pixel bytes R, G, B, A per pixel, row by row. */
    public ByteBuffer e() {
        return pixels;
    }

    /** Disposes the pixmap. */
    public void c() {
    }
}
