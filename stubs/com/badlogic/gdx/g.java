// Stand-in for libGDX's Gdx: the static registry of the running application's parts.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.f;

/** Filled by the host (backends.android.a_2.a) before the first frame. */
public final class g {
    /** The application: preferences, log, postRunnable. */
    public static Application a;
    public static Graphics b;
    public static Input d;
    public static Files e;
    /** GL, and the same object as GL 2.0. */
    public static f g;
    public static f h;
}
