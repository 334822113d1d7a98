package de.obterel.keple.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;


import de.obterel.keple.GameTestCase;
import de.obterel.keple.KepleGame;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.scene.MapScreen;
import de.obterel.keple.sprite.Entity;
import de.obterel.keple.state.background.DiamondBackground;
import de.obterel.keple.state.background.ParticleBackground;
import de.obterel.keple.theme.Theme;
import de.obterel.keple.unlock.Backgrounds;
import de.obterel.keple.unlock.Palettes;
import de.obterel.keple.unlock.Progress;
import de.obterel.keple.unlock.UnlockRegistry;
import de.obterel.keple.unlock.Unlockable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The unlock menu: open it from the map, preview, buy or cancel, equip, and keep it across a restart. */
public class UnlockMenuTest extends GameTestCase {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keple-progress", Context.MODE_PRIVATE);
    }

    /** Two levels solved with 2 bonus each: 4 to spend. */
    @Before
    public void earnBonus() {
        prefs().edit().putBoolean("L000UNL", true).putInt("L000BON", 2)
                .putBoolean("L000bUNL", true).putInt("L000bBON", 2).commit();
    }

    /** As in a new process (and for the tests after these): the items' static flags and slots start empty. */
    @Before
    @After
    public void freshProcess() {
        for (Unlockable<?> item : UnlockRegistry.items) item.owned = item.active = false;
        Palettes.selection.current = null;
        Backgrounds.selection.current = null;
    }

    private void restart() {
        controller.pause().stop().destroy();
        freshProcess();
    }

    /** Launches and waits for the map; the first frames first, as KepleGame.instance is made (anew) on the second. */
    /** Waits until the camera has arrived and every theme wipe has finished. */
    private static void settle() {
        waitFor(() -> !KepleGame.instance.sceneManager.transitioning && KepleGame.instance.transition.incoming == null
                && KepleGame.instance.transition.queue.size == 0, 20000);
    }

    /** Taps the shown bonus arrow on the map (map y is flipped and offset by the scroll position). */
    private MenuScreen openMenu(MapScreen map) {
        for (int i = 0; i < map.actors.size; i++) {
            Entity e = map.actors.get(i);
            if (e.getClass().getSimpleName().equals("BonusButton") && !e.hidden) {
                tapOnMap(e);
                waitFor(() -> target() instanceof MenuScreen, 1000);
                settle();
                return (MenuScreen) target();
            }
        }
        throw new AssertionError("no bonus button shown");
    }

    /** Menu y is flipped, with no camera offset. */
    private void tapMenu(Entity e) {
        tap(pixelX(e.posX), pixelY(-e.posY));
        run(100);
    }

    private static ItemButton button(MenuScreen menu, Unlockable<?> item) {
        for (int i = 0; i < menu.items.items.size; i++)
            if (menu.items.items.get(i).item == item) return menu.items.items.get(i);
        throw new AssertionError(item + " has no button");
    }

    private static boolean shows(Unlockable<Theme> palette) {
        return Renderer.renderState.palette.outline.toFloatBits() == palette.resolve().outline.toFloatBits();
    }

    /** The bonus arrow opens the menu; the back button (again after reopening) and the back key return to the map. */
    @Test
    public void bonusArrowOpensMenuAndBackReturns() {
        MapScreen map = launchToMap();
        MenuScreen menu = openMenu(map);
        assertEquals(LevelFlow.State.MENU, KepleGame.instance.levelFlow.state);
        tapMenu(menu.backButton);
        settle();
        assertSame(map, target());
        assertEquals(LevelFlow.State.PLAYING, KepleGame.instance.levelFlow.state);
        assertSame(menu, openMenu(map));
        tapMenu(menu.backButton);
        settle();
        assertSame(map, target());
        openMenu(map);
        key(4);
        settle();
        assertSame(map, target());
    }

    /** Preview then cancel restores the look; confirm spends and saves; too dear spends nothing; kept after a restart. */
    @Test
    public void previewCancelBuyAndTooDear() {
        MenuScreen menu = openMenu(launchToMap());
        Progress progress = KepleGame.instance.progress;
        tapMenu(button(menu, Palettes.leatherPalette));
        assertNotNull(KepleGame.instance.transition.snapshot);
        settle();
        assertTrue(shows(Palettes.leatherPalette));
        tapMenu(menu.cancelButton);
        settle();
        assertTrue(shows(Palettes.defaultPalette));
        assertEquals(4, progress.availableBonus);

        tapMenu(button(menu, Palettes.greyPalette));
        tapMenu(menu.confirmButton);
        settle();
        assertTrue(shows(Palettes.greyPalette));
        assertEquals(2, progress.availableBonus);
        assertEquals(2, menu.counter.target);
        assertTrue(prefs().getBoolean("PALETTE_GREYUNLITM", false));
        assertEquals(2, prefs().getInt("PALETTE_GREYUNLPRC", 0));
        assertTrue(prefs().getBoolean("PALETTE_GREYENAITM", false));

        tapMenu(button(menu, Palettes.leatherPalette));
        assertNull(KepleGame.instance.transition.snapshot);
        assertEquals(2, progress.availableBonus);
        assertFalse(prefs().contains("PALETTE_LEATHERUNLITM"));

        restart();
        menu = openMenu(launchToMap());
        assertTrue(Palettes.greyPalette.owned && Palettes.greyPalette.active);
        assertTrue(shows(Palettes.greyPalette));
        assertEquals(2, menu.counter.target);
        assertFalse(button(menu, Palettes.leatherPalette).affordable);
    }

    /** An owned, inactive item is equipped at once (ENAITM moves to it), and still equipped after a restart. */
    @Test
    public void equipOwnedItemKeptAfterRestart() {
        prefs().edit().putBoolean("BG_TRIANGLEUNLITM", true).putInt("BG_TRIANGLEUNLPRC", 1).putBoolean("BG_TRIANGLEENAITM", true)
                .putBoolean("BG_DIAMONDUNLITM", true).putInt("BG_DIAMONDUNLPRC", 2).commit();
        MenuScreen menu = openMenu(launchToMap());
        assertTrue(Backgrounds.diamondBackground.owned && Backgrounds.triangleBackground.active);
        tapMenu(button(menu, Backgrounds.diamondBackground));
        settle();
        assertTrue(Backgrounds.diamondBackground.active && !Backgrounds.triangleBackground.active);
        assertTrue(prefs().getBoolean("BG_DIAMONDENAITM", false) && !prefs().contains("BG_TRIANGLEENAITM"));
        assertEquals(1, KepleGame.instance.progress.availableBonus);
        assertTrue(Renderer.renderState.background instanceof DiamondBackground);

        restart();
        launchToMap();
        assertTrue(Backgrounds.diamondBackground.active && Backgrounds.triangleBackground.owned);
        assertTrue(Renderer.renderState.background instanceof DiamondBackground);
    }

    /** At start saved items are kept in registry order while the bonus pays for them at their price; ENAITM equips owned ones. */
    @Test
    public void startKeepsOnlyPaidItemsAndEquipsEnabledOnes() {
        prefs().edit().putBoolean("PALETTE_GREYUNLITM", true).putInt("PALETTE_GREYUNLPRC", 2)
                .putBoolean("PALETTE_LEATHERUNLITM", true).putInt("PALETTE_LEATHERUNLPRC", 3)
                .putBoolean("PALETTE_DARK_BLUEENAITM", true)
                .putBoolean("BG_TRIANGLEUNLITM", true).putInt("BG_TRIANGLEUNLPRC", 0)
                .putBoolean("BG_DIAMONDUNLITM", true).putInt("BG_DIAMONDUNLPRC", 2).putBoolean("BG_DIAMONDENAITM", true)
                .commit();
        launchToMap();
        Progress progress = KepleGame.instance.progress;
        assertEquals(0, progress.availableBonus);
        assertEquals(4, progress.totalBonus);
        assertTrue(Palettes.greyPalette.owned && !Palettes.greyPalette.active && Palettes.defaultPalette.active);
        assertFalse(Palettes.leatherPalette.owned || prefs().contains("PALETTE_LEATHERUNLPRC"));
        assertFalse(Palettes.darkBluePalette.owned || Palettes.darkBluePalette.active);
        assertFalse(Backgrounds.triangleBackground.owned || prefs().contains("BG_TRIANGLEUNLITM"));
        assertTrue(Backgrounds.diamondBackground.active && !Backgrounds.defaultBackground.active);
    }

    /** A preview refuses back and other items; a preview tapped while a wipe is queued starts from, and cancels to, that look. */
    @Test
    public void previewRefusesOtherInputAndStartsFromQueuedLook() {
        MenuScreen menu = openMenu(launchToMap());
        tapMenu(button(menu, Palettes.greyPalette));
        key(4);
        tapMenu(menu.backButton);
        tapMenu(button(menu, Palettes.leatherPalette));
        settle();
        assertSame(menu, target());
        assertFalse(Palettes.leatherPalette.owned);
        tapMenu(menu.confirmButton);
        settle();

        Entity equip = button(menu, Palettes.defaultPalette), preview = button(menu, Backgrounds.diamondBackground);
        touch(MotionEvent.ACTION_DOWN, pixelX(equip.posX), pixelY(-equip.posY));
        touch(MotionEvent.ACTION_UP, pixelX(equip.posX), pixelY(-equip.posY));
        touch(MotionEvent.ACTION_DOWN, pixelX(preview.posX), pixelY(-preview.posY));
        touch(MotionEvent.ACTION_UP, pixelX(preview.posX), pixelY(-preview.posY));
        settle();
        assertTrue(shows(Palettes.defaultPalette) && Renderer.renderState.background instanceof DiamondBackground);
        tapMenu(menu.cancelButton);
        settle();
        assertTrue(shows(Palettes.defaultPalette) && Renderer.renderState.background instanceof ParticleBackground);
        assertEquals(2, KepleGame.instance.progress.availableBonus);
    }
}
