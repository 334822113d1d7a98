// Stand-in for libGDX's TextureRegion: a rectangle of a texture.
package com.badlogic.gdx.graphics.g2d;

public class TextureRegion {
    /** The texture. */
    public com.badlogic.gdx.graphics.Texture texture;
    /** Texture coordinates: u, v (top left) and u2, v2 (bottom right). */
    public float u;
    public float v;
    public float u2;
    public float v2;
    /** Width and height in pixels. */
    public int regionWidth;
    public int regionHeight;
}
