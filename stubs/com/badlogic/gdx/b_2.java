// Stand-in for libGDX's ApplicationAdapter: the game's lifecycle hooks, empty unless overridden.
package com.badlogic.gdx;

public abstract class b_2 {
    /** Render: called for each frame. */
    public void a() {
    }

    /** Resume: called when the activity resumes. */
    public void b() {
    }

    /** Dispose: called when the activity is destroyed. */
    public void c() {
    }
}
