// Stand-in for libGDX's Pixmap: an RGBA image held in a direct buffer of width * height * 4 bytes, top row first.
package com.badlogic.gdx.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Pixmap {
    /** Pixel format. */
    public enum Format {
        RGBA8888
    }

    final int width;
    final int height;
    private final ByteBuffer pixels;

    public Pixmap(int width, int height, Format format) {
        this.width = width;
        this.height = height;
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    }

    /** The pixel bytes R, G, B, A per pixel, row by row. */
    public ByteBuffer getPixels() {
        return pixels;
    }

    /** Disposes the pixmap. */
    public void dispose() {
    }
}
