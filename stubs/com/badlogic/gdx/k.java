// Stand-in for libGDX's InputProcessor: receives keys and touches; true means the event was handled.
package com.badlogic.gdx;

public interface k {
    /** Key down. */
    boolean a(int keycode);

    /** Key up. */
    boolean b(int keycode);

    /** Key typed. */
    boolean a(char character);

    /** Touch down, in pixels with y down. */
    boolean a(int screenX, int screenY, int pointer, int button);

    /** Touch up. */
    boolean b(int screenX, int screenY, int pointer, int button);

    /** Touch dragged. */
    boolean a(int screenX, int screenY, int pointer);

    /** Mouse moved without a button. */
    boolean a(int screenX, int screenY);

    /** Scrolled by amount. */
    boolean c(int amount);
}
