/*
 * Builds a level whose five markers form a column at x = 0.3 from a loop, with path points set
 * beside them, then fixed points and two waypoints.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L024 extends Level {
    public L024() {
        Marker marker;
        Point3 p;
        Waypoint waypoint;

        // This point sits at the first marker's height (0.6), which is why the loop adds no point
        // for i = 0.
        p = new Point3();
        p.x = 0.1F;
        p.y = 0.6F;
        p.z = 0.1F;
        this.paths.add(p);

        for (int i = 0; i < 5; i++) {
            marker = new Marker();
            marker.x = 0.3F;
            // i runs 0 to 4, giving y = 0.6, 1.1, 1.6, 2.1, 2.6; colors cycle with i % 4, so i = 4
            // reuses index 0.
            marker.y = i * 0.5F + 0.6F;
            marker.radius = 0.08F;
            marker.color = Renderer.renderState.palette.colors[i % 4];
            markers.add(marker);
            if (i > 0) {
                p = new Point3();
                p.x = (i % 2 == 0) ? 0.15F : 0.45F;
                // The point copies the y of the marker just made; odd i puts it at x = 0.45 and
                // even i at 0.15, so i = 1 gives (0.45, 1.1).
                p.y = marker.y;
                p.z = 0.1F;
                this.paths.add(p);
            }
        }
        p = new Point3();
        p.x = 0.6F;
        p.y = 2.3F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = 0;
        p.y = 1.65F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = 0.7F;
        p.y = 0.6F;
        p.z = 0.1F;
        this.paths.add(p);

        waypoint = new Waypoint();
        waypoint.x = 0.3F;
        waypoint.y = 0.2F;
        waypoint.z = 0.13F;
        this.paths.add(waypoint);
        waypoint = new Waypoint();
        waypoint.x = 0.3F;
        waypoint.y = 0.4F;
        waypoint.z = 0.1F;
        waypoint.index = 5;
        this.paths.add(waypoint);

        this.replayToggleFrames = new int[]{90, 302, 340, 448, 485, 602, 623, 736, 805,
                1020, 1091, 1216, 1256};
        this.difficulty = Level.Difficulty.NORMAL;
        this.borderRadius = 0.3F;
    }
}
