/*
 * Counter sprite used for the menu's bonus display, with a no-op reach-target hook and an activate
 * that always returns true.
 */
package de.obterel.keple.menu;

import de.obterel.keple.render.ParticleSystem;
import de.obterel.keple.sprite.CounterSprite;

public final class PlayableActor extends CounterSprite {
    public PlayableActor(float y, CounterSprite.Counter counter, ParticleSystem particles) {
        super(y, counter, particles);
    }

    @Override
    protected final void onReachedTarget() {

    }

    @Override
    public final boolean activate() {
        return true;
    }
}
