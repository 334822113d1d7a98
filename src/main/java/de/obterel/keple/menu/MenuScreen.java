/*
 * Builds the unlock menu: a back button, confirm and cancel buttons, a bonus counter, six palette
 * buttons and six background-effect buttons, all registered with SceneStage so taps and drawing
 * reach them. Taps arrive through touchUp, which hands short, undragged touches to tapAt. Confirm
 * spends the bonus on the selected item when it is affordable, persists the purchase, and
 * refreshes every button's flags. Cancel restores the state saved in the transition manager's
 * snapshot. While previewing is set, the back button and back key do nothing, and reset clears it;
 * init refreshes items, reveals actors and starts the music fade.
 */
package de.obterel.keple.menu;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.KepleGame;
import de.obterel.keple.analytics.GameEvent;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.camera.SceneHolder;
import de.obterel.keple.state.StateManager;
import de.obterel.keple.scene.SceneStage;
import de.obterel.keple.sprite.CounterSprite;
import de.obterel.keple.sprite.Entity;
import de.obterel.keple.sprite.EntityGroup;
import de.obterel.keple.sprite.SpinningSprite;
import de.obterel.keple.sound.VoicePool;
import de.obterel.keple.unlock.Backgrounds;
import de.obterel.keple.unlock.Palettes;
import de.obterel.keple.unlock.Progress;
import de.obterel.keple.unlock.Unlockable;

public final class MenuScreen extends SceneStage implements SceneHolder {
    /**
     * Starts with value and target both at the current bonus; refreshItems later moves only the
     * target.
     */
    CounterSprite.Counter counter;
    Entity backButton;
    Entity confirmButton;
    Entity cancelButton;
    Sprite backIcon;
    Sprite checkIcon;
    Sprite cancelIcon;
    EntityGroup<ItemButton> items;
    private StereoSound music;
    private VoicePool voices;
    /**
     * Blocks the back button and the back key while true; reset sets it false.
     */
    boolean previewing;
    /**
     * Read by confirm and by reset without a null check, so it must be set before either runs.
     */
    ItemButton selected;

    public MenuScreen() {
        super();

        this.voices = new VoicePool();
        this.items = new EntityGroup<>();
        this.previewing = false;

        // This sound is the menu music whose volume init sets.
        this.music = KepleGame.instance.soundBank.getSound(3);
        // The music voice goes into the pool that getVoices returns.
        this.voices.add(this.music);

        this.backIcon = Renderer.instance.atlas.createSprite("backarrow-df");
        this.checkIcon = Renderer.instance.atlas.createSprite("checkmark-df");
        this.cancelIcon = Renderer.instance.atlas.createSprite("cancel-df");

        // Diameter 0.18 at (-0.4, 0). The anonymous subclasses here and below override activate to
        // give each button its action.
        this.backButton = new SpinningSprite(-0.4f, 0, 0.18f, Renderer.instance.circleRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.border, this.backIcon, Renderer.renderState.palette.textColor, 0.7f) {
            @Override
            public final boolean activate() {
                // Returning false while previewing leaves the back button shown and the flow
                // state unchanged.
                if (MenuScreen.this.previewing)
                    return false;

                this.setHidden(true);

                // Ripple slightly smaller than the button, in the button's tint.
                MenuScreen.this.spawnRipple(this.posX, this.posY, this.size - 0.04f, this.tint);

                // Back leaves the menu by switching the level flow to PLAYING.
                KepleGame.instance.levelFlow.setState(LevelFlow.State.PLAYING);

                return true;
            }
        };
        this.addActor(this.backButton);

        this.confirmButton = new SpinningSprite(0.3f, -0.2f, 0.234f, Renderer.instance.circleRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.border, this.checkIcon, Renderer.renderState.palette.textColor, 0.5f) {
            @Override
            public final boolean activate() {
                MenuScreen.this.spawnRipple(this.posX, this.posY, this.size - 0.06f, this.tint);

                final MenuScreen menu = MenuScreen.this;

                // reset runs first so the buttons return to their normal state whatever the
                // purchase outcome.
                menu.reset();

                // Dropping the snapshot makes the current state stick, whereas cancel restores it.
                KepleGame.instance.transition.snapshot = null;

                final Progress progress = KepleGame.instance.progress;
                final Unlockable item = menu.selected.item;

                // Buy the item if enough bonus has been collected.
                if (progress.availableBonus >= item.getCost()) {
                    progress.availableBonus -= item.getCost();

                    item.owned = true;
                    // Keys are the item's string form plus a suffix. The flag marks ownership and
                    // the integer records the price paid, and flush writes both.
                    progress.prefs.putFlag(item + "UNLITM");
                    progress.prefs.putInteger(item + "UNLPRC", item.getCost());
                    progress.prefs.flush();
                }

                // collect runs even when the purchase was not affordable.
                menu.selected.collect();

                // Refresh so the counter target and owned and afford flags reflect the new balance.
                menu.refreshItems();

                final GameEvent event = GameEvent.BONUS_UNLOCKED;

                return true;
            }
        };
        // hidden keeps tapAt from hitting these buttons; stayHidden stops showActors from
        // clearing that flag. reset() sets hidden again.
        this.confirmButton.hidden = true;
        this.confirmButton.stayHidden = true;
        this.addActor(this.confirmButton);

        this.cancelButton = new SpinningSprite(-0.3f, -0.2f, 0.234f, Renderer.instance.circleRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.border, this.cancelIcon, Renderer.renderState.palette.textColor, 0.5f) {
            @Override
            public final boolean activate() {
                MenuScreen.this.spawnRipple(this.posX, this.posY, this.size - 0.06f, this.tint);

                final MenuScreen menu = MenuScreen.this;

                menu.reset();

                // Cancel returns to the state saved in snapshot and then clears it so it is not
                // reused.
                final StateManager manager = KepleGame.instance.transition;
                manager.setState(manager.snapshot);
                manager.snapshot = null;

                return true;
            }
        };
        this.cancelButton.hidden = true;
        this.cancelButton.stayHidden = true;
        this.addActor(this.cancelButton);

        // Passes false to the Counter constructor; the counter is shared with the PlayableActor
        // that displays it.
        this.counter = new CounterSprite.Counter(false);
        this.counter.setValue(KepleGame.instance.progress.availableBonus);
        this.counter.setTarget(KepleGame.instance.progress.availableBonus);

        // Each item goes into actors for drawing and taps, and into items for refreshItems and
        // setAllHidden.
        BallActor actor = new BallActor(this, -0.1f, 0.5f, Palettes.defaultPalette);
        this.addActor(actor);
        this.items.add(actor);

        actor = new BallActor(this, 0.1f, 0.5f, Palettes.leatherPalette);
        this.addActor(actor);
        this.items.add(actor);

        actor = new BallActor(this, -0.2f, 0.3f, Palettes.greyPalette);
        this.addActor(actor);
        this.items.add(actor);

        actor = new BallActor(this, 0.0f, 0.3f, Palettes.darkBluePalette);
        this.addActor(actor);
        this.items.add(actor);

        actor = new BallActor(this, 0.2f, 0.3f, Palettes.yellowPalette);
        this.addActor(actor);
        this.items.add(actor);

        actor = new BallActor(this, 0.3f, 0.5f, Palettes.blueUiPalette);
        this.addActor(actor);
        this.items.add(actor);

        // Background buttons: the default one reuses the plain circle region with no offset, and
        // the triangle one is shifted by -0.07.
        ImageActor imageActor = new ImageActor(this, -0.1f, 0.0f, Backgrounds.defaultBackground, Renderer.instance.circleRegion, 0.0f);
        this.addActor(imageActor);
        this.items.add(imageActor);

        imageActor = new ImageActor(this, 0.1f, 0.0f, Backgrounds.triangleBackground, Renderer.instance.atlas.createSprite("bg-triangle-df"), -0.07f);
        this.addActor(imageActor);
        this.items.add(imageActor);

        imageActor = new ImageActor(this, -0.2f, -0.2f, Backgrounds.diamondBackground, Renderer.instance.atlas.createSprite("bg-diamond-df"), 0f);
        this.addActor(imageActor);
        this.items.add(imageActor);

        // BubblesActor, ShortGrassActor and GrassActor fix their own positions in their
        // constructors.
        BubblesActor bubblesActor = new BubblesActor(this, Backgrounds.starBackground);
        this.addActor(bubblesActor);
        this.items.add(bubblesActor);

        ShortGrassActor grassActor = new ShortGrassActor(this, Backgrounds.lineBackground);
        this.addActor(grassActor);
        this.items.add(grassActor);

        GrassActor grass2Actor = new GrassActor(this, Backgrounds.doubleLineBackground);
        this.addActor(grass2Actor);
        this.items.add(grass2Actor);

        // Not in items, so refreshItems and setAllHidden skip it. Its y is 0.15 up from the
        // bottom edge; aspect 1.5 gives -0.6.
        final CounterSprite playableActor = new PlayableActor(-0.5f * Renderer.instance.aspect + 0.15f, this.counter, this.effects);
        this.addActor(playableActor);

        // init runs only after every actor is added, because refreshItems and showActors walk
        // those lists.
        this.init();
    }

    @Override
    public final float getExtent(final float orientation) {
        return KepleGame.instance.sceneManager.computeCoverage(orientation, 0.5f, Renderer.instance.aspect * 0.5f, 0f, 0f, 1f, Renderer.instance.aspect);
    }

    /**
     * Clears previewing and item selection, then re-arms confirm and cancel. Needs selected to
     * be non-null.
     */
    final void reset() {
        this.previewing = false;
        // Clearing hidden makes the items and the back button tappable again in tapAt; confirm and
        // cancel go back to hidden.
        this.items.setAllHidden(false);
        this.backButton.hidden = false;
        this.confirmButton.setHidden(true);
        this.cancelButton.setHidden(true);
        this.selected.previewed = false;
    }

    /**
     * readPosition leaves the passed vector untouched.
     */
    @Override
    public final void readPosition(final Vector2 position) {

    }

    /**
     * Keys other than back, mouse motion and scrolling are not consumed.
     */
    @Override
    public final boolean keyTyped(final char character) {
        return false;
    }

    @Override
    public final boolean keyDown(final int keycode) {
        return false;
    }

    @Override
    public final boolean mouseMoved(final int screenX, final int screenY) {
        return false;
    }

    /**
     * Drag and touch-down tracking come from SceneStage; touchUp relies on its dragged flag and
     * touchTime.
     */
    @Override
    public final boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public final void update() {

    }

    @Override
    public final void draw(final Matrix4 projection) {
        // Effects are drawn before actors, so ripples sit under the buttons; everything goes into
        // one begin/end pair.
        Renderer.instance.meshRenderer.begin(projection);
        this.drawEffects();
        this.drawActors();

        Renderer.instance.meshRenderer.end();
    }

    /**
     * The back key leaves the menu only when no item preview is open; otherwise the key is not
     * consumed.
     */
    @Override
    public final boolean keyUp(final int keycode) {
        if (keycode == KeyEvent.KEYCODE_BACK && !this.previewing) {
            KepleGame.instance.levelFlow.setState(LevelFlow.State.PLAYING);
            return true;
        }
        return false;
    }

    @Override
    public final boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        // A short touch without dragging counts as a tap.
        if (!this.dragged && (System.currentTimeMillis() - this.touchTime) < 400 && !this.inputBlocked) {
            final float worldX = Renderer.instance.screenToWorldX(screenX);
            // World y is the negated screenToWorldY value; tapAt compares it against each actor's
            // posY.
            final float worldY = -Renderer.instance.screenToWorldY(screenY);

            this.tapAt(worldX, worldY);
        }

        // The release is consumed whether or not it tapped anything.
        return true;
    }

    @Override
    public final void prepare() {
        super.prepare();
    }

    @Override
    public final boolean scrolled(int amount) {
        return false;
    }

    @Override
    public final void end() {

    }

    /**
     * The constructor calls it last. Each call re-reads progress, reveals every actor without
     * stayHidden, and restarts the music at full volume heading toward 0.4.
     */
    public final void init() {
        this.refreshItems();

        this.showActors();

        this.music.volume = 1f;
        this.music.setVolumeTarget(0.4f, 7f);
    }

    @Override
    public final VoicePool getVoices() {
        return this.voices;
    }

    /**
     * Syncs the counter target and each item button's owned, affordable and equipped flags with
     * progress and the item state.
     */
    final void refreshItems() {
        this.counter.setTarget(KepleGame.instance.progress.availableBonus);

        final Array<ItemButton> list = this.items.items;
        for (int i = 0; i < list.size; ++i) {
            final ItemButton button = list.get(i);
            final boolean owned = button.item.owned;
            // ownedFade restarts only when owned turns from false to true.
            if (owned && !button.owned)
                button.ownedFade = 0f;
            button.owned = owned;
            // Uses >=, so bonus 20 with cost 20 counts as affordable.
            button.affordable = KepleGame.instance.progress.availableBonus >= button.item.getCost();
            button.equipped = button.item.active;
        }
    }
}
