/*
 * Builds a level where the marker and every point and waypoint share y = 0.7. It also sets five
 * ascending toggle frames and a border radius of 0.1.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L004 extends Level {
	public L004() {
		Marker marker = new Marker();
		marker.x = 0.3f;
		marker.y = 0.7f;
		marker.radius = 0.1f;
		// Index 3 requires a palette of at least four colors, or this throws
		// ArrayIndexOutOfBoundsException.
		marker.color = Renderer.renderState.palette.colors[3];
		markers.add(marker);

		// Points alternate sides of the marker at x 0.3, at distances 0.15, 0.2, 0.3 and 0.35,
		// while z rises by 0.02 per point.
		Point3 p0 = new Point3();
		p0.x = 0.15f;
		p0.y = 0.7f;
		p0.z = 0.1f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.5f;
		p1.y = 0.7f;
		p1.z = 0.12f;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.0f;
		p2.y = 0.7f;
		p2.z = 0.14f;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = 0.65f;
		p3.y = 0.7f;
		p3.z = 0.16f;
		paths.add(p3);

		Waypoint wp0 = new Waypoint();
		wp0.x = -0.3f;
		wp0.y = 0.7f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = 0.394f;
		wp1.y = 0.7f;
		wp1.z = 0.09f;
		wp1.index = 1;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				83,
				344,
				394,
				559,
				607
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.1f;
	}
}
