// Stand-in for libGDX's Texture: holds no pixels; binding and disposing do nothing.
package com.badlogic.gdx.graphics;

public class Texture {
    /** Binds the texture. */
    public void bind() {
    }

    /** Disposes the texture. */
    public void dispose() {
    }
}
