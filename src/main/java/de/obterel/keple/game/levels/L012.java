/*
 * Builds a level in its constructor with two markers, four Point3 entries and two waypoints, all
 * added to the inherited collections. The constructor then sets the replay frames, difficulty and
 * border radius. Marker colors come from the renderer's palette, so that palette must exist before
 * construction.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L012 extends Level {

    public L012() {
        Marker m1 = new Marker();
        m1.x = -0.5f;
        m1.y = 0.3f;
        m1.radius = 0.05f;
        m1.color = Renderer.renderState.palette.colors[1];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = 0.7f;
        m2.y = 0.3f;
        m2.radius = 0.1f;
        m2.color = Renderer.renderState.palette.colors[0];
        markers.add(m2);

        // Every marker and path entry except p2 (y 0.2) and w1 (y 0.0) lies on the line y = 0.3.
        Point3 p1 = new Point3();
        p1.x = -0.8f;
        p1.y = 0.3f;
        p1.z = 0.1f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = 0.0f;
        p2.y = 0.2f;
        p2.z = 0.14f;
        paths.add(p2);
        Point3 p3 = new Point3();
        p3.x = 0.9f;
        p3.y = 0.3f;
        p3.z = 0.14f;
        paths.add(p3);
        Point3 p4 = new Point3();
        p4.x = -1.0f;
        p4.y = 0.3f;
        // p4's z of 0.25 is the largest z in this level; the other entries use 0.1 to 0.14.
        p4.z = 0.25f;
        paths.add(p4);

        Waypoint w1 = new Waypoint();
        w1.x = 0.2f;
        w1.y = 0.0f;
        w1.z = 0.1f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = -0.4f;
        w2.y = 0.3f;
        w2.z = 0.1f;
        w2.index = 2;
        paths.add(w2);

        replayToggleFrames = new int[] {40, 159, 189, 450, 500, 646, 696, 866, 886, 1025, 1115, 1502, 1552};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.3f;
    }
}
