package de.obterel.keple;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import de.obterel.keple.analytics.EventParams;
import de.obterel.keple.bag.TaskScheduler;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.game.LevelScreen;
import de.obterel.keple.unlock.Progress;
import de.obterel.keple.render.FontGlyphs;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.camera.CameraTarget;
import de.obterel.keple.camera.SceneCamera;
import de.obterel.keple.camera.SceneHolder;
import de.obterel.keple.state.StateManager;
import de.obterel.keple.ads.AdCallbacks;
import de.obterel.keple.ads.SurveyPrompter;
import de.obterel.keple.sound.SoundBank;
import de.obterel.keple.sound.VoicePool;
import de.obterel.keple.timeline.LogoScreen;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Random;

public final class KepleGame extends ApplicationAdapter {
	public static Preferences preferences;

	public static KepleGame instance;

	public static float defaultZoom = 3.5f;
	public static boolean iosPlatform = false;

	private OrthographicCamera screenshotCamera;
	private MatrixConsumer pendingCapture;
	public final boolean captureEnabled;
	private boolean capturePending;
	private String captureShareText;
	public ScreenshotListener captureListener;
	public KepleGame() {
		captureEnabled = false;
	}
	/**
	 * requestScreenshot checks captureListener rather than captureEnabled, so a listener assigned
	 * later through the public field also enables capture.
	 */
	public KepleGame(ScreenshotListener listener) {
		captureEnabled = true;
		captureListener = listener;
	}
	/** Request a screenshot with the given parameters.
	 * Without a listener, this is a no-op. */
	public final void requestScreenshot(OrthographicCamera sourceCamera, MatrixConsumer matrixSource, String shareText) {
		if(captureListener != null) {
			capturePending = true;
			captureShareText = shareText;
			pendingCapture = matrixSource;
			// Clone the given camera into a separate one for the screenshot.
			screenshotCamera = new OrthographicCamera(sourceCamera.viewportWidth, sourceCamera.viewportHeight);
			screenshotCamera.position.set(sourceCamera.position);
			screenshotCamera.up.set(sourceCamera.up);
			screenshotCamera.zoom = sourceCamera.zoom;
			screenshotCamera.update();
			Renderer.requestFrame();
		}
	}
	
	Random random = new Random();
	public AssetManager assets;
	protected boolean assetsLoaded = false;
	private boolean cleared = false;
	private boolean initialized = false;
	public Music music;
	public SceneCamera sceneManager;
	public StateManager transition;
	private LogoScreen logoScreen;
	public LevelFlow levelFlow;
	public Progress progress;
	public TaskScheduler taskQueue = new TaskScheduler();
	public SoundBank soundBank;
	public I18NBundle bundle;
	public ZoomInputProcessor inputProcessor;
	public EventParams analytics;
	public SurveyPrompter surveyPrompter;
	public boolean cheatTapsEnabled = false;
	/**
	 * This list is drained and set to null once assets finish loading. Code touching it elsewhere
	 * must hold the lock on assets and treat null as already loaded.
	 */
	public Array<Runnable> pendingRunnables = new Array<Runnable>();
	private AdCallbacks adCallbacks;
	/** Run once at the end of initialization, then cleared. */
	public Runnable initCallback; 
	/**
	 * Read only once, during initialization. It divides uiScale, so it must be nonzero; a scale of
	 * 2 halves uiScale.
	 */
	public float scale = 1;
	@Override
	public final void render() {
		// Setup is deferred to the second call, so the first frame presents a plain white screen
		// before anything loads.
		if(!cleared) {
			Gdx.gl.glClearColor(1, 1, 1, 0);
			Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
			cleared = true;
			return; // The first frame only clears the screen.
		}
		if(!initialized) {
			assets = new AssetManager();
			// Initialize camera, setup proportional extents
			OrthographicCamera cam = new OrthographicCamera(1, (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
			
			instance = this; // Assign static field early
			
			progress = new Progress();

			new Renderer();
			cam.zoom = scale; 
			Renderer.uiScale /= scale;
			sceneManager = new SceneCamera(this, cam);
			
			transition = new StateManager();
			surveyPrompter = new SurveyPrompter(adCallbacks);
			
			// Set input and graphics properties.
			Gdx.graphics.setContinuousRendering(false);
			Gdx.input.setCatchBackKey(true);
			soundBank = new SoundBank();

			// Start the flow with the logo screen
			Renderer.instance.loadAssets();
			
			logoScreen = new LogoScreen();
			levelFlow = new LevelFlow();
			sceneManager.transitionTo(logoScreen);
			// Runs after the first transition has started but before initialized is set, and only
			// once because it is cleared.
			if(initCallback != null) {
				initCallback.run();
				initCallback = null;
			}
			initialized = true;
		}

		// Capture takes two frames. This frame draws only the three dots and skips tasks, timing
		// and scene updates; the next frame does the capture.
		if(capturePending) { // First capture frame
			Gdx.gl.glClearColor(Renderer.renderState.palette.background.r, Renderer.renderState.palette.background.g,
					Renderer.renderState.palette.background.b, 1f);
			Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
			Renderer.instance.meshRenderer.begin(Renderer.instance.camera.combined);
			Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.hover);
			Renderer.instance.drawDot(-0.1f, 0, 0.05f);
			Renderer.instance.drawDot(0, 0, 0.05f);
			Renderer.instance.drawDot(0.1f, 0, 0.05f);
			Renderer.instance.meshRenderer.end();
			Renderer.requestFrame();
			capturePending = false;
		} else {
			if(pendingCapture != null) {
				// Find the max texture size to use for the FBO
				IntBuffer ib = BufferUtils.newIntBuffer(16);
				Gdx.gl20.glGetIntegerv(3379, ib); // GL_MAX_TEXTURE_SIZE
				int maxTextureSize = ib.get();
				maxTextureSize = Math.min(2048, maxTextureSize); // Size is capped at 2048.
				// Compute suitable screenshot size
				int sshotWidth = (int)(screenshotCamera.viewportWidth * maxTextureSize);
				int sshotHeight = (int)(screenshotCamera.viewportHeight * maxTextureSize);
				// Render game content into framebuffer
				FrameBuffer sshotFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, sshotWidth, sshotHeight);
				sshotFrameBuffer.begin(); // Bind framebuffer for rendering.
				// Background clear
				Color clearColor = Renderer.renderState.palette.background;
				Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1f);
				Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
				// Visibility is computed for the screenshot camera before the consumer draws with
				// its transform.
				sceneManager.drawBackground(screenshotCamera);
				pendingCapture.accept(
						sceneManager.computeTransform(sceneManager.targetTransform, screenshotCamera));
				// Rows are read without padding, matching numBytesPerLine below.
				Gdx.gl.glPixelStorei(3333, 1); // GL_PACK_ALIGNMENT
				Pixmap pixmap = new Pixmap(sshotWidth, sshotHeight, Pixmap.Format.RGBA8888);
				ByteBuffer buffer = pixmap.getPixels();
				Gdx.gl.glReadPixels(0, 0, sshotWidth, sshotHeight, 6408, 5121, buffer); // GL_RGBA, GL_UNSIGNED_BYTE
				// glReadPixels returns the rows bottom to top,
				// so copy them into a byte[] in reverse row order.
				ByteBuffer dest = pixmap.getPixels();
				// For 2048 x 1536 that is 8192 bytes per line and 12,582,912 in all. The 2048 cap
				// keeps this far below int overflow.
				int numBytes = sshotWidth * sshotHeight * 4;
				byte[] lines = new byte[numBytes];
				int numBytesPerLine = sshotWidth * 4;
				// Row i of lines comes from buffer row height-1-i; with height 3 the order is rows
				// 2, 1, 0.
				for (int i = 0; i < sshotHeight; i++) {
					((Buffer) dest).position((sshotHeight - i - 1) * numBytesPerLine);
					dest.get(lines, i * numBytesPerLine, numBytesPerLine);
				}
				// Make every pixel fully opaque.
				for(int i=3; i<numBytes; i+=4) lines[i] = -1;
				// Back in pixmap, copy content back to pixels
				((Buffer) dest).clear();
				dest.put(lines);
				// Clean up framebuffer and texture
				FrameBuffer.unbind(); // back to default framebuffer.
				sshotFrameBuffer.dispose();
				// The pixmap is not released here; the listener receives it.
				captureListener.onScreenshot(pixmap, captureShareText);
				pendingCapture = null;
				screenshotCamera = null;
			}
			// Go through all tasks and execute tasks that "expired", remove them from the queue.
			int size = taskQueue.tasks.size;
			// After a task runs, i and size both drop by one, so the same index is checked again
			// and the loop ends one earlier. A delay already at or below zero runs on the first
			// pass.
			for(int i = 0; i<size; i++) {
				TaskScheduler.Task task = taskQueue.tasks.get(i);
				task.delay -= Renderer.frameDelta;
				if(task.delay <= 0) {
					task.action.run();
					taskQueue.tasks.removeIndex(i);
					i--;
					size--;
				}
			}
			// Runs once, guarded by assetsLoaded.
			if(!assetsLoaded && assets.update()) {
	        	Renderer renderer = Renderer.instance;
				renderer.atlas = instance.assets.get("keple.atlas", TextureAtlas.class);
				renderer.font = new FontGlyphs(Gdx.files.internal("spartan.fnt"), renderer.atlas.createSprite("spartan"));
				renderer.circleRegion = renderer.atlas.createSprite("circle-df");
				renderer.heartRegion = renderer.atlas.createSprite("heart-df");
				renderer.polylineRegion = renderer.atlas.createSprite("polyline-df");
				instance.bundle = instance.assets.get("i18n/strings", I18NBundle.class);
				
				instance.soundBank.loadGenerated(false);
				instance.soundBank.loadInstruments(false);
				transition.assetsReady = true;
				assetsLoaded = true;
				Renderer.skipNextUpdate();
				// Run any pending runnables
				synchronized(assets) {
					for(Runnable r : pendingRunnables) r.run();
					pendingRunnables = null;
				}
			}
			// Start playing once the logo screen is done
			if(assetsLoaded && levelFlow.state == LevelFlow.State.INIT) {
				if(logoScreen.done) levelFlow.setState(LevelFlow.State.PLAYING);
			}
			// Update the frame timing.
			Renderer.updateTime();
			// Update current camera target / scene.
			CameraTarget target = null;
			// During a transition the previous target keeps updating, stepCount times per frame.
			if(sceneManager.transitioning) target = sceneManager.previousTarget;
			else target = sceneManager.target;
			if(target != null) for(int i=0; i<Renderer.stepCount; i++) target.update();
			// The completion check below compares with exactly 1f, so progress must be clamped to
			// reach 1.
			sceneManager.transitionProgress = Renderer.advanceClamped(sceneManager.transitionProgress, sceneManager.transitionSpeed);
			// Fade advances only while backgroundDrawn; flash always advances, 1.2 times as fast.
			if(sceneManager.backgroundDrawn) {
				sceneManager.fade = Renderer.advanceClamped(sceneManager.fade, sceneManager.fadeSpeed);
			}
			sceneManager.flash = Renderer.advanceClamped(sceneManager.flash, sceneManager.fadeSpeed * 1.2f);
			// Fade in the voices of the incoming scene
			if(sceneManager.transitioning && sceneManager.target instanceof SceneHolder) {
				VoicePool pool = ((SceneHolder)(sceneManager.target)).getVoices();
				float position = sceneManager.transitionProgress;
				
				int voiceCount = pool.voices.size;
				for(int i=0; i<voiceCount; i++)
					pool.voices.get(i).maxVolume = position;
			}
			// Finish transition
			// When the transition has finished, dispose the previous target
			// and route input to the new one.
			// From this point on, the new target is used for updates and drawing.
			if(sceneManager.transitionProgress == 1f && sceneManager.transitioning) {
				sceneManager.transitioning = false;
				if(sceneManager.previousTarget instanceof Disposable)
					((Disposable)sceneManager.previousTarget).dispose();
				sceneManager.previousTarget = null;
				CameraTarget newTarget = sceneManager.target;
				if(sceneManager.inputMultiplexer != null) {
					if(sceneManager.inputMultiplexer.processors.size > 1)
						sceneManager.inputMultiplexer.processors.removeIndex(1);
					// With inputMultiplexer set, the new target must not be null; this throws before it is
					// added.
					if(newTarget == null) throw new NullPointerException("processor cannot be null");
					sceneManager.inputMultiplexer.processors.add(newTarget);
					Gdx.input.setInputProcessor(sceneManager.inputMultiplexer);
				} else
					Gdx.input.setInputProcessor(newTarget);
			}
			VoicePool pool = null;
			boolean dirty = false;
			if(sceneManager.target instanceof SceneHolder) {
				pool = ((SceneHolder)(sceneManager.target)).getVoices();
				dirty |= pool.update(false);
			}
			dirty |= sceneManager.voices.update(true);
			if(dirty) Renderer.requestFrame();

			// Prepare scene using the updated target
			CameraTarget prepTarget;
			// The outgoing target is prepared, but the offset is always read from the current
			// target, starting from 0,0.
			if(sceneManager.transitioning) prepTarget = sceneManager.previousTarget;
			else prepTarget = sceneManager.target;
			
			if(prepTarget != null) {
				prepTarget.prepare();
				sceneManager.offset.x = 0;
				sceneManager.offset.y = 0;
				sceneManager.target.readPosition(sceneManager.offset);
			}
			// Scene camera
	        sceneManager.render();
			// Use state with transition screen
			if(transition.incoming != null || transition.queue.size > 0) {
				if(transition.assetsReady) {
					// Take the next queued render state as incoming if there is none
					if(transition.incoming == null) {
						transition.incoming = transition.queue.removeFirst();
						transition.transitionProgress = 0;
					}
					Renderer.renderState.copyFrom(transition.incoming);
					// Update transition progress
					int multiplier = transition.queue.size > 0 ? 2 : 1;
					transition.transitionProgress = Renderer.advanceClamped(transition.transitionProgress, transition.transitionSpeed * multiplier);
					// Bind framebuffer
					transition.framebuffer.begin();
					
					sceneManager.render();
			        float aspectRatio = Renderer.instance.aspect;
			        Renderer.instance.spriteRenderer.setProjectionMatrix(Renderer.instance.camera.combined);
					
			        // Clear only the alpha channel of the framebuffer
			        Gdx.gl.glColorMask(false, false, false, true);
					Gdx.gl.glClearColor(0, 0, 0, 0f);
					Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT

			        // Size of a quad that still covers the screen when rotated by 45 degrees
			        float quadSize = (float)Math.sqrt(aspectRatio * aspectRatio + 1) * 2f;
			        float startY = aspectRatio * 0.5f;
			        float endY = -aspectRatio * 0.5f;
			        float t = Renderer.easeOut(transition.transitionProgress);
			        // x shifts by exactly 1 while y runs from aspect/2 to -aspect/2. With quadSize
			        // 3.606, x goes from -2.303 to -1.303.
			        float x = Renderer.lerp(-0.5f - 0.5f * quadSize, 0.5f - 0.5f * quadSize, t);
			        float y = Renderer.lerp(startY, endY, t);

			        Renderer.instance.beginSolidRendering();
			        Renderer.instance.spriteRenderer.disableBlending();
			        SpriteBatch batch = Renderer.instance.spriteRenderer;
  					// Draw the rotated quad into the alpha channel.
			        TextureRegion region = Renderer.instance.circleRegion;
			        float width = quadSize, height = quadSize;
			        // The origin is the middle of the bottom edge, so the 45 degree rotation
			        // pivots there.
			        float originX = 0.5f * width, originY = 0;
			        float sX = 1,
			                sY = 1, rotation = 45;

			        if (!batch.drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");

			        // Each corner takes five floats (x, y, color, u, v), so one quad writes 20
			        // floats starting at batch.idx.
			        float[] vertices = batch.vertices;

			        if (region.texture != batch.lastTexture) {
			            batch.switchTexture(region.texture);
			        } else if (batch.idx == vertices.length)
			            batch.flush();

			        // bottom left and top right corner points relative to origin
			        final float worldOriginX = x + originX;
			        final float worldOriginY = y + originY;
			        float fx = -originX * sX;
			        float fy = -originY * sY;
			        float fx2 = (width - originX) * sX;
			        float fy2 = (height - originY) * sY;

			        // construct corner points
			        float p1x = fx;
			        float p1y = fy;
			        float p2x = fx;
			        float p2y = fy2;
			        float p3x = fx2;
			        float p3y = fy2;

			        // rotate
			        final float cos = MathUtils.cosDeg(rotation);
			        final float sin = MathUtils.sinDeg(rotation);

			        float x1 = cos * p1x - sin * p1y;
			        float y1 = sin * p1x + cos * p1y;

			        float x2 = cos * p2x - sin * p2y;
			        float y2 = sin * p2x + cos * p2y;

			        float x3 = cos * p3x - sin * p3y;
			        float y3 = sin * p3x + cos * p3y;

			        // The fourth corner completes the parallelogram, p1 + (p3 - p2), so it needs
			        // no separate rotation.
			        float x4 = x1 + (x3 - x2);
			        float y4 = y3 - (y2 - y1);

			        x1 += worldOriginX;
			        y1 += worldOriginY;
			        x2 += worldOriginX;
			        y2 += worldOriginY;
			        x3 += worldOriginX;
			        y3 += worldOriginY;
			        x4 += worldOriginX;
			        y4 += worldOriginY;

			        float u1 = region.u;
			        float v1 = region.v2;
			        float u2 = region.u2;
			        float v2 = region.v;

			        float color = batch.colorPacked;
			        int idx = batch.idx;
			        vertices[idx++] = x1;
			        vertices[idx++] = y1;
			        vertices[idx++] = color;
			        vertices[idx++] = u1;
			        vertices[idx++] = v1;
			        vertices[idx++] = x2;
			        vertices[idx++] = y2;
			        vertices[idx++] = color;
			        vertices[idx++] = u1;
			        vertices[idx++] = v2;
			        vertices[idx++] = x3;
			        vertices[idx++] = y3;
			        vertices[idx++] = color;
			        vertices[idx++] = u2;
			        vertices[idx++] = v2;
			        vertices[idx++] = x4;
			        vertices[idx++] = y4;
			        vertices[idx++] = color;
			        vertices[idx++] = u2;
			        vertices[idx++] = v1;
			        batch.idx = idx;
					Renderer.instance.endShader();
					
					// Restore framebuffer so we get the transformed image in a texture.
					FrameBuffer.unbind();
					// And reset mask so next functions can draw again.
					Gdx.gl.glColorMask(true, true, true, true);
					Renderer.instance.spriteRenderer.begin();

					Renderer.instance.spriteRenderer.disableBlending();

					// Now we draw the framebuffer content contained in a texture
			        batch = Renderer.instance.spriteRenderer;
			        Texture texture = transition.framebuffer.getColorBufferTexture();
					// The quad spans x -0.5 to 0.5 and y aspect/2 to -aspect/2; aspect 1.5 gives
					// 0.75 to -0.75.
					x = -0.5f;
					y = Renderer.instance.aspect * 0.5f;
			        width = 1;
			        height = -Renderer.instance.aspect;
			        if (!batch.drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");

			        vertices = batch.vertices;
			      	
			        if (texture != batch.lastTexture) {
			            batch.switchTexture(texture);
			        } else if (batch.idx == vertices.length)
			            batch.flush();

			        fx2 = x + width;
			        fy2 = y + height;
			        u1 = 0;
			        v1 = 1;
			        u2 = 1;
			        v2 = 0;

			        color = batch.colorPacked;
			        idx = batch.idx;
			        vertices[idx++] = x;
			        vertices[idx++] = y;
			        vertices[idx++] = color;
			        vertices[idx++] = u1;
			        vertices[idx++] = v1;
			        vertices[idx++] = x;
			        vertices[idx++] = fy2;
			        vertices[idx++] = color;
			        vertices[idx++] = u1;
			        vertices[idx++] = v2;
			        vertices[idx++] = fx2;
			        vertices[idx++] = fy2;
			        vertices[idx++] = color;
			        vertices[idx++] = u2;
			        vertices[idx++] = v2;
			        vertices[idx++] = fx2;
			        vertices[idx++] = y;
			        vertices[idx++] = color;
			        vertices[idx++] = u2;
			        vertices[idx++] = v1;
			        batch.idx = idx;
					Renderer.instance.spriteRenderer.end();
					
	        		// The new screen is now the default state once the transition is finished.
					if(transition.transitionProgress == 1f) {
						transition.defaultState = transition.incoming;
						transition.incoming = null;
					} else {
						Renderer.renderState.copyFrom(transition.defaultState);
						Renderer.requestFrame();
					}
				}
			}
		}
	}
	
	@Override
	public final void resume() {
		Renderer.enableBlending();
	}
	
	public final void trackLevelEvent(LevelScreen screen) {
		if(analytics != null) {
			EventParams.EventParam[] params = new EventParams.EventParam[] {
				new EventParams.EventParam("index", levelFlow.levelIndex),
				new EventParams.EventParam("retryCount", screen.retryCount)
			};
		}
	}
	
	/** Releases all resources. */
	@Override
	public final void dispose() {
		assets.dispose();
		if(music != null) music.dispose();
	}

}
