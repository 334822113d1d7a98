// Stand-in for libGDX's OrthographicCamera (with its Camera base): looks along -z; update() computes the combined matrix.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    private static final float NEAR = 0;
    private static final float FAR = 100;

    /** Position. */
    public final Vector3 position = new Vector3();
    /** Up direction. */
    public final Vector3 up = new Vector3().set(0, 1, 0);
    /** Combined projection and view matrix. */
    public final Matrix4 combined = new Matrix4();
    /** Viewport width and height. */
    public float viewportWidth;
    public float viewportHeight;
    /** Zoom: a larger zoom shows more of the world. */
    public float zoom = 1;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    /** combined = orthographic projection (viewport times zoom, centred) times the view from position along -z with up. */
    public void update() {
        // Forward is (0, 0, -1); side = forward x up, then up' = side x forward, both unit length.
        float sx = up.y, sy = -up.x, sz = 0;
        float sl = (float) Math.sqrt(sx * sx + sy * sy);
        if (sl != 0) {
            sx /= sl;
            sy /= sl;
        }
        float ux = -sy, uy = sx, uz = 0;
        float fx = 0, fy = 0, fz = -1;
        float px = 2 / (zoom * viewportWidth), py = 2 / (zoom * viewportHeight), pz = -2 / (FAR - NEAR), tz = -(FAR + NEAR) / (FAR - NEAR);
        float[] v = combined.val;
        // Row 0: px * side, row 1: py * up', row 2: pz * (-forward) + tz, row 3: (0, 0, 0, 1); column-major.
        v[0] = px * sx;
        v[4] = px * sy;
        v[8] = px * sz;
        v[12] = -px * (sx * position.x + sy * position.y + sz * position.z);
        v[1] = py * ux;
        v[5] = py * uy;
        v[9] = py * uz;
        v[13] = -py * (ux * position.x + uy * position.y + uz * position.z);
        v[2] = -pz * fx;
        v[6] = -pz * fy;
        v[10] = -pz * fz;
        v[14] = pz * (fx * position.x + fy * position.y + fz * position.z) + tz;
        v[3] = 0;
        v[7] = 0;
        v[11] = 0;
        v[15] = 1;
    }
}
