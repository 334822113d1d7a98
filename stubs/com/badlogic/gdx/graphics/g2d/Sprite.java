// Stand-in for libGDX's Sprite: a texture region with a size; drawing and tinting do nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class Sprite extends TextureRegion {
    private float width;
    private float height;

    /** A sprite of region's size. */
    public Sprite(TextureRegion region) {
        texture = region.texture;
        u = region.u;
        v = region.v;
        u2 = region.u2;
        v2 = region.v2;
        regionWidth = region.regionWidth;
        regionHeight = region.regionHeight;
        width = regionWidth;
        height = regionHeight;
    }

    /** Sets position and size; only the size is kept. */
    public void setBounds(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Draws the sprite into batch. */
    public void draw(SpriteBatch batch) {
    }

    public void setColor(Color tint) {
    }

    /** Width. */
    public float getWidth() {
        return width;
    }

    /** Height. */
    public float getHeight() {
        return height;
    }
}
