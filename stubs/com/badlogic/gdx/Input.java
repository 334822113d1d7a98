// Stand-in for libGDX's Input: where touches and keys go, and which system keys the game keeps.
package com.badlogic.gdx;

public interface Input {
    /** Catch the back key: when true it goes to the processor, else the activity handles it. */
    void setCatchBackKey(boolean catchBack);

    /** The processor that receives touches and keys; null for none. */
    void setInputProcessor(InputProcessor processor);
}
