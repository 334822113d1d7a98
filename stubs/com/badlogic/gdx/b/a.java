// Stand-in for libGDX's Music: a streamed piece of music; nothing is heard.
package com.badlogic.gdx.b;

public interface a {
    /** Dispose. */
    void c();
}
