// Stand-in for libGDX's Gdx: the static registry of the running application's parts.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/** Filled by the host (AndroidApplication.initialize) before the first frame. */
public final class Gdx {
    /** The application: preferences, log, postRunnable. */
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    /** GL, and the same object as GL 2.0. */
    public static GL20 gl;
    public static GL20 gl20;
}
