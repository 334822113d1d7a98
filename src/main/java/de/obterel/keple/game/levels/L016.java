/*
 * Builds a level in its constructor from two markers on one line, three Point3 entries and two
 * waypoints, which go into the inherited collections. The constructor then sets the replay frames,
 * difficulty and border radius. Marker colors are read from the renderer's palette during
 * construction.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L016 extends Level {

    public L016() {
        Marker m1 = new Marker();
        m1.x = -0.2f;
        m1.y = 0.7f;
        m1.radius = 0.1f;
        m1.color = Renderer.renderState.palette.colors[2];
        markers.add(m1);
        // m2 sits 0.4 to the right of m1 on the same y of 0.7, with twice its radius.
        Marker m2 = new Marker();
        m2.x = 0.2f;
        m2.y = 0.7f;
        m2.radius = 0.2f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);

        Point3 p1 = new Point3();
        p1.x = -0.1f;
        p1.y = 0.2f;
        p1.z = 0.16f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = -0.15f;
        p2.y = 0.45f;
        p2.z = 0.14f;
        paths.add(p2);
        // p3 at (0.25, 0.9) is about 0.206 from m2's center, since sqrt(0.05² + 0.2²), which is
        // just outside m2's 0.2 radius.
        Point3 p3 = new Point3();
        p3.x = 0.25f;
        p3.y = 0.9f;
        p3.z = 0.12f;
        paths.add(p3);

        Waypoint w1 = new Waypoint();
        w1.x = -0.55f;
        w1.y = 1.05f;
        w1.z = 0.1f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        // w2 lies between the two markers, 0.15 from m1's center and 0.25 from m2's center.
        w2.x = -0.05f;
        w2.y = 0.7f;
        w2.z = 0.1f;
        w2.index = 1;
        paths.add(w2);

        replayToggleFrames = new int[] {71, 227, 308, 329, 370, 586, 654, 876, 926, 1025, 1045, 1105, 1125};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.5f;
    }
}
