/*
 * Builds a level with one marker at (0.55, 0.25), four points, two waypoints and seven toggle
 * frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L005 extends Level {
	public L005() {
		Marker marker = new Marker();
		marker.x = 0.55f;
		marker.y = 0.25f;
		marker.radius = 0.15f;
		marker.color = Renderer.renderState.palette.colors[2];
		markers.add(marker);

		// Only p0 and p1 use gz; p2 and p3 set 0.14 and 0.16 directly, so changing gz leaves them
		// unchanged.
		float gz = 0.12f;

		// p0, p1 and p2 each lie 0.3 from the marker center, above, to the right and below it,
		// whereas p3 at y 1.1 lies far off.
		Point3 p0 = new Point3();
		p0.x = 0.55f;
		p0.y = 0.55f;
		p0.z = gz;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.85f;
		p1.y = 0.25f;
		p1.z = gz;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.55f;
		p2.y = -0.05f;
		p2.z = 0.14f;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = 0.65f;
		p3.y = 1.1f;
		p3.z = 0.16f;
		paths.add(p3);

		// wp0 is 0.15 to the right of the marker center, equal to the marker's radius; wp1 is 0.5
		// below it.
		Waypoint wp0 = new Waypoint();
		wp0.x = 0.7f;
		wp0.y = 0.25f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = 0.55f;
		wp1.y = -0.25f;
		wp1.z = 0.09f;
		wp1.index = 0;
		paths.add(wp1);

		// There are seven ascending toggle frames.
		replayToggleFrames = new int[]{
				90,
				274,
				314,
				447,
				487,
				508,
				558
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.1f;
	}
}
