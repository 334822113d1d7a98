/*
 * Builds a level with a larger marker on the left and a smaller one on the right, five points, two
 * waypoints and five toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L008 extends Level {
	public L008() {
		Marker marker = new Marker();
		marker.x = -0.4f;
		marker.y = 0.6f;
		marker.radius = 0.2f;
		marker.color = Renderer.renderState.palette.colors[1];
		markers.add(marker);

		Marker marker2 = new Marker();
		marker2.x = 0.4f;
		marker2.y = 0.6f;
		marker2.radius = 0.1f;
		marker2.color = Renderer.renderState.palette.colors[0];
		markers.add(marker2);

		float gz = 0.12f;

		// p0 and p1 lie 0.2 from the first marker center at (-0.4, 0.6), and p2 lies 0.3 below it,
		// all at z = gz.
		Point3 p0 = new Point3();
		p0.x = -0.4f;
		p0.y = 0.8f;
		p0.z = gz;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = -0.6f;
		p1.y = 0.6f;
		p1.z = gz;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = -0.4f;
		p2.y = 0.3f;
		p2.z = gz;
		paths.add(p2);

		// p3 and p4 lie 0.2 below and above marker2 at (0.4, 0.6), with z raised to 0.14 and 0.16.
		Point3 p3 = new Point3();
		p3.x = 0.4f;
		p3.y = 0.4f;
		p3.z = gz + 0.02f;
		paths.add(p3);

		Point3 p4 = new Point3();
		p4.x = 0.4f;
		p4.y = 0.8f;
		p4.z = gz + 0.04f;
		paths.add(p4);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.0f;
		wp0.y = 0.82f;
		wp0.z = 0.07f;
		paths.add(wp0);

		// Index 4 is the highest used in these levels and still below the count of five points
		// added above; wp1 sits 0.4 left of the first marker.
		Waypoint wp1 = new Waypoint();
		wp1.x = -0.8f;
		wp1.y = 0.6f;
		wp1.z = 0.12f;
		wp1.index = 4;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				70,
				306,
				356,
				377,
				447
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.3f;
	}
}
