// Stand-in for libGDX's OrthographicCamera (with its Camera base): looks along -z; a() updates the combined matrix f.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.i;

public class j {
    private static final float NEAR = 0;
    private static final float FAR = 100;

    /** Position. */
    public final i a = new i();
    /** Up direction. */
    public final i c = new i().a(0, 1, 0);
    /** Combined projection and view matrix. */
    public final Matrix4 f = new Matrix4();
    /** Viewport width and height. */
    public float j;
    public float k;
    /** Zoom: a larger zoom shows more of the world. */
    public float m = 1;

    public j(float viewportWidth, float viewportHeight) {
        j = viewportWidth;
        k = viewportHeight;
        a();
    }

    /** f = orthographic projection (viewport times zoom, centred) times the view from a along -z with up c. */
    public void a() {
        // Forward is (0, 0, -1); side = forward x up, then up' = side x forward, both unit length.
        float sx = c.b, sy = -c.a, sz = 0;
        float sl = (float) Math.sqrt(sx * sx + sy * sy);
        if (sl != 0) {
            sx /= sl;
            sy /= sl;
        }
        float ux = -sy, uy = sx, uz = 0;
        float fx = 0, fy = 0, fz = -1;
        float px = 2 / (m * j), py = 2 / (m * k), pz = -2 / (FAR - NEAR), tz = -(FAR + NEAR) / (FAR - NEAR);
        float[] v = f.b;
        // Row 0: px * side, row 1: py * up', row 2: pz * (-forward) + tz, row 3: (0, 0, 0, 1); column-major.
        v[0] = px * sx;
        v[4] = px * sy;
        v[8] = px * sz;
        v[12] = -px * (sx * a.a + sy * a.b + sz * a.c);
        v[1] = py * ux;
        v[5] = py * uy;
        v[9] = py * uz;
        v[13] = -py * (ux * a.a + uy * a.b + uz * a.c);
        v[2] = -pz * fx;
        v[6] = -pz * fy;
        v[10] = -pz * fz;
        v[14] = pz * (fx * a.a + fy * a.b + fz * a.c) + tz;
        v[3] = 0;
        v[7] = 0;
        v[11] = 0;
        v[15] = 1;
    }
}
