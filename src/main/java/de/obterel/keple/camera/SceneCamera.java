/*
 * Moves an orthographic camera from one CameraTarget to the next and draws them.
 * transitionWithDirection ends the current target and places the new one beside it at a fresh
 * angle. It stores that placement in targetTransform and records the camera position in
 * lastPosition as the start of the blend. render then clears the screen and eases the camera from
 * lastPosition and baseAngle toward the new placement by transitionProgress. It draws the
 * background, the outgoing target while transitioning, and the current target. render reads
 * transitionProgress, transitioning, fade and flash but never changes them.
 */
package de.obterel.keple.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.KepleGame;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.sound.VoicePool;

import java.util.Random;

public final class SceneCamera {
	/**
	 * Only RIGHT, UP, LEFT and DOWN use index, which becomes a placement angle of index times half
	 * pi, so LEFT (2) gives pi; RANDOM picks the angle at random, and BACK restores the saved
	 * view.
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

	public SceneCamera(final KepleGame game, final OrthographicCamera camera) {
		this.game = game;
		this.camera = camera;
		// Holds a copy of the camera's combined matrix as it was at construction; later camera
		// updates leave this copy unchanged.
		this.baseProjection = new Matrix4(this.camera.combined);
		this.previousTargetTransform = new Matrix4();
		this.targetTransform = new Matrix4();
		this.tmpTransform = new Matrix4();
		this.lastPosition = new Vector2();
		this.offset = new Vector2();
		this.focus = new Vector2();

		// inputMultiplexer stays null when the game has no input processor.
		if(game.inputProcessor != null) {
			inputMultiplexer = new InputMultiplexer(game.inputProcessor);
		}

		voices = new VoicePool();
	}

	private OrthographicCamera camera;

	private Matrix4 baseProjection;
	/**
	 * Places the current target in the world as a translation to focus followed by a rotation of
	 * -angle, and each transition rebuilds it.
	 */
	public Matrix4 targetTransform;
	private Matrix4 tmpTransform, previousTargetTransform;
	private float baseAngle;
	private Matrix4 rotation = new Matrix4();

	private Vector2 lastPosition;

	private BoundingBox bounds = new BoundingBox();
	private Vector3 edgeA = new Vector3();
	private Vector3 edgeB = new Vector3();
	public boolean backgroundDrawn = false;

	public float transitionSpeed = 0.5f;
	/**
	 * Computed once from the initial transitionSpeed, so 2 / 0.5 gives 4. Later transitionSpeed
	 * changes do not update it.
	 */
	private float voiceFadeTime = 2.0f / transitionSpeed;

	public float fade = 0;
	public float fadeSpeed = 0.3f;

	private Random random = new Random();

	private boolean firstTransition = true;

	/**
	 * The target's readPosition result rotated by -angle; render rotates it again and adds focus
	 * to get the camera's destination.
	 */
	public Vector2 offset;
	public Vector2 focus;

	private float savedBaseAngle;
	private float savedFocusX, savedFocusY;

	public InputMultiplexer inputMultiplexer;

	public VoicePool voices;

	private KepleGame game;

	public float flash = 0;

	public boolean transitioning;
	public float angle;
	public float transitionProgress;

	public CameraTarget previousTarget;
	public CameraTarget target;

	/**
	 * (x0, y0) is the reference point and (x1, y1), (x2, y2) are opposite corners of the box. For
	 * the screen, pass the centre as (x0, y0) and the corners (0, 0) and (1, aspect); with an
	 * aspect of 1.5 the edges are then (-0.5, -0.75) and (0.5, 0.75).
	 */
	public float computeCoverage(float angle, float x0, float y0, float x1, float y1, float x2, float y2) {
		// Returns how far the box reaches along x after it is rotated by -angle about the
		// reference point. With aspect 1.5 this is 0.5 at angle 0 and 0.75 at half pi, when the
		// box lies on its side. Both corners have z 0, so the eight corners below collapse to four
		// distinct points.
		edgeA.x = x1 - x0;
		edgeA.y = y1 - y0;
		edgeB.x = x2 - x0;
		edgeB.y = y2 - y0;
		bounds.set(edgeA, edgeB);

		angle = -angle;
		if(angle == 0) {
			rotation.idt();
		} else {
			rotation.set(Matrix4.quat.setRollRad(angle));
		}

		// The corners are read into locals first, because the calls below write into the same box
		// bounds.
		float minx = bounds.min.x;
		float miny = bounds.min.y;
		float minz = bounds.min.z;
		float maxx = bounds.max.x;
		float maxy = bounds.max.y;
		float maxz = bounds.max.z;

		/* Transform all eight corners of the box */
		bounds.inf();
		bounds.ext(BoundingBox.tmpVector.set(minx, miny, minz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(minx, miny, maxz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(minx, maxy, minz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(minx, maxy, maxz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(maxx, miny, minz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(maxx, miny, maxz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(maxx, maxy, minz).mul(rotation));
		bounds.ext(BoundingBox.tmpVector.set(maxx, maxy, maxz).mul(rotation));

		return bounds.max.x;
	}

	public Matrix4 computeTransform(Matrix4 transform, OrthographicCamera camera) {
		// Returns camera.combined times transform, written into the shared tmpTransform, and each
		// call overwrites the last result, so render hands one result to draw before it computes
		// the next.
		tmpTransform.set(transform);
		Matrix4.tmpMat.set(camera.combined);
		Matrix4.mul(Matrix4.tmpMat.val, tmpTransform.val);
		tmpTransform.set(Matrix4.tmpMat);

		return tmpTransform;
	}

	public void render() {
		Color c = Renderer.renderState.palette.outline;
		float r = c.r;
		float g = c.g;
		float b = c.b;

		// Below flash 1 each channel is blended between white and the outline colour by
		// easeOut(flash); from 1 on, the outline is used unchanged.
		if(flash < 1) {
			float value = Renderer.easeOut(flash);
			r = Renderer.lerp(1, r, value);
			g = Renderer.lerp(1, g, value);
			b = Renderer.lerp(1, b, value);
		}

		Gdx.gl.glClearColor(r, g, b, 1);
		/* Clear the color buffer */
		Gdx.gl.glClear(16384);

	    // p is the eased progress, and the up vector below turns from baseAngle to angle with it.
	    float p = Renderer.smoothStep(transitionProgress);
	    float a = Renderer.lerp(baseAngle, angle, p);

	    // The destination is offset rotated by -angle plus focus; rotateZ takes degrees, hence the
	    // radians-to-degrees factor. At p 0 the camera stays at lastPosition.
	    camera.position.x = offset.x;
	    camera.position.y = offset.y;
	    camera.position.rotateZ(-angle * 57.295776f);

	    camera.up.x = (float) Math.sin(a);
	    camera.up.y = (float) Math.cos(a);

	    camera.position.x = Renderer.lerp(lastPosition.x, camera.position.x + focus.x, p);
	    camera.position.y = Renderer.lerp(lastPosition.y, camera.position.y + focus.y, p);

		camera.update();
		drawBackground(camera);

		if(transitioning && previousTarget != null) {
			previousTarget.draw(computeTransform(previousTargetTransform, camera));
		}

		if(target != null) {
			target.draw(computeTransform(targetTransform, camera));
		}

		if(transitioning || fade < 1) {
			Renderer.requestFrame();
		}
	}

	public void drawBackground(OrthographicCamera camera) {
		backgroundDrawn = Renderer.renderState.background.draw(camera, fade);
	}

	public void transitionTo(CameraTarget target) {
		transitionWithDirection(target, Direction.RANDOM);
	}

	public void transitionWithDirection(CameraTarget target, Direction direction) {
		Gdx.input.setInputProcessor(null);
		transitioning = true;

		if(this.target != null) {
			previousTarget = this.target;
			this.target.end();
			this.transitionProgress = 0;

		    // When firstTransition is set, every voice already in this pool is stopped and removed
		    // before the outgoing scene's voices join it.
		    if(firstTransition) {
		    	for(int i = 0, l = voices.voices.size; i < l; i++) {
		    		voices.voices.get(i).stop();
		    	}
		    	voices.voices.clear();
		    }

		    if(previousTarget instanceof SceneHolder) {
		    	SceneHolder holder = (SceneHolder)previousTarget;

		    	Array<StereoSound> outgoing = holder.getVoices().voices;

		    	for(int i = 0, l = outgoing.size; i < l; i++) {
		    		// The voices fade toward zero over voiceFadeTime and are kept in voices after
		    		// their scene pauses.
		    		StereoSound sound = outgoing.get(i);
		    		sound.setVolumeTarget(0, voiceFadeTime);
		    		voices.add(sound);
		    	}

		    	// The outgoing scene's own pool is paused while its voices keep fading here, and
		    	// the incoming scene's pool resumes below.
		    	holder.getVoices().paused = true;
		    }

		    if(target instanceof SceneHolder) {
		    	SceneHolder holder = (SceneHolder)target;
		    	holder.getVoices().paused = false;
		    }

		    // The blend starts from the current angle and the outgoing target transform.
		    baseAngle = angle;
		    previousTargetTransform.set(targetTransform);
		} else {
			// With no current target there is nothing to blend from, so progress starts at 1 and
			// the target appears at once.
			transitionProgress = 1;
		}

		// BACK returns to the focus and angle saved by the previous non-BACK transition and
		// computes no new placement.
		if(direction == Direction.BACK) {
			focus.x = savedFocusX;
			focus.y = savedFocusY;

			angle = savedBaseAngle;
		} else {
			if(this.target != null) {
				savedBaseAngle = baseAngle;
				savedFocusX = focus.x;
				savedFocusY = focus.y;

				focus.x = camera.position.x;
				focus.y = camera.position.y;

				previousTargetTransform.set(targetTransform);
			} else {
				transitionProgress = 1;
			}

			// RANDOM tilts the new angle by up to plus or minus half pi from baseAngle; fixed
			// directions tilt by a quarter of that.
			float tiltScale = direction == Direction.RANDOM ? 1f : 0.25f;

			angle = baseAngle + (-1.5707964f + (random.nextFloat() * 1.5707964f * 2)) * tiltScale;

			/* Determine distance */
			float baseDirection;
			if(direction == Direction.RANDOM) {
				baseDirection = 2f * (random.nextFloat() * (float) Math.PI);
			} else {
				baseDirection = (float) Math.PI * (direction.index * 0.5f);
			}

			// distance first clears the outgoing target's reach along baseDirection and then the
			// incoming target's reach back toward it, each at least the screen coverage, plus a
			// 0.1 gap. For example, with aspect 1.5, zoom 1, RIGHT and no tilt, outgoing coverage
			// 0.5 and extent 0.3 give 0.5. Incoming coverage 0.5 and extent 0.2 give 0.5, so
			// distance is 1.1.
			float distance = 0;

			float aspect = Renderer.instance.aspect;

			if(previousTarget != null) {
				float coverage = computeCoverage(baseDirection, 0.5f, 0.5f * aspect, 0, 0, 1, aspect) * camera.zoom;
				float extent = previousTarget.getExtent(baseDirection);

				distance = Math.max(extent, coverage);
			}

			float coverage = computeCoverage(angle - baseAngle + baseDirection, 0.5f, 0.5f * aspect, 0, 0, 1, aspect) * camera.zoom;
			// target must be non-null on this path; its extent is measured facing back toward the
			// outgoing target, hence the added pi.
			float extent = target.getExtent((float) Math.PI + (angle - baseAngle) + baseDirection);

			distance = distance + Math.max(coverage, extent) + 0.1f;

			focus.x += (float) Math.cos(-baseAngle + baseDirection) * distance;
			focus.y += (float) Math.sin(baseDirection + -baseAngle) * distance;

			this.offset.x = 0;
			this.offset.y = 0;
			target.readPosition(this.offset);

			/* Rotate the offset by the new angle */
			// Converting to degrees and back cancels out, giving -angle in radians.
			float radians = -angle * 57.295776f * 0.017453292f;
			float cos = (float) Math.cos(radians);
			float sin = (float) Math.sin(radians);
			float x = offset.x * cos - offset.y * sin;
			float y = sin * offset.x + cos * offset.y;
			offset.x = x;
			offset.y = y;

			// Subtracting the rotated target position makes that point of the target land on the
			// computed focus.
			focus.x -= this.offset.x;
			focus.y -= this.offset.y;
		}

		targetTransform.setToTranslation(focus.x, focus.y, 0);

		float a = -angle * 57.295776f;

		if(a != 0) {
			Matrix4.quat.setRoll(a);
			targetTransform.rotate(Matrix4.quat);
		}

		// The current camera position becomes the start that render blends away from.
		lastPosition.x = camera.position.x;
		lastPosition.y = camera.position.y;

		this.target = target;

		Renderer.requestFrame();
	}
}
