// Stand-in for libGDX's Graphics: the drawing surface's size, frame time and rendering mode.
package com.badlogic.gdx;

public interface Graphics {
    /** Width in pixels. */
    int a();

    /** Height in pixels. */
    int b();

    /** Continuous rendering on or off; when off, a frame runs only after g(). */
    void a(boolean continuous);

    /** Seconds since the previous frame. */
    float e();

    /** Asks for one frame. */
    void g();
}
