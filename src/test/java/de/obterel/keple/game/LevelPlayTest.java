package de.obterel.keple.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;

import de.obterel.keple.GameTestCase;
import de.obterel.keple.KepleGame;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.scene.MapScreen;
import de.obterel.keple.sprite.Entity;
import de.obterel.keple.unlock.Progress;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A level started by a tap on its map node, played with Space, taps and keys. */
public class LevelPlayTest extends GameTestCase {
    private LevelScreen level;
    private int ticks;

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keple-progress", 0);
    }

    /** Saved progress: levels before solved are solved, those before starred with one bonus; the map opens at solved. */
    private static void seed(int solved, int starred) {
        SharedPreferences.Editor e = prefs().edit().putInt("LASTPLAYED", solved);
        for (int i = 0; i < solved; i++) {
            String name = Level.LEVEL_CLASSES.get(i).getSimpleName();
            e.putBoolean(name + "UNL", true).putInt(name + "BON", i < starred ? 1 : 0);
        }
        e.commit();
    }

    private static Object field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches, taps map node n where it is drawn and returns its level once it has the input. */
    private LevelScreen open(int n) {
        MapScreen map = launchToMap();
        tapOnMap((Entity) ((Array<?>) field(map, "nodes")).get(n));
        waitFor(() -> target() instanceof LevelScreen && !KepleGame.instance.sceneManager.transitioning, 5000);
        assertEquals(n, KepleGame.instance.levelFlow.levelIndex);
        return level = (LevelScreen) target();
    }

    private void space(boolean down) {
        activity.dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
    }

    /**
     * Runs frames until tick - 1 or tick (1/120 s) has run: a 16 ms frame runs one or two ticks, so a flip may come one
     * tick early. The runs below end the same either way.
     */
    private void until(int tick) {
        while (ticks + 1 < tick) {
            run(16);
            ticks += Renderer.stepCount;
        }
    }

    /** Holds Space from the next tick and flips it at each given tick. */
    private void play(int... flips) {
        boolean hold = true;
        space(hold);
        ticks = 0;
        for (int flip : flips) {
            until(flip);
            space(hold = !hold);
        }
    }

    /** Taps the level's screen at world (x, y), y up as LevelScreen reads it. */
    private void tapAt(float x, float y) {
        tap(pixelX(x), pixelY(-y));
    }

    private static float rowY() {
        return -Renderer.instance.aspect * 0.5f + 0.1f;
    }

    /** Runs until the attempt resets; returns the ball's last place before it did. */
    private float[] untilReset() {
        int retries = level.retryCount;
        float[] last = new float[2];
        for (int t = 0; level.retryCount == retries; t += 16) {
            assertTrue("no reset", t < 15000);
            last[0] = level.ball.x.current;
            last[1] = level.ball.y.current;
            run(16);
        }
        assertEquals(0f, level.ball.x.current, 0f);
        assertEquals(0f, level.ball.y.current, 0f);
        assertEquals(0, level.ball.collected);
        return last;
    }

    private static float distance(float[] p, float x, float y) {
        return (float) Math.hypot(p[0] - x, p[1] - y);
    }

    private void win(int... flips) {
        play(flips);
        waitFor(() -> level.won, 10000);
    }

    private static Progress progress() {
        return KepleGame.instance.progress;
    }

    /** Space thrusts straight up from rest, the released ball coasts into the marker's pull and takes node 1 first. */
    @Test
    public void holdThrustsReleaseCoastsUnderThePull() {
        open(0);
        play();
        until(50);
        assertEquals(0f, level.ball.x.current, 0f);
        float y = level.ball.y.current;
        assertTrue(y > 0.02f);
        until(99);
        space(false);
        run(100);
        assertTrue(level.ball.y.current > y);
        waitFor(() -> level.ball.collected == 1, 3000);
        assertTrue(level.ball.x.current < 0);
        space(true); // full thrust out of the NORMAL ring, centre (-0.32, 0.38) and radius 0.79 as the level sets them
        float[] last = untilReset();
        assertTrue(distance(last, -0.32f, 0.38f) > 0.7f);
        assertEquals(2, level.retryCount);
    }

    /** Touching the marker or node 2 before node 1 crashes and restarts the attempt. */
    @Test
    public void markerOrWrongNodeCrashes() {
        open(0);
        play(43); // a short push falls into the marker
        float[] last = untilReset();
        assertTrue(distance(last, -0.5f, 0.5f) < 0.12f);
        play(58); // a longer one swings past node 1 into node 2
        last = untilReset();
        assertTrue(distance(last, -0.7f, 0.5f) < 0.1f);
        assertTrue(distance(last, -0.5f, 0.5f) > 0.15f);
        assertEquals(3, level.retryCount);
    }

    /** On a HARD ring each outward hit costs a life and bounces; with none left it crashes, lives refilled. */
    @Test
    public void hardRingCostsLivesBeforeItCrashes() {
        seed(24, 24);
        open(24); // L020, HARD, 3 lives
        space(true);
        int lives = 3;
        for (int t = 0; level.retryCount == 1; t += 16) {
            assertTrue("no crash", t < 15000);
            int now = (Integer) field(level, "livesLeft");
            assertTrue(now == lives || now == lives - 1);
            lives = now;
            run(16);
        }
        assertEquals(0, lives);
        assertEquals(3, field(level, "livesLeft"));
    }

    /** Taking every node in order saves the level solved; a tap after the end animation loads the next one. */
    @Test
    public void winSavesLevelAndTapLoadsNext() {
        open(0);
        win(99);
        assertTrue(prefs().getBoolean("L000UNL", false));
        assertEquals(0, prefs().getInt("L000BON", -1));
        assertTrue(progress().isSolved("L000"));
        LevelScreen won = level;
        tapAt(0, 0);
        run(500);
        assertSame(won, target());
        run(3000);
        tapAt(0, 0);
        waitFor(() -> target() != won, 1000);
        assertEquals(1, KepleGame.instance.levelFlow.levelIndex);
        assertTrue(target() instanceof ArrowHint);
        assertEquals(1, prefs().getInt("LASTPLAYED", -1));
    }

    /** When the next level is behind a gate still closed, the tap after a win returns to the map. */
    @Test
    public void winBeforeClosedGateReturnsToMap() {
        seed(13, 1); // the gate before level 14 asks 2 bonuses from levels 9-13, none taken
        open(13);
        win(20, 297, 313, 373, 413, 514, 610);
        assertTrue(progress().isSolved("L010"));
        run(3500);
        tapAt(0, 0);
        waitFor(() -> target() instanceof MapScreen, 1000);
        assertEquals(LevelFlow.State.PLAYING, KepleGame.instance.levelFlow.state);
    }

    /** A win with the bonus heart taken raises the level's bonus by one; a later win without it keeps the best. */
    @Test
    public void bonusHeartRaisesBonusAndBestIsKept() {
        seed(9, 9);
        open(9); // L006, heart below its marker
        int total = progress().totalBonus;
        win(83, 285, 319, 460, 480);
        assertEquals(1, prefs().getInt("L006BON", -1));
        assertEquals(1, progress().getBonus("L006"));
        assertEquals(total + 1, progress().totalBonus);
        key(KeyEvent.KEYCODE_ESCAPE); // the end animation rewinds, then the attempt restarts
        waitFor(() -> level.retryCount == 2, 5000);
        win(83, 272, 319, 460, 480); // the stored run passes by the heart
        assertEquals(1, progress().getBonus("L006"));
        assertEquals(total + 1, progress().totalBonus);
    }

    /** The retry button, Escape and the back key during an attempt each reset it and count a retry. */
    @Test
    public void retryButtonEscapeAndBackResetTheAttempt() {
        open(0);
        int[] keys = {0, KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BACK};
        for (int i = 0; i < keys.length; i++) {
            space(true);
            run(300);
            space(false);
            assertTrue(level.ball.y.current > 0);
            if (keys[i] == 0) tapAt(0.4f, rowY());
            else key(keys[i]);
            assertEquals(2 + i, level.retryCount);
            assertEquals(0f, level.ball.y.current, 0f);
        }
        assertSame(level, target());
    }

    /** "?" replays the stored run, thrust flipping at the level's replayToggleFrames ticks; a tap afterwards resets. */
    @Test
    public void hintReplaysStoredRunThenTapResets() {
        seed(1, 0);
        open(1); // L000b
        int[] flips = {89, 246, 276};
        touch(MotionEvent.ACTION_DOWN, pixelX(0), pixelY(-rowY()));
        run(50);
        touch(MotionEvent.ACTION_UP, pixelX(0), pixelY(-rowY()));
        int ticks = 0;
        while (!level.replayDone) {
            run(16);
            ticks += Renderer.stepCount;
            assertTrue("replay not done", ticks < 2000);
            int flipped = 0;
            for (int flip : flips) if (flip < ticks) flipped++;
            assertEquals("holding after " + ticks + " ticks", flipped % 2 == 0, level.holding);
        }
        assertEquals(2, level.ball.collected);
        assertFalse(level.won);
        assertFalse(progress().isSolved("L000b"));
        assertEquals(2, level.retryCount);
        tapAt(0, 0);
        assertEquals(3, level.retryCount);
        assertFalse(level.replayDone);
        assertEquals(0f, level.ball.y.current, 0f);
    }
}
