/*
 * Sets up a level in its constructor from three equal markers, six Point3 entries and two
 * waypoints, which are added to the inherited collections. It then sets the replay frames,
 * difficulty and border radius. Marker colors are indexes into the renderer's palette, so
 * Renderer.renderState must be set before this runs.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L017 extends Level {

    public L017() {
        // All three markers share radius 0.08; m1 and m2 sit on y 0.5, and m3 sits at x 0.8, the
        // midpoint of their x values 0.4 and 1.2.
        Marker m1 = new Marker();
        m1.x = 0.4f;
        m1.y = 0.5f;
        m1.radius = 0.08f;
        m1.color = Renderer.renderState.palette.colors[2];
        markers.add(m1);
        Marker m2 = new Marker();
        m2.x = 1.2f;
        m2.y = 0.5f;
        m2.radius = 0.08f;
        m2.color = Renderer.renderState.palette.colors[3];
        markers.add(m2);
        Marker m3 = new Marker();
        m3.x = 0.8f;
        m3.y = 1.2f;
        m3.radius = 0.08f;
        m3.color = Renderer.renderState.palette.colors[0];
        markers.add(m3);

        Point3 p1 = new Point3();
        p1.x = 0.2f;
        p1.y = 0.8f;
        p1.z = 0.1f;
        paths.add(p1);
        // p2, p6 and w1 line up on x 0.8 above m3, at 0.3, 0.47 and 0.6 above its center.
        Point3 p2 = new Point3();
        p2.x = 0.8f;
        p2.y = 1.5f;
        p2.z = 0.14f;
        paths.add(p2);
        // p3 and p5 sit 0.2 below m1 and m2 respectively, and p4 at x 0.8 lies midway between
        // them.
        Point3 p3 = new Point3();
        p3.x = 0.4f;
        p3.y = 0.3f;
        p3.z = 0.12f;
        paths.add(p3);
        Point3 p4 = new Point3();
        p4.x = 0.8f;
        p4.y = 0.4f;
        p4.z = 0.12f;
        paths.add(p4);
        Point3 p5 = new Point3();
        p5.x = 1.2f;
        p5.y = 0.3f;
        p5.z = 0.12f;
        paths.add(p5);
        Point3 p6 = new Point3();
        p6.x = 0.8f;
        p6.y = 1.67f;
        p6.z = 0.12f;
        paths.add(p6);

        Waypoint w1 = new Waypoint();
        w1.x = 0.8f;
        w1.y = 1.8f;
        w1.z = 0.1f;
        paths.add(w1);
        Waypoint w2 = new Waypoint();
        w2.x = 1.1f;
        w2.y = 0.62f;
        w2.z = 0.1f;
        w2.index = 2;
        paths.add(w2);

        // Eleven ascending values, ending at 1607.
        replayToggleFrames = new int[] {142, 552, 622, 863, 913, 1189, 1229, 1269, 1309, 1540, 1607};
        difficulty = Difficulty.NORMAL;
        borderRadius = 0.3f;
    }
}
