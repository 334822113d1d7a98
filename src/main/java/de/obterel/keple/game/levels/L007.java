/*
 * Builds a level with two markers, of radius 0.2 and 0.1, plus three points, two waypoints and
 * seven toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L007 extends Level {
	public L007() {
		Marker marker = new Marker();
		marker.x = 0.4f;
		marker.y = 0.6f;
		marker.radius = 0.2f;
		marker.color = Renderer.renderState.palette.colors[2];
		markers.add(marker);

		Marker marker2 = new Marker();
		marker2.x = -0.4f;
		marker2.y = 0.7f;
		marker2.radius = 0.1f;
		// Colors 0 and 2 are read, so the palette needs at least three entries.
		marker2.color = Renderer.renderState.palette.colors[0];
		markers.add(marker2);

		float gz = 0.12f;

		// Heights derive from gz = 0.12: p0 gets 0.12, p1 gets 0.20 and p2 gets 0.16.
		Point3 p0 = new Point3();
		p0.x = 0.65f;
		p0.y = 0.6f;
		p0.z = gz;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = -0.1f;
		p1.y = 0.65f;
		p1.z = gz + 0.08f;
		paths.add(p1);

		// p2 lies 0.3 below marker2 and wp1 0.15 below it, while p0 lies 0.25 to the right of the
		// first marker.
		Point3 p2 = new Point3();
		p2.x = -0.4f;
		p2.y = 0.4f;
		p2.z = gz + 0.04f;
		paths.add(p2);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.0f;
		wp0.y = 0.82f;
		wp0.z = 0.07f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = -0.4f;
		wp1.y = 0.55f;
		wp1.z = 0.1f;
		wp1.index = 1;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				70,
				292,
				332,
				381,
				441,
				642,
				672
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.2f;
	}
}
