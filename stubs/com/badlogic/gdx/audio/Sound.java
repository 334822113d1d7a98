// Stand-in for libGDX's Sound: a loaded sound; nothing is heard, but each play gives a new id.
package com.badlogic.gdx.audio;

public class Sound {
    private long nextId;

    /** Plays the sound; returns its id. */
    public long play() {
        return nextId++;
    }

    /** Plays the sound at a volume; returns its id. */
    public long play(float volume) {
        return nextId++;
    }

    /** Stops the sound with that id. */
    public void stop(long id) {
    }

    /** Sets the volume of the sound with that id. */
    public void setVolume(long id, float volume) {
    }

    /** Sets pan and volume of the sound with that id. */
    public void setPan(long id, float pan, float volume) {
    }
}
