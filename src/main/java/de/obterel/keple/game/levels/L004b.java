/*
 * Builds a level with one marker, seven points at a shared height gz, two waypoints and three
 * toggle frames. It uses a border radius of 1.1 around a fixed center.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L004b extends Level {
	public L004b() {
		Marker marker = new Marker();
		marker.x = 0.4f;
		marker.y = 0.55f;
		marker.radius = 0.1f;
		marker.color = Renderer.renderState.palette.colors[2];
		markers.add(marker);

		// Every point and wp0 take their z from gz, so changing it moves them together; wp1 keeps
		// its own 0.09.
		float gz = 0.1f;

		// p0 to p3 climb in equal y steps of 0.1375 (0.15, 0.2875, 0.425, 0.5625), while x grows
		// by 0.02, 0.04 and 0.06, bending the line to the right.
		Point3 p0 = new Point3();
		p0.x = 0.0f;
		p0.y = 0.15f;
		p0.z = gz;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.02f;
		p1.y = 0.2875f;
		p1.z = gz;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.06f;
		p2.y = 0.425f;
		p2.z = gz;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = 0.12f;
		p3.y = 0.5625f;
		p3.z = gz;
		paths.add(p3);

		Point3 p4 = new Point3();
		p4.x = 0.25f;
		p4.y = 0.65f;
		p4.z = gz;
		paths.add(p4);

		Point3 p5 = new Point3();
		p5.x = 0.4f;
		p5.y = 0.7f;
		p5.z = gz;
		paths.add(p5);

		Point3 p6 = new Point3();
		p6.x = 0.55f;
		p6.y = 0.75f;
		p6.z = gz;
		paths.add(p6);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.4f;
		wp0.y = -0.05f;
		wp0.z = gz;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = 0.14f;
		wp1.y = 0.68f;
		wp1.z = 0.09f;
		wp1.index = 3;
		paths.add(wp1);

		replayToggleFrames = new int[]{
				73,
				206,
				226
		};

		// Turns autoBorder off and sets borderCenterX and borderCenterY itself. Most levels keep
		// autoBorder on, and LevelScreen then computes the border.
		this.autoBorder = false;
		this.borderCenterX = 0.4f;
		this.borderCenterY = 0.5f;

		this.difficulty = Difficulty.NORMAL;
		// With the center at (0.4, 0.5), p0 lies about 0.53 away and wp0 lies 0.55 away, both well
		// under 1.1.
		this.borderRadius = 1.1f;
	}
}
