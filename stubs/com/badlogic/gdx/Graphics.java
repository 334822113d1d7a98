// Stand-in for libGDX's Graphics: the drawing surface's size, frame time and rendering mode.
package com.badlogic.gdx;

public interface Graphics {
    /** Width in pixels. */
    int getWidth();

    /** Height in pixels. */
    int getHeight();

    /** Continuous rendering on or off; when off, a frame runs only after requestRendering(). */
    void setContinuousRendering(boolean continuous);

    /** Seconds since the previous frame. */
    float getDeltaTime();

    /** Asks for one frame. */
    void requestRendering();
}
