package de.obterel.keple.android.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;

import de.obterel.keple.GameTestCase;
import de.obterel.keple.KepleGame;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.scene.MapScreen;
import de.obterel.keple.timeline.LogoScreen;

import org.junit.Test;

/** The start: AndroidLauncher runs the game, shows the logo with its sound, then the level map. */
public class AndroidLauncherTest extends GameTestCase {
    private static StereoSound logoSound() {
        return ((LogoScreen) target()).getVoices().voices.get(0);
    }

    /** The game loads its assets and shows the logo, its sound playing and fading in. */
    @Test
    public void launchShowsLogoWithItsSound() {
        launch();
        run(200);
        assertTrue(target() instanceof LogoScreen);
        assertEquals(LevelFlow.State.INIT, KepleGame.instance.levelFlow.state);
        assertNotNull(Renderer.instance.atlas);
        assertNotNull(Renderer.instance.font);
        assertEquals("OK", KepleGame.instance.bundle.get("ok"));
        float early = logoSound().volume;
        assertTrue(logoSound().leftId >= 0);
        run(500);
        assertTrue(logoSound().volume > early);
    }

    /** When the logo is done the level map is the target. */
    @Test
    public void logoEndsInLevelMap() {
        launch();
        run(1000);
        assertTrue(target() instanceof LogoScreen);
        waitFor(() -> target() instanceof MapScreen, 20000);
        assertEquals(LevelFlow.State.PLAYING, KepleGame.instance.levelFlow.state);
    }

    /** A tap on the logo skips it, so the map comes sooner than without. */
    @Test
    public void tapOnLogoSkipsIt() {
        launch();
        run(200);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertTrue(((LogoScreen) target()).done || KepleGame.instance.sceneManager.transitionSpeed == 3);
        waitFor(() -> target() instanceof MapScreen, 1500);
    }

    /** Frames stop while paused and go on after resume; destroy disposes the assets. */
    @Test
    public void pauseStopsFramesAndDestroyDisposes() {
        launch();
        run(300);
        controller.pause();
        float paused = logoSound().volume;
        run(1000);
        assertEquals(paused, logoSound().volume, 0f);
        controller.resume();
        run(300);
        assertTrue(logoSound().volume > paused);
        controller.pause().stop().destroy();
        try {
            KepleGame.instance.assets.get("keple.atlas");
            fail("assets still loaded after destroy");
        } catch (RuntimeException expected) {
        }
    }
}
