package de.obterel.keple.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.GameTestCase;
import de.obterel.keple.KepleGame;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.game.Level;
import de.obterel.keple.game.LevelScreen;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.sprite.Entity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The level map: browse, start a level, leave it, open a gate. */
public class MapScreenTest extends GameTestCase {
    /** Seeds saved progress: levels [0, solved) solved, each with the given stars, and LASTPLAYED. */
    static void seed(int solved, int stars, int lastPlayed) {
        SharedPreferences.Editor e = prefs();
        for (int i = 0; i < solved; i++) {
            String name = Level.LEVEL_CLASSES.get(i).getSimpleName();
            e.putBoolean(name + "UNL", true).putInt(name + "BON", stars);
        }
        e.putInt("LASTPLAYED", lastPlayed).commit();
    }

    static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keple-progress", 0).edit();
    }

    static float scroll() {
        Vector2 v = new Vector2();
        target().readPosition(v);
        return v.y;
    }

    /** A private field of the map or one of its parts. */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Entity node(int index) {
        return (Entity) ((Array<?>) field(target(), "nodes")).get(index);
    }

    static void assertReachable(int first, int last, boolean reachable) {
        for (int i = first; i <= last; i++) assertEquals("node " + i, reachable, node(i).enabled);
    }

    void tapNode(int index) {
        tapOnMap(node(index));
    }

    /** Drags from view y at fraction f0 of the view's height to f1 in steps of a frame each, then releases. */
    void drag(float f0, float f1) {
        float x = Renderer.instance.width / 2, h = Renderer.instance.width * Renderer.instance.aspect;
        float y0 = f0 * h, y1 = f1 * h;
        touch(MotionEvent.ACTION_DOWN, x, y0);
        for (int i = 1; i <= 10; i++) {
            run(16);
            touch(MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x, y1);
    }

    void waitForLevel(int index) {
        waitFor(() -> target() instanceof LevelScreen && !KepleGame.instance.sceneManager.transitioning, 3000);
        assertEquals(LevelFlow.State.LEVEL_END, KepleGame.instance.levelFlow.state);
        assertEquals(index, KepleGame.instance.levelFlow.levelIndex);
    }

    void waitForMap() {
        waitFor(() -> target() instanceof MapScreen && !KepleGame.instance.sceneManager.transitioning, 3000);
        assertEquals(LevelFlow.State.PLAYING, KepleGame.instance.levelFlow.state);
    }

    /** The map opens at the last played level; a drag scrolls it on with momentum, within its limits. */
    @Test
    public void dragScrollsMapWithMomentumAndLimits() {
        seed(31, 2, 20);
        launchToMap();
        assertEquals(node(20).posY, scroll(), 0.001f);
        drag(0.6f, 0.4f);
        float released = scroll();
        assertTrue(released < node(20).posY - 0.05f);
        run(300);
        assertTrue("momentum", scroll() < released - 0.02f);
        run(3000);
        float rest = scroll();
        run(500);
        assertEquals(rest, scroll(), 0f);
        // dragged far past the end it settles at its limit below the last reachable node
        for (int i = 0; i < 6; i++) drag(0.9f, 0.1f);
        run(3000);
        assertEquals(node(30).posY + Renderer.instance.aspect * 0.5f - 0.18f, scroll(), 0.001f);
    }

    /** A tap on a reachable node starts that level and saves it as last played. */
    @Test
    public void tapNodeStartsLevel() {
        seed(3, 0, 0);
        launchToMap();
        tapNode(4);
        waitForLevel(4);
        assertEquals(4, KepleGame.instance.progress.getLastPlayed());
    }

    /** The back button, or the back key when no attempt runs, returns to the map. */
    @Test
    public void backButtonAndBackKeyLeaveLevel() {
        launchToMap();
        tapNode(0);
        waitForLevel(0);
        float aspect = Renderer.instance.aspect;
        tap(pixelX(-0.4f), pixelY(aspect * 0.5f - 0.1f));
        waitForMap();
        tapNode(0);
        waitForLevel(0);
        tap(pixelX(0f), pixelY(0f));
        key(4);
        run(500);
        assertTrue("the first back resets the running attempt", target() instanceof LevelScreen);
        key(4);
        waitForMap();
    }

    /** The stars a gate asks for open the levels behind it. */
    @Test
    public void earnedStarsOpenGate() {
        seed(9, 0, 8);
        launchToMap();
        assertFalse(node(9).enabled);
        tapNode(9);
        run(500);
        assertTrue(target() instanceof MapScreen);
        tapNode(8);
        waitForLevel(8);
        // a star for level 8, saved as a won level saves it
        KepleGame.instance.progress.addBonus("L005", 1);
        key(4);
        waitForMap();
        assertTrue(node(9).enabled);
        tapNode(9);
        waitForLevel(9);
    }

    /** Reachable: node 0 and up to two nodes past the last solved one, counted from the start without a gap. */
    @Test
    public void reachableNodesFollowSolvedLevels() {
        seed(4, 0, 0);
        prefs().putBoolean("L004bUNL", true).putInt("L000BON", 2).commit();
        launchToMap();
        assertReachable(0, 5, true);
        assertReachable(6, 30, false);
        assertEquals(1f, node(3).opacity, 0f);
        assertEquals(0.5f, node(4).opacity, 0f);
        assertEquals(2, field(node(0), "hearts"));
        assertEquals(0, field(node(1), "hearts"));
        tapNode(7);
        run(500);
        assertTrue(target() instanceof MapScreen);
        assertEquals(0, KepleGame.instance.progress.getLastPlayed());
    }

    /** A gate counts only the stars Progress holds for the levels since the gate before it. */
    @Test
    public void gatesCountStarsSinceTheGateBefore() {
        seed(14, 0, 0);
        prefs().putInt("L000BON", 2).commit();
        MapScreen map = launchToMap();
        assertReachable(0, 13, true);
        assertReachable(14, 30, false);
        assertEquals("0/2", field(map, "markerLabel"));
        assertEquals(13, map.reachableCount);
        // the map ends at the blocking gate
        for (int i = 0; i < 6; i++) drag(0.9f, 0.1f);
        run(3000);
        assertEquals(node(14).posY - 0.4f + Renderer.instance.aspect * 0.5f - 0.18f, scroll(), 0.001f);
    }

    /** Dragged past the top the map snaps back; once scrolled down, the top limit follows to a floor. */
    @Test
    public void topLimitSnapsBackAndFollowsDown() {
        seed(31, 2, 0);
        launchToMap();
        assertEquals(0f, scroll(), 0f);
        drag(0.2f, 0.6f);
        assertTrue(scroll() > 0.05f);
        run(2000);
        assertEquals(0f, scroll(), 0.001f);
        drag(0.9f, 0.1f);
        run(3000);
        drag(0.1f, 0.9f);
        drag(0.1f, 0.9f);
        run(3000);
        assertEquals(-(Renderer.instance.aspect * 0.5f - 0.36f), scroll(), 0.001f);
    }

    /** Back from a level the map shows the last played level; back from the menu it stays where it was. */
    @Test
    public void mapReturnsToLastPlayedExceptFromMenu() {
        seed(31, 2, 20);
        launchToMap();
        tapNode(12);
        waitForLevel(12);
        key(4);
        waitForMap();
        assertEquals(node(12).posY, scroll(), 0.001f);
        drag(0.7f, 0.3f);
        run(3000);
        float browsed = scroll();
        Entity menu = (Entity) field(target(), "selectedBonus");
        tap(pixelX(menu.posX), pixelY(browsed - menu.posY));
        waitFor(() -> KepleGame.instance.levelFlow.state == LevelFlow.State.MENU && !KepleGame.instance.sceneManager.transitioning, 3000);
        key(4);
        waitForMap();
        assertEquals(browsed, scroll(), 0.001f);
    }
}
