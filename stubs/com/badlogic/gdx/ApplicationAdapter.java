// Stand-in for libGDX's ApplicationAdapter: the game's lifecycle hooks, empty unless overridden.
package com.badlogic.gdx;

public abstract class ApplicationAdapter {
    /** Render: called for each frame. */
    public void render() {
    }

    /** Resume: called when the activity resumes. */
    public void resume() {
    }

    /** Dispose: called when the activity is destroyed. */
    public void dispose() {
    }
}
