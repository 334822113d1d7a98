// Stand-in for libGDX's Music: a streamed piece of music; nothing is heard.
package com.badlogic.gdx.audio;

public interface Music {
    /** Dispose. */
    void dispose();
}
