// Stand-in for libGDX's Sprite: a texture region with a size; drawing and tinting do nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class j extends m {
    private float width;
    private float height;

    /** A sprite of region's size. */
    public j(m region) {
        l = region.l;
        m = region.m;
        n = region.n;
        o = region.o;
        p = region.p;
        q = region.q;
        r = region.r;
        width = q;
        height = r;
    }

    /** Sets position and size; only the size is kept. */
    public void a(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Draws the sprite into batch. */
    public void a(k batch) {
    }

    public void a(Color tint) {
    }

    /** Width. */
    public float d() {
        return width;
    }

    /** Height. */
    public float e() {
        return height;
    }
}
