// Stand-in for libGDX's Sound: a loaded sound; nothing is heard, but each play gives a new id.
package com.badlogic.gdx.b;

public class c {
    private long nextId;

    /** Plays the sound; returns its id. */
    public long a() {
        return nextId++;
    }

    /** Plays the sound at a volume; returns its id. */
    public long a(float volume) {
        return nextId++;
    }

    /** Stops the sound with that id. */
    public void a(long id) {
    }

    /** Sets the volume of the sound with that id. */
    public void a(long id, float volume) {
    }

    /** Sets pan and volume of the sound with that id. */
    public void a(long id, float pan, float volume) {
    }
}
