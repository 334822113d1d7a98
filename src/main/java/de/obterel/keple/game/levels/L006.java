/*
 * Builds a level with one small marker at (-0.2, 0.7), four points at stepped heights, two
 * waypoints and five toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L006 extends Level {
	public L006() {
		Marker marker = new Marker();
		marker.x = -0.2f;
		marker.y = 0.7f;
		marker.radius = 0.1f;
		marker.color = Renderer.renderState.palette.colors[2];
		markers.add(marker);

		float gz = 0.1f;

		// z falls by 0.02 per point, down to gz: 0.16, 0.14 and 0.12, then 0.10 for p3.
		Point3 p0 = new Point3();
		p0.x = -0.5f;
		p0.y = 0.6f;
		p0.z = gz + 0.06f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = -0.2f;
		p1.y = 0.5f;
		p1.z = gz + 0.04f;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.0f;
		p2.y = 0.7f;
		p2.z = gz + 0.02f;
		paths.add(p2);

		// p3 is 0.1 left of the marker center, equal to its radius, while p1 and p2 are each 0.2
		// away.
		Point3 p3 = new Point3();
		p3.x = -0.3f;
		p3.y = 0.7f;
		p3.z = gz;
		paths.add(p3);

		// Both waypoints sit at (-0.2, 0.61), 0.09 below the marker center. They differ only in z
		// (0.05 against 0.08) and in wp1 setting index.
		Waypoint wp0 = new Waypoint();
		wp0.x = -0.2f;
		wp0.y = 0.61f;
		wp0.z = 0.05f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = -0.2f;
		wp1.y = 0.61f;
		wp1.z = 0.08f;
		wp1.index = 1;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				83,
				272,
				319,
				460,
				480
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.15f;
	}
}
