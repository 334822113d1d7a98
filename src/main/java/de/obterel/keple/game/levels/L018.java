/*
 * Builds a level in its constructor with two markers, two Point3 entries and two waypoints, added
 * to the inherited collections. It then sets the replay frames, difficulty and border radius.
 * Marker colors come from the renderer's palette at construction time.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L018 extends Level {

    public L018() {
        Marker m1 = new Marker();
        m1.x = -0.2f;
        m1.y = 0.7f;
        // m1 repels and m2 does not, so only m1 carries that flag in this level.
        m1.repels = true;
        m1.radius = 0.1f;
        m1.color = Renderer.renderState.palette.colors[2];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = 0.2f;
        m2.y = 0.9f;
        m2.radius = 0.2f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);

        // p1 at (0.0, 0.8) is about 0.224 from m2's center, since sqrt(0.2² + 0.1²), which is just
        // outside m2's 0.2 radius.
        Point3 p1 = new Point3();
        p1.x = 0.0f;
        p1.y = 0.8f;
        p1.z = 0.1f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = -0.1f;
        p2.y = 0.4f;
        p2.z = 0.12f;
        paths.add(p2);

        Waypoint w1 = new Waypoint();
        w1.x = -0.35f;
        w1.y = 0.9f;
        w1.z = 0.1f;
        paths.add(w1);
        // w2 repeats w1's coordinates exactly, so the two differ only in that w2 sets index to 1.
        Waypoint w2 = new Waypoint();
        w2.x = -0.35f;
        w2.y = 0.9f;
        w2.z = 0.1f;
        w2.index = 1;
        paths.add(w2);

        // Nine ascending values, from 63 up to 1138.
        replayToggleFrames = new int[] {63, 448, 522, 660, 710, 743, 793, 1058, 1138};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.5f;
    }
}
