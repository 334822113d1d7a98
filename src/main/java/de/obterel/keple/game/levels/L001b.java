/*
 * Builds a level whose marker, points and waypoints all lie on the line y = 0.5, with three toggle
 * frames and a border radius of 0.2.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L001b extends Level {
	public L001b() {
		Marker marker = new Marker();
		marker.x = 0.4f;
		marker.y = 0.5f;
		marker.radius = 0.1f;
		// Index 3 needs at least four palette colors, otherwise construction throws
		// ArrayIndexOutOfBoundsException.
		marker.color = Renderer.renderState.palette.colors[3];
		markers.add(marker);

		Point3 p0 = new Point3();
		p0.x = 0.1f;
		p0.y = 0.5f;
		p0.z = 0.12f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.9f;
		p1.y = 0.5f;
		p1.z = 0.12f;
		paths.add(p1);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.65f;
		wp0.y = 0.5f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		// At x = 1.02 it lies past p1 at 0.9, the largest x of any entry here.
		wp1.x = 1.02f;
		wp1.y = 0.5f;
		wp1.z = 0.1f;
		wp1.index = 0;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				70,
				208,
				248
		};

		this.borderRadius = 0.2f;
		this.difficulty = Difficulty.NORMAL;
	}
}
