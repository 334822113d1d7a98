/*
 * Intro scene that draws the game logo stroke by stroke, plays a generated sound, and reports done
 * once it may be left. The constructor loads the atlas and fills the static sprites and PathBatch
 * that the path classes draw with. It then builds a timeline of dots, lines and arcs inside an
 * eased outer timeline. prepare moves the clock forward each frame, and draw renders the timeline
 * in two passes, meshes first and sprites second. Once the scene transition is complete, either
 * the end of the timeline or a touch sets done. All input other than touchDown is ignored.
 */
package de.obterel.keple.timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import de.obterel.keple.KepleGame;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.camera.CameraTarget;
import de.obterel.keple.camera.SceneHolder;
import de.obterel.keple.sound.SoundBank;
import de.obterel.keple.sound.VoicePool;

public final class LogoScreen implements InputProcessor, Disposable, SceneHolder, CameraTarget {
    private Timeline rootGroup;
    private final float logoWidth = 117.891F;
    private final float logoHeight = 40;
    public TextureAtlas atlas;
    private Matrix4 projection;
    public boolean done = false;

    /**
     * Static so the path classes can reach them. Each constructor replaces them and dispose() clears
     * circlePath, so only one logo screen may be live.
     */
    public static Sprite dotSprite;
    public static Sprite lineSprite;
    public static PathBatch circlePath;
    public static float logoSpan;

    private float elapsed;
    private StereoSound audio;
    private VoicePool voices;
    private boolean fadeStarted = false;
    private boolean touched = false;

    public LogoScreen() {
        atlas = new TextureAtlas(Gdx.files.internal("logo.atlas"));
        dotSprite = atlas.createSprite("dot-df");
        dotSprite.setColor(Renderer.renderState.palette.border);
        lineSprite = atlas.createSprite("line-df");
        lineSprite.setColor(Renderer.renderState.palette.border);
        circlePath = new PathBatch(atlas.createSprite("circle-df"));
        circlePath.packedColor = Renderer.renderState.palette.border.toFloatBits();
        audio = SoundBank.createGeneratedSound();
        voices = new VoicePool();
        voices.add(audio);
        audio.setVolumeTarget(1, 3);

        // the logo is drawn stroke by stroke
        Timeline sequence = new Timeline(Renderer.Easing.QUADRATIC_OUT, 1);

        // In each group with a dot, the dot comes first and the line or arc is appended after it.
        Timeline group = new Timeline();
        group.addAt(new DotPath(0, 0), 0);
        group.append(new LinePath(0, 0, 19.631F));
        // Start π and end −π are both shifted by 2π to 3π and π, a full turn. Its duration is
        // 2π·0.9928, about 6.24.
        group.append(new ArcPath(0, (float) Math.PI, (float) -Math.PI));
        sequence.addAt(group, 1);

        ArcPath secondArc = new ArcPath(16.956F, (float) -Math.PI, (float) Math.PI);
        sequence.addScaled(secondArc, 0.65f);

        group = new Timeline();
        group.addAt(new DotPath(33.912F, 8.113F), 1);
        group.append(new LinePath(33.912F, 8.113F, 19.883f));
        sequence.addScaled(group, 0.5f);

        ArcPath thirdArc = new ArcPath(33.945F, (float) Math.PI, 1.0297443F);
        sequence.addScaled(thirdArc, 0.8f);

        ArcPath fourthArc = new ArcPath(42.829F, 2.1118484F, 8.395034F);
        sequence.append(fourthArc);

        group = new Timeline();
        group.addAt(new DotPath(59.785F, 8.113F), 0);
        group.append(new LinePath(59.785F, 8.113F, 19.883f));
        sequence.addScaled(group, 0.5f);

        group = new Timeline();
        // A half turn from π to 0, lasting about 3.12, followed by the downward flipped line.
        group.addAt(new ArcPath(59.782F, (float) Math.PI, 0), 0);
        group.append(new LinePath());
        sequence.addScaled(group, 0.8f);

        ArcPath fifthArc = new ArcPath(76.729F, (float) -Math.PI, (float) Math.PI);
        sequence.addScaled(fifthArc, 0.8f);

        group = new Timeline();
        group.addAt(new DotPath(95.860F, 8.171F), 0);
        group.append(new LinePath(95.860F, 8.171F, 19.868f));
        sequence.addScaled(group, 0.5f);

        DotPath dot = new DotPath(95.860F, 29.627F);
        sequence.addScaled(dot, 0.9f);

        group = new Timeline();
        group.addAt(new DotPath(98.035F, 16.649F), 0);
        ArcPath lastArc = new ArcPath(98.035F, (float) -Math.PI, (float) Math.PI);
        group.append(lastArc);
        sequence.addScaled(group, 0.5f);

        LinePath lastLine = new LinePath(114.99F, 16.376F, 19.75F);
        sequence.addScaled(lastLine, 0.9f);

        // The whole stroke sequence runs inside an outer timeline with smoothstep easing, on top
        // of the sequence's own quadratic-out easing.
        Timeline outer = new Timeline(Renderer.Easing.SMOOTHSTEP, 5);
        outer.addAt(sequence, 0);
        rootGroup = outer;

        elapsed = 0;
        projection = new Matrix4();

        // The span 157.891 is the 117.891 logo width plus 40. Scaling by its inverse on both axes
        // fits that span into one unit, and a zero z scale flattens depth.
        logoSpan = 157.89099F;
        float scaleX = 1 / logoSpan;
        float scaleY = 1 / logoSpan;
        projection.idt();
        projection.val[0] = scaleX;
        projection.val[5] = scaleY;
        projection.val[10] = 0;
        // Shifts left by half the logo width, 58.9455 logo units, so that x = 58.9455 maps to 0
        // and the logo is centred.
        projection.translate(-logoWidth / 2, 0, 0);
    }

    @Override
    public final float getExtent(float angle) {
        return 0;
    }

    @Override
    public final void readPosition(Vector2 position) {
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    // a touch skips the logo
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first touch acts. It blocks until all queued assets are loaded and speeds up
        // the scene transition. touched then lets draw set done without waiting for the timeline.
        if (!touched) {
            KepleGame.instance.assets.finishLoading();
            KepleGame.instance.sceneManager.transitionSpeed = 3;
            touched = true;
        }

        return true;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Matrix4 cameraMat) {
        // Matrix4.mul changes cameraMat in place, so the caller's matrix keeps the logo projection
        // afterwards.
        cameraMat.mul(projection);
        Renderer.instance.spriteRenderer.setProjectionMatrix(cameraMat);
        circlePath.projection = cameraMat;

        // pass 0 draws the arcs as meshes, pass 1 the sprites
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0) {
                circlePath.shader.begin();
                circlePath.shader.setUniformMatrix("u_projTrans", circlePath.projection);
                circlePath.shader.setUniformTexture("u_texture");
                // GL_BLEND
                Gdx.gl.glEnable(3042);
                circlePath.texture.bind();
                Renderer.instance.beginFontRendering();
            } else {
                // Pass 1 stops the arc shader and starts the sprite batch, which is ended after
                // the loop.
                ShaderProgram.end();
                Renderer.instance.spriteRenderer.begin();
                Renderer.instance.beginFontRendering();
            }

            rootGroup.draw(elapsed, pass);
        }

        Renderer.instance.spriteRenderer.end();
        Renderer.instance.spriteRenderer.setProjectionMatrix(cameraMat);
        Renderer.instance.spriteRenderer.setShader(null);
        // done needs either a finished timeline or a touch, and a transition progress of exactly
        // 1. The sound fade starts here if prepare has not started it already.
        if ((rootGroup.finished || touched) && ((KepleGame.instance.sceneManager.transitionProgress == 1))) {
            if (!fadeStarted) {
                audio.setVolumeTarget(0, 4);
                fadeStarted = true;
            }

            done = true;
        }

        // A frame is requested on every draw so the animation keeps running.
        Renderer.requestFrame();
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final void prepare() {
        // Time since the screen began, which draw passes to the root timeline.
        elapsed += Renderer.frameDelta;

        // The sound fades out after 3 seconds whether or not the logo has finished.
        if (elapsed > 3) {
            if (!fadeStarted) {
                fadeStarted = true;
                audio.setVolumeTarget(0, 4);
            }
        }
    }

    @Override
    public final void dispose() {
        // circlePath is null afterwards, so draw must not run after dispose().
        circlePath.dispose();
        circlePath = null;
        atlas.dispose();
    }

    @Override
    public final boolean scrolled(int amount) {
        return false;
    }

    @Override
    public final void end() {
    }

    @Override
    public final VoicePool getVoices() {
        return voices;
    }
}
