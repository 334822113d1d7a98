package de.obterel.keple.timeline;

/**
 * A logo stroke: duration() is its drawing time, and draw gets the time since the stroke began once
 * per pass, 0 and 1.
 */
public interface Path {
    float duration();
    void draw(float t, int pass);
}
