package de.obterel.keple.android.full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Sound;

import de.obterel.keple.GameTestCase;
import de.obterel.keple.KepleGame;
import de.obterel.keple.game.LevelScreen;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.scene.MapScreen;
import de.obterel.keple.sprite.Entity;
import de.obterel.keple.unlock.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sound setting, the import of old progress, sharing a win, quitting from the map; then the
 * rules under them: which import answers count and how their keys merge, and the choice of share text.
 */
public class SoundImportShareQuitTest extends GameTestCase {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keple-progress", Context.MODE_PRIVATE);
    }

    /** Saves the given levels as solved and LASTPLAYED before the launch. */
    static void seedSolved(int lastPlayed, String... levels) {
        SharedPreferences.Editor editor = prefs().edit().putInt("LASTPLAYED", lastPlayed);
        for (String level : levels) editor.putBoolean(level + "UNL", true);
        editor.commit();
    }

    /** The map's node of the level numbered n (MapScreen.LevelNode is private, so its number is read reflectively). */
    static Entity node(MapScreen map, int n) throws ReflectiveOperationException {
        for (Entity actor : map.actors) {
            if (actor.getClass().getSimpleName().equals("LevelNode")) {
                Field number = actor.getClass().getDeclaredField("number");
                number.setAccessible(true);
                if (number.getInt(actor) == n) return actor;
            }
        }
        throw new AssertionError("no node " + n);
    }

    /** Taps a level button at world (x, y) of the level screen (LevelScreen.setTouchPosition inverted). */
    void tapButton(float x, float y) {
        tap(pixelX(x), (Renderer.instance.aspect * 0.5f - y) * Renderer.instance.width);
    }

    /** Opens level 5 (L002, won by a hold of 90 ticks, then coasting) from the map. */
    void openLevel5(MapScreen map) throws ReflectiveOperationException {
        tapOnMap(node(map, 5));
        waitFor(() -> target() instanceof LevelScreen && !KepleGame.instance.sceneManager.transitioning, 5000);
        run(500);
    }

    void startLevel5() throws ReflectiveOperationException {
        seedSolved(3, "L000", "L000b", "L001", "L001b");
        openLevel5(launchToMap());
    }

    /** After the end animation, taps share and returns the intent it starts. */
    Intent share() {
        run(4000);
        tapButton(0, -0.4f);
        run(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Holds a touch for millis, then lets go. */
    void hold(long millis) {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        run(millis);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    /** The stand-in gives each play of a sound the next id, so the gap between two probes counts the plays. */
    static long plays(String note, long probe) {
        return ((Sound) KepleGame.instance.assets.get("sound/recorded/uke/" + note + ".ogg")).play() - probe - 1;
    }

    static long probe(String note) {
        return plays(note, -1);
    }

    static boolean voicesPlay(MapScreen map) {
        for (StereoSound voice : map.getVoices().voices) if (voice.leftId >= 0) return true;
        return false;
    }

    /** The speaker cycles notes only (saved at the last start) -> all -> off -> notes only. */
    @Test
    public void speakerCyclesSoundSetting() {
        prefs().edit().putInt("SOUND", 1).commit();
        MapScreen map = launchToMap();
        assertEquals(1, Renderer.instance.soundSetting);
        assertFalse(voicesPlay(map));
        Entity speaker = map.actors.get(0);
        long a3 = probe("a3");
        tapOnMap(speaker);
        run(300);
        assertEquals(2, prefs().getInt("SOUND", -1));
        assertEquals(1, plays("a3", a3));
        assertTrue(voicesPlay(map));
        long g3 = probe("g3");
        tapOnMap(speaker);
        assertEquals(0, prefs().getInt("SOUND", -1));
        assertEquals(0, plays("g3", g3));
        assertFalse(voicesPlay(map));
        run(300);
        g3 = probe("g3");
        tapOnMap(speaker);
        assertEquals(1, prefs().getInt("SOUND", -1));
        assertEquals(1, plays("g3", g3));
        assertFalse(voicesPlay(map));
    }

    /** A fresh start asks for the old app's progress; its answer is merged and thanked for. */
    @Test
    public void freshStartImportsOldProgress() {
        launch();
        run(100);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("de.obterel.keple.android.READ_PREFS", request.intent.getAction());
        assertEquals(12, request.requestCode);
        HashMap<String, Integer> old = new HashMap<>();
        old.put("L000UNL", 1);
        old.put("L001BON", 2);
        old.put("LASTPLAYED", 3);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("Prefs", old));
        run(100);
        Progress progress = KepleGame.instance.progress;
        assertTrue(progress.isSolved("L000") && progress.isSolved("L001"));
        assertEquals(2, progress.getBonus("L001"));
        assertEquals(2, progress.totalBonus);
        assertEquals(3, progress.getLastPlayed());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Thank you!", shadowOf(dialog).getTitle());
        assertEquals(KepleGame.instance.bundle.get("importComplete"), shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** After a win the share button writes the screenshot and sends it with the share text. */
    @Test
    public void shareAfterWinSendsScreenshot() throws Exception {
        // The support library keeps each authority's roots for the whole process, but every test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        startLevel5();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        hold(750);
        waitFor(() -> KepleGame.instance.progress.isSolved("L002"), 5000);
        Intent send = share();
        File png = new File(activity.getFilesDir(), "screenshots/001.png");
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(png)) {
            in.read(head);
        }
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, head);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(KepleGame.instance.bundle.format("shareText", 5), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://de.obterel.keple.android.full.fileprovider/screenshots/001.png", uri.toString());
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("001.png", file.getString(0));
            assertEquals(png.length(), file.getLong(1));
        }
    }

    /** The back key on the map is not the game's, so the activity finishes. */
    @Test
    public void backKeyOnMapQuits() {
        launchToMap();
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    static Intent answer(Object... keysAndValues) {
        LinkedHashMap<String, Integer> prefs = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) prefs.put((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
        return new Intent().putExtra("Prefs", prefs);
    }

    /** Only request 12 with a map counts; UNL unlocks, BON keeps the best, LASTPLAYED is 0 unless given. */
    @Test
    public void importMergesByKeySuffix() {
        prefs().edit().putBoolean("L002UNL", true).putInt("L002BON", 3).commit();
        launch();
        run(100);
        assertEquals(2, Renderer.instance.soundSetting);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Progress progress = KepleGame.instance.progress;
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("Prefs", "L001UNL"));
        activity.onActivityResult(13, Activity.RESULT_OK, answer("L001UNL", 1));
        run(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(progress.isSolved("L001"));
        assertEquals(-1, progress.getLastPlayed());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                answer("L001UNL", 7, "L002BON", 1, "L003BON", null, "L004BON", 2, "SOUND", 0, "XLASTPLAYED", 9));
        run(100);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(progress.isSolved("L001"));
        assertEquals(0, progress.getBonus("L001"));
        assertEquals(3, progress.getBonus("L002"));
        assertFalse(progress.isSolved("L003"));
        assertEquals(2, progress.getBonus("L004"));
        assertEquals(5, progress.totalBonus);
        assertEquals(2, progress.getSoundSetting());
        assertEquals(0, progress.getLastPlayed());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer("LASTPLAYED", 6, "L005UNL", 1));
        run(100);
        assertEquals(6, progress.getLastPlayed());
        assertTrue(progress.isSolved("L005"));
    }

    /**
     * The share text tells of the hearts taken in this visit: one, then all (none to two), and none once the level
     * is entered again with two. No stored solution takes a heart, so its touch is set in LevelScreen's own flag
     * during the winning run.
     */
    @Test
    public void shareTextFollowsBonusesTaken() throws ReflectiveOperationException {
        startLevel5();
        Field heart = LevelScreen.class.getDeclaredField("bonusCollected");
        heart.setAccessible(true);
        hold(750);
        heart.setBoolean(target(), true);
        waitFor(() -> KepleGame.instance.progress.getBonus("L002") == 1, 5000);
        assertEquals(KepleGame.instance.bundle.format("shareTextBonus", 5, 1), share().getStringExtra(Intent.EXTRA_TEXT));
        tapButton(0.4f, -Renderer.instance.aspect * 0.5f + 0.1f);
        run(2000);
        hold(750);
        heart.setBoolean(target(), true);
        waitFor(() -> KepleGame.instance.progress.getBonus("L002") == 2, 5000);
        assertEquals(KepleGame.instance.bundle.format("shareTextAllBonuses", 5), share().getStringExtra(Intent.EXTRA_TEXT));
        key(KeyEvent.KEYCODE_BACK);
        waitFor(() -> target() instanceof MapScreen && !KepleGame.instance.sceneManager.transitioning, 5000);
        openLevel5((MapScreen) target());
        hold(750);
        run(3000);
        assertEquals(KepleGame.instance.bundle.format("shareText", 5), share().getStringExtra(Intent.EXTRA_TEXT));
    }
}
