// Stand-in for libGDX's Colors: the named colours of text markup.
package com.badlogic.gdx.graphics;

public final class Colors {
    private Colors() {
    }

    /** The project names no colours, so every name is unknown. */
    public static Color get(String name) {
        return null;
    }
}
