// Stand-in for libGDX's InputMultiplexer: hands each event to its processors in order until one handles it.
package com.badlogic.gdx;

import com.badlogic.gdx.utils.Array;

public class InputMultiplexer implements InputProcessor {
    /** The processors, in order. */
    public Array<InputProcessor> processors = new Array<InputProcessor>();

    public InputMultiplexer(InputProcessor... processors) {
        for (InputProcessor processor : processors) this.processors.add(processor);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Unlike libGDX's multiplexer, this one loops over processors directly instead of over a
        // snapshot of a SnapshotArray. So a handler that adds or removes a processor during
        // dispatch changes which processors this loop still reaches.
        for (int i = 0; i < processors.size; i++) if (processors.get(i).keyDown(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).keyUp(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).keyTyped(character)) return true;
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).touchDown(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).touchUp(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).touchDragged(screenX, screenY, pointer)) return true;
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).mouseMoved(screenX, screenY)) return true;
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).scrolled(amount)) return true;
        return false;
    }
}
