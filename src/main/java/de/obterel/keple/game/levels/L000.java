package de.obterel.keple.game.levels;

import de.obterel.keple.game.Level;
import de.obterel.keple.render.Renderer;

public class L000 extends Level {
	public L000() {
		// Palette colors are read when the level is constructed, so Renderer.renderState.palette must be
		// set up before any level is created.
		Marker marker = new Marker();
		marker.x = -0.5f;
		marker.y = 0.5f;
		marker.radius = 0.15f;
		marker.color = Renderer.renderState.palette.colors[0];
		markers.add(marker);

		Point3 p0 = new Point3();
		p0.x = -0.07f;
		p0.y = 0.5f;
		p0.z = 0.1f;
		paths.add(p0);

		Point3 p1 = new Point3();
		p1.x = -0.7f;
		p1.y = 0.5f;
		p1.z = 0.1f;
		paths.add(p1);

		Waypoint wp0 = new Waypoint();
		wp0.x = 0.0f;
		wp0.y = 0.75f;
		wp0.z = 0.1f;
		paths.add(wp0);

		Waypoint wp1 = new Waypoint();
		wp1.x = -0.35f;
		wp1.y = 0.5f;
		wp1.z = 0.1f;
		wp1.index = 0;
		paths.add(wp1);

		// There is a single toggle frame here, as in L002; other levels use longer ascending lists.
		replayToggleFrames = new int[]{
				99
		};

		this.borderRadius = 0.3f;
		this.difficulty = Difficulty.NORMAL;
	}
}
