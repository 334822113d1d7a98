/*
 * Runs one playable level: the constructor turns a Level into attracting or repelling markers
 * (each with a looping positional sound), numbered path nodes, optional bonus hearts and an
 * optional border ring, then resets the ball. The host is expected to call update to advance the
 * ball simulation by one step, prepare once per frame to move the camera and run animations, and
 * draw or accept to render the live scene or a still share image. Touch and key input set holding,
 * which thrusts the ball. Hitting a marker, a node out of order or the border restarts the level,
 * and collecting every path node in order wins it. Most state is shared through fields such as
 * ball, levelNodes, the particle lists, fader and the won, replaying and ended flags.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.obterel.keple.InterpolatedValue;
import de.obterel.keple.KepleGame;
import de.obterel.keple.MatrixConsumer;
import de.obterel.keple.analytics.EventParams;
import de.obterel.keple.analytics.GameEvent;
import de.obterel.keple.bag.ShuffleBag;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.render.ExhaustEffect;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.render.RingMesh;
import de.obterel.keple.camera.CameraTarget;
import de.obterel.keple.camera.SceneCamera;
import de.obterel.keple.camera.SceneHolder;
import de.obterel.keple.sound.VoicePool;

import java.util.Random;

public class LevelScreen implements InputProcessor, MatrixConsumer, SceneHolder, CameraTarget {
	/**
	 * Bottom edge of the view plus 0.1, in the same units as setTouchPosition, where y runs from
	 * aspect*0.5 at the top down to -aspect*0.5. Being static, it is computed once, when the class
	 * is first initialised, so Renderer.instance must exist by then.
	 */
	private static final float buttonRowY = -Renderer.instance.aspect*0.5f + 0.1f;
	/**
	 * Counts down from 1 in prepare. When it reaches zero the back and hint keys are restored.
	 */
	private float buttonRestoreDelay;
	/**
	 * Rate that spins the retry key. It ramps toward 1 while the player idles and back toward 0
	 * otherwise.
	 */
	private float tiltVelocity;
	private boolean ended;
	/**
	 * Number of updates since the replay started, matched against level.replayToggleFrames.
	 * replayIndex is the next entry in that array to match.
	 */
	private int replayFrame;
	private int replayIndex;
	/**
	 * Anchor of the trail: each new trail particle is placed exactly one spacing step from this
	 * point, and then it becomes the new anchor.
	 */
	private float lastPathX;
	private float lastPathY;
	/**
	 * Set by the first hold after a reset, which hides the back and hint keys. While it is false
	 * the restore countdown in prepare may bring them back.
	 */
	private boolean buttonsDismissed;
	/**
	 * Becomes true once the ball enters any marker field. Until then idleTime does not grow.
	 */
	private boolean attracted;
	/**
	 * Outward border crossings left on HARD and EXPERT. It is reset to level.lives and shrinks the
	 * border ring as it drops.
	 */
	private int livesLeft;
	/**
	 * Smoothed camera position, moved in prepare and shifted by bounces and EXPERT wrap-arounds in
	 * update. drawX and drawY copy it each frame until end() freezes them.
	 */
	protected float cameraX;
	protected float drawX;
	protected Waypoint nearestWaypoint;
	protected float touchX;
	protected float touchY;
	protected float idleTime;
	/**
	 * Camera kick from a HARD border bounce. update adds it to the camera and then shrinks it by
	 * 10% per step.
	 */
	private float bounceX;
	private float bounceY;
	protected Ball ball = new Ball();
	protected Array<Waypoint> waypoints = new Array<>();
	private boolean useGlow = true;
	/**
	 * Live trail and crash debris. These arrays are unordered, so removing an element moves the
	 * last one into its slot.
	 */
	private Array<Particle> particles = new Array<>(false, 200);
	/**
	 * Holds the same Particle objects as particles, so the screenshot draws them a second time at
	 * full alpha. Cleared on each reset.
	 */
	private Array<Particle> glowParticles = new Array<>(false, 200);
	/**
	 * Trail left by a hint replay. These particles age only after being marked fading.
	 */
	private Array<Particle> replayParticles = new Array<>(false, 100);
	/**
	 * Dead particles kept so the share screenshot can still draw the whole path.
	 */
	private Array<Particle> fadingParticles = new Array<>(false, 200);
	private Array<LevelNode> levelNodes = new Array<>();
	private Array<PianoKey> buttons = new Array<>();
	protected boolean holding = false;
	private final float bounceFactor = 0.3f;
	private float orbitAngle = 0;
	/**
	 * Win animation progress from 0 to 1, driven in prepare and read by renderScene.
	 */
	private float endProgress = 0;
	/**
	 * Set when a retry is requested after a win: prepare then runs endProgress back to 0 before
	 * the real reset happens.
	 */
	private boolean retreating = false;
	protected PianoKey pressedButton = null;
	private boolean replaying = false;
	private boolean replayToggle = false;
	/**
	 * Slide-in amount (0 to 1) of the replay bars and of the raised button row.
	 */
	private float buttonSlide = 0;
	/**
	 * Physics speed factor applied to movement, forces and particle ageing. update lowers it to 0
	 * after a win, after end() or when a replay finishes.
	 */
	protected float timeScale = 1.0f;
	protected boolean won = false;
	protected boolean replayDone = false;

	/// Whether the trail is drawn with particles rather than the exhaust effect
	protected boolean useParticles = true;

	/// Whether the level have a "help" button
	protected boolean hasHintButton = true;

	/// Whether slow movement is damped more strongly
	protected boolean slowDrift = false;

	/// Whether the point bonus system should be used
	protected boolean bonusAllowed = true;
	private ArrowShape arrow = new ArrowShape();

	/// Amount of times the level has been (re)started
	public int retryCount = 0;
	private boolean bonusCollected = false;
	private boolean bonusDisabled = false;
	public boolean buttonsVisible = true;
	private Random random;

	/**
	 * Subclass hook called from the constructor. Fields with initialisers (ball, the flags, the
	 * arrays) already hold their values here, but fields set in the constructor body, such as game
	 * and level, are still null.
	 */
	protected void onInit() {}

	private KepleGame game;
	private VoicePool voicePool;
	private Pool<Particle> particlePool;
	private ExhaustEffect exhaust;
	private boolean completed;
	private int bonusLevel;
	private int startBonus;
	private int targetCount;
	private Sprite polyCircle;
	private Sprite polyLine;
	private Sprite plusRegion;
	private Sprite halfRegion;
	private Level level;
	Sprite borderRegion;
	Sprite borderDotRegion;
	private TextureFader fader;
	private float radiusSquared;
	private PianoKey backButton;
	private PianoKey retryButton;
	private PianoKey shareButton;
	private PianoKey hintButton;
	protected float cameraY;
	protected float drawY;

	public LevelScreen(Level level) {
		Gdx.app.log("Game", "Starting level "+level.name);
		// Seeding with the name hash makes the voice and note shuffles repeat every time the same
		// level is built.
		random = new Random(level.name.hashCode());
		// (Existing comment describes the discard.) The draws after this one decide which voice
		// and note indices each marker and node gets.
		random.nextInt(); // discard first value
		// Runs before useParticles and hasHintButton are read. A subclass must change
		// those flags here for them to take effect.
		onInit();
		game = KepleGame.instance;
		voicePool = new VoicePool();
		// Pools.get hands back libGDX's shared pool for Particle, so crash debris and trail
		// particles are recycled through it.
		particlePool = Pools.get(Particle.class);
		// exhaust exists only in the non-particle mode. Both update and renderScene touch it only
		// on that branch.
		if (!useParticles)
			exhaust = new ExhaustEffect();
		// Saved progress for this level. startBonus keeps the starting bonus so the share text and
		// screenshot can tell what was gained in this session.
		completed = KepleGame.instance.progress.isSolved(level.name);
		bonusLevel = KepleGame.instance.progress.getBonus(level.name);
		startBonus = bonusLevel;

		Array<Vector2> allTargets;
		// allTargets is filled and read only under autoBorder, so it stays null in every other
		// case.
		if (level.autoBorder) {
			allTargets = new Array<>(30);
		} else {
			allTargets = null;
		}
		// Each marker draws a voice index from a bag over a range of 5, and a crash note from a
		// bag sized to the bank's sound count for group 1.
		ShuffleBag<Integer> shuffleVoices = ShuffleBag.ofRange(random, 5);
		ShuffleBag<Integer> shuffleCrashNotes = ShuffleBag.ofRange(random, KepleGame.instance.soundBank.soundCount(1));
		float centerX = 0;
		float centerY = 0;
		// pointCount counts points for the centroid, while the targetCount field set below counts
		// only non-waypoint path nodes, which is the win condition.
		int pointCount = 0;
		for (Level.Marker m : level.markers) {
			Waypoint waypoint = new Waypoint(m, shuffleCrashNotes.next());
			waypoints.add(waypoint);
			StereoSound sound = game.soundBank.getSound(shuffleVoices.next());
			sound.setRates(0.8f, 0.2f, 4.0f);
			voicePool.add(sound);
			waypoint.sound = sound;
			if (level.autoBorder) {
				centerX += m.x;
				centerY += m.y;
				allTargets.add(new Vector2(m.x, m.y));
				pointCount++;
			}
		}

		ShuffleBag<Integer> shuffleCollectNotes = ShuffleBag.ofRange(random, KepleGame.instance.soundBank.soundCount(0));
		// A fresh crash-note bag is built for path nodes, so their notes are drawn independently
		// of the markers' notes.
		shuffleCrashNotes = ShuffleBag.ofRange(random, KepleGame.instance.soundBank.soundCount(1));
		int index = 0;
		for (Level.Point3 p : level.paths) {
			// Heart entries use their own level-defined index as both order and label and do not
			// advance index. Every other path point gets the next 0-based index and a 1-based
			// label, for example index 0 with label "1".
			if (p instanceof Level.Waypoint) {
				Level.Waypoint w = (Level.Waypoint)p;
				LevelNode levelNode = new LevelNode(w, w.index, w.index, shuffleCollectNotes.next(), shuffleCrashNotes.next());
				levelNode.waypoint = true;
				levelNodes.add(levelNode);
			} else {
				LevelNode levelNode = new LevelNode(p, index, index + 1, shuffleCollectNotes.next(), shuffleCrashNotes.next());
				levelNodes.add(levelNode);
				if (level.autoBorder) {
					centerX += p.x;
					centerY += p.y;
					allTargets.add(new Vector2(p.x, p.y));
					pointCount++;
				}
				index++;
			}
		}
		this.targetCount = index;
		// Activates the one heart that matches the saved bonusLevel before the first reset.
		updateLevelNodes();

		// One extra point is appended and counted, but its coordinates are never added to the
		// sums. The mean is over pointCount+1. For example, points (1,0) and (0,1) give a centre
		// of (1/3, 1/3).
		if (level.autoBorder) {
			pointCount++;
			// Because this point is also in the distance loop, the border always reaches at least
			// the origin.
			allTargets.add(Vector2.Zero);

			centerX /= pointCount;
			centerY /= pointCount;
			// Continuing the example, the distances from (1/3,1/3) to (1,0), (0,1) and the origin
			// are 5/9, 5/9 and 2/9 when squared. So maxDist is 5/9 and the radius grows by about
			// 0.745.
			float maxDist = 0;
			for (Vector2 target : allTargets) {
				float dx = centerX - target.x;
				float dy = centerY - target.y;
				// Squared distances are compared here, and a single sqrt is taken on the winner.
				float dist = (dy*dy+dx*dx);
				if (dist > maxDist)
					maxDist = dist;
			}

			// borderCenterX and borderCenterY become the border circle centre, and borderRadius its
			// radius. borderRadius is added to, not assigned, so the radius is its prior value plus the
			// farthest target distance.
			level.borderCenterX = centerX;
			level.borderCenterY = centerY;
			level.borderRadius += (float)Math.sqrt(maxDist);
		}

		polyCircle = Renderer.instance.atlas.createSprite("polycircle-df");
		polyLine = Renderer.instance.atlas.createSprite("polyline-df");
		plusRegion = Renderer.instance.atlas.createSprite("plus-df");
		halfRegion = Renderer.instance.atlas.createSprite("half-df");
		this.level = level;

		// EASY levels get no border at all, so fader stays null and every border branch is
		// skipped. HARD loads both the line and the dot texture, EXPERT the triangle texture, and
		// any other difficulty the dot texture.
		if (level.difficulty != Level.Difficulty.EASY) {
			if (level.difficulty == Level.Difficulty.HARD) {
				borderRegion = Renderer.instance.atlas.createSprite("borders/borderline-df");
				borderDotRegion = Renderer.instance.atlas.createSprite("borders/borderdot-df");
			} else if (level.difficulty == Level.Difficulty.EXPERT) {
				borderRegion = Renderer.instance.atlas.createSprite("borders/bordertriangle-df");
			} else {
				borderRegion = Renderer.instance.atlas.createSprite("borders/borderdot-df");
			}
			RingMesh ringMesh = new RingMesh();

			ringMesh.rebuild(borderRegion, level.borderCenterX, level.borderCenterY, level.borderRadius, Renderer.renderState.palette.border);
			fader = new TextureFader(ringMesh, borderRegion);
			// Cached so that update can compare it directly with the squared distance from the
			// centre.
			radiusSquared = level.borderRadius * level.borderRadius;
		}

		Sprite buttonRegion = Renderer.instance.atlas.createSprite("button-df");
		// The back and hint keys are created through drop(), and the share key starts hidden until
		// the win animation completes in prepare.
		backButton = new PianoKey(-0.4f, buttonRowY, 0.13f, Renderer.instance.atlas.createSprite("backarrow-df"), buttonRegion);
		backButton.drop();
		buttons.add(backButton);
		retryButton = new PianoKey(0.4f, buttonRowY, 0.13f, Renderer.instance.atlas.createSprite("retry-df"), buttonRegion);
		buttons.add(retryButton);
		// The share key sits off the button row, so drawButtons leaves its y alone when the row
		// slides.
		shareButton = new PianoKey(0, -0.4f, 0.20f, Renderer.instance.atlas.createSprite(KepleGame.iosPlatform ? "share-ios-df" : "share-df"), buttonRegion);
		shareButton.hidden = true;
		buttons.add(shareButton);

		if (hasHintButton) {
			hintButton = new PianoKey(0, buttonRowY, 0.1f, Renderer.instance.atlas.createSprite("question-df"), buttonRegion);
			hintButton.drop();
			buttons.add(hintButton);
		}

		Renderer.timeScale = 1.0f;
		drawY = cameraY = -0.1f;
		// With won still false this performs a full reset, so retryCount is already 1 when play
		// begins.
		resetLevel(false);
	}

	/**
	 * targetX and targetY only give a direction toward the impact: from the ball to a marker or
	 * node, or outward from the border centre. Their length does not matter because they are
	 * normalised.
	 */
	private void crashBall(float targetX, float targetY) {
		float bx = ball.x.current;
		float by = ball.y.current;
		float l = (float)Math.sqrt(targetX*targetX+targetY*targetY);
		float dx = targetX/l;
		float dy = targetY/l;
		// The debris origin is a quarter ball-radius from the ball's centre, toward the impact.
		float ex = ball.radius * dx * 0.25f + bx;
		float ey = by + ball.radius * dy * 0.25f;
		if (useParticles) {
			// Debris points opposite the impact direction. Three fans at offsets -0.25, 0 and
			// +0.25 rad each place four particles at 0.2 to 0.8 of 0.08, shrinking from 0.84 to
			// 0.36 of dr.
			float rot = (float) Math.atan2(-dy, -dx);
			float dr = ball.radius * 0.5f;
			// The central burst particle goes only into particles, not into the glow list.
			Particle burst = particlePool.obtain();
			burst.burst = true;
			burst.x = ex;
			burst.y = ey;
			burst.life = 1;
			burst.spawnProgress = 0;
			burst.color.set(ball.color);
			burst.radius = dr;
			particles.add(burst);
			for (int j = 0; j < 3; j++) {
				// dj bends each outer fan further outward. The first fan's particles sit at rot
				// minus 0.30, 0.35, 0.40 and 0.45, while the middle fan stays straight.
				float dj = (j / 2.0f - 0.5f) * 0.1f;
				float angle = rot + (j / 2.0f - 0.5f) * 0.5f;

				for (int i = 0; i < 4; ++i) {
					angle += dj;
					float px = 0.08f * (float) Math.cos(angle);
					float py = 0.08f * (float) Math.sin(angle);
					float progress = (i + 1) / 5.0f;
					Particle p = particlePool.obtain();
					p.burst = true;
					p.x = px * progress + ex;
					p.y = py * progress + ey;
					p.life = 1;
					p.spawnProgress = 0;
					p.color.set(ball.color);
					p.radius = Renderer.lerp(1, 0.2f, progress) * dr;
					particles.add(p);
					if (useGlow)
						glowParticles.add(p);
				}
			}
		}
		// A crash restarts the level, unless it is already won, in which case resetLevel(false)
		// does nothing.
		resetLevel(false);

		KepleGame.instance.surveyPrompter.notifyReset();
	}

	/**
	 * With screenshot false this also advances particle state while drawing. With screenshot true
	 * it only draws, using fixed sizes and hiding animations, the replay trail and the buttons.
	 * Draw order is trail, ball, markers, onAfterRender, path nodes, border ring, win animation,
	 * then buttons.
	 */
	private void renderScene(Matrix4 transform, boolean screenshot) {
		Renderer.instance.spriteRenderer.setProjectionMatrix(transform);
		Renderer.instance.meshRenderer.begin(transform);

		if (!screenshot) {
			if (useParticles) {
				updateParticles(particles, true);
			} else {
				// Exhaust particles are moved and aged here in the render pass using frame time.
				// Their drawn height is scaled by life, so they flatten as they die.
				float aspectRatio = exhaust.sprite.getHeight() / exhaust.sprite.getWidth();
				for (int i = 0; i < exhaust.particles.size; i++) {
					ExhaustEffect.ExhaustParticle p = exhaust.particles.get(i);
					float xs = p.size;
					float ys = p.size * aspectRatio * p.life;
					p.x += Renderer.frameDelta * p.velocityX;
					p.y += Renderer.frameDelta * p.velocityY;
					p.life = Renderer.advanceClamped(p.life, -1.0f);
					Renderer.instance.meshRenderer.setColor(p.r, p.g, p.b, 1);
					Renderer.instance.meshRenderer.drawRotated(exhaust.sprite, p.x - 0.5f * xs, p.y - 0.5f * ys,
						xs, ys, p.rotation, 0.0003f);
					if (p.life == 0) {
						exhaust.particles.removeIndex(i);
						exhaust.pool.free(p);
						// Stepping i back revisits this index, because removal put a different
						// particle in it.
						i--;
					}
				}
			}
			// With auto false, replay particles age only when marked fading, and then
			// independently of the level's timeScale.
			updateParticles(replayParticles, false);
		} else {
			// fadingParticles and particles are drawn dim and the glow copies at full alpha, so
			// the path shows as a solid line.
			drawParticles(fadingParticles, ball.radius * 0.5f, 0.35f);
			drawParticles(particles, ball.radius * 0.5f, 0.35f);
			drawParticles(glowParticles, ball.radius * 0.5f, 1);
		}

		Renderer.instance.meshRenderer.setColor(ball.color);
		// Drawn between the previous and the current physics position using frameAlpha, so motion
		// stays smooth between updates.
		Renderer.instance.drawDot(ball.x.interpolate(Renderer.frameAlpha), ball.y.interpolate(Renderer.frameAlpha), ball.radius);

		for (int k = 0, count = waypoints.size; k < count; ++k) {
			Waypoint waypoint = waypoints.get(k);
			Renderer.instance.meshRenderer.setColor(waypoint.marker.color);
			Renderer.instance.drawDot(waypoint.marker.x, waypoint.marker.y, waypoint.marker.radius);

			if (waypoint.marker.repels) {
				Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor);
				float r = waypoint.marker.radius*0.7f;
				Renderer.instance.meshRenderer.draw(plusRegion, waypoint.marker.x - r*0.5f, waypoint.marker.y - r*0.5f, r, r, 0.0003f);
			}
		}

		onAfterRender();

		Color bright = Renderer.renderState.palette.border;
		Color dim = Renderer.renderState.palette.background;
		Color dimmer = Renderer.renderState.palette.secondary;

		for (int k = 0, count = levelNodes.size; k < count; ++k) {
			LevelNode node = levelNodes.get(k);
			// A node's progress restarts from 0 whenever it appears or is collected, and rises at
			// rate 2, which takes about half a second.
			node.progress = Renderer.advanceClamped(node.progress, 2.0f);
			float visibility = Renderer.easeOut(node.progress);
			// Alpha fades in over the first half of the eased progress for pending nodes, while
			// collected nodes shrink to nothing over the same half. For example, an eased value of
			// 0.25 gives a pending node alpha 0.5.
			float visibility2 = node.done ? 1 : Math.min(1, visibility * 2);
			visibility = Renderer.easeOut(node.progress);
			float visibility3 = !node.done ? 1 : Math.min(1, (1 - visibility) * 2);
			if (screenshot) {
				visibility2 = 1;
				visibility3 = 1;
			}

			float size = node.point.z * visibility3;
			boolean bonus = false;
			if (screenshot && node.waypoint) {
				// Bonus rings in the screenshot render show only for bonuses earned this session,
				// with indexed nodes counting as 1 and negative ones as 0. For example, startBonus
				// 0 and bonusLevel 1 shows only negative-index nodes.
				int currentBonusIndex = node.index >= 0 ? 1 : 0;
				bonus = currentBonusIndex < bonusLevel && currentBonusIndex >= startBonus;
			}
			if (node.waypoint) {
				// Hearts appear in the live view only while active, and in the screenshot only as
				// earned bonus rings.
				if ((!screenshot && !node.active) || (screenshot && !bonus))
					continue;

				float waypointRadius = size * 1.2f;
				// Dimmed (missed) hearts blend from the background colour toward the secondary
				// colour as they collapse.
				float filled = Renderer.easeOut(Math.min(1, node.progress));
				if (screenshot) filled = 0;

				if (node.dimmed && !screenshot) {
					Renderer.instance.meshRenderer.setColor(
						dim.r * (1 - filled) + dimmer.r * filled, dim.g * (1 - filled) + dimmer.g * filled,
						filled * dimmer.b + dim.b * (1 - filled), visibility2);
				} else {
					Renderer.instance.meshRenderer.setColor(dim, visibility2);
				}

				Renderer.instance.meshRenderer.draw(Renderer.instance.heartRegion,
					node.point.x - waypointRadius * 0.5f, node.point.y - waypointRadius * 0.5f,
					waypointRadius, waypointRadius, Renderer.defaultSmoothing);
			} else {
				Renderer.instance.meshRenderer.setColor(bright.r, bright.g, bright.b, visibility2);
				Renderer.instance.drawDot(node.point.x, node.point.y, size);
			}
			// The expanding ring plays only during the collapse after collection, that is while
			// progress is still below 1.
			if (node.done && node.progress < 1 && !screenshot) {
				if (node.waypoint) {
					Renderer.instance.meshRenderer.makeOpaque();
					Renderer.instance.drawRingBurst(node.point.x, node.point.y, node.point.z * 0.75f, node.progress);
				} else {
					Renderer.instance.meshRenderer.setColor(bright);
					Renderer.instance.drawRingBurst(node.point.x, node.point.y, node.point.z * 0.95f, node.progress);
				}
			}
			if (bonus) {
				Renderer.instance.meshRenderer.makeOpaque();
				Renderer.instance.drawRingBurst(node.point.x, node.point.y, node.point.z * 0.75f, 0.55f);
			}
			// Labels use only the second half of the eased progress. Pending labels appear late,
			// and collected labels vanish early. An eased value of 0.75 gives label alpha 0.5 on a
			// pending node.
			visibility = Renderer.easeOut(node.progress);
			if (node.done) {
				visibility = 1-visibility;
			}
			visibility = Math.max(0, visibility - 0.5f) * 2;
			if (screenshot)
				visibility = 1;

			// Hearts with a negative index are never labelled.
			if ((!node.waypoint || node.index >= 0) && visibility > 0) {
				if (node.waypoint) {
					Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.hover, visibility);
				} else {
					Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor, visibility);
				}
				Renderer.instance.drawKernedText(node.waypoint ? node.index : k + 1, node.label,
					node.point.x, node.point.y, node.waypoint ? 0.05f : 0.06f);
			}
		}

		if (fader != null) {
			// The batched mesh renderer is ended so its draws are flushed before the ring's own
			// shader pass, and it is begun again afterwards for the remaining draws.
			Renderer.instance.meshRenderer.end();

			RingMesh ringMesh = fader.ring;
			float speed = fader.scale;

			ShaderProgram shader = Renderer.instance.circleShader;

			Gdx.gl.glEnable(3042); // GL_BLEND
			shader.begin();
			ringMesh.region.texture.bind();
			shader.setUniformMatrix(ringMesh.projTransLocation, transform);
			GL20 gl = Gdx.gl20;
			shader.bind();
			gl.glUniform1i(ringMesh.textureLocation, 0);
			shader.setUniformf(ringMesh.scaleLocation, speed);
			// Smoothing is divided by the current ring scale and capped at 0.49. For example,
			// smoothing 0.1 at scale 0.5 gives 0.2.
			shader.setUniformf(ringMesh.smoothingLocation, Math.min(ringMesh.smoothing / speed, 0.49f));
			shader.setUniformf(ringMesh.textureOffsetLocation, ringMesh.region.u);
			ringMesh.mesh.render(shader, ringMesh.indexCount);
			ShaderProgram.end();

			// Any GL error left after the custom pass is only logged, and rendering continues.
			int errorCode = Gdx.gl.glGetError();
			if (errorCode != 0) {
				Gdx.app.log("", "GL Error " + errorCode);
			}
			Renderer.instance.meshRenderer.begin(transform);
		}

		if (endProgress > 0 && !screenshot) {
			// The big ball grows over the first 80% of endProgress, and the orbiting hearts fade
			// in from 20% onward.
			float endScale = Renderer.smoothStep(Math.min(1, endProgress / 0.8f));

			Renderer.instance.meshRenderer.setColor(dim);

			float orbitAlpha = Renderer.smoothStep(Math.max(0, (endProgress - 0.2f) / 0.8f));
			if (orbitAlpha > 0 && bonusCollected) {
				int starCount = 5;
				// Five orbiting hearts in general, three when bonusLevel is exactly 1. They show
				// only if a bonus was collected on this run.
				if (bonusLevel == 1) starCount = 3;
				for (int i = 0; i < starCount; i++) {
					float angle = orbitAngle * 0.4f + i / (float)starCount * 2 * (float) Math.PI;
					float distance = 0.35f * orbitAlpha;
					float ex = ball.x.current + (float)Math.cos(angle) * distance - 0.05f;
					float ey = distance * (float)Math.sin(angle) + ball.y.current - 0.05f;
					float size = 0.1f;
					Renderer.instance.meshRenderer.drawRotated(Renderer.instance.heartRegion, ex, ey, size, size, -angle*0.5f, Renderer.defaultSmoothing);
				}
				// orbitAngle advances only while the hearts are drawn, so the orbit starts from
				// where it stopped.
				orbitAngle += Renderer.frameDelta;
			}

			Renderer.instance.meshRenderer.setColor(ball.color);

			float ballSize = endScale * 0.7f;
			Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion,
				ball.x.current - ballSize * 0.5f, ball.y.current - ballSize * 0.5f, ballSize, ballSize, Renderer.defaultSmoothing);

			Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor);

			float ballX = ball.x.current;
			float ballY = ball.y.current;

			// The tick is drawn from 30% of endProgress onward. Its first fifth grows the starting
			// dot (headFade), and the rest is remapped to 0 to 1 to draw the stroke.
			float tailFade = Math.min(1, Renderer.smoothStep(Math.max(0, (endProgress-0.3f) / 0.7f)));
			float headFade = Math.min(1, tailFade / 0.2f);
			tailFade = Math.max(0, (tailFade-0.2f)/0.8f);

			// segment 1
			float segmentProgress = Math.min(1, tailFade / arrow.splitRatio);
			float tx = (arrow.p1X + arrow.seg1X * 0.5f * segmentProgress) * endScale + ballX;
			float ty = (arrow.p1Y + arrow.seg1Y * 0.5f * segmentProgress) * endScale + ballY;
			float fx = 0;
			float fy = 0;
			// Since segmentProgress is capped at 1 this always holds, so fx and fy first follow
			// segment 1. The segment 2 branch takes over once that segment starts.
			if (segmentProgress <= 1) {
				fx = (arrow.p1X + arrow.seg1X * segmentProgress) * endScale + ballX;
				fy = (arrow.p1Y + arrow.seg1Y * segmentProgress) * endScale + ballY;
			}
			Renderer.instance.meshRenderer.drawRotated(polyLine, tx - arrow.halfSize * endScale, ty - arrow.len1 * segmentProgress * 0.5f * endScale,
				arrow.size * endScale, segmentProgress * arrow.len1 * endScale, arrow.angle1, 0.0003f);

			// segment 2
			segmentProgress = Math.min(1, Math.max(0, (tailFade-arrow.splitRatio) / (1-arrow.splitRatio)));
			tx = (arrow.p2X + arrow.seg2X * 0.5f * segmentProgress) * endScale + ballX;
			ty = (arrow.p2Y + arrow.seg2Y * 0.5f * segmentProgress) * endScale + ballY;
			if (segmentProgress > 0) {
				fx = (arrow.p2X + arrow.seg2X * segmentProgress) * endScale + ballX;
				fy = (arrow.p2Y + arrow.seg2Y * segmentProgress) * endScale + ballY;
			}
			Renderer.instance.meshRenderer.drawRotated(polyLine, tx - arrow.halfSize * endScale, ty - arrow.len2 * segmentProgress * 0.5f * endScale,
				arrow.size * endScale, segmentProgress * arrow.len2 * endScale, arrow.angle2, 0.0003f);

			// tips
			if (headFade == 1) {
				Renderer.instance.meshRenderer.draw(polyCircle, (arrow.p1X - arrow.halfSize) * endScale + ballX,
					(arrow.p1Y - arrow.halfSize) * endScale + ballY, arrow.size * endScale, arrow.size * endScale, 0.0003f);
			}
			// The corner dot at p2 is added once the pen has passed it.
			if (tailFade > arrow.splitRatio) {
				Renderer.instance.meshRenderer.draw(polyCircle, (arrow.p2X - arrow.halfSize) * endScale + ballX,
					(arrow.p2Y - arrow.halfSize) * endScale + ballY, arrow.size * endScale, arrow.size * endScale, 0.0003f);
			}
			// A moving dot at the pen tip (fx, fy) rounds off the growing end of the stroke.
			Renderer.instance.meshRenderer.draw(polyCircle, fx - arrow.halfSize * headFade * endScale,
				fy - arrow.halfSize * headFade * endScale, arrow.size * headFade * endScale, arrow.size * headFade * endScale, 0.0003f);
		}
		Renderer.instance.meshRenderer.end();

		if (!screenshot)
			drawButtons(transform);
		// A new frame is requested on every render, so animations keep running without input.
		Renderer.requestFrame();

	}

	/**
	 * Draws each particle at one shared radius and alpha, with no ageing. Used only for the
	 * screenshot.
	 */
	private static void drawParticles(Array<Particle> list, float radius, float alpha) {
		for (int i = 0, count = list.size; i < count; ++i) {
			Particle p = list.get(i);
			Renderer.instance.meshRenderer.setColor(p.color.r, p.color.g, p.color.b, alpha);
			Renderer.instance.drawDot(p.x, p.y, radius);
		}
	}

	/**
	 * auto marks the main list, which ages at the level's timeScale. Replay particles (auto false)
	 * grow at global speed and die only once fading is set.
	 */
	private void updateParticles(Array<Particle> list, boolean auto) {
		for (int i = 0, count = list.size; i < count; ++i) {
			Particle p = list.get(i);
			float fade = 0.5f;
			if (p.spawnProgress < 1) {
				float step = Renderer.timeScale * Renderer.frameDelta * (auto ? timeScale : 1);
				// Burst debris spawns four times faster than trail particles.
				p.spawnProgress = Math.min(1, (p.burst ? 4 : 1) * step + p.spawnProgress);
				// During spawn the alpha drops from 1 to 0.5, as a brief flash.
				fade = 1 - p.spawnProgress*0.5f;
			} else if (auto || p.fading) {
				// Dead particles move to fadingParticles when glow is on, where the screenshot
				// render still draws them. Otherwise they go back to the pool.
				if (!(p.life > 0)) {
					if (useGlow)
						fadingParticles.add(p);
					else
						particlePool.free(p);
					// This array is unordered, so the last particle moves into slot i. Stepping i
					// and count back makes the loop visit it once and stops it from reading past
					// the end.
					list.removeIndex(i);
					i--;
					count--;
					continue;
				}
				// Normal particles lose 0.02 life per scaled second, about 50 seconds in all.
				// Fading particles lose 1 per second.
				p.life -= (p.fading ? 1.0f : 0.02f) * Renderer.frameDelta * timeScale * Renderer.timeScale;
				// Alpha holds at 0.5 until a normal particle's life drops below 0.25, then fades
				// to 0. A fading particle fades linearly with its life.
				fade = Math.max(Math.min(1, (p.fading ? 1 : 4) * p.life), 0) * 0.5f;
			}
			// A trail particle shrinks from the ball's radius to its own radius as it spawns,
			// while debris grows from 0 to its radius.
			float radius = p.burst ? p.radius*p.spawnProgress : ball.radius*(1-p.spawnProgress) + p.radius*p.spawnProgress;
			Renderer.instance.meshRenderer.setColor(p.color.r, p.color.g, p.color.b, fade);
			Renderer.instance.drawDot(p.x, p.y, radius);
		}
	}

	/**
	 * dx and dy point from the ball to the marker, and dnx and dny are the ball's unit travel
	 * direction.
	 */
	private static void updateWaypointSound(StereoSound sound, float dx, float dy, float distance, float dnx, float dny) {
		// Full volume within 0.2 of the marker, falling to silence at 2.2. At distance 0.7,
		// (0.5*0.5) gives a square root of 0.5, so the volume is 0.5.
		sound.volumeTarget = Math.max(0, (1 - (float) Math.sqrt(Math.max(0, distance - 0.2f) * 0.5f)));
		float anx = dx / distance;
		float any = dy / distance;
		// Pan is 0 when the marker is straight ahead or behind, and full when it is to the side.
		// The sign of the cross product chooses the side.
		sound.panTarget = Math.signum(anx * dny - any*dnx) * (1 - Math.abs(anx*dnx + any*dny));
	}

	/**
	 * user separates a player-requested restart from a crash. After a win, crashes are ignored. A
	 * user restart either starts the retreat animation, which calls back here with true once
	 * endProgress reaches 0, or resets straight away if the win animation had not begun.
	 */
	private void resetLevel(boolean user) {
		if (won && !user)
			return;
		if (won) {
			if (endProgress > 0) {
				restoreButtons();
				shareButton.setHidden(true);
				retreating = true;
				return;
			} else {
				updateLevelNodes();
			}
		}
		// Every full reset, including the first one from the constructor, counts as a retry.
		buttonRestoreDelay = 1;
		retreating = false;
		won = false;
		buttonsDismissed = false;
		retryCount++;
		livesLeft = level.lives;
		if (fader != null)
			fader.resetFade();
		ball.x.reset();
		ball.y.reset();
		ball.velocityX = 0;
		ball.velocityY = 0;
		ball.collected = 0;
		ball.color.set(Renderer.renderState.palette.accent);
		lastPathX = ball.x.current;
		lastPathY = ball.y.current;
		for (int index = 0, count = waypoints.size; index < count; ++index) {
			Waypoint waypoint = waypoints.get(index);
			float dx = waypoint.marker.x - ball.x.current;
			float dy = waypoint.marker.y - ball.y.current;
			float distance = (float) Math.sqrt(dx*dx + dy*dy);

			if (waypoint.sound != null)
				updateWaypointSound(waypoint.sound, dx, dy, distance, 0, 1);
		}
		for (LevelNode levelNode : levelNodes) {
			if (levelNode.waypoint) {
				// While bonuses are disabled, heart nodes keep their done and dimmed state across
				// resets.
				if (bonusDisabled)
					continue;
			}
			levelNode.dimmed = false;
			if (levelNode.done) {
				// Only collected nodes restart their appear animation, so untouched nodes do not
				// flicker.
				levelNode.progress = 0;
			}
			levelNode.done = false;
		}
		bonusCollected = false;
		timeScale = 1;
		idleTime = 0;
		attracted = false;
		replaying = false;
		replayDone = false;
		holding = false;
		// Only the glow list is cleared. The trail in particles stays and keeps ageing out on its
		// own.
		if (useGlow)
			glowParticles.clear();
		if (user)
			KepleGame.instance.surveyPrompter.notifyReset();
	}

	/**
	 * Screen pixels become view units scaled by screen width: x runs from -0.5 to 0.5, and y is
	 * aspect*0.5 at the top edge. For example, with width 1000, pixel x 750 maps to 0.25.
	 */
	private void setTouchPosition(int screenX, int screenY) {
		touchX = screenX / Renderer.instance.width - 0.5f;
		touchY = -screenY / Renderer.instance.width + Renderer.instance.aspect * 0.5f;
	}

	private void setHolding(boolean hold) {
		// During a replay, input is ignored until the replay has finished. After that, releasing
		// restarts the level.
		if (replaying && !replayDone)
			return;
		if (replaying && !hold)
			resetLevel(false);
		else {
			if (!buttonsDismissed) {
				buttonsDismissed = true;
				dismissButtons();
			}
			// A press after the win animation has fully played moves on to the next level. holding
			// is still set, but the ball is frozen by timeScale 0.
			if (won && timeScale == 0 && endProgress == 1) {
				KepleGame.instance.levelFlow.advance();
				KepleGame.instance.soundBank.playUiSound(1);
			}
			holding = hold;
		}
	}

	private void drawButtons(Matrix4 transform) {
		// This shifts the caller's matrix in place, so the buttons stay fixed to the view rather
		// than to the world.
		transform.translate(drawX, drawY, 0);
		float value = Renderer.smoothStep(buttonSlide);

		// Two bars slide in from the top and bottom edges while a replay runs, and the button row
		// rises by 0.1 at the same time.
		if (buttonSlide > 0) {
			Renderer.instance.spriteRenderer.setProjectionMatrix(transform);
			Renderer.instance.beginSolidRendering();

			Renderer.instance.spriteRenderer.colorPacked = Renderer.renderState.palette.border.toFloatBits();
			Renderer.instance.spriteRenderer.drawBar(Renderer.instance.circleRegion,
				Renderer.instance.aspect*0.5f-0.1f*value);
			Renderer.instance.spriteRenderer.drawBar(Renderer.instance.circleRegion,
				-Renderer.instance.aspect*0.5f-(1-value)*0.1f);

			Renderer.instance.endShader();
		}
		if (buttonsVisible) {
			Renderer.instance.meshRenderer.begin(transform);

			for (int i = 0, count = buttons.size; i < count; i++) {
				PianoKey button = buttons.get(i);
				if (button != shareButton)
					button.y = buttonRowY + 0.1f * value;

				// Both animations step once per frame here, so they run only while buttons are
				// drawn.
				button.pressOffset = Renderer.advanceClamped(button.pressOffset, button.held ? 4.0f : -4.0f);
				button.hideAnim = Renderer.advanceClamped(button.hideAnim, 2.0f);
				float anim = Renderer.smoothStep(button.hideAnim);
				float fall = 0, iconAlpha = 1, referenceScale = 1;
				// Keys created through drop() slide vertically by dropOffset when hidden or shown.
				// Other keys shrink their reference shape and fade their icon over the second half
				// of the animation.
				if (button.falling) {
					if (button.hidden) {
						referenceScale = 1;
						fall = button.dropOffset * anim;
					} else {
						referenceScale = 1;
						fall = (1 - anim) * button.dropOffset;
					}
				} else if (button.hidden) {
					referenceScale = Math.min(1, (1 - anim) * 2.0f);
					iconAlpha = Math.max(0, 1 - anim - 0.5f) * 2.0f;
				} else {
					iconAlpha = Math.max(0, (anim - 0.5f) * 2);
					referenceScale = Math.min(1, 2 * anim);
				}
				float referenceSize = button.size * referenceScale;

				// A key that is hidden and has finished its animation is skipped.
				if (!button.hidden || anim != 1) {
					Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.border, iconAlpha);
					Renderer.instance.meshRenderer.drawRotated(button.texture, button.x - button.drawWidth * 0.5f,
						button.y - button.drawHeight * 0.5f + fall, button.drawWidth, button.drawHeight, button.rotation, 0.0003f);

					Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.border, 1);
					Renderer.instance.meshRenderer.drawRotated(button.referenceTexture, button.x - 0.5f * referenceSize,
						button.y - 0.5f * referenceSize + fall, referenceSize, referenceSize, 0, 0.0003f);
				}
			}
			Renderer.instance.meshRenderer.end();
		}

		// Past two idle seconds tiltVelocity ramps up and accumulates into retryButton.rotation.
		// When idle ends it ramps down, but rotation keeps the value reached.
		tiltVelocity = Renderer.advanceClamped(tiltVelocity, idleTime > 2.0f ? 1.0f : -1.0f);
		retryButton.rotation += tiltVelocity * Renderer.frameDelta * 3.0f;
	}

	private void updateLevelNodes() {
		// Hearts are counted in list order from 0. Only the heart whose count equals bonusLevel is
		// active, and only if bonuses are allowed or the level was already solved. For example,
		// bonusLevel 1 activates the second heart, and with two hearts bonusLevel 2 activates
		// none.
		int index = -1;
		for (LevelNode n : levelNodes) {
			if (n.waypoint) {
				boolean enabled = (bonusAllowed || completed);
				index++;
				if (enabled && index == bonusLevel && !bonusDisabled) {
					if (!n.active) {
						// A heart that becomes active replays its appear animation.
						n.progress = 0;
					}
					n.active = true;
					continue;
				}
				n.active = false;
			}
		}
	}

	/**
	 * The retry key is never hidden here, so it stays available throughout play.
	 */
	private void restoreButtons() {
		backButton.setHidden(false);
		if (hasHintButton)
			hintButton.setHidden(false);
	}

	private void dismissButtons() {
		backButton.setHidden(true);
		if (hasHintButton)
			hintButton.setHidden(true);
	}

	private OrthographicCamera buildShareCamera() {
		SceneCamera cam = KepleGame.instance.sceneManager;
		float centerX = level.borderCenterX;
		float centerY = level.borderCenterY;
		// The unit viewport is centred on the border, rotated by the scene camera's angle
		// (converted from radians to degrees), then offset by the camera focus.
		OrthographicCamera shareCamera = new OrthographicCamera(1, 1);
		shareCamera.position.x = centerX;
		shareCamera.position.y = centerY;
		shareCamera.position.rotateZ(-cam.angle * 57.295776f);
		shareCamera.up.x = (float)Math.sin(cam.angle);
		shareCamera.up.y = (float)Math.cos(cam.angle);
		shareCamera.position.x += cam.focus.x;
		shareCamera.position.y += cam.focus.y;
		shareCamera.update();

		float dx = shareCamera.viewportWidth;
		float dy = shareCamera.viewportHeight;
		float max = Math.max(level.borderRadius/dx, level.borderRadius/dy);
		// With a unit viewport, the visible width is 2.3 border radii, which frames the whole ring
		// with some margin.
		shareCamera.zoom = max*2.3f;
		shareCamera.update();
		return shareCamera;
	}

	@Override
	public final float getExtent(float angle) {
		SceneCamera cam = game.sceneManager;
		// Passes the ball's position and the border's bounding square, so the scene camera can
		// size the view to cover both.
		return cam.computeCoverage(angle, ball.x.current, ball.y.current, level.borderCenterX - level.borderRadius,
			level.borderCenterY - level.borderRadius, level.borderRadius + level.borderCenterX, level.borderRadius + level.borderCenterY);
	}

	@Override
	public final void accept(Matrix4 transform) {
		// The screenshot path: requestScreenshot passes this object in, and the still scene is
		// drawn through here.
		renderScene(transform, true);
	}

	@Override
	public final void readPosition(Vector2 position) {
		position.x = cameraX;
		position.y = cameraY;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean keyDown(int keycode) {
		// space
		if (keycode == 62) {
			setHolding(true);
			return true;
		}
		return false;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		// Only the first pointer tracks a pressed key. Dragging off a key un-highlights it, and
		// dragging back on re-highlights it.
		if (pressedButton != null && pointer == 0) {
			setTouchPosition(screenX, screenY);
			pressedButton.held = pressedButton.hit(touchX, touchY);
		}
		return true;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer acts. Other fingers are left unhandled.
		if (pointer != 0) {
			return false;
		}

		setTouchPosition(screenX, screenY);

		boolean swallow = false;
		// A touch that lands on a key presses that key instead of thrusting.
		for (PianoKey key : buttons) {
			if (key.hit(touchX, touchY)) {
				pressedButton = key;
				key.held = true;
				swallow = true;
				break;
			}
		}
		if (swallow)
			return true;
		setHolding(true);
		return true;
	}

	@Override
	public final void update() {
		// timeScale falls by 1/120 per update, so it takes 120 updates to freeze after a win, an
		// end or a finished replay.
		if (won || ended || replayDone) {
			if (timeScale > 0)
				timeScale = Math.max(0, timeScale - (1/120.0f));
		}

		if (replaying) {
			// replayToggleFrames holds ascending frame numbers at which the replayed hold flips. The
			// equality test means a frame already passed is never matched, and toggling stops
			// there.
			if (replayIndex < level.replayToggleFrames.length && replayFrame == level.replayToggleFrames[replayIndex]) {
				++replayIndex;
				replayToggle = !replayToggle;
			}
			replayFrame++;

			holding = replayToggle;
		}

		float length;
		float dirX;
		float dirY;
		// A resting ball is given an upward direction, so the first thrust pushes it up.
		if (ball.velocityX == 0 && ball.velocityY == 0) {
			length = 0;
			dirX = 0;
			dirY = 1;
		} else {
			float vx = ball.velocityX;
			float vy = ball.velocityY;
			length = (float)Math.sqrt(vx*vx+vy*vy);
			dirY = vy / length;
			dirX = vx / length;
		}
		float acceleration = 0;
		// Holding thrusts only while speed is below 0.02. Releasing applies drag proportional to
		// speed above 0.002, and slowDrift adds stronger drag at very low speeds.
		if (holding) {
			if (length < 0.02f) {
				acceleration = 0.00017f;
			}
		} else if (length > 0.002f) {
			acceleration = -length/80.0f;
		} else if (slowDrift && length > 0.00001f) {
			acceleration = -length/20.0f;
		}
		float force = acceleration * (timeScale*0.3f);
		ball.velocityX = dirX * force + ball.velocityX;
		ball.velocityY = dirY * force + ball.velocityY;

		if (ball.velocityX != 0 || ball.velocityY != 0) {
			if (useParticles) {
				float dpx = ball.x.current - lastPathX;
				float dpy = ball.y.current - lastPathY;
				float distance = (float) Math.sqrt(dpx * dpx + dpy * dpy);
				// Trail particles are spaced 0.04 apart, or 0.02 in a replay. At most one is added
				// per update, so after a fast move the anchor catches up over the following steps.
				float distanceTarget = replaying ? 0.02f : 0.04f;
				if (distance >= distanceTarget) {
					Particle p = particlePool.obtain();
					p.burst = false;
					p.x = dpx * distanceTarget / distance + lastPathX;
					p.y = distanceTarget * dpy / distance + lastPathY;
					lastPathX = p.x;
					lastPathY = p.y;

					p.life = 1;
					p.spawnProgress = 0;
					if (replaying) {
						p.color.set(Renderer.renderState.palette.accent);
						p.radius = (replayToggle ? 0.4f : 0.2f) * ball.radius;
						replayParticles.add(p);
					} else {
						p.color.set(ball.color);
						p.radius = ball.radius * 0.5f;
						particles.add(p);
						// Once the list passes 50000 entries, its first 25000 entries are dropped.
						if (particles.size > 50000) {
							particles.removeRange(0, 25000);
						}
						if (useGlow)
							glowParticles.add(p);
					}
				}
			} else if (holding) {
				float bx = ball.x.current;
				float by = ball.y.current;
				float vx = ball.velocityX;
				float vy = ball.velocityY;
				float r = 0.8f*ball.radius;
				// A particle is emitted every third update: emitCountdown goes 2, 1, 0, then emits.
				if (exhaust.emitCountdown > 0) {
					exhaust.emitCountdown--;
				}
				else {
					exhaust.emitCountdown = 2;
					// Exhaust leaves backward within ±0.1 rad of the travel direction, at 0.15 to
					// 0.55 plus the ball's velocity, from a random point across up to 0.8 ball
					// radii of width.
					float angle = (float)Math.atan2(vy, vx) - 0.1f + Renderer.random.nextFloat() * 0.2f;
					float sideX = (float)Math.cos(angle);
					float sideY = -(float)Math.sin(angle);
					float rot = (float) Math.PI*0.5f + angle;
					float vel = Renderer.random.nextFloat()*0.4f + 0.15f;
					ExhaustEffect.ExhaustParticle p = exhaust.pool.obtain();
					p.r = ball.color.r;
					p.g = ball.color.g;
					p.b = ball.color.b;
					float du = Renderer.random.nextFloat()-0.5f;
					p.x = bx + sideY*du*r;
					p.y = sideX*du*r + by;
					p.velocityX = -sideX*vel + vx;
					p.velocityY = sideY*vel + vy;
					p.life = 1;
					p.size = 0.03f + Renderer.random.nextFloat()*0.02f;
					p.r = ball.color.r;
					p.g = ball.color.g;
					p.b = ball.color.b;
					p.rotation = rot;
					exhaust.particles.add(p);
				}
			}

			// The new position is pushed into the interpolated values, so the previous one stays
			// available for frame blending.
			ball.x.push(ball.x.current + ball.velocityX * timeScale);
			ball.y.push(ball.y.current + ball.velocityY * timeScale);

			float velocityLength = (float) Math.sqrt(
				ball.velocityX * ball.velocityX +
					ball.velocityY * ball.velocityY);
			float nx = ball.velocityX / velocityLength;
			float ny = ball.velocityY / velocityLength;

			int difficulty = level.difficulty;
			if (difficulty != Level.Difficulty.EASY) {
				float dx = ball.x.current - level.borderCenterX;
				float dy = ball.y.current - level.borderCenterY;
				float rsq = (dx * dx + dy * dy);

				// On HARD and EXPERT, while lives remain, an outward crossing costs a life. On
				// NORMAL, or once lives reach 0, crossing the border crashes.
				if (difficulty != Level.Difficulty.NORMAL && livesLeft != 0) {
					if ((difficulty == Level.Difficulty.HARD || difficulty == Level.Difficulty.EXPERT) && rsq > radiusSquared) {
						float rdx = -(ball.x.current - level.borderCenterX);
						float rdy = -(ball.y.current - level.borderCenterY);
						float rl = (float) Math.sqrt(rdx * rdx + rdy * rdy);
						rdx /= rl;
						rdy /= rl;
						float dot = nx * rdx + ny * rdy;
						// The dot product of travel with the inward normal is negative only when
						// moving outward, so a ball already heading back in is not hit again.
						if (dot < 0) {
							livesLeft--;
							fader.scaleTo((float) livesLeft / level.lives);
							if (livesLeft == 0)
								fader.swapTexture(borderDotRegion);
							if (difficulty == Level.Difficulty.HARD) {
								// The reflection uses at least 0.005 and 1.2 times the speed, so
								// the ball comes back faster. A ball leaving straight out at 0.01
								// returns inward at 0.014.
								float v = Math.max(0.0050000004f, velocityLength * 1.2f);
								ball.velocityX = ball.velocityX - rdx * (2.0f * dot * v);
								ball.velocityY = ball.velocityY - rdy * (dot * 2.0f * v);
								bounceX += nx * v;
								bounceY += ny * v;
								fader.pulse(Math.min(1, v / 0.02f * 2));
								KepleGame.instance.soundBank.play(fader, 0, 0.8f);
							} else {
								// EXPERT moves the ball to the mirror point through the border
								// centre. The camera and trail anchor shift with it, so the view
								// and the trail do not jump.
								float dcx = ball.x.current - cameraX;
								float dcy = ball.y.current - cameraY;
								ball.x.current = 2 * level.borderCenterX - ball.x.current;
								ball.y.current = 2 * level.borderCenterY - ball.y.current;
								cameraX = ball.x.current - dcx;
								cameraY = ball.y.current - dcy;
								lastPathX = 2 * level.borderCenterX - lastPathX;
								lastPathY = 2 * level.borderCenterY - lastPathY;
							}
						}
					}
				} else if (rsq > radiusSquared && !won && !replayDone) {
					KepleGame.instance.soundBank.play(fader, 1, 1);
					crashBall(dx, dy);
					return;
				}
			}

			// The ball's colour is a weighted average: the accent colour with a small base weight,
			// plus each nearby marker's colour weighted by its pull.
			float weight = 2e-05f;
			ball.color.r = Renderer.renderState.palette.accent.r * weight;
			ball.color.g = Renderer.renderState.palette.accent.g * weight;
			ball.color.b = Renderer.renderState.palette.accent.b * weight;

			boolean inFieldOfForce = false;

			float min = Float.MAX_VALUE;

			for (int index = 0, count = waypoints.size; index < count; ++index) {
				Waypoint waypoint = waypoints.get(index);

				float dx = waypoint.marker.x - ball.x.current;
				float dy = waypoint.marker.y - ball.y.current;
				float distance = (float) Math.sqrt(dx*dx + dy*dy);

				if (distance < min) {
					nearestWaypoint = waypoint;
					min = distance;
				}

				// A marker is hit when the ball's centre comes within half the sum of their radii.
				if (!won && !replayDone && distance < (ball.radius + waypoint.marker.radius)/2) {
					ball.color.set(waypoint.marker.color);
					KepleGame.instance.soundBank.playCrashSound(waypoint.crashNote);
					crashBall(dx, dy);
					return;
				}

				if (waypoint.sound != null && !won && !ended)
					updateWaypointSound(waypoint.sound, dx, dy, distance, nx, ny);

				// marker.range is the marker's field range; beyond it the marker neither
				// pulls nor tints.
				if (distance > waypoint.marker.range) {
					continue;
				}

				float fX = dx / distance;
				float fY = dy / distance;

				// Pull is marker radius over distance to the power 1.2, capped at 1, then scaled
				// by 0.0001. A radius 0.05 marker at distance 0.5 gives about 1.15e-5.
				float intensity = Math.min(1,  (1 / (float)Math.pow(distance, 1.2f)) * waypoint.marker.radius) / 3000.0f;
				intensity *= 0.3f;

				// Pulls below the threshold are skipped entirely, neither tinting the ball nor
				// counting as being in a field.
				if (Math.abs(intensity) < 0.0000015f) continue;

				weight += intensity;
				ball.color.r += waypoint.marker.color.r * intensity;
				ball.color.g += waypoint.marker.color.g * intensity;
				ball.color.b += waypoint.marker.color.b * intensity;

				// A resting ball is not pulled, so it only moves once the player thrusts. Repelling
				// markers push instead of pull.
				if (length != 0) {
					if (waypoint.marker.repels) {
						intensity = -intensity;
					}
					float cX = fX * intensity;
					float cY = intensity * fY;

					ball.velocityX = cX * timeScale + ball.velocityX;
					ball.velocityY = cY * timeScale + ball.velocityY;
				}
				inFieldOfForce = true;
			}

			ball.color.r /= weight;
			ball.color.g /= weight;
			ball.color.b /= weight;
			if (!inFieldOfForce) {
				// Idle time counts only after the ball has been in some field and then leaves
				// every field. Entering a field resets it.
				if (attracted)
					idleTime += (1 / 120.0f) * timeScale * Renderer.timeScale;
			} else {
				attracted = true;
				idleTime = 0;
			}

			for (int index = 0, count = levelNodes.size; index < count; ++index) {
				LevelNode node = levelNodes.get(index);
				if (node.done)
					continue;

				if (won)
					continue;

				float c1x = node.point.x;
				float c1y = node.point.y;
				float c1r = node.point.z + ball.radius;
				float dx = c1x - ball.x.current;
				float dy = c1y - ball.y.current;

				// Touch distance for nodes is half the sum of the node and ball radii, compared in
				// squared form.
				if ((dx*dx + dy*dy < (c1r*c1r)/4)) {
					if (node.waypoint) {
						if (node.active) {
							// An active heart counts if its index is negative, or if it equals the
							// number of path nodes collected so far, meaning it must be taken at
							// that point in the path.
							if (node.index < 0 || node.index == ball.collected) {
								node.done = true;
								node.progress = 0;
								bonusCollected = true;
								KepleGame.instance.soundBank.playCollectSound(node.collectSound);
							}
						}
					} else if (node.index == ball.collected) {
						KepleGame.instance.soundBank.playCollectSound(node.collectSound);
						++ball.collected;
						node.done = true;
						node.progress = 0;
						// Hearts whose step has passed are marked dimmed and done, so they can no
						// longer be collected on this run.
						for (int j = 0, jcount = levelNodes.size; j < jcount; ++j) {
							LevelNode other = levelNodes.get(j);
							if (other.done || !other.waypoint || other.index < 0 ||
								other.index >= ball.collected)
								continue;

							other.dimmed = true;
							other.done = true;
							other.progress = 0;
						}
						if (ball.collected == targetCount) {
							// Finishing a replay only sets replayDone, so the level is not
							// recorded as won.
							if (replaying) {
								replayDone = true;
							} else {
								GameEvent completeEvent = GameEvent.COMPLETE_LEVEL;
								KepleGame.instance.trackLevelEvent(this);

								if (bonusCollected && !bonusDisabled) {
									bonusLevel++;
									KepleGame kepleGame = KepleGame.instance;
									GameEvent bonusEvent = GameEvent.COLLECT_BONUS;
									EventParams.EventParam[] params = {new EventParams.EventParam("highestBonus", bonusLevel)};
									if (kepleGame.analytics != null) {
										EventParams.EventParam[] allParams = new EventParams.EventParam[3];
										System.arraycopy(params, 0, allParams, 0, params.length);
										allParams[1] = new EventParams.EventParam("index", kepleGame.levelFlow.levelIndex);
										allParams[2] = new EventParams.EventParam("retryCount", retryCount);
									}
								}

								LevelFlow levelFlow = KepleGame.instance.levelFlow;
								if (levelFlow.levelIndex == 0) {
									GameEvent tutorialEvent = GameEvent.COMPLETE_TUTORIAL;
								}

								// The bonus is stored right away, and won starts the slowdown and
								// the end animation.
								KepleGame.instance.progress.addBonus(level.name, bonusLevel);
								won = true;
								completed = true;

								for (int i = 0, count2 = waypoints.size; i < count2; i++) {
									StereoSound sound = waypoints.get(i).sound;
									if (sound != null)
										sound.volumeTarget *= 0.7f;
								}
							}
						}
					} else {
						KepleGame.instance.soundBank.playCrashSound(node.hitSound);
						float tX = node.point.x - ball.x.current;
						float tY = node.point.y - ball.y.current;
						crashBall(tX, tY);
					}
				}
			}

			cameraX += bounceX;
			cameraY += bounceY;
			// Bounce kicks decay by 10% per update, so the camera settles after a HARD rebound.
			bounceX *= 0.9f;
			bounceY *= 0.9f;
		}
	}

	@Override
	public final void draw(Matrix4 transform) {
		renderScene(transform, false);
	}

	@Override
	public final boolean keyUp(int keycode) {
		// space
		if (keycode == 62) {
			setHolding(false);
			return true;
		}
		// escape
		if (keycode == 131) {
			// Escape is a player restart, and returning false leaves the key unhandled.
			resetLevel(true);
			return false;
		}
		// back
		if (keycode == 4) {
			// Back cancels a replay or restarts an unfinished attempt in progress. Otherwise it
			// leaves the level.
			if (replaying) {
				resetLevel(false);
				return true;
			}
			if (!won && buttonsDismissed) {
				resetLevel(false);
				return true;
			}
			GameEvent abortEvent = GameEvent.ABORT_LEVEL;
			KepleGame.instance.trackLevelEvent(this);
			KepleGame.instance.levelFlow.setState(LevelFlow.State.PLAYING);
			return true;
		}
		// Keycodes 245 to 250 drive level advance, a life loss with its pulse, a life refill,
		// fixed ring scales and a share screenshot with empty text.
		if (keycode == 246) {
			KepleGame.instance.levelFlow.advance();
		} else if (keycode == 247 && fader != null) {
			livesLeft--;
			fader.scaleTo((float)livesLeft / level.lives);
			if (livesLeft == 0)
				fader.swapTexture(borderDotRegion);
			fader.pulse(0.5f);
		} else if (keycode == 248 && fader != null) {
			livesLeft = level.lives;
			fader.resetFade();
		} else if (keycode == 249 && fader != null) {
			fader.scaleTo(4);
		} else if (keycode == 250 && fader != null) {
			fader.scaleTo(1);
		} else if (keycode == 245) {
			KepleGame.instance.requestScreenshot(buildShareCamera(), this, "");
			return true;
		}
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer != 0) {
			return false;
		}

		if (pressedButton != null) {
			pressedButton.held = false;
			setTouchPosition(screenX, screenY);
			// A key acts only if the touch is released while still over it, so dragging off
			// cancels the press.
			if (pressedButton.hit(touchX, touchY)) {
				if (pressedButton == backButton) {
					KepleGame.instance.soundBank.playUiSound(0);
					GameEvent abortEvent = GameEvent.ABORT_LEVEL;
					KepleGame.instance.trackLevelEvent(this);
					KepleGame.instance.levelFlow.setState(LevelFlow.State.PLAYING);
				} else if (pressedButton == hintButton) {
					KepleGame.instance.soundBank.playUiSound(3);
					// The hint starts a replay of level.replayToggleFrames from a fresh reset. The
					// previous replay trail is set to fade out.
					if (!replaying && level.replayToggleFrames != null) {
						GameEvent replayEvent = GameEvent.USE_REPLAY;
						KepleGame.instance.trackLevelEvent(this);
						resetLevel(false);
						for (int i = 0, count = replayParticles.size; i < count; i++) {
							replayParticles.get(i).fading = true;
						}
						replaying = true;
						replayFrame = 0;
						replayIndex = 0;
						replayToggle = true;
						dismissButtons();
					}
				} else if (pressedButton == retryButton) {
					resetLevel(true);
				} else if (pressedButton == shareButton) {
					KepleGame.instance.soundBank.playUiSound(4);
					GameEvent shareEvent = GameEvent.SHARE_LEVEL;
					KepleGame.instance.trackLevelEvent(this);
					int levelNumber = KepleGame.instance.levelFlow.levelIndex+1;
					String text;
					// For example, starting at bonus 0 and ending at 2 gives the all-bonuses text.
					// Any other gain gives the bonus text with the new level, and no gain gives
					// the plain text.
					if (startBonus == 0 && bonusLevel == 2) {
						text = KepleGame.instance.bundle.format("shareTextAllBonuses", levelNumber);
					} else if (bonusLevel > startBonus) {
						text = KepleGame.instance.bundle.format("shareTextBonus", levelNumber, bonusLevel);
					} else {
						text = KepleGame.instance.bundle.format("shareText", levelNumber);
					}
					KepleGame.instance.requestScreenshot(buildShareCamera(), this, text);
				}
			}
			pressedButton = null;
		} else {
			// Releasing a touch that did not start on a key ends the hold.
			setHolding(false);
		}
		return true;
	}

	@Override
	public final void prepare() {
		// The camera aims 40 scaled updates ahead of the ball's motion and 0.1 below it. It closes
		// the gap at rate 3 per second of frame time.
		float targetX = ball.x.interpolate(Renderer.frameAlpha) + ball.velocityX * timeScale * Renderer.timeScale * 40;
		float targetY = ball.y.interpolate(Renderer.frameAlpha) + ball.velocityY * timeScale * Renderer.timeScale * 40 - 0.1f;
		cameraX = (targetX-cameraX) * 3 * Renderer.frameDelta + cameraX;
		cameraY += (targetY-cameraY) * 3 * Renderer.frameDelta;
		// After end(), drawX and drawY stay where they were, so the buttons stop following the
		// camera.
		if (!ended) {
			drawX = cameraX;
			drawY = cameraY;
		}
		// The win sequence waits until the ball has fully frozen. endProgress then rises at rate
		// 0.5, about two seconds, hides the keys at its start and shows the share key at its end.
		if (won && timeScale == 0) {
			if (retreating) {
				endProgress = Renderer.advanceClamped(endProgress, -1.0f);
				if (endProgress == 0) {
					updateLevelNodes();
					resetLevel(true);
				}
			} else {
				if (endProgress == 0) {
					dismissButtons();
				} else if (endProgress == 1) {
					// The share key is offered only when a capture listener exists and the
					// particle trail is in use.
					if (KepleGame.instance.captureListener != null && useParticles)
						shareButton.setHidden(false);
				}
				endProgress = Renderer.advanceClamped(endProgress, 0.5f);
			}
		}
		// Half a second after a start the buttons are restored, unless the player has already
		// touched, which dismisses them and sets buttonsDismissed.
		if (buttonRestoreDelay > 0 && !buttonsDismissed && !replaying) {
			buttonRestoreDelay = Renderer.advanceClamped(buttonRestoreDelay, -2.0f);
			if (buttonRestoreDelay == 0) {
				restoreButtons();
			}
		}
		// The replay bars slide in at rate 2 and out at rate 1.
		if (replaying)
			buttonSlide = Renderer.advanceClamped(buttonSlide, 2.0f);
		else
			buttonSlide = Renderer.advanceClamped(buttonSlide, -1.0f);
		if (fader != null) {
			// Ring scale eases from startScale to targetScale over about half a second.
			if (fader.scaleProgress < 1.0f) {
				fader.scaleProgress = Renderer.advanceClamped(fader.scaleProgress, 2.0f);
				fader.scale = Renderer.lerp(fader.startScale, fader.targetScale, Renderer.easeOut(fader.scaleProgress));
			} else {
				fader.scale = fader.targetScale;
			}
			// A hit pulse adds (pulseStrength+1): rising over the first 30% of progress, then
			// falling back over the rest.
			if (fader.pulseProgress < 1) {
				fader.pulseProgress = Renderer.advanceClamped(fader.pulseProgress, 2.0f);
				if (fader.pulseProgress < 0.3f) {
					fader.scale += Renderer.easeOut(fader.pulseProgress/0.3f) * (fader.pulseStrength + 1);
				} else {
					fader.scale += (1-Renderer.easeOut((fader.pulseProgress-0.3f)/0.7f)) * (fader.pulseStrength + 1);
				}
			}

			// Blend takes scale down to 0 by its midpoint, swaps in blendTexture there, then
			// brings scale back. The texture change happens while the ring is at zero.
			if (fader.blend < 1 && fader.pulseProgress == 1) {
				fader.blend = Renderer.advanceClamped(fader.blend, 4);
				if (fader.blend > 0.5f) {
					if (fader.blendTexture != null) {
						fader.targetScale = 1.0f;
						fader.pulseProgress = 1;
						fader.scaleProgress = 1;
						fader.texture = fader.blendTexture;
						fader.ring.region = fader.blendTexture;
						fader.blendTexture = null;
					}
				}
				if (fader.blend <= 0.5f) {
					fader.scale = Renderer.lerp(fader.scale, 0, Renderer.smoothStep(fader.blend/0.5f));
				} else {
					fader.scale = Renderer.lerp(0, fader.scale, Renderer.smoothStep((fader.blend-0.5f)/0.5f));
				}
			}
		}
	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final void end() {
		ended = true;
	}

	protected void onAfterRender() {}

	@Override
	public final VoicePool getVoices() {
		return voicePool;
	}

	/**
	 * Only logs when the object is collected.
	 */
	@Override
	public void finalize() {
		Gdx.app.log("", "I'm done!");
	}

	/**
	 * A tick shape drawn relative to the ball: a short stroke down from p1 to p2, then a long
	 * stroke up to p3, all multiplied by endScale.
	 */
	private final class ArrowShape {
		float baseX = -0.01f;
		float baseY = 0.028f;

		float size = 0.12f;
		float halfSize = size * 0.5f;
		float length = 0.35f;

		/**
		 * These values give p1 (-0.13, -0.063), p2 (-0.06, -0.168) and p3 (0.115, 0.147).
		 */
		float p1X = length*-0.4f - baseX;
		float p1Y = -0.1f*length - baseY;
		float p2X = -0.2f*length - baseX;
		float p2Y = length*-0.4f - baseY;
		float p3X = 0.3f*length - baseX;
		float p3Y = length*0.5f - baseY;

		float seg1X = p2X - p1X;
		float seg1Y = p2Y - p1Y;
		float seg2X = p3X - p2X;
		float seg2Y = p3Y - p2Y;

		/**
		 * A quarter turn is taken off because the line sprite is drawn with width size and height
		 * equal to the segment length, so it lies along its own y axis.
		 */
		float angle1 = (float) Math.atan2(seg1Y, seg1X) - (float) Math.PI*0.5f;
		float angle2 = (float) Math.atan2(seg2Y, seg2X) - (float) Math.PI*0.5f;
		float len1 = (float) Math.sqrt(seg1X*seg1X + seg1Y*seg1Y);
		float len2 = (float) Math.sqrt(seg2X*seg2X + seg2Y*seg2Y);

		/**
		 * Share of the total length in the first stroke. With len1 about 0.126 and len2 about
		 * 0.360, this is about 0.26.
		 */
		float splitRatio = len1 / (len1+len2);

		public ArrowShape() {}
	}

	/**
	 * One path point, either a numbered target or a bonus heart. progress drives its appear and
	 * collapse animation, done marks it as taken or missed, and active matters only for hearts.
	 */
	public final class LevelNode {
		public boolean dimmed;
		public float progress;
		public boolean waypoint;
		public boolean active;
		public Level.Point3 point;
		public boolean done;
		/**
		 * Collection order for targets, starting at 0. Hearts keep their level-defined index,
		 * where a negative value means the heart may be taken at any time.
		 */
		public int index;
		String label;
		public int collectSound;
		public int hitSound;

		LevelNode(Level.Point3 point, int index, int label, int collectSound, int hitSound) {
			this.point = point;
			this.done = false;
			this.index = index;
			this.label = Integer.toString(label);
			this.collectSound = collectSound;
			this.hitSound = hitSound;
		}

		@Override
		public final int hashCode() {
			// Keeps Object's identity hash, so each node is distinct even when two share a point.
			return super.hashCode();
		}
	}

	/**
	 * A level marker paired with its looping voice and the note played when the ball crashes into
	 * it.
	 */
	protected final class Waypoint {
		StereoSound sound;
		public int crashNote;
		Level.Marker marker;

		Waypoint(Level.Marker marker, int index) {
			this.crashNote = index;
			this.marker = marker;
		}
	}

	/**
	 * Ball state: interpolated position, per-update velocity, radius 0.03, current blended colour,
	 * and the number of targets collected in order.
	 */
	public static final class Ball {
		public InterpolatedValue x = new InterpolatedValue();
		public InterpolatedValue y = new InterpolatedValue();
		public float velocityX = 0;
		public float velocityY = 0;
		float radius = 0.03f;
		Color color = new Color();
		int collected = 0;
	}

	/**
	 * Pooled trail or debris dot. burst marks crash debris, fading speeds up its death, and
	 * spawnProgress drives the grow-in.
	 */
	private static class Particle {
		float x;
		float y;
		float spawnProgress;
		float radius;
		float life;
		boolean fading;
		boolean burst;
		Color color = new Color();
	}
}
