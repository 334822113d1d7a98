/*
 * Builds a level with a tiny marker at (0.4, 0.3), a larger one at (0.2, 0.7), four points at one
 * height gz, two waypoints and seven toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L010 extends Level {
	public L010() {
		// gz is declared before the markers, but only the four points read it; both waypoints set
		// z to 0.1 directly.
		float gz = 0.14f;

		// This marker has radius 0.05.
		Marker marker = new Marker();
		marker.x = 0.4f;
		marker.y = 0.3f;
		marker.radius = 0.05f;
		marker.color = Renderer.renderState.palette.colors[0];
		markers.add(marker);

		Marker marker2 = new Marker();
		marker2.x = 0.2f;
		marker2.y = 0.7f;
		marker2.radius = 0.15f;
		// Colors 0 and 3 are read, so the palette needs at least four entries.
		marker2.color = Renderer.renderState.palette.colors[3];
		markers.add(marker2);

		// p0 is 0.2 left of marker2's center.
		Point3 p0 = new Point3();
		p0.x = 0.0f;
		p0.y = 0.7f;
		p0.z = gz;
		paths.add(p0);

		// p1 and p2 sit diagonally from the small marker, each about 0.14 from its center (0.1 off
		// in both x and y).
		Point3 p1 = new Point3();
		p1.x = 0.5f;
		p1.y = 0.4f;
		p1.z = gz;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.3f;
		p2.y = 0.2f;
		p2.z = gz;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = -0.1f;
		p3.y = 0.6f;
		p3.z = gz;
		paths.add(p3);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.8f;
		wp0.y = 0.5f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = -0.35f;
		wp1.y = 0.55f;
		wp1.z = 0.1f;
		// Index 3 equals the count of four points added above minus one.
		wp1.index = 3;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				20,
				293,
				313,
				373,
				413,
				514,
				614
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.3f;
	}
}
