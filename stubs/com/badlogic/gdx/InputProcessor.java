// Stand-in for libGDX's InputProcessor: receives keys and touches; true means the event was handled.
package com.badlogic.gdx;

public interface InputProcessor {
    /** Key down. */
    boolean keyDown(int keycode);

    /** Key up. */
    boolean keyUp(int keycode);

    /** Key typed. */
    boolean keyTyped(char character);

    /** Touch down, in pixels with y down. */
    boolean touchDown(int screenX, int screenY, int pointer, int button);

    /** Touch up. */
    boolean touchUp(int screenX, int screenY, int pointer, int button);

    /** Touch dragged. */
    boolean touchDragged(int screenX, int screenY, int pointer);

    /** Mouse moved without a button. */
    boolean mouseMoved(int screenX, int screenY);

    /** Scrolled by amount. */
    boolean scrolled(int amount);
}
