/*
 * Builds a four-life hard level in its constructor from literals: four markers, three path points,
 * two waypoints and a border set by hand.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L023 extends Level {
    public L023() {
        Marker marker;
        Point3 p;
        Waypoint waypoint;

        // Radii differ per marker here (0.08, 0.06, 0.02, 0.03).
        marker = new Marker();
        marker.x = 0.3F;
        marker.y = -0.3F;
        marker.radius = 0.08F;
        // Colors use palette indices 0, 2, 1 and 3 in that order, each read from
        // Renderer.renderState when the constructor runs.
        marker.color = Renderer.renderState.palette.colors[0];
        markers.add(marker);
        marker = new Marker();
        marker.x = 1.2F;
        marker.y = 0.6F;
        marker.radius = 0.06F;
        marker.color = Renderer.renderState.palette.colors[2];
        markers.add(marker);
        marker = new Marker();
        marker.x = 0.3F;
        marker.y = 0.6F;
        marker.radius = 0.02F;
        marker.color = Renderer.renderState.palette.colors[1];
        markers.add(marker);
        marker = new Marker();
        marker.x = -0.6F;
        marker.y = 0.6F;
        marker.radius = 0.03F;
        marker.color = Renderer.renderState.palette.colors[3];
        markers.add(marker);

        p = new Point3();
        // The int literal 1 is widened on assignment, the same as writing 1.0F.
        p.x = 1;
        p.y = 0.6F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = -0.4F;
        p.y = 0.6F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = 0.3F;
        p.y = 1.3F;
        p.z = 0.15F;
        this.paths.add(p);

        waypoint = new Waypoint();
        waypoint.x = 0.7F;
        waypoint.y = 0.3F;
        waypoint.z = 0.1F;
        this.paths.add(waypoint);
        waypoint = new Waypoint();
        waypoint.x = 0.3F;
        waypoint.y = 0;
        waypoint.z = 0.1F;
        // The second waypoint sets index 1; the first keeps the Waypoint default.
        waypoint.index = 1;
        this.paths.add(waypoint);

        // Thirteen toggle frames, rising from 50 to 2121.
        this.replayToggleFrames = new int[]{50, 218, 228, 597, 637, 977, 1017, 1047, 1087,
                1759, 1799, 2101, 2121};
        this.difficulty = Level.Difficulty.HARD;
        this.lives = 4;
        // With autoBorder off, the border values are given here: borderCenterX plus or minus
        // borderRadius spans -0.5 to 1.1, and borderCenterY plus or minus borderRadius spans -0.2
        // to 1.4.
        this.autoBorder = false;
        this.borderCenterX = 0.3F;
        this.borderCenterY = 0.6F;
        this.borderRadius = 0.8F;
    }
}
