/*
 * Builds a one-life level in its constructor from literal values: two markers on the vertical line
 * x = 0.1, two path points and two waypoints, with the border placed by hand.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L022 extends Level {
    public L022() {
        Marker marker;
        Point3 p;
        Waypoint waypoint;

        marker = new Marker();
        marker.x = 0.1F;
        marker.y = 0.7F;
        marker.radius = 0.1F;
        // Only this first marker repels. The second keeps the default.
        marker.repels = true;
        marker.color = Renderer.renderState.palette.colors[0];
        markers.add(marker);
        marker = new Marker();
        marker.x = 0.1F;
        marker.y = -0.6F;
        marker.radius = 0.1F;
        marker.color = Renderer.renderState.palette.colors[1];
        markers.add(marker);

        p = new Point3();
        p.x = 0.1F;
        p.y = 0.5F;
        p.z = 0.16F;
        this.paths.add(p);
        p = new Point3();
        p.x = 0.1F;
        p.y = -0.45F;
        p.z = 0.1F;
        this.paths.add(p);

        waypoint = new Waypoint();
        waypoint.x = 0.1F;
        waypoint.y = -1.2F;
        waypoint.z = 0.1F;
        this.paths.add(waypoint);
        waypoint = new Waypoint();
        waypoint.x = 0.1F;
        waypoint.y = -1.4F;
        waypoint.z = 0.12F;
        // The second waypoint sets index 0 explicitly; the first keeps the Waypoint default.
        waypoint.index = 0;
        this.paths.add(waypoint);

        // Seven toggle frames, rising from 30 to 834.
        this.replayToggleFrames = new int[]{30, 213, 293, 581, 650, 774, 834};
        this.difficulty = Level.Difficulty.HARD;
        // One life and a negative borderCenterY (-0.3). L023 uses four lives and a positive one.
        this.lives = 1;
        // With autoBorder off, the border comes from the three fields below: borderCenterY plus or
        // minus borderRadius spans -1.5 to 0.9, which covers every y used in this level, from -1.4
        // to 0.7.
        this.autoBorder = false;
        this.borderCenterX = 0.1F;
        this.borderCenterY = -0.3F;
        this.borderRadius = 1.2F;
    }
}
