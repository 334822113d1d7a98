/*
 * Builds a level in its constructor with three markers, seven Point3 entries and two waypoints,
 * all added to the inherited collections. It then sets the replay frames, difficulty and border
 * radius. The markers take colors 2, 3 and 0 from the renderer's palette, so that palette must
 * exist when the constructor runs.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L015 extends Level {

    public L015() {
        Marker m1 = new Marker();
        m1.x = 0.4f;
        m1.y = 0.5f;
        m1.radius = 0.05f;
        m1.color = Renderer.renderState.palette.colors[2];
        markers.add(m1);
        // m2's radius of 0.25 is the largest marker radius in these levels.
        Marker m2 = new Marker();
        m2.x = 1.2f;
        m2.y = 0.5f;
        m2.radius = 0.25f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);
        Marker m3 = new Marker();
        m3.x = 1.2f;
        m3.y = 1.3f;
        m3.radius = 0.1f;
        m3.color = Renderer.renderState.palette.colors[0];
        markers.add(m3);

        Point3 p1 = new Point3();
        p1.x = 0.4f;
        p1.y = 0.7f;
        p1.z = 0.12f;
        paths.add(p1);
        // p2 is 0.2 above m2's center, which is inside its 0.25 radius, while p4 at y 1.5 is 0.2
        // above m3 and so outside m3's 0.1 radius.
        Point3 p2 = new Point3();
        p2.x = 1.2f;
        p2.y = 0.7f;
        p2.z = 0.14f;
        paths.add(p2);
        // p3 at y 0.9 lies 0.4 from both m2 (y 0.5) and m3 (y 1.3).
        Point3 p3 = new Point3();
        p3.x = 1.2f;
        p3.y = 0.9f;
        p3.z = 0.14f;
        paths.add(p3);
        Point3 p4 = new Point3();
        p4.x = 1.2f;
        p4.y = 1.5f;
        p4.z = 0.12f;
        paths.add(p4);
        // p5 at x 0.9 and p6 at x 1.5 flank p3 at a distance of 0.3 on either side.
        Point3 p5 = new Point3();
        p5.x = 0.9f;
        p5.y = 0.9f;
        p5.z = 0.12f;
        paths.add(p5);
        Point3 p6 = new Point3();
        p6.x = 1.5f;
        p6.y = 0.9f;
        p6.z = 0.12f;
        paths.add(p6);
        // p7 is 0.2 below m1's center, mirroring p1, which is 0.2 above it.
        Point3 p7 = new Point3();
        p7.x = 0.4f;
        p7.y = 0.3f;
        p7.z = 0.12f;
        paths.add(p7);

        Waypoint w1 = new Waypoint();
        w1.x = 0.0f;
        w1.y = 0.5f;
        w1.z = 0.08f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = 0.2f;
        w2.y = 0.8f;
        w2.z = 0.10f;
        w2.index = 3;
        paths.add(w2);

        replayToggleFrames = new int[] {70, 364, 434, 739, 769, 873, 883, 923, 1013, 1313, 1390, 1587, 1647, 1735, 1805};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.3f;
    }
}
