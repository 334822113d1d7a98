/*
 * Builds a normal-difficulty level in its constructor from literals: two markers of very different
 * size, four path points and two waypoints, with a border radius set by hand.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L025 extends Level {
    public L025() {
        Marker marker;
        Point3 p;
        Waypoint waypoint;

        marker = new Marker();
        marker.x = 0.2F;
        marker.y = -0.2F;
        marker.radius = 0.08F;
        marker.color = Renderer.renderState.palette.colors[0];
        markers.add(marker);
        marker = new Marker();
        marker.x = -0.1F;
        marker.y = 0.3F;
        // Radius 0.025 against 0.08 for the first marker, under a third of its size.
        marker.radius = 0.025F;
        marker.color = Renderer.renderState.palette.colors[1];
        markers.add(marker);

        p = new Point3();
        p.x = -0.1F;
        p.y = -0.4F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = -0.4F;
        p.y = 0;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = -0.14F;
        p.y = 0.39F;
        p.z = 0.1F;
        this.paths.add(p);
        p = new Point3();
        p.x = 0;
        p.y = 0.1F;
        p.z = 0.1F;
        this.paths.add(p);

        waypoint = new Waypoint();
        waypoint.x = 0.3F;
        waypoint.y = 0.2F;
        waypoint.z = 0.13F;
        this.paths.add(waypoint);
        waypoint = new Waypoint();
        waypoint.x = -0.45F;
        waypoint.y = -0.1F;
        waypoint.z = 0.1F;
        // The second waypoint sets index 3; the first keeps the Waypoint default.
        waypoint.index = 3;
        this.paths.add(waypoint);

        // Five toggle frames.
        this.replayToggleFrames = new int[]{60, 159, 219, 356, 386};
        // autoBorder is set to false here, as in L022 and L023. L021b and L024 leave the Level
        // default.
        this.autoBorder = false;
        this.difficulty = Level.Difficulty.NORMAL;
        // No borderCenterX or borderCenterY is set here, so those keep the Level defaults and only
        // the radius, 0.5, is given.
        this.borderRadius = 0.5F;
    }
}
