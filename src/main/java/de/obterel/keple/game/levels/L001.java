/*
 * Builds a level with one marker at (0.3, 1.4), three points, two waypoints and three toggle
 * frames, with a border radius of 0.2.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L001 extends Level {
	public L001() {
		Marker marker = new Marker();
		marker.x = 0.3f;
		marker.y = 1.4f;
		marker.radius = 0.1f;
		marker.color = Renderer.renderState.palette.colors[0];
		markers.add(marker);

		Point3 p0 = new Point3();
		p0.x = 0.0f;
		p0.y = 0.85f;
		p0.z = 0.12f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.4f;
		p1.y = 1.6f;
		p1.z = 0.15f;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.3f;
		p2.y = 1.2f;
		p2.z = 0.15f;
		paths.add(p2);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.25f;
		wp0.y = 1.0f;
		wp0.z = 0.1f;
		paths.add(wp0);

		// Repeats wp0's coordinates exactly; the two differ only in that this one sets index, here
		// 1, which stays below the count of three points added above.
		Waypoint wp1 = new Waypoint();
		wp1.x = 0.25f;
		wp1.y = 1.0f;
		wp1.z = 0.1f;
		wp1.index = 1;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				140,
				445,
				465
		};

		this.borderRadius = 0.2f;
		this.difficulty = Difficulty.NORMAL;
	}
}
