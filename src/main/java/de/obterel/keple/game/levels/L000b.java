/*
 * Builds a level around one marker at (0.4, 0.5). It adds two points and two waypoints to paths,
 * then three ascending replay toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L000b extends Level {
	public L000b() {
		Marker marker = new Marker();
		marker.x = 0.4f;
		marker.y = 0.5f;
		marker.radius = 0.1f;
		// Index 2 needs a palette colors array of at least three entries, or this constructor
		// throws ArrayIndexOutOfBoundsException.
		marker.color = Renderer.renderState.palette.colors[2];
		markers.add(marker);

		Point3 p0 = new Point3();
		p0.x = 0.07f;
		p0.y = 0.5f;
		p0.z = 0.1f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.85f;
		p1.y = 0.5f;
		p1.z = 0.13f;
		paths.add(p1);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.0f;
		wp0.y = 0.75f;
		wp0.z = 0.1f;
		paths.add(wp0);

		// Sits 0.03 below the marker center, within its 0.1 radius.
		Waypoint wp1 = new Waypoint();
		wp1.x = 0.4f;
		wp1.y = 0.47f;
		wp1.z = 0.08f;
		wp1.index = 1;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				89,
				246,
				276
		};

		this.borderRadius = 0.3f;
		this.difficulty = Difficulty.NORMAL;
	}
}
