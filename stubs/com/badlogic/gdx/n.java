// Stand-in for libGDX's Preferences: a named store of flags and numbers.
package com.badlogic.gdx;

public interface n {
    /** Sets the flag key to true. */
    void a(String key);

    /** Stores an int. */
    void a(String key, int value);

    /** Stores a long. */
    void a(String key, long value);

    /** Writes the store out. */
    void a();

    /** The flag, false when absent. */
    boolean b(String key);

    /** The int, defValue when absent. */
    int b(String key, int defValue);

    /** The int, 0 when absent. */
    int c(String key);

    /** The long, 0 when absent. */
    long d(String key);

    /** Removes key. */
    void e(String key);
}
