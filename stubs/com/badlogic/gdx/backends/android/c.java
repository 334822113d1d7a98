// Stand-in for libGDX's AndroidApplicationConfiguration: plain settings, which the host accepts and nothing reads.
package com.badlogic.gdx.backends.android;

public class c {
    /** Red, green, blue and alpha bits of the surface. */
    public int a, b, c, d;
    /** Depth bits. */
    public int e;
    /** Sensors the game may use (accelerometer, compass, ...). */
    public boolean h, j, r;
}
