/*
 * Builds a level in its constructor from three evenly spaced markers, five Point3 entries and two
 * waypoints, added to the inherited collections. It then sets the replay frames, difficulty and
 * border radius. Marker colors are looked up in Renderer.renderState.palette, which must already
 * exist.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L018b extends Level {

    public L018b() {
        // The markers sit 0.6 apart along y = 0.5, at x 0.4, 1.0 and 1.6, and all have radius
        // 0.08.
        Marker m1 = new Marker();
        m1.x = 0.4f;
        m1.y = 0.5f;
        m1.radius = 0.08f;
        m1.color = Renderer.renderState.palette.colors[1];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = 1.0f;
        m2.y = 0.5f;
        m2.radius = 0.08f;
        m2.color = Renderer.renderState.palette.colors[2];
        markers.add(m2);
        Marker m3 = new Marker();
        m3.x = 1.6f;
        m3.y = 0.5f;
        m3.radius = 0.08f;
        m3.color = Renderer.renderState.palette.colors[0];
        markers.add(m3);

        Point3 p1 = new Point3();
        p1.x = 0.4f;
        p1.y = 0.8f;
        p1.z = 0.1f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = -0.04f;
        p2.y = 0.5f;
        p2.z = 0.14f;
        paths.add(p2);
        // p3 is 0.2 right of m2, p5 is 0.2 left of m3, and p4 is 0.2 right of m3.
        Point3 p3 = new Point3();
        p3.x = 1.2f;
        p3.y = 0.5f;
        p3.z = 0.12f;
        paths.add(p3);
        Point3 p4 = new Point3();
        p4.x = 1.8f;
        p4.y = 0.5f;
        p4.z = 0.14f;
        paths.add(p4);
        Point3 p5 = new Point3();
        p5.x = 1.4f;
        p5.y = 0.5f;
        p5.z = 0.1f;
        paths.add(p5);
        
        // w1 at x 0.5 is 0.1 from m1's center, just outside its 0.08 radius.
        Waypoint w1 = new Waypoint();
        w1.x = 0.5f;
        w1.y = 0.5f;
        w1.z = 0.1f;
        paths.add(w1);
        // w2 at x 1.3 lies exactly midway between m2 (x 1.0) and m3 (x 1.6); it sets index to 0
        // explicitly, while w1 keeps Waypoint's starting value.
        Waypoint w2 = new Waypoint();
        w2.x = 1.3f;
        w2.y = 0.5f;
        w2.z = 0.1f;
        w2.index = 0;
        paths.add(w2);

        replayToggleFrames = new int[] {92, 596, 706, 1042, 1092, 1337, 1417, 1603, 1643};
        difficulty = Difficulty.NORMAL;
        // This is the smallest borderRadius value among these levels.
        borderRadius = 0.1f;
    }
}
