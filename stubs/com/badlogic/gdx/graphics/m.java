// Stand-in for libGDX's Texture: holds no pixels; binding and disposing do nothing.
package com.badlogic.gdx.graphics;

public class m {
    /** Binds the texture. */
    public void f() {
    }

    /** Disposes the texture. */
    public void c() {
    }
}
