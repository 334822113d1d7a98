// Stand-in for libGDX's AndroidApplicationConfiguration: plain settings, which the host accepts and nothing reads.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /** Red, green, blue and alpha bits of the surface. */
    public int r, g, b, a;
    /** Depth bits. */
    public int depth;
    /** Accelerometer, compass and immersive mode. */
    public boolean useAccelerometer, useCompass, useImmersiveMode;
}
