package de.obterel.keple.camera;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.i;
import com.badlogic.gdx.math.a.a;
import com.badlogic.gdx.utils.a_2;

import de.obterel.keple.KepleGame;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.sound.VoicePool;

import java.util.Random;

public final class SceneCamera {
	/**
	 * Index times half pi gives the heading: RIGHT 0, UP pi/2, LEFT pi, DOWN 3pi/2. RANDOM and
	 * BACK are handled separately.
	 */
	public enum Direction {
		RIGHT(0),
		UP(1),
		LEFT(2),
		DOWN(3),
		RANDOM(4),
		BACK(5);

		int index;

		Direction(int index) {
			this.index = index;
		}
	}

	public SceneCamera(final KepleGame game, final j camera) {
		this.game = game;
		this.camera = camera;
		this.baseProjection = new Matrix4(this.camera.f);
		this.lastTransform = new Matrix4();
		this.overlayTransform = new Matrix4();
		this.tmpTransform = new Matrix4();
		this.lastPosition = new Vector2();
		this.offset = new Vector2();
		this.focus = new Vector2();

		// bounds stays null when the game has no input processor.
		if(game.inputProcessor != null) {
			bounds = new com.badlogic.gdx.j(game.inputProcessor);
		}

		entities = new VoicePool();
	}

	private j camera;

	private Matrix4 baseProjection;
	public Matrix4 overlayTransform;
	private Matrix4 tmpTransform, lastTransform;
	private float baseAngle;
	private Matrix4 rotation = new Matrix4();

	private Vector2 lastPosition;

	private a triangle = new a();
	private i edgeA = new i();
	private i edgeB = new i();
	public boolean inView = false;

	public float zoom = 0.5f;
	/**
	 * Computed once from the initial zoom, so 2 / 0.5 gives 4. Later zoom changes do not update
	 * it.
	 */
	private float zoomDistance = 2.0f / zoom;

	public float fade = 0;
	public float smoothing = 0.3f;

	private Random random = new Random();

	private boolean firstTransition = true;

	public Vector2 offset;
	public Vector2 focus;

	private float savedBaseAngle;
	private float savedFocusX, savedFocusY;

	public com.badlogic.gdx.j bounds;

	public VoicePool entities;

	private KepleGame game;

	public float flash = 0;

	public boolean transitioning;
	public float angle;
	public float transitionProgress;

	public CameraTarget previousTarget;
	public CameraTarget target;

	/**
	 * Callers pass the screen centre as (x0, y0) and the corners (0, 0) and (1, aspect). With an
	 * aspect of 1.5 the edges are (-0.5, -0.75) and (0.5, 0.75).
	 */
	public float computeCoverage(float angle, float x0, float y0, float x1, float y1, float x2, float y2) {
		edgeA.a = x1 - x0;
		edgeA.b = y1 - y0;
		edgeB.a = x2 - x0;
		edgeB.b = y2 - y0;
		triangle.a(edgeA, edgeB);

		Matrix4 m = rotation;
		angle = -angle;
		if(angle == 0) {
			m.a();
		} else {
			m.a(Matrix4.c.b(angle));
		}

		a b = triangle;

		// The corners are read into locals first, because the calls below write into the same box
		// b.
		float minx = b.b.a;
		float miny = b.b.b;
		float minz = b.b.c;
		float maxx = b.c.a;
		float maxy = b.c.b;
		float maxz = b.c.c;

		/* Transform all eight corners of the box */
		b.a();
		b.a(a.a.a(minx, miny, minz).a(m));
		b.a(a.a.a(minx, miny, maxz).a(m));
		b.a(a.a.a(minx, maxy, minz).a(m));
		b.a(a.a.a(minx, maxy, maxz).a(m));
		b.a(a.a.a(maxx, miny, minz).a(m));
		b.a(a.a.a(maxx, miny, maxz).a(m));
		b.a(a.a.a(maxx, maxy, minz).a(m));
		b.a(a.a.a(maxx, maxy, maxz).a(m));

		return triangle.c.a;
	}

	/**
	 * Returns the shared tmpTransform, which the next call overwrites. Callers must not keep the
	 * reference.
	 */
	public Matrix4 computeTransform(Matrix4 transform, j camera) {
		tmpTransform.a(transform);
		Matrix4.i.a(camera.f);
		Matrix4.mul(Matrix4.i.b, tmpTransform.b);
		tmpTransform.a(Matrix4.i);

		return tmpTransform;
	}

	public void render() {
		Color c = Renderer.fonts.palette.outline;
		float r = c.I;
		float g = c.J;
		float b = c.K;

		// While flash is below 1, the clear color eases from white toward the theme outline. From
		// 1 upward it is the outline alone.
		if(flash < 1) {
			float value = Renderer.easeOut(flash);
			r = Renderer.lerp(1, r, value);
			g = Renderer.lerp(1, g, value);
			b = Renderer.lerp(1, b, value);
		}

		com.badlogic.gdx.g.g.glClearColor(r, g, b, 1);
		/* Clear the color buffer */
		com.badlogic.gdx.g.g.glClear(16384);

	    // At p = 0 the camera sits at lastPosition with baseAngle. At p = 1 it reaches offset plus
	    // focus with angle.
	    float p = Renderer.smoothStep(transitionProgress);
	    float a = Renderer.lerp(baseAngle, angle, p);

	    camera.a.a = offset.d;
	    camera.a.b = offset.e;
	    camera.a.b(-angle * 57.295776f);

	    // Uses the blended angle a, while the rotation above uses the final angle.
	    camera.c.a = (float) Math.sin(a);
	    camera.c.b = (float) Math.cos(a);

	    camera.a.a = Renderer.lerp(lastPosition.d, camera.a.a + focus.d, p);
	    camera.a.b = Renderer.lerp(lastPosition.e, camera.a.b + focus.e, p);

		camera.a();
		checkVisibility(camera);

		// The outgoing target is drawn only during a transition, using the transform saved when it
		// was left.
		if(transitioning && previousTarget != null) {
			previousTarget.draw(computeTransform(lastTransform, camera));
		}

		if(target != null) {
			target.draw(computeTransform(overlayTransform, camera));
		}

		if(transitioning || fade < 1) {
			Renderer.markPaused();
		}
	}

	public void checkVisibility(j camera) {
		inView = Renderer.fonts.background.draw(camera, fade);
	}

	public void transitionTo(CameraTarget target) {
		transitionWithDirection(target, Direction.RANDOM);
	}

	public void transitionWithDirection(CameraTarget target, Direction direction) {
		// target must be non-null unless direction is BACK, because its extent and position are
		// read below.
		g.d.a(null);
		transitioning = true;

		// With no current target there is nothing to blend from, so progress starts at 1.
		if(this.target != null) {
			previousTarget = this.target;
			this.target.end();
			this.transitionProgress = 0;

		    // Stops and clears every voice collected so far before the outgoing scene's voices are
		    // added.
		    if(firstTransition) {
		    	VoicePool entities = this.entities;
		    	for(int i = 0, l = entities.voices.b; i < l; i++) {
		    		entities.voices.a(i).stop();
		    	}
		    	entities.voices.d();
		    }

		    if(previousTarget instanceof SceneHolder) {
		    	SceneHolder holder = (SceneHolder)previousTarget;

		    	a_2 voices = holder.getScene().voices;

		    	for(int i = 0, l = voices.b; i < l; i++) {
		    		// Every voice must be a StereoSound, or this cast throws. The voices fade
		    		// toward zero over zoomDistance and are kept in entities after their scene
		    		// pauses.
		    		StereoSound sound = (StereoSound)voices.a(i);
		    		sound.setVolumeTarget(0, zoomDistance);
		    		entities.add(sound);
		    	}

		    	holder.getScene().paused = true;
		    }

		    if(target instanceof SceneHolder) {
		    	SceneHolder holder = (SceneHolder)target;
		    	holder.getScene().paused = false;
		    }

		    // The blend starts from the current angle and the outgoing overlay.
		    baseAngle = angle;
		    lastTransform.a(overlayTransform);
		} else {
			transitionProgress = 1;
		}

		// Restores the focus and angle saved at the last forward transition. Only one level is
		// kept, so a second forward move overwrites it.
		if(direction == Direction.BACK) {
			focus.d = savedFocusX;
			focus.e = savedFocusY;

			angle = savedBaseAngle;
		} else {
			if(this.target != null) {
				savedBaseAngle = baseAngle;
				savedFocusX = focus.d;
				savedFocusY = focus.e;

				focus.d = camera.a.a;
				focus.e = camera.a.b;

				lastTransform.a(overlayTransform);
			} else {
				transitionProgress = 1;
			}

			// The random tilt spans plus or minus pi/2 for RANDOM, and plus or minus pi/8 (0.25 of
			// that) for a fixed direction.
			float mod = direction == Direction.RANDOM ? 1f : 0.25f;

			angle = baseAngle + (-1.5707964f + (random.nextFloat() * 1.5707964f * 2)) * mod;

			/* Determine distance */
			float baseDirection;
			if(direction == Direction.RANDOM) {
				baseDirection = 2f * (random.nextFloat() * 3.1415927f);
			} else {
				baseDirection = 3.1415927f * (direction.index * 0.5f);
			}

			float distance = 0;

			float renderScale = Renderer.instance.aspect;

			// The spacing is the larger of screen coverage and extent for each target, plus a 0.1
			// gap, so the two do not overlap.
			if(previousTarget != null) {
				float left = computeCoverage(baseDirection, 0.5f, 0.5f * renderScale, 0, 0, 1, renderScale) * camera.m;
				float right = previousTarget.getExtent(baseDirection);

				distance = Math.max(right, left);
			}

			float left = computeCoverage(angle - baseAngle + baseDirection, 0.5f, 0.5f * renderScale, 0, 0, 1, renderScale) * camera.m;
			// The extent is measured facing back along the travel direction, hence the added pi.
			float right = target.getExtent(3.1415927f + (angle - baseAngle) + baseDirection);

			distance = distance + Math.max(left, right) + 0.1f;

			focus.d += (float) Math.cos(-baseAngle + baseDirection) * distance;
			focus.e += (float) Math.sin(baseDirection + -baseAngle) * distance;

			this.offset.d = 0;
			this.offset.e = 0;
			// Cleared first, so a target that writes nothing leaves a zero offset.
			target.readPosition(this.offset);

			/* Rotate the offset by the new angle */
			Vector2 offset = this.offset;
			// Converting to degrees and back cancels out, giving -angle in radians.
			float radians = -angle * 57.295776f * 0.017453292f;
			float cos = (float) Math.cos(radians);
			float sin = (float) Math.sin(radians);
			float x = offset.d * cos - offset.e * sin;
			float y = sin * offset.d + cos * offset.e;
			offset.d = x;
			offset.e = y;

			focus.d -= this.offset.d;
			focus.e -= this.offset.e;
		}

		// Rebuilt from the new focus. A zero angle skips the rotation.
		Matrix4 transform = overlayTransform.a(focus.d, focus.e, 0);

		float a = -angle * 57.295776f;

		if(a != 0) {
			Matrix4.c.a(a);
			transform.b(Matrix4.c);
		}

		// This becomes the blend's starting point in render.
		lastPosition.d = camera.a.a;
		lastPosition.e = camera.a.b;

		// Assigned last, because the code above reads this.target as the outgoing target.
		this.target = target;

		Renderer.markPaused();
	}
}
