/*
 * Builds a level where four points ring a single marker of radius 0.2 at (0.5, 0.5), followed by
 * two waypoints and one toggle frame.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L002 extends Level {
	public L002() {
		Marker marker = new Marker();
		marker.x = 0.5f;
		marker.y = 0.5f;
		marker.radius = 0.2f;
		marker.color = Renderer.renderState.palette.colors[1];
		markers.add(marker);

		// Each of p0 to p3 is exactly 0.2 from the marker center; for example, p1 at (0.7, 0.5) is
		// 0.7 - 0.5 = 0.2 away. Their z climbs by 0.02 per point, from 0.10 to 0.16.
		Point3 p0 = new Point3();
		p0.x = 0.5f;
		p0.y = 0.7f;
		p0.z = 0.1f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.7f;
		p1.y = 0.5f;
		p1.z = 0.12f;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.5f;
		p2.y = 0.3f;
		p2.z = 0.14f;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = 0.3f;
		p3.y = 0.5f;
		p3.z = 0.16f;
		paths.add(p3);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.0f;
		wp0.y = 0.75f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = 0.31f;
		wp1.y = 0.31f;
		wp1.z = 0.1f;
		wp1.index = 1;
		paths.add(wp1);

		// There is a single toggle frame, as in L000.
		replayToggleFrames = new int[]{
				90
		};

		this.borderRadius = 0.3f;
		this.difficulty = Difficulty.NORMAL;
	}
}
