// Stand-in for libGDX's InputMultiplexer: hands each event to its processors in order until one handles it.
package com.badlogic.gdx;

import com.badlogic.gdx.utils.a_2;

public class j implements k {
    /** The processors, in order. */
    public a_2<k> a = new a_2<k>();

    public j(k... processors) {
        for (k processor : processors) a.a(processor);
    }

    @Override
    public boolean a(int keycode) {
        for (int i = 0; i < a.b; i++) if (a.a(i).a(keycode)) return true;
        return false;
    }

    @Override
    public boolean b(int keycode) {
        for (int i = 0; i < a.b; i++) if (a.a(i).b(keycode)) return true;
        return false;
    }

    @Override
    public boolean a(char character) {
        for (int i = 0; i < a.b; i++) if (a.a(i).a(character)) return true;
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < a.b; i++) if (a.a(i).a(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < a.b; i++) if (a.a(i).b(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        for (int i = 0; i < a.b; i++) if (a.a(i).a(screenX, screenY, pointer)) return true;
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY) {
        for (int i = 0; i < a.b; i++) if (a.a(i).a(screenX, screenY)) return true;
        return false;
    }

    @Override
    public boolean c(int amount) {
        for (int i = 0; i < a.b; i++) if (a.a(i).c(amount)) return true;
        return false;
    }
}
