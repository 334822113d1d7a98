// Stand-in for libGDX's Preferences: a named store of flags and numbers.
package com.badlogic.gdx;

public interface Preferences {
    /** Sets the flag key to true. */
    void putFlag(String key);

    /** Stores an int. */
    void putInteger(String key, int value);

    /** Stores a long. */
    void putLong(String key, long value);

    /** Writes the store out. */
    void flush();

    /** The flag, false when absent. */
    boolean getBoolean(String key);

    /** The int, defValue when absent. */
    int getInteger(String key, int defValue);

    /** The int, 0 when absent. */
    int getInteger(String key);

    /** The long, 0 when absent. */
    long getLong(String key);

    /** Removes key. */
    void remove(String key);
}
