// Stand-in for libGDX's Sprite: a texture region with bounds and a colour; drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class j extends m {
    private final Color color = new Color(1, 1, 1, 1);
    private float x;
    private float y;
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

    /** Sets position and size. */
    public void a(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Draws the sprite into batch. */
    public void a(k batch) {
    }

    public void a(Color tint) {
        color.a(tint);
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
