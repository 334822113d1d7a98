/*
 * Base for screen entities: a position, a size and a shared anim value that setHidden and animate
 * drive. tap runs the subclass's activate. When activate returns true, onSuccess plays sound 0;
 * when it returns false, sound 1 plays at the default volume. Disabled entities ignore taps
 * entirely.
 */
package de.obterel.keple.sprite;

import de.obterel.keple.KepleGame;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.sound.SoundBank;

public abstract class Entity {

    //---properties

    public float opacity = 1.0f;
    public boolean hidden = false, stayHidden = false;
    protected boolean pressed = false;
    public boolean smoothEasing = false;

    //area properties

    public float posX, posY, size;
    public float anim;
    public boolean enabled;

    //construction

    public Entity(float x, float y, float size) {
        this.posX = x;
        this.posY = y;
        this.size = size;
        this.anim = 1;
        this.enabled = true;
    }

    //interaction

    public abstract void render(float scale, float alpha);
    public abstract void render(float alpha);

    public final void setHidden(boolean hidden) {
        if (hidden != this.hidden) {
            this.hidden = hidden;
            // Flipping anim to 1 - anim lets a fade in progress reverse from where it stands, so
            // 0.3 becomes 0.7 instead of restarting.
            anim = 1 - anim;
        }
    }

    public abstract boolean activate();

    public boolean animate() {
        if (anim < 1.0f) {
            anim = Renderer.advanceClamped(anim, 2.0f);
            return true;
        }

        return false;
    }

    public final void tap() {
        if (!enabled)
            return;

        if (activate())
            onSuccess();
        else
            KepleGame.instance.soundBank.play(this, 1, SoundBank.defaultVolume);
    }

    protected void onSuccess() {
        KepleGame.instance.soundBank.play(this, 0, SoundBank.noteVolume);
    }
}
