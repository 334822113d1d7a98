// Stand-in for libGDX's TextureRegion: a rectangle of a texture.
package com.badlogic.gdx.graphics.g2d;

public class m {
    /** The texture. */
    public com.badlogic.gdx.graphics.m l;
    /** Texture coordinates: u, v (top left) and u2, v2 (bottom right). */
    public float m;
    public float n;
    public float o;
    public float p;
    /** Width and height in pixels. */
    public int q;
    public int r;
}
