package de.obterel.keple.menu;

import de.obterel.keple.KepleGame;
import de.obterel.keple.unlock.Progress;
import de.obterel.keple.unlock.Unlockable;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.sprite.Entity;
import de.obterel.keple.state.RenderState;
import de.obterel.keple.state.StateApplier;
import de.obterel.keple.state.StateManager;

/**
 * Menu button for one unlockable item. Its label is the item's cost, and a tap either collects the
 * item, previews it, or shakes when it cannot be paid for.
 */
public abstract class ItemButton extends Entity {

    //---properties

    protected MenuScreen menu;
    Unlockable<? extends StateApplier> item;

    String label;

    protected float centerX, centerY, radius;
    float heartSize, labelScale, heartOffsetY;

    boolean owned;
    boolean affordable;
    boolean equipped;

    //---animation properties

    private float expansion;
    private float shakeAmount = 0f;
    float ownedFade = 1f;

    float equippedGrowth = 0f;

    boolean previewed;

    //---construction

    public ItemButton(MenuScreen menu, float x, float y, Unlockable<? extends StateApplier> item) {
        super(x, y, 0.18f);
        this.menu = menu;

        this.item = item;
        label = Integer.toString(item.getCost());

        centerX = x;
        this.centerY = y;
        radius = 0.18f;

        heartSize = radius * 0.5f;
        labelScale = 0.024f;
        heartOffsetY = -0.063f;

        owned = item.owned;
        // Affordability is worked out once here from the spendable bonus; refreshItems updates it.
        affordable = KepleGame.instance.progress.availableBonus >= item.getCost();
        equipped = item.active;

        // An equipped button starts fully grown, so animate() holds equippedGrowth at 1 instead of
        // growing it in.
        if (equipped)
            equippedGrowth = 1f;
    }

    //---rendering

    @Override
    public void render(float alpha) {}

    @Override
    public void render(float scale, float alpha) {
        // equippedGrowth is eased and adds up to 20% to the radius. For example, equippedGrowth 1
        // draws at 1.2 × radius × scale.
        float r = scale * (radius * (1 + Renderer.smoothStep(equippedGrowth)*0.2f));

        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.accent);
        Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion,
                centerX - r*0.5f, centerY - r*0.5f, r, r, Renderer.defaultSmoothing);
    }

    //---interaction

    @Override
    public final boolean activate() {
        // Taps do nothing while the menu is busy, or when the item is already active.
        if (menu.previewing || equipped)
            return false;

        // When owned (taken from item.owned), a tap collects the item instead of previewing it.
        if (owned) {
            menu.spawnRipple(centerX, centerY, radius - 0.04f, Renderer.renderState.palette.accent);
            collect();
            menu.refreshItems();
            return true;
        }

        else if (affordable) {
            //set animation state
            menu.selected = this;
            menu.actors.removeValue(this, true);
            menu.actors.add(this);
            menu.items.setAllHidden(true);
            this.setHidden(false);
            menu.selected.previewed = true;

            // previewing blocks every later activate() until reset() clears it.
            menu.previewing = true;

            //apply state
            StateManager states = KepleGame.instance.transition;
            StateApplier state = item.resolve();

            // The snapshot is taken only once. If one already exists, this item's state is not
            // applied.
            if (states.snapshot == null) {
                states.snapshot = states.current();

                // The current state set above is always replaced: by the last queued entry, else
                // the render state being faded in, else the default state.
                if (states.queue.size > 0) {
                    states.snapshot = states.queue.get(states.queue.size - 1);
                } else if (states.incoming != null) {
                    states.snapshot = states.incoming;
                } else {
                    states.snapshot = states.defaultState;
                }

                RenderState snapshot = new RenderState(states.snapshot);
                state.apply(snapshot);
                states.setState(snapshot);
            }

            menu.backButton.setHidden(true);
            menu.confirmButton.setHidden(false);
            menu.cancelButton.setHidden(false);

            return true;
        }

        else {
            // Starts the shake only. Returning false makes tap() play the failure sound.
            shakeAmount = 1.0f;
            return false;
        }
    }

    @Override
    public final boolean animate() {
        shakeAmount = Renderer.advanceClamped(shakeAmount, -0.5f);
        ownedFade = Renderer.advanceClamped(ownedFade, 2f);
        equippedGrowth = Renderer.advanceClamped(equippedGrowth, equipped ? 3f : -3f);

        boolean animated = false;
        // Expansion moves toward 1 while previewed and back toward 0 otherwise. Layout is
        // recomputed only while it is changing.
        if (previewed && expansion < 1f) {
            animated = true;
            expansion = Renderer.advanceClamped(expansion, 2f);
        }
        else if (!previewed && expansion > 0f) {
            animated = true;
            expansion = Renderer.advanceClamped(expansion, -2f);
        }
        if (animated) {
            float a = Renderer.smoothStep(expansion);

            // At a = 1 the button sits at x 0, y 0.2 with three times its base radius. At a = 0 it
            // is back at its own position and size.
            centerX = posX * (1-a);
            centerY = posY * (1-a) + 0.2f * a;

            radius = size * (1+a*2f);
            heartSize = size * 0.5f * (1+a);
            labelScale = 0.024f * (1+a*1.2f);
            // At a = 0 this is -radius × 0.35, e.g. -0.18 × 0.35 = -0.063, the value the
            // constructor sets.
            heartOffsetY = a*(-0.2f-centerY) + -radius*0.35f*(1-a);
        }

        // Stays true while anything is still moving, so the caller keeps animating.
        return super.animate() || shakeAmount > 0f || animated;
    }

    //---other

    final void collect() {
        // Applies the item on top of the current state, moves the "ENAITM" preference from the
        // slot's previous owner to this item, saves, then equips.
        StateManager states = KepleGame.instance.transition;
        StateApplier state = item.resolve();

        RenderState snapshot = new RenderState(states.current());
        state.apply(snapshot);
        states.setState(snapshot);

        Progress progress = KepleGame.instance.progress;
        Unlockable equipped = null;
        if (item.slot != null)
            equipped = item.slot.current;

        if (equipped != null) {
            progress.prefs.remove(equipped + "ENAITM");
        }
        progress.prefs.putFlag(item + "ENAITM");
        progress.prefs.flush();

        item.equip();
    }

    protected final void renderBody(float scale) {
        // An owned button draws nothing once ownedFade reaches 1. Before that, it shrinks as
        // ownedFade grows.
        if (owned && ownedFade >= 1) 
            return;

        Renderer.instance.meshRenderer.setColor(affordable ? Renderer.renderState.palette.textColor : Renderer.renderState.palette.accent);
        if (owned) {
            scale *= 1-Renderer.square(ownedFade);
        }

        float s = heartSize * scale;
        // The shake offset p moves both the shape and the label.
        float p = Renderer.shake(shakeAmount, s);
        float y = centerY + heartOffsetY * scale;
        Renderer.instance.meshRenderer.draw(Renderer.instance.heartRegion,
                centerX + p - s*0.5f, y - s*0.5f, s, s, Renderer.defaultSmoothing);
        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight, opacity);
        Renderer.instance.drawText(label, centerX + p, y, labelScale * scale);
    }
}
