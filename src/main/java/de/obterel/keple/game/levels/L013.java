/*
 * Builds a level in its constructor from two equal markers, seven Point3 entries and two
 * waypoints, which are placed into the inherited markers and paths collections. It finishes by
 * setting the replay frames, difficulty and border radius. Colors are looked up in the renderer's
 * palette during construction, so Renderer.renderState must already be set.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L013 extends Level {

    public L013() {
        // Both markers have radius 0.15 and sit on y = 0.5, with their centers 0.9 apart on x.
        Marker m1 = new Marker();
        m1.x = 0.4f;
        m1.y = 0.5f;
        m1.radius = 0.15f;
        m1.color = Renderer.renderState.palette.colors[2];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = -0.5f;
        m2.y = 0.5f;
        m2.radius = 0.15f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);

        Point3 p1 = new Point3();
        p1.x = 0.6f;
        p1.y = 0.5f;
        p1.z = 0.12f;
        paths.add(p1);
        // p2 at x -0.65 and p3 at x -0.35 are each 0.15 from m2's center at x -0.5, which puts
        // them exactly on m2's radius.
        Point3 p2 = new Point3();
        p2.x = -0.65f;
        p2.y = 0.5f;
        p2.z = 0.14f;
        paths.add(p2);
        Point3 p3 = new Point3();
        p3.x = -0.35f;
        p3.y = 0.5f;
        p3.z = 0.14f;
        paths.add(p3);
        Point3 p4 = new Point3();
        p4.x = 0.25f;
        p4.y = 0.5f;
        p4.z = 0.10f;
        paths.add(p4);
        // p5 at y 0.9 and p7 at y 0.1 sit 0.4 above and 0.4 below m2's center on the same x.
        Point3 p5 = new Point3();
        p5.x = -0.5f;
        p5.y = 0.9f;
        p5.z = 0.12f;
        paths.add(p5);
        Point3 p6 = new Point3();
        p6.x = 0.75f;
        p6.y = 0.5f;
        p6.z = 0.14f;
        paths.add(p6);
        Point3 p7 = new Point3();
        p7.x = -0.5f;
        p7.y = 0.1f;
        p7.z = 0.12f;
        paths.add(p7);

        Waypoint w1 = new Waypoint();
        w1.x = 0.0f;
        w1.y = 0.8f;
        w1.z = 0.1f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = 0.2f;
        w2.y = 0.8f;
        w2.z = 0.1f;
        w2.index = 2;
        paths.add(w2);

        // Seventeen ascending values, which is the longest of these levels' replayToggleFrames
        // arrays.
        replayToggleFrames = new int[] {70, 334, 384, 445, 485, 723, 753, 939, 1049, 1294, 1374, 1713, 1823, 2040, 2110, 2250, 2300};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.3f;
    }
}
