/*
 * Builds a level in its constructor from three markers, five Point3 entries and two waypoints,
 * added to the inherited collections. It then sets the replay frames, difficulty and border
 * radius. The markers use palette colors 2, 3 and 1, so the renderer's palette must exist before
 * construction.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L019 extends Level {

    public L019() {
        Marker m1 = new Marker();
        m1.x = -0.1f;
        m1.y = 0.6f;
        // m1 repels and has the smallest radius of the three markers, 0.05.
        m1.repels = true;
        m1.radius = 0.05f;
        m1.color = Renderer.renderState.palette.colors[2];
        markers.add(m1);
        // m2 (x 0.5) and m3 (x -0.7) each sit 0.6 from m1's x of -0.1, one on each side.
        Marker m2 = new Marker();
        m2.x = 0.5f;
        m2.y = 0.5f;
        m2.radius = 0.15f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);
        Marker m3 = new Marker();
        m3.x = -0.7f;
        m3.y = 0.5f;
        m3.radius = 0.2f;
        m3.color = Renderer.renderState.palette.colors[1];
        markers.add(m3);

        Point3 p1 = new Point3();
        p1.x = 0.0f;
        p1.y = 0.2f;
        p1.z = 0.12f;
        paths.add(p1);
        // p3 at x -0.9 is 0.2 left of m3's center, which is exactly m3's radius, and p2 is 0.3
        // right of m2.
        Point3 p2 = new Point3();
        p2.x = 0.8f;
        p2.y = 0.5f;
        p2.z = 0.1f;
        paths.add(p2);
        Point3 p3 = new Point3();
        p3.x = -0.9f;
        p3.y = 0.5f;
        p3.z = 0.1f;
        paths.add(p3);
        // p4 is about 0.112 from m1's center, since sqrt(0.1² + 0.05²), which is outside m1's 0.05
        // radius.
        Point3 p4 = new Point3();
        p4.x = -0.2f;
        p4.y = 0.65f;
        p4.z = 0.1f;
        paths.add(p4);
        Point3 p5 = new Point3();
        p5.x = 0.95f;
        p5.y = 0.5f;
        p5.z = 0.12f;
        paths.add(p5);
        
        // w1 sits 0.1 directly below m1 and uses z 0.15, higher than w2's 0.1.
        Waypoint w1 = new Waypoint();
        w1.x = -0.1f;
        w1.y = 0.5f;
        w1.z = 0.15f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = 0.3f;
        w2.y = 0.5f;
        w2.z = 0.1f;
        w2.index = 0;
        paths.add(w2);

        // Fifteen ascending values, from 103 up to 1452.
        replayToggleFrames = new int[] {103, 304, 344, 365, 435, 632, 652, 796, 896, 950, 970, 1175, 1275, 1432, 1452};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.5f;
    }
}
