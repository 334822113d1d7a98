// Stand-in for libGDX's FrameBuffer: draws nothing; its colour buffer is a texture.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.k;

public class c {
    private final com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m();

    public c(k.b format, int width, int height) {
    }

    /** Binds the frame buffer for drawing. */
    public void d() {
    }

    /** Binds the default frame buffer. */
    public static void e() {
    }

    /** Disposes the frame buffer. */
    public void c() {
    }

    /** The colour buffer texture. */
    public com.badlogic.gdx.graphics.m f() {
        return texture;
    }
}
