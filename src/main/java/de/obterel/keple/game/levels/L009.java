/*
 * Builds a level with two markers of radius 0.15, eight points at one height gz, two waypoints and
 * nine toggle frames.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L009 extends Level {
	public L009() {
		Marker marker = new Marker();
		marker.x = -0.4f;
		marker.y = 0.6f;
		marker.radius = 0.15f;
		marker.color = Renderer.renderState.palette.colors[1];
		markers.add(marker);

		Marker marker2 = new Marker();
		marker2.x = 0.2f;
		marker2.y = 0.7f;
		marker2.radius = 0.15f;
		// Colors 1 and 2 are read, so the palette needs at least three entries or construction
		// throws ArrayIndexOutOfBoundsException.
		marker2.color = Renderer.renderState.palette.colors[2];
		markers.add(marker2);

		float gz = 0.14f;

		// p0 to p3 circle marker2 at (0.2, 0.7), each 0.2 from its center: left, above, right and
		// below.
		Point3 p0 = new Point3();
		p0.x = 0.0f;
		p0.y = 0.7f;
		p0.z = gz;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = 0.2f;
		p1.y = 0.9f;
		p1.z = gz;
		paths.add(p1);

		Point3 p2 = new Point3();
		p2.x = 0.4f;
		p2.y = 0.7f;
		p2.z = gz;
		paths.add(p2);

		Point3 p3 = new Point3();
		p3.x = 0.2f;
		p3.y = 0.5f;
		p3.z = gz;
		paths.add(p3);

		// p4 to p7 circle the first marker at (-0.4, 0.6), each 0.25 away; for example, p4 at x
		// -0.15 is -0.15 - (-0.4) = 0.25 to its right.
		Point3 p4 = new Point3();
		p4.x = -0.15f;
		p4.y = 0.6f;
		p4.z = gz;
		paths.add(p4);

		Point3 p5 = new Point3();
		p5.x = -0.4f;
		p5.y = 0.85f;
		p5.z = gz;
		paths.add(p5);

		Point3 p6 = new Point3();
		p6.x = -0.65f;
		p6.y = 0.6f;
		p6.z = gz;
		paths.add(p6);

		Point3 p7 = new Point3();
		p7.x = -0.4f;
		p7.y = 0.35f;
		p7.z = gz;
		paths.add(p7);

		// wp0 at (-0.25, 0.45) is about 0.21 from the first marker, and wp1 at (0.5, 0.5) is about
		// 0.36 from marker2.
		Waypoint wp0 = new Waypoint();
		wp0.x = -0.25f;
		wp0.y = 0.45f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = 0.5f;
		wp1.y = 0.5f;
		wp1.z = 0.1f;
		wp1.index = 1;
		paths.add(wp1);

		// Nine ascending toggle frames.
		replayToggleFrames = new int[]{
				60,
				254,
				301,
				379,
				403,
				488,
				526,
				634,
				664
		};

		this.difficulty = Difficulty.NORMAL;
		this.borderRadius = 0.3f;
	}
}
