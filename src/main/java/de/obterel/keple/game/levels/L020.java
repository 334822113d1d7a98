/*
 * Builds a level in its constructor with one marker, three Point3 entries and two waypoints, added
 * to the inherited collections. It then sets the replay frames and difficulty, and fixes the
 * border itself instead of relying on an automatic one. The marker color comes from the renderer's
 * palette at construction time.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

/**
 * Marked HARD; it sets autoBorder and borderCenterY itself.
 */
public class L020 extends Level {

    public L020() {
        Marker m1 = new Marker();
        m1.x = -0.22f;
        m1.y = -0.6f;
        m1.radius = 0.1f;
        m1.color = Renderer.renderState.palette.colors[2];
        // A single marker.
        markers.add(m1);

        // p1's y of -0.2 matches both w1's y and the borderCenterY set at the end.
        Point3 p1 = new Point3();
        p1.x = 0.0f;
        p1.y = -0.2f;
        p1.z = 0.12f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = 0.5f;
        p2.y = 0.1f;
        p2.z = 0.12f;
        paths.add(p2);
        // p2 and p3 mirror each other across x = 0 at y 0.1.
        Point3 p3 = new Point3();
        p3.x = -0.5f;
        p3.y = 0.1f;
        p3.z = 0.12f;
        paths.add(p3);

        Waypoint w1 = new Waypoint();
        w1.x = 0.7f;
        w1.y = -0.2f;
        w1.z = 0.16f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = -0.1f;
        w2.y = 0.5f;
        w2.z = 0.15f;
        w2.index = 2;
        paths.add(w2);

        // Five ascending values, the fewest of these levels.
        replayToggleFrames = new int[] {80, 567, 657, 1447, 1517};
        difficulty = Difficulty.HARD;
        autoBorder = false;
        borderCenterY = -0.2f;
        // 0.8 is the largest borderRadius of these levels, and this level is the only one here
        // that sets borderCenterY.
        borderRadius = 0.8f;
    }
}
