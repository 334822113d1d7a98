// Stand-in for libGDX's SpriteBatch: draws nothing; keeps the drawing flag, vertex array, index, texture and colour the project writes into.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
    /** Drawing: between begin() and end(). */
    public boolean drawing;
    /** Vertices of 1000 sprites, 20 floats each (x, y, colour, u, v per corner). */
    public final float[] vertices = new float[1000 * 20];
    /** Index of the next free float in vertices. */
    public int idx;
    /** The texture of the queued vertices. */
    public com.badlogic.gdx.graphics.Texture lastTexture;
    /** The packed colour, white at first. */
    public float colorPacked = Float.intBitsToFloat(0xfeffffff);

    /** Begins drawing. */
    public void begin() {
        drawing = true;
    }

    /** Ends drawing. */
    public void end() {
        flush();
        lastTexture = null;
        drawing = false;
    }

    /** Turns blending off; blending changes nothing here. */
    public void disableBlending() {
    }

    /** Flushes the queued vertices. */
    public void flush() {
        idx = 0;
    }

    /** Sets the projection matrix, flushing first. */
    public void setProjectionMatrix(Matrix4 projection) {
        flush();
    }

    /** Sets the shader, null for the default one, flushing first. */
    public void setShader(com.badlogic.gdx.graphics.glutils.ShaderProgram shader) {
        flush();
    }

    /** Flushes and switches to texture. */
    public void switchTexture(com.badlogic.gdx.graphics.Texture texture) {
        flush();
        lastTexture = texture;
    }

    /** Draws a screen-wide bar of region at height y (no SpriteBatch member; called by the project). */
    public void drawBar(TextureRegion region, float y) {
    }
}
