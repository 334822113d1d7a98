// Stand-in for libGDX's Application: preferences, log and the runnables run before the next frame.
package com.badlogic.gdx;

public interface Application {
    /** The preferences of that name, one object per name. */
    Preferences getPreferences(String name);

    /** Logs an information message. */
    void log(String tag, String message);

    /** Logs an error message. */
    void error(String tag, String message);

    /** Runs the runnable on the game loop, before the next frame. */
    void postRunnable(Runnable runnable);
}
