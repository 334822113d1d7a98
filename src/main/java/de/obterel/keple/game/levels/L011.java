/*
 * Builds one level entirely in its constructor by filling the inherited markers and paths
 * collections and then setting the replay frames, difficulty and border radius. The marker colors
 * are read from Renderer.renderState.palette while the constructor runs, so that state must
 * already exist, or construction throws a NullPointerException. Point3 and Waypoint entries both
 * go into the same paths collection.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L011 extends Level {

    public L011() {
        Marker m1 = new Marker();
        m1.x = 0.3f;
        m1.y = 0.6f;
        m1.radius = 0.07f;
        // Indexes 0 and 3 require palette.colors to hold at least four entries, or construction
        // throws.
        m1.color = Renderer.renderState.palette.colors[0];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = 0.0f;
        m2.y = -0.6f;
        m2.radius = 0.15f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);

        // p1 at (0.4, 0.7) is about 0.14 from m1's center at (0.3, 0.6), since sqrt(0.1² + 0.1²) ≈
        // 0.141, which is outside m1's radius of 0.07.
        Point3 p1 = new Point3();
        p1.x = 0.4f;
        p1.y = 0.7f;
        p1.z = 0.14f;
        paths.add(p1);
        Point3 p2 = new Point3();
        p2.x = 0.0f;
        p2.y = -0.15f;
        p2.z = 0.14f;
        paths.add(p2);
        Point3 p3 = new Point3();
        p3.x = -0.2f;
        p3.y = -0.6f;
        p3.z = 0.12f;
        paths.add(p3);
        Point3 p4 = new Point3();
        p4.x = 0.0f;
        p4.y = -0.8f;
        p4.z = 0.12f;
        paths.add(p4);
        Point3 p5 = new Point3();
        p5.x = 0.3f;
        p5.y = -0.6f;
        p5.z = 0.12f;
        paths.add(p5);

        Waypoint w1 = new Waypoint();
        w1.x = 0.8f;
        w1.y = 0.9f;
        w1.z = 0.1f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = 0.6f;
        w2.y = 0.7f;
        w2.z = 0.1f;
        // Only w2 sets index, so w1 keeps whatever index Waypoint starts with.
        w2.index = 4;
        paths.add(w2);

        replayToggleFrames = new int[] {70, 314, 384, 478, 518, 732, 762};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.6f;
    }
}
