/*
 * Builds a level in its constructor with three markers, two Point3 entries and two waypoints,
 * added to the inherited collections. It then sets the replay frames, difficulty and border
 * radius. Marker colors are read from Renderer.renderState.palette during construction.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L021 extends Level {

    public L021() {
        // m1 and m2 mirror each other across x = 0 at y 0.7, and both have radius 0.15.
        Marker m1 = new Marker();
        m1.x = 0.3f;
        m1.y = 0.7f;
        m1.radius = 0.15f;
        m1.color = Renderer.renderState.palette.colors[0];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = -0.3f;
        m2.y = 0.7f;
        m2.radius = 0.15f;
        m2.color = Renderer.renderState.palette.colors[1];
        markers.add(m2);
        Marker m3 = new Marker();
        m3.x = 0.1f;
        m3.y = 1.2f;
        m3.radius = 0.05f;
        // m3 is the only repelling marker, and also the smallest, with radius 0.05.
        m3.repels = true;
        m3.color = Renderer.renderState.palette.colors[3];
        markers.add(m3);


        Point3 p1 = new Point3();
        p1.x = 0.2f;
        p1.y = 1.1f;
        p1.z = 0.1f;
        paths.add(p1);
        // p2 is 0.12 above m1's center, which is inside m1's 0.15 radius.
        Point3 p2 = new Point3();
        p2.x = 0.3f;
        p2.y = 0.82f;
        p2.z = 0.08f;
        paths.add(p2);

        // w1 at x 0.15 lies 0.15 left of m1's center, exactly on m1's radius.
        Waypoint w1 = new Waypoint();
        w1.x = 0.15f;
        w1.y = 0.7f;
        w1.z = 0.1f;
        paths.add(w1);
        // w2 is about 0.224 from m3's center, since sqrt(0.2² + 0.1²), while p1 is about 0.141
        // from it.
        Waypoint w2 = new Waypoint();
        w2.x = 0.3f;
        w2.y = 1.1f;
        w2.z = 0.1f;
        w2.index = 0;
        paths.add(w2);

        replayToggleFrames = new int[] {130, 489, 569, 874, 934, 1158, 1228};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.2f;
    }
}
