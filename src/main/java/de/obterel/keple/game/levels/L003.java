/*
 * Builds a level with a marker at (-0.5, 1.0), five points, two waypoints and three toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L003 extends Level {
	public L003() {
		Marker marker = new Marker();
		marker.x = -0.5f;
		marker.y = 1.0f;
		marker.radius = 0.2f;
		marker.color = Renderer.renderState.palette.colors[0];
		markers.add(marker);

		// p0 to p3 step up by 0.25 in y while x swings between 0.05 and -0.05, tracing a zigzag
		// from y 0.25 to 1.0.
		Point3 p0 = new Point3();
		p0.x = 0.05f;
		p0.y = 0.25f;
		p0.z = 0.1f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = -0.05f;
		p1.y = 0.5f;
		p1.z = 0.1f;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.05f;
		p2.y = 0.75f;
		p2.z = 0.1f;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = -0.05f;
		p3.y = 1.0f;
		p3.z = 0.1f;
		paths.add(p3);

		// p4 sits 0.3 straight below the marker center, and wp1 sits halfway, 0.15 below it.
		Point3 p4 = new Point3();
		p4.x = -0.5f;
		p4.y = 0.7f;
		p4.z = 0.1f;
		paths.add(p4);

		Waypoint wp0 = new Waypoint();
		wp0.x = -0.35f;
		wp0.y = 0.75f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = -0.5f;
		wp1.y = 0.85f;
		wp1.z = 0.1f;
		// Index 3 stays below the count of five points added above.
		wp1.index = 3;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				121,
				372,
				392
		};

		this.borderRadius = 0.3f;
		this.difficulty = Difficulty.NORMAL;
	}
}
