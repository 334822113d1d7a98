package de.obterel.keple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.math.Vector2;

import de.obterel.keple.android.full.AndroidLauncher;
import de.obterel.keple.camera.CameraTarget;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.scene.MapScreen;
import de.obterel.keple.sprite.Entity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android does, from AndroidLauncher, and drives it as a player: time, touches and keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher activity;

    protected void launch() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
    }

    /** Launches and waits until the level map is the target and has the input. */
    protected MapScreen launchToMap() {
        launch();
        run(100);
        waitFor(() -> target() instanceof MapScreen && !KepleGame.instance.sceneManager.transitioning, 20000);
        return (MapScreen) target();
    }

    /** Lets millis of the main looper's clock pass, frame by frame. */
    protected static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitFor(BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 16) run(16);
        assertTrue("condition not reached in " + maxMillis + " ms", condition.getAsBoolean());
    }

    protected static CameraTarget target() {
        return KepleGame.instance.sceneManager.target;
    }

    protected View view() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected void touch(int action, float px, float py) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap at the pixel (px, py): down, a frame, up. */
    protected void tap(float px, float py) {
        touch(MotionEvent.ACTION_DOWN, px, py);
        run(50);
        touch(MotionEvent.ACTION_UP, px, py);
        run(16);
    }

    /** Taps an actor of the level map where it is drawn: the map's y is flipped and offset by its scroll. */
    protected void tapOnMap(Entity actor) {
        Vector2 scroll = new Vector2();
        target().readPosition(scroll);
        tap(pixelX(actor.posX), pixelY(scroll.y - actor.posY));
    }

    /** The pixel of world x (Renderer.screenToWorldX inverted). */
    protected static float pixelX(float worldX) {
        return (worldX + 0.5f) * Renderer.instance.width;
    }

    /** The pixel of world y as Renderer.screenToWorldY maps it (no flip). */
    protected static float pixelY(float worldY) {
        return (worldY + Renderer.instance.aspect * 0.5f) * Renderer.instance.width;
    }

    protected void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(16);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(16);
    }
}
