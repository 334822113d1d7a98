/*
 * Sets up one level in its constructor alone, filling the inherited markers and paths lists and
 * the inherited tuning fields with literal values. Entries land in those lists in the order of the
 * add calls.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L021b extends Level {
    public L021b() {
        Marker marker;
        Point3 p;
        Waypoint waypoint;

        marker = new Marker();
        marker.x = -0.45F;
        marker.y = 0.7F;
        marker.radius = 0.1F;
        // Each color is read from the palette in Renderer.renderState when the constructor runs,
        // so that state must already be set up; this level uses palette indices 0, 1 and 3.
        marker.color = Renderer.renderState.palette.colors[0];
        markers.add(marker);
        marker = new Marker();
        marker.x = 0.35F;
        marker.y = 0.7F;
        marker.radius = 0.1F;
        marker.color = Renderer.renderState.palette.colors[1];
        markers.add(marker);
        marker = new Marker();
        marker.x = -0.05F;
        marker.y = 1.2F;
        marker.radius = 0.1F;
        marker.color = Renderer.renderState.palette.colors[3];
        markers.add(marker);

        p = new Point3();
        p.x = 0;
        p.y = 0.9F;
        p.z = 0.15F;
        this.paths.add(p);
        p = new Point3();
        p.x = -0.55F;
        p.y = 0.6F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = -0.05F;
        p.y = 1.1F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = 0.5F;
        p.y = 0.6F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = -0.08F;
        p.y = 0.5F;
        p.z = 0.1F;
        this.paths.add(p);

        waypoint = new Waypoint();
        waypoint.x = 0.15F;
        waypoint.y = 0.7F;
        waypoint.z = 0.1F;
        this.paths.add(waypoint);
        waypoint = new Waypoint();
        waypoint.x = -0.1F;
        waypoint.y = 0.85F;
        waypoint.z = 0.1F;
        // Only the second waypoint sets index; the first keeps whatever default Waypoint gives it.
        waypoint.index = 1;
        this.paths.add(waypoint);

        // Eleven frame numbers in strictly rising order, from 85 to 1287.
        this.replayToggleFrames = new int[]{85, 358, 408, 606, 676, 888, 908, 989, 1079,
                1207, 1287};
        // lives and autoBorder are not touched here, so they keep the Level defaults.
        this.difficulty = Level.Difficulty.NORMAL;
        this.borderRadius = 0.2F;
    }
}
