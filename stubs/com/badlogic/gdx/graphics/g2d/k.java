// Stand-in for libGDX's SpriteBatch: draws nothing; keeps the drawing flag, vertex array, index, texture and colour the project writes into.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class k {
    /** Drawing: between a() and b(). */
    public boolean g_3;
    /** Vertices of 1000 sprites, 20 floats each (x, y, colour, u, v per corner). */
    public final float[] b_3 = new float[1000 * 20];
    /** Index of the next free float in b_3. */
    public int c;
    /** The texture of the vertices in b_3. */
    public com.badlogic.gdx.graphics.m d;
    /** The packed colour, white at first. */
    public float h = Float.intBitsToFloat(0xfeffffff);

    /** Begins drawing. */
    public void a() {
        g_3 = true;
    }

    /** Ends drawing. */
    public void b() {
        e();
        d = null;
        g_3 = false;
    }

    /** Toggles blending; blending changes nothing here. */
    public void d() {
    }

    /** Flushes the queued vertices. */
    public void e() {
        c = 0;
    }

    /** Sets the projection matrix, flushing first. */
    public void a(Matrix4 projection) {
        e();
    }

    /** Sets the shader, null for the default one, flushing first. */
    public void a(com.badlogic.gdx.graphics.glutils.m shader) {
        e();
    }

    /** Flushes and switches to texture. */
    public void a(com.badlogic.gdx.graphics.m texture) {
        e();
        d = texture;
    }

    /** Draws a screen-wide bar of region at height y (no SpriteBatch member; called by the project). */
    public void drawBar(m region, float y) {
    }
}
