// Stand-in for libGDX's FrameBuffer: draws nothing; its colour buffer is a texture.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;

public class FrameBuffer {
    private final com.badlogic.gdx.graphics.Texture texture = new com.badlogic.gdx.graphics.Texture();

    public FrameBuffer(Pixmap.Format format, int width, int height) {
    }

    /** Binds the frame buffer for drawing. */
    public void begin() {
    }

    /** Binds the default frame buffer. */
    public static void unbind() {
    }

    /** Disposes the frame buffer. */
    public void dispose() {
    }

    /** The colour buffer texture. */
    public com.badlogic.gdx.graphics.Texture getColorBufferTexture() {
        return texture;
    }
}
