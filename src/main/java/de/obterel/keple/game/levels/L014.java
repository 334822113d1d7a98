/*
 * Fills a level in its constructor with four markers, five Point3 entries and two waypoints by
 * adding them to the inherited collections. It then sets the replay frames, difficulty and border
 * radius. Each marker color is an index into Renderer.renderState.palette.colors, so a palette
 * with fewer than four colors makes construction throw.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

/**
 * Four markers, one for each palette.colors index from 0 to 3.
 */
public class L014 extends Level {

    public L014() {
        Marker m1 = new Marker();
        m1.x = 0.4f;
        m1.y = 0.6f;
        m1.radius = 0.1f;
        m1.color = Renderer.renderState.palette.colors[0];
        markers.add(m1);
        Marker m2 = new Marker();
        // m2's radius of 0.2 is twice that of m1 and m4.
        m2.x = 1.0f;
        m2.y = 0.6f;
        m2.radius = 0.2f;
        m2.color = Renderer.renderState.palette.colors[1];
        markers.add(m2);
        Marker m3 = new Marker();
        m3.x = 0.2f;
        m3.y = 1.6f;
        m3.radius = 0.15f;
        m3.color = Renderer.renderState.palette.colors[2];
        markers.add(m3);
        Marker m4 = new Marker();
        m4.x = 0.9f;
        m4.y = 1.4f;
        m4.radius = 0.1f;
        m4.color = Renderer.renderState.palette.colors[3];
        markers.add(m4);

        // p1 at x 0.1 lies 0.3 to the left of m1's center on the same y of 0.6.
        Point3 p1 = new Point3();
        p1.x = 0.1f;
        p1.y = 0.6f;
        p1.z = 0.15f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = 0.6f;
        p2.y = 0.95f;
        p2.z = 0.12f;
        paths.add(p2);
        Point3 p3 = new Point3();
        p3.x = 0.65f;
        p3.y = 0.6f;
        p3.z = 0.10f;
        paths.add(p3);
        // p4 at (0.0, 1.8) is about 0.28 from m3's center at (0.2, 1.6), since sqrt(0.2² + 0.2²) ≈
        // 0.283, which is outside m3's radius of 0.15.
        Point3 p4 = new Point3();
        p4.x = 0.0f;
        p4.y = 1.8f;
        p4.z = 0.15f;
        paths.add(p4);
        Point3 p5 = new Point3();
        p5.x = 1.0f;
        p5.y = 1.5f;
        p5.z = 0.15f;
        paths.add(p5);

        // w1's y of 2.0 is the largest coordinate used anywhere in this level.
        Waypoint w1 = new Waypoint();
        w1.x = 0.55f;
        w1.y = 2.0f;
        w1.z = 0.1f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = -0.1f;
        w2.y = 0.6f;
        w2.z = 0.1f;
        w2.index = 2;
        paths.add(w2);

        // Nine ascending values, from 100 up to 892.
        replayToggleFrames = new int[] {100, 250, 300, 476, 514, 531, 601, 835, 892};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.3f;
    }
}
